/*
 * Robolectric tests of input handling in GL2JNIView and GameActivity, and of the view's renderer
 * and EGL config chooser, each run on a game brought to running by GameLaunch. Engine calls are
 * read as messages logged under the GL2JNILib tag. The Egl class answers only config queries and
 * the extension string, serving the values choose() stored in the test's fields. reset restores
 * the GL2JNILib bit settings that the chooser tests change, because they are static.
 */
package com.solsatra.glf;

import android.app.Instrumentation;
import android.content.Intent;
import android.opengl.GLSurfaceView.EGLConfigChooser;
import android.opengl.GLSurfaceView.Renderer;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftPAHM.GameActivity;
import com.solsatra.android.ANMP.GloftPAHM.GameLaunch;
import com.solsatra.android.ANMP.GloftPAHM.PopUpsBridgeClass;
import com.solsatra.android.ANMP.GloftPAHM.PopUpsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.microedition.khronos.egl.*;

import static android.view.InputDevice.SOURCE_JOYSTICK;
import static android.view.KeyEvent.*;
import static android.view.MotionEvent.*;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlViewTest {
	private static final int TS = InputDevice.SOURCE_TOUCHSCREEN;
	/**
	 * The order of axis values in each pointer array passed to motion().
	 */
	private static final int[] AXES = { AXIS_X, AXIS_Y, AXIS_Z, AXIS_RZ };
	private GameActivity game;
	private GL2JNIView view;

	@Before
	public void start() {
		game = GameLaunch.running();
		view = GL2JNIActivity.glView;
	}

	@After
	public void reset() {
		GL2JNILib.colorBits = 24;
		GL2JNILib.depthBits = 16;
		GL2JNILib.stencilBits = 0;
		GL2JNILib.coverageSamples = 0;
	}

	private static List<String> engine() {
		return GameLaunch.calls("GL2JNILib");
	}

	/** One pointer per array of axis values x, y, z, rz. */
	private static MotionEvent motion(int action, int source, float[]... pointers) {
		// Pointer ids run from 0 to n-1. For pointer actions, the index sits in the action's upper
		// byte, so 0x100 marks pointer 1.
		int n = pointers.length;
		PointerProperties[] props = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new PointerProperties();
			props[i].id = i;
			coords[i] = new PointerCoords();
			for (int j = 0; j < pointers[i].length; j++)
				coords[i].setAxisValue(AXES[j], pointers[i][j]);
		}
		// Between coords and source the arguments are meta state 0, button state 0, precision 1
		// and 1, device id 0 and edge flags 0; flags are 0.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, source, 0);
	}

	private static float[] p(float... v) {
		return v;
	}

	private static <E extends InputEvent> E from(InputDevice device, E event) {
		shadowOf(event).setDevice(device);
		return event;
	}

	private static InputDevice pad(int... axes) {
		InputDeviceBuilder b = InputDeviceBuilder.newBuilder().setName("pad").setSources(SOURCE_JOYSTICK);
		for (int axis : axes)
			b.addMotionRange(axis, SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0);
		return b.build();
	}

	private boolean down(int key) {
		return game.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	private boolean up(int key) {
		return game.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	@Test
	public void touchesReachEngineScaled() {
		// At scale 0.5, x 801 becomes 400 and y 41 becomes 20, with the fraction dropped; the
		// second pointer at 201, 61 becomes 100, 30.
		GameActivity.screenScale = 0.5f;
		assertTrue(view.dispatchTouchEvent(motion(ACTION_DOWN, TS, p(801, 41))));
		view.dispatchTouchEvent(motion(ACTION_POINTER_DOWN | 0x100, TS, p(801, 41), p(201, 61)));
		view.dispatchTouchEvent(motion(ACTION_MOVE, TS, p(803, 43), p(203, 63)));
		view.dispatchTouchEvent(motion(ACTION_UP, TS, p(805, 45)));
		// Down and pointer-down both give action 1, with the pointer index last. A move sends
		// every pointer with 2, and up sends 0.
		assertEquals(asList("touchEvent 1 400 20 0", "touchEvent 1 100 30 1", "touchEvent 2 401 21 0",
				"touchEvent 2 101 31 1", "touchEvent 0 402 22 0"), engine());
	}

	@Test
	public void touchPointerUpCancelAndTouchpad() {
		// A pointer-up for index 1 sends only that pointer, at 30, 40, as 0. The cancel sends
		// nothing yet is consumed, and a touchpad move is sent like a touchscreen one, per
		// pointer.
		view.dispatchTouchEvent(motion(ACTION_POINTER_UP | 0x100, TS, p(10, 20), p(30, 40)));
		assertTrue(view.dispatchTouchEvent(motion(ACTION_CANCEL, TS, p(1, 2))));
		view.dispatchTouchEvent(motion(ACTION_MOVE, InputDevice.SOURCE_TOUCHPAD, p(5, 6), p(7, 8)));
		assertEquals(asList("touchEvent 0 30 40 1", "touchEvent 2 5 6 0", "touchEvent 2 5 6 1"), engine());
	}

	@Test
	public void touchesHeldBackByPopupOrLoading() {
		PopUpsBridgeClass.viewState = PopUpsManager.ViewState.E_VS_VISIBLE;
		// A visible popup leaves the touch unconsumed. While loading is shown, the touch is
		// consumed but not forwarded.
		assertFalse(view.dispatchTouchEvent(motion(ACTION_DOWN, TS, p(1, 2))));
		PopUpsBridgeClass.viewState = PopUpsManager.ViewState.E_VS_HIDDEN;
		GameActivity.progressShown = true;
		assertTrue(view.dispatchTouchEvent(motion(ACTION_DOWN, TS, p(1, 2))));
		assertEquals(asList(), engine());
	}

	@Test
	public void keysReachEngine() {
		assertTrue(down(KEYCODE_A));
		assertTrue(up(KEYCODE_A));
		// 29 is the key code of KEYCODE_A, passed through unchanged for both down and up.
		assertEquals(asList("OnKeyDown 29", "OnKeyUp 29"), engine());
	}

	@Test
	public void backDuringLogoGoesHome() {
		GameActivity.logoShowing = true;
		// While the logo shows, back starts the home screen instead of reaching the engine.
		assertTrue(down(KEYCODE_BACK));
		Intent home = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void backHidesVisiblePopup() {
		PopUpsBridgeClass.viewState = PopUpsManager.ViewState.E_VS_VISIBLE;
		// Back released while a popup is visible hides the popups and is consumed, and the engine
		// sees nothing.
		assertTrue(up(KEYCODE_BACK));
		assertEquals(asList("HidePopUpsView"), GameLaunch.calls("PopUpsBridgeClass"));
		assertEquals(asList(), engine());
	}

	@Test
	public void systemKeysAndKeysDuringLoadingNotForwarded() {
		for (int key : new int[] { KEYCODE_VOLUME_UP, KEYCODE_VOLUME_DOWN, KEYCODE_CAMERA }) {
			// Volume and camera keys are not consumed, so the system still handles them.
			assertFalse(down(key));
			assertFalse(up(key));
		}
		GameActivity.progressShown = true;
		assertTrue(down(KEYCODE_A));
		up(KEYCODE_A);
		assertEquals(asList(), engine());
	}

	@Test
	public void gamepadKeysReachEngineOncePerPress() {
		int a = KEYCODE_BUTTON_A, down = KeyEvent.ACTION_DOWN;
		// The second down has repeat count 1 and is not forwarded. A key event without a device is
		// reported as "no device".
		game.dispatchKeyEvent(from(pad(), new KeyEvent(0, 0, down, a, 0)));
		game.dispatchKeyEvent(from(pad(), new KeyEvent(0, 0, down, a, 1)));
		game.dispatchKeyEvent(from(pad(), new KeyEvent(0, 0, KeyEvent.ACTION_UP, a, 0)));
		game.dispatchKeyEvent(new KeyEvent(down, a));
		assertEquals(asList("GamepadKeyEvent pad 96 true", "GamepadKeyEvent pad 96 false",
				"GamepadKeyEvent no device 96 true"),
				engine().stream().filter(c -> c.startsWith("Gamepad")).collect(Collectors.toList()));
	}

	@Test
	public void joystickAxesReachEngineWithDeadZone() {
		// On the first event, x 0.5 passes, y 0.05 is within the flat and becomes 0.0, z -0.5
		// passes, and rz 0.1 becomes 0.0. The mouse-source event adds nothing.
		game.dispatchGenericMotionEvent(from(pad(AXES), motion(ACTION_MOVE, SOURCE_JOYSTICK, p(0.5f, 0.05f, -0.5f, 0.1f))));
		game.dispatchGenericMotionEvent(from(pad(AXES), motion(ACTION_MOVE, InputDevice.SOURCE_MOUSE, p(0.5f, 0.5f))));
		// A pad without the second stick's axes
		game.dispatchGenericMotionEvent(from(pad(AXIS_X, AXIS_Y), motion(ACTION_MOVE, SOURCE_JOYSTICK, p(0.5f, 0))));
		// A pad with only X and Y still reports stick 1, as zeros.
		assertEquals(asList("AnalogicStickEvent pad 0 0.5 0.0", "AnalogicStickEvent pad 1 -0.5 0.0",
				"AnalogicStickEvent pad 0 0.5 0.0", "AnalogicStickEvent pad 1 0.0 0.0"), engine());
	}

	@Test
	public void joystickHistoryKeepsSticksApart() {
		// The historical sample has x 0.2 and rz -0.8; the batch added next is the current sample,
		// with x 0.5 and the rest 0.
		MotionEvent event = motion(ACTION_MOVE, SOURCE_JOYSTICK, p(0.2f, 0, 0, -0.8f));
		PointerCoords now = new PointerCoords();
		now.setAxisValue(AXIS_X, 0.5f);
		event.addBatch(1, new PointerCoords[] { now }, 0);
		game.dispatchGenericMotionEvent(from(pad(AXES), event));
		// Each sample, oldest first, sends both sticks, so -0.8 stays on stick 1 and never mixes
		// with stick 0's values.
		assertEquals(asList("AnalogicStickEvent pad 0 0.2 0.0", "AnalogicStickEvent pad 1 0.0 -0.8",
				"AnalogicStickEvent pad 0 0.5 0.0", "AnalogicStickEvent pad 1 0.0 0.0"), engine());
	}

	@Test
	public void rendererPacesStepsAndForwardsSurface() {
		Renderer r = ReflectionHelpers.getField(view, "mRenderer");
		// While paused, a frame logs nothing under the tag, not even verbose entries.
		GL2JNIView.paused = true;
		r.onDrawFrame(null);
		assertEquals(0, ShadowLog.getLogsForTag("GL2JNILib").size());
		GL2JNIView.paused = false;
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, 640, 480);
		long start = System.nanoTime();
		r.onDrawFrame(null);
		long ms = (System.nanoTime() - start) / 1000000;
		// The frame is expected to last at least 30 ms, so the renderer holds each step back; 200
		// ms bounds slow runs.
		assertTrue(ms + " ms", ms >= 30 && ms < 200);
		assertEquals(asList("stateChanged true", "resize 640 480"), engine());
		// Exactly one more entry is logged under the tag than calls() returns, which means one
		// verbose entry from the frame.
		assertEquals(1, ShadowLog.getLogsForTag("GL2JNILib").size() - engine().size());
	}

	@Test
	public void focusLossPausesEngineOnce() {
		// Focus loss pauses the engine once. While focus is lost, the activity's own pause and
		// resume add nothing, and regaining focus resumes the engine.
		view.onWindowFocusChanged(false);
		Instrumentation host = ReflectionHelpers.getField(game, "mInstrumentation");
		host.callActivityOnPause(game);
		host.callActivityOnResume(game);
		assertEquals(asList("onPause"), engine());
		view.onWindowFocusChanged(true);
		assertEquals(asList("onPause", "onResume"), engine());
	}

	private static class Config extends EGLConfig {
		/**
		 * Attribute values read back by Egl.eglGetConfigAttrib; an attribute that was never set
		 * reads as 0.
		 */
		final Map<Integer, Integer> attribs = new HashMap<>();
	}

	/** Red, green, blue, alpha, depth, stencil, coverage samples (one coverage buffer). */
	private static EGLConfig config(int... v) {
		Config config = new Config();
		int[] ids = { EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE,
				EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, GL2JNIView.coverageSamplesAttr };
		for (int i = 0; i < v.length; i++)
			config.attribs.put(ids[i], v[i]);
		// Every config gets one coverage buffer, whatever values were passed in.
		config.attribs.put(GL2JNIView.coverageBuffersAttr, 1);
		return config;
	}

	private String extensions;
	private EGLConfig[] configs;

	/** As Android's: a null config is an IllegalArgumentException. No Proxy: it initialises EGL10 (needs libEGL). */
	private final class Egl implements EGL10 {
		public String eglQueryString(EGLDisplay d, int name) { return extensions; }
		public int eglGetError() { return EGL_SUCCESS; }
		public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] out, int size, int[] count) {
			// Reports every config but copies only size entries into out; the chooser may first
			// call with a null out to learn the count.
			count[0] = configs.length;
			if (out != null)
				System.arraycopy(configs, 0, out, 0, size);
			return true;
		}
		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attrib, int[] value) {
			if (c == null)
				throw new IllegalArgumentException("config == null");
			value[0] = ((Config) c).attribs.getOrDefault(attrib, 0);
			return true;
		}
		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] v) { return false; }
		public EGLContext eglGetCurrentContext() { return null; } public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int r) { return null; }
		public EGLDisplay eglGetDisplay(Object d) { return null; }
		public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface r, EGLSurface w, EGLContext c) { return false; }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglTerminate(EGLDisplay d) { return false; } public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int e, Object b) { return false; }
	}

	private EGLConfig choose(String extensions, EGLConfig... configs) {
		this.extensions = extensions;
		this.configs = configs;
		// The chooser is taken from the view's private field, so the tests run the view's own
		// choice logic.
		EGLConfigChooser chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		return chooser.chooseConfig(new Egl(), null);
	}

	@Test
	public void chooserTakesExactRgb888AndStencil() {
		GL2JNILib.colorBits = 16;
		GL2JNILib.stencilBits = 8;
		EGLConfig exact = config(8, 8, 8, 0, 16, 8);
		// With colorBits 16 and stencilBits 8, the expected pick is the 8/8/8 config with no alpha
		// and stencil 8. It wins over the 5/6/5 config, the config with alpha and the config
		// without stencil.
		assertSame(exact, choose("", config(5, 6, 5, 0, 16, 8), config(8, 8, 8, 8, 16, 8), config(8, 8, 8, 0, 16, 0), exact));
	}

	@Test
	public void chooserLowersDepthToClosest() {
		GL2JNILib.depthBits = 24;
		EGLConfig d16 = config(8, 8, 8, 0, 16);
		// Depth 24 is asked for, and only a config with alpha has it. Among the no-alpha configs
		// with depths 0, 16 and 8, the closest, 16, is expected.
		assertSame(d16, choose("", config(8, 8, 8, 0, 0), d16, config(8, 8, 8, 0, 8), config(8, 8, 8, 8, 24)));
	}

	@Test
	public void chooserTakesClosestCoverageOnlyWithExtension() {
		GL2JNILib.coverageSamples = 4;
		EGLConfig none = config(8, 8, 8, 0, 16, 0, 0), two = config(8, 8, 8, 0, 16, 0, 2);
		EGLConfig[] configs = { none, two, config(8, 8, 8, 0, 16, 0, 8) };
		// Coverage 4 is asked for, and 2 is closer than 8. The second call's string lacks the
		// exact EGL_NV_coverage_sample token, so coverage is ignored and the first config is
		// taken.
		assertSame(two, choose("EGL_KHR_a EGL_NV_coverage_sample", configs));
		assertSame(none, choose("EGL_NV_coverage_sample_x", configs));
	}

	@Test
	public void chooserFailsWithoutConfigs() {
		// With no configs reported, the chooser throws with this message.
		assertEquals("No configs match configSpec", assertThrows(IllegalArgumentException.class, () -> choose("")).getMessage());
	}

	@Test(timeout = 10000)
	public void chooserFallsBackThroughColourFormatsAndEndsWithoutExactStencil() {
		EGLConfig rgba = config(8, 8, 8, 8, 24), rgb565 = config(5, 6, 5, 0, 16);
		// With the default colour setting, RGBA is taken over 565, and 565 is taken when it is the
		// only config.
		assertSame(rgba, choose("", rgba, rgb565));
		assertSame(rgb565, choose("", rgb565));
		GL2JNILib.stencilBits = 8;
		// With stencil 8 and neither config offering stencil, the fallback ends in the exception;
		// the timeout fails the test if it never ends.
		assertThrows(IllegalArgumentException.class, () -> choose("", rgba, rgb565));
	}
}
