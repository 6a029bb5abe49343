/*
 * Robolectric tests of how GameActivity routes activity results, how it tracks start and stop, and
 * how it handles orientation, video and the welcome screen. Each test starts from a fresh-process
 * state built by GameLaunch. Every assertion reads what the code logged under a given tag through
 * GameLaunch.calls, which drops verbose entries, so the order and count of logged messages is what
 * is checked.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import android.content.pm.ActivityInfo;

import com.solsatra.glf.GL2JNIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
	@Test
	public void signInResultsGoToTheirLibraryByRequestCode() {
		// running() clears the log after launching, so only the results sent below can appear in
		// the lists.
		GameActivity game = GameLaunch.running();
		// Each request code must reach exactly one tag, with its result code passed through
		// unchanged. A code routed to two libraries would add a message to a second list and fail
		// that list's single-element assertion.
		game.onActivityResult(64206, -1, null);
		game.onActivityResult(32973, 0, null);
		game.onActivityResult(1, -1, null);
		game.onActivityResult(600, -1, null);
		game.onActivityResult(17797, -1, null);
		game.onActivityResult(9001, -1, null);
		assertEquals(Arrays.asList("onActivityResult 64206 -1"), GameLaunch.calls("FacebookAndroidGLSocialLib"));
		assertEquals(Arrays.asList("onActivityResult 32973 0"), GameLaunch.calls("SinaWeiboAndroidGLSocialLib"));
		assertEquals(Arrays.asList("onActivityResult 1 -1"), GameLaunch.calls("RenrenAndroidGLSocialLib"));
		assertEquals(Arrays.asList("onActivityResult 600 -1"), GameLaunch.calls("VKAndroidGLSocialLib"));
		assertEquals(Arrays.asList("onActivityResult 17797 -1"), GameLaunch.calls("KakaoAndroidGLSocialLib"));
		assertEquals(Arrays.asList("onActivityResult 9001 -1"), GameLaunch.calls("GameAPIAndroidGLSocialLib"));
	}

	@Test
	public void startAndStopAreTracked() {
		// Only created: the installer has not answered yet, so the tracker has logged just the
		// start and its init, and the game is not yet counted as running.
		ActivityController<GameActivity> game = GameLaunch.created();
		assertEquals(Arrays.asList("activityStart " + game.get(), "Init " + game.get().getApplication()),
				GameLaunch.calls("GoogleAnalyticsTracker"));
		assertFalse(GameActivity.isGameRunning());
		// Robolectric reports only the focus set on the shadow, so the window's own focus is
		// copied in before pausing.
		GameLaunch.syncFocus(game.get());
		game.pause().stop();
		assertTrue(GameLaunch.calls("GoogleAnalyticsTracker").contains("activityStop " + game.get()));
		assertEquals(Arrays.asList("setFlag 17"), GameLaunch.calls("Tracking"));
		// After going through pause and stop, isGameRunning reports true, unlike straight after
		// creation.
		assertTrue(GameActivity.isGameRunning());
	}

	@Test
	public void orientationVideoAndWelcomeScreen() {
		GameActivity game = GameLaunch.created().get();
		GL2JNIActivity.SetOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// While the installer request is still pending, a landscape request leaves the requested
		// orientation unspecified; once the game is running, the same call applies it.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());
		game = GameLaunch.running();
		GL2JNIActivity.SetOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		// false gives fixed portrait and true gives sensor portrait, each replacing the landscape
		// set just before.
		GL2JNIActivity.sSetOrientationState(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		GL2JNIActivity.sSetOrientationState(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
		assertFalse(GL2JNIActivity.sLaunchVideoPlayer("intro"));
		// The video launch is expected to refuse, and this welcome-screen call is expected to log
		// cacheAndStart 0 under the splash screen tag.
		GL2JNIActivity.sWelcomeScreenLaunch(-3);
		assertEquals(Arrays.asList("cacheAndStart 0"), GameLaunch.calls("SplashScreenActivity"));
	}
}
