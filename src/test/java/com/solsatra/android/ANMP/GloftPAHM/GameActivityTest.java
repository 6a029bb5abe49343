/*
 * Robolectric tests that take GameActivity through its launch, the installer result and the
 * engine's static entry points on GL2JNIActivity, then check what reaches the engine and the
 * libraries. GameLaunch supplies activities at given stages and records calls per tag, and count
 * and calls read those records. Many steps queue work on the main looper, so tests idle it before
 * asserting.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.VirtualKeyboard;
import com.solsatra.android.ANMP.GloftPAHM.installer.GameInstaller;
import com.solsatra.glf.GL2JNIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	static final String DEFAULT = "/sdcard/Android/data/com.solsatra.android.ANMP.GloftPAHM/files";
	/**
	 * Only these three hiding flags are compared, because the decor view also carries layout
	 * flags.
	 */
	static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	/**
	 * Moves the main looper's clock forward by ms and runs every task that falls due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Counts the calls recorded under tag that start with prefix; an empty prefix counts them all.
	 */
	static long count(String tag, String prefix) {
		return GameLaunch.calls(tag).stream().filter(m -> m.startsWith(prefix)).count();
	}

	/**
	 * Writes the data folder the installer would have chosen; commit is synchronous, so the next
	 * read sees it.
	 */
	static void setSdFolder(String folder) {
		RuntimeEnvironment.getApplication().getSharedPreferences(GameInstaller.mPreferencesName, 0).edit()
				.putString("SDFolder", folder).commit();
	}

	@Test
	public void launchBuildsScreenAsksInstallerAndShowsLogo() {
		ActivityController<GameActivity> c = GameLaunch.created();
		GameActivity g = c.get();
		ViewGroup content = g.findViewById(android.R.id.content), o = GameActivity.overlayLayout;
		// The overlay is the content's first child and stacks the fake edit field, the virtual
		// keyboard and the GL view in that order.
		assertSame(o, content.getChildAt(0));
		assertSame(g.fakeEditText, o.getChildAt(0));
		assertTrue(o.getChildAt(1) instanceof VirtualKeyboard);
		assertSame(GL2JNIActivity.glView, o.getChildAt(2));
		ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
		assertEquals(100, r.requestCode);
		assertEquals(GameInstaller.class.getName(), r.intent.getComponent().getClassName());
		// Before the installer answers, nothing is initialised or tracked.
		assertEquals(0, count("GL2JNILib", "init") + count("Tracking", ""));
		assertFalse(GameActivity.logoShowing);

		setSdFolder("/data/game");
		// Result 1 with a stored folder sets the engine's resource path to that folder, and that
		// is the only engine call so far.
		shadowOf(g).receiveResult(r.intent, 1, null);
		assertEquals(asList("setResourcePath /data/game"), GameLaunch.calls("GL2JNILib"));
		GameLaunch.syncFocus(g);
		// The first resume after the result shows the logo on the content view and runs init and
		// the launch tracking once.
		c.pause().resume();
		assertTrue(GameActivity.logoShowing);
		assertSame(content, GameActivity.logoLayout.getParent());
		assertEquals(((ColorDrawable) g.getDrawable(R.drawable.logo_background_color)).getColor(),
				((ColorDrawable) GameActivity.logoLayout.getBackground()).getColor());
		assertEquals(1, count("GL2JNILib", "init"));
		assertEquals(1, count("Tracking", "onLaunchGame 2"));

		GameLaunch.syncFocus(g);
		// A second resume must not repeat any one-time initialisation.
		c.pause().resume();
		assertEquals(1, count("GL2JNILib", "init"));
		assertEquals(1, count("InAppBilling", "init"));
		assertEquals(1, count("GameOptions", "onCreate"));
		assertEquals(1, count("GameOptions", "onResume"));
		assertEquals(1, count("DataSharing", "doNativeInit"));
		// The logo stays until exactly logoDurationMs has passed: it is still up one millisecond
		// before, and gone and detached at that moment.
		idle(GameActivity.logoDurationMs - 1);
		assertTrue(GameActivity.logoShowing);
		idle(1);
		assertFalse(GameActivity.logoShowing);
		assertNull(GameActivity.logoLayout.getParent());
	}

	@Test
	public void installerResultOtherThanOneEndsGame() {
		// Result 0 finishes the activity without setting a path or telling GameOptions to exit.
		GameActivity g = GameLaunch.answered(0).get();
		assertTrue(g.isFinishing());
		assertEquals(0, count("GL2JNILib", "setResourcePath") + count("GameOptions", "ExitGame"));
	}

	@Test
	public void dataFolderComesFromInstallerPreference() {
		GameActivity g = GameLaunch.running();
		// registerStats takes total, free and available block counts. The asserted value is
		// available blocks times BLOCK_SIZE: 10 for the default folder, and 30 once the preference
		// names the other folder.
		ShadowStatFs.registerStats(DEFAULT, 100, 20, 10);
		ShadowStatFs.registerStats("/data/game", 100, 50, 30);
		assertEquals(10f * ShadowStatFs.BLOCK_SIZE, g.getBannerHeight(), 0f);
		setSdFolder("/data/game");
		assertEquals(30f * ShadowStatFs.BLOCK_SIZE, g.getBannerHeight(), 0f);
	}

	@Test
	public void textEntryReachesEngineAsKeys() {
		GameActivity g = GameLaunch.running();
		// A show request only posts work, so the looper is idled before the field can take focus.
		GL2JNIActivity.sShowKeyboard(1, " ab", 0);
		ShadowLooper.idleMainLooper();
		GameLaunch.syncFocus(g);
		assertTrue(g.fakeEditText.isFocused());
		assertEquals(1, GL2JNIActivity.sIsKeyboardVisible());
		InputConnection ic = g.fakeEditText.onCreateInputConnection(new EditorInfo());
		ic.commitText("c", 1);
		ic.deleteSurroundingText(1, 0);
		// One key-up reaches the engine for the committed character and one for the deletion.
		assertEquals(asList("OnKeyUp 99", "OnKeyUp 54"), GameLaunch.calls("GL2JNILib"));
		assertEquals("ab", new String(GL2JNIActivity.sGetKeyboardText()));

		GL2JNIActivity.sShowKeyboard(0, "", 0);
		ShadowLooper.idleMainLooper();
		GameLaunch.syncFocus(g);
		// Hiding drops the buffer, so the text reads as null, and the engine is told of the close
		// once.
		assertEquals(0, GL2JNIActivity.sIsKeyboardVisible());
		assertNull(GL2JNIActivity.sGetKeyboardText());
		assertEquals(1, count("GL2JNILib", "OnKeyboardClosed"));
	}

	@Test
	public void keyboardRequestsKeepBufferConsistent() {
		GameActivity g = GameLaunch.running();
		GL2JNIActivity.sShowKeyboard(0, null, 0);
		ShadowLooper.idleMainLooper();
		// Hiding a keyboard that was never shown sends no close event.
		assertEquals(0, count("GL2JNILib", "OnKeyboardClosed"));
		GL2JNIActivity.sShowKeyboard(1, "abc", 0);
		ShadowLooper.idleMainLooper();
		GameLaunch.syncFocus(g);
		GL2JNIActivity.sShowKeyboard(1, "x", 0);
		ShadowLooper.idleMainLooper();
		// A second show replaces the buffer instead of appending to it.
		assertEquals("x", new String(GL2JNIActivity.sGetKeyboardText()));
		// an input method may delete more than the field holds
		g.fakeEditText.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(3, 0);
		assertEquals("", new String(GL2JNIActivity.sGetKeyboardText()));
		// The request to delete three characters is cut to min(3, 1) = 1, so one key-up is sent.
		assertEquals(asList("OnKeyUp 54"), GameLaunch.calls("GL2JNILib"));
		GL2JNIActivity.sShowKeyboard(0, null, 0);
		ShadowLooper.idleMainLooper();
		GameLaunch.syncFocus(g);
		assertEquals(0, GL2JNIActivity.sIsKeyboardVisible());
	}

	@Test
	public void browserLaunchPicksPageByPrefix() {
		GameLaunch.running();
		// Empty and null urls open nothing; each of the other urls makes exactly one browser call.
		for (String url : new String[] { "news:x", "terms", "http://a.b/c", "", null })
			GL2JNIActivity.sBrowserLaunch(url);
		// A news: prefix opens the news page, terms opens the terms page, and any other url opens
		// the browser on that url.
		assertEquals(asList("showNews", "showTOU", "showInGameBrowserWithUrl http://a.b/c"),
				GameLaunch.calls("InGameBrowser"));
	}

	@Test
	public void igpLaunchAndReturn() {
		GameActivity g = GameLaunch.running();
		GL2JNIActivity.sIGPLaunch(-2, "PAHM");
		ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
		assertEquals(400, r.requestCode);
		assertEquals(IGPFreemiumActivity.class.getName(), r.intent.getComponent().getClassName());
		// The language argument -2 arrives in the intent as 0.
		assertEquals(0, r.intent.getIntExtra("language", -1));
		assertEquals("PAHM", r.intent.getStringExtra("gamecode"));
		// Returning from the activity started with request code 400 tells the engine that it
		// closed.
		shadowOf(g).receiveResult(r.intent, 0, null);
		assertEquals(asList("OnIGPClosed"), GameLaunch.calls("GL2JNILib"));
	}

	@Test
	public void loadingIconShowsOnceAndHoldsKeys() {
		GameActivity g = GameLaunch.running();
		g.showLoadingIcon(true, false);
		// The second show adds nothing, because ProgressShowRunnable's guard keeps the bar from
		// being added twice.
		g.showLoadingIcon(true, false);
		ShadowLooper.idleMainLooper();
		assertTrue(GameActivity.progressShown);
		assertSame(GameActivity.overlayLayout, GameActivity.progressBar.getParent());
		g.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// Key-ups are withheld from the engine while the loading icon is up.
		assertEquals(0, count("GL2JNILib", "OnKeyUp"));
		g.showLoadingIcon(false, false);
		ShadowLooper.idleMainLooper();
		assertFalse(GameActivity.progressShown);
		assertNull(GameActivity.progressBar.getParent());
	}

	@Test
	public void stubMessagesToastAndLoadLibraries() {
		GameActivity g = GameLaunch.running();
		g.onMessageStub("hello");
		ShadowLooper.idleMainLooper();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// Loads the game's own library, whose name is read from the activity's private libName
		// field.
		g.onLibraryStub(ReflectionHelpers.<String>getField(g, "libName"));
		ShadowLooper.idleMainLooper();
		// An unknown library surfaces as UnsatisfiedLinkError straight from the call.
		assertThrows(UnsatisfiedLinkError.class, () -> g.onLibraryStub("NoSuchGameLib"));
	}

	@Test
	public void keepScreenOnHoldsWakeLockUntilPause() {
		ActivityController<GameActivity> c = GameLaunch.answered(1);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The wake lock is taken as soon as the installer answers 1.
		assertTrue(lock.isHeld());
		GL2JNIActivity.sKeepScreenOn(false);
		assertFalse(lock.isHeld());
		GameLaunch.syncFocus(c.get());
		c.pause().resume();
		// Once the engine has turned screen-on off, a resume does not take the lock again.
		assertFalse(lock.isHeld());
		GL2JNIActivity.sKeepScreenOn(true);
		assertTrue(lock.isHeld());
		GameLaunch.syncFocus(c.get());
		c.pause();
		// Pause releases the lock, and resume takes it back while screen-on is wanted.
		assertFalse(lock.isHeld());
		c.resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void facebookInviteQuery() {
		GameActivity g = GameLaunch.running();
		// The HDIDFV has been saved in the Device preferences by the time the game runs.
		String hdidfv = g.getSharedPreferences("Device", Context.MODE_PRIVATE).getString("HDIDFV", null);
		assertNotNull(hdidfv);
		// The invite query is built from the Device facts in a fixed order, with the language
		// passed in as lg.
		assertEquals("http://ingameads.example/redir/?from=PAHM&op=ANMP&game=PAHM&ver=1.0.0l&lg=en&country="
				+ Locale.getDefault().getCountry() + "&d=" + Build.MANUFACTURER + "_" + Build.MODEL + "&f="
				+ Build.VERSION.RELEASE + "&udid=" + Build.SERIAL + "&hdidfv=" + hdidfv + "&androidid="
				+ Settings.Secure.getString(g.getContentResolver(), Settings.Secure.ANDROID_ID) + "&ctg=FBOOK",
				GL2JNIActivity.sGetInviteFaceBook("en"));
	}

	@Test
	public void exitGameTellsOptionsThenFinishesOnUiThread() throws Exception {
		GameActivity g = GameLaunch.running();
		// Exit is requested from a thread other than the UI thread, as the engine would request
		// it.
		Thread engine = new Thread(GL2JNIActivity::sExitGame);
		engine.start();
		engine.join();
		assertEquals(asList("ExitGame"), GameLaunch.calls("GameOptions"));
		// GameOptions hears of the exit at once, but finishing waits for the task posted to the UI
		// thread.
		assertFalse(g.isFinishing());
		ShadowLooper.idleMainLooper();
		assertTrue(g.isFinishing());
	}

	@Test
	public void immersiveModeComesBackAfterDelay() {
		GameActivity g = GameLaunch.running();
		View decor = g.getWindow().getDecorView();
		int nav = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		decor.setSystemUiVisibility(nav);
		// Regaining focus schedules hiding the bars again two seconds later, not at once.
		g.onWindowFocusChanged(true);
		idle(1999);
		assertEquals(nav, decor.getSystemUiVisibility() & IMMERSIVE);
		idle(1);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
		decor.setSystemUiVisibility(nav);
		// A change that still has navigation hidden schedules nothing, so the flags stay as they
		// are after a full delay.
		decor.dispatchSystemUiVisibilityChanged(nav);
		idle(2000);
		assertEquals(nav, decor.getSystemUiVisibility() & IMMERSIVE);
		// Bars shown again, with the navigation flag clear, bring the full set back after 2000 ms.
		decor.dispatchSystemUiVisibilityChanged(0);
		idle(1999);
		assertEquals(nav, decor.getSystemUiVisibility() & IMMERSIVE);
		idle(1);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
	}

	@Test
	public void deepLinkStartsGameInNewTask() {
		GameLaunch.created();
		ParseDeepLinkActivity p = Robolectric.buildActivity(ParseDeepLinkActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/pages/create"))).setup().get();
		// The deep link starts the game in a new task and then finishes itself.
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertTrue(p.isFinishing());
	}

	/**
	 * Creates a GameActivity marked as not the root of its task.
	 */
	static GameActivity nonRoot() {
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class);
		shadowOf(c.get()).setIsTaskRoot(false);
		return c.create().get();
	}

	@Test
	public void nonRootGameStaysOnlyForDeepLinkWhileGameNotStopped() {
		ActivityController<GameActivity> root = GameLaunch.created();
		// A second, non-root game finishes at once when no deep link has come in.
		assertTrue(nonRoot().isFinishing());
		Robolectric.buildActivity(ParseDeepLinkActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x"))).create();
		// After a deep link, a non-root game is kept while the root game is not stopped.
		assertFalse(nonRoot().isFinishing());
		GameLaunch.syncFocus(root.get());
		root.pause().stop();
		// Once the root game has stopped, a non-root game finishes again.
		assertTrue(nonRoot().isFinishing());
	}
}
