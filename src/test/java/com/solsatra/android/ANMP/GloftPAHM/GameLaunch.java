package com.solsatra.android.ANMP.GloftPAHM;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solsatra.android.ANMP.GloftPAHM.installer.GameInstaller;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNIView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts GameActivity as the launcher does, from the state a new process has (the
 * game keeps static state per process, and all tests share one).
 */
public final class GameLaunch {
	/** Created and resumed: the installer was asked for (request 100) and has not answered. */
	public static ActivityController<GameActivity> created() {
		for (Field field : GameActivity.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getName().endsWith("Inited"))
				ReflectionHelpers.setStaticField(GameActivity.class, field.getName(), false);
		}
		ReflectionHelpers.setStaticField(GameActivity.class, "installerPending", true);
		ReflectionHelpers.setStaticField(GameActivity.class, "gameStopped", false);
		ReflectionHelpers.setStaticField(ParseDeepLinkActivity.class, "deepLinkHandled", false);
		ReflectionHelpers.setStaticField(GL2JNIView.class, "paused", false);
		ReflectionHelpers.setStaticField(GL2JNIView.class, "hasFocus", true);
		ReflectionHelpers.setStaticField(GL2JNIActivity.class, "wakeLock", null);
		GL2JNIActivity.screenOnRequested = true;
		GameActivity.logoLayout = null;
		GameActivity.logoShowing = false;
		GameActivity.progressShown = false;
		GameActivity.screenScale = 1.0f;
		GameInstaller.sbStarted = false;
		PopUpsBridgeClass.viewState = PopUpsManager.ViewState.E_VS_HIDDEN;
		return Robolectric.buildActivity(GameActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/** The installer answered with resultCode and the game resumed again. */
	public static ActivityController<GameActivity> answered(int resultCode) {
		ActivityController<GameActivity> game = created();
		ShadowActivity.IntentForResult request = shadowOf(game.get()).getNextStartedActivityForResult();
		shadowOf(game.get()).receiveResult(request.intent, resultCode, null);
		syncFocus(game.get());
		return game.pause().resume();
	}

	/** Running: the installer answered 1. */
	public static GameActivity running() {
		GameActivity game = answered(1).get();
		syncFocus(game);
		ShadowLog.clear();
		return game;
	}

	/** Robolectric's activity reports only the focus set on it: set the window's own. */
	public static void syncFocus(Activity activity) {
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
	}

	/** The messages logged under tag, as the stand-ins trace their calls. */
	public static List<String> calls(String tag) {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.type != Log.VERBOSE)
				calls.add(item.msg);
		}
		return calls;
	}
}
