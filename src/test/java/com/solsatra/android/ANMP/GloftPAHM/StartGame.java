package com.solsatra.android.ANMP.GloftPAHM;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftPAHM.installer.GameInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game the way the launcher does, with Robolectric as its host (mvn -B -ntp test
 * -Dtest=StartGame): the installer stand-in answers, the game resumes, and the engine calls and
 * the screen are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		ShadowActivity.IntentForResult request = shadowOf(game.get()).getNextStartedActivityForResult();
		GameInstaller installer = Robolectric.buildActivity(GameInstaller.class, request.intent).setup().get();
		shadowOf(game.get()).receiveResult(request.intent, shadowOf(installer).getResultCode(), null);
		// Robolectric's activity reports the focus a host sets: here, the window's own.
		shadowOf(game.get()).setCurrentFocus(game.get().getWindow().getDecorView().findFocus());
		game.pause().resume();
		System.out.println("Screen:");
		print(game.get().getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
