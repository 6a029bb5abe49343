/*
 * Hosts the game's OpenGL ES 2.0 rendering in a GLSurfaceView and passes frames, resizes,
 * lifecycle changes and touches to the native methods of GL2JNILib. ConfigChooser picks the EGL
 * configuration in two stages. It first probes color formats from RGB888 through RGBA8888 to
 * RGB565 with counting queries. It then filters the full list by exact color and stencil sizes,
 * lowers the depth requirement if needed and prefers the coverage count nearest the requested one.
 * Renderer steps the native game at most about once every 33 ms and idles while paused. The static
 * flags paused and hasFocus are shared by the lifecycle methods, the focus handler and the render
 * thread, so native resume is sent only once the view is both resumed and focused.
 */
package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftPAHM.GameActivity;
import com.solsatra.android.ANMP.GloftPAHM.PopUpsBridgeClass;
import com.solsatra.android.ANMP.GloftPAHM.PopUpsManager;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2.0 view that forwards rendering and input to GL2JNILib.
 */
public class GL2JNIView extends GLSurfaceView {

	private static String logTag = "GLF";

	private static final boolean debug = true;

	/**
	 * EGL handles read by setCurrentContext2; entry i of contexts is made current together with
	 * entry i of surfaces, which serves as both draw and read surface.
	 */
	EGL10 egl = null;
	EGLDisplay display = null;
	EGLSurface surface = null;
	EGLContext[] contexts = null;
	EGLSurface[] surfaces = null;

	static int coverageBuffersAttr = 12512;
	static int coverageSamplesAttr = 12513;
	static int coverageSampleAttrA = 12514;
	static int coverageSampleAttrB = 12515;
	static int rendererTypeEs2 = 4;
	/**
	 * Shared across instances and with the render thread: hasFocus gates the native resume, and
	 * paused makes each native pause or resume call happen once per transition while also
	 * switching Renderer.onDrawFrame to idle sleeping.
	 */
	static boolean hasFocus = true;
	static boolean paused = false;
	static int contextClientVersion = 12440;
	/**
	 * Attribute list for a 1 by 1 pbuffer, ended by EGL_NONE.
	 */
	static int[] pbufferAttribs = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE };

	private Renderer renderer = null;

	public GL2JNIView(Context context, boolean translucent) {
		super(context);

		setFocusable(true);
		setFocusableInTouchMode(true);

		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		// GLSurfaceView keeps only the last chooser set, so ConfigChooser below replaces this
		// depth-buffer chooser; the factories and the chooser must all be set before setRenderer,
		// which starts the render thread and after which these setters throw.
		setEGLConfigChooser(true);
		setEGLContextFactory(new EglContextFactory(this));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactory(this));
		setEGLConfigChooser(new ConfigChooser());

		renderer = new Renderer();
		setRenderer(renderer);
	}
	
	private void reinitSurface(boolean translucent)
	{
		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		setEGLContextFactory(new EglContextFactory(this));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactory(this));
		setEGLConfigChooser(new ConfigChooser());

		renderer = new Renderer();
		setRenderer(renderer);		
	}
	
	private Renderer getRenderer()
	{
		return renderer;		
	}

	/**
	 * Drains queued EGL errors until eglGetError reports EGL_SUCCESS, returning false if at least
	 * one was pending and true otherwise; the MAX_EGL_ERRORS cap keeps a display that keeps
	 * reporting errors from spinning this loop forever.
	 */
	static boolean checkEglError(String prompt, EGL10 egl) {
		boolean isGood = true;
		if (eglErrorCount == 0) // only test if not in previous error state
		{
			while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
				if ((++eglErrorCount) > MAX_EGL_ERRORS) {
					return true;
				}
				isGood = false;
			}
		}
		eglErrorCount = 0; // reset error count
		return isGood;
	}

	@Override
	public final void onPause() {
		// The flag prevents a second native pause, since losing window focus also routes here in
		// addition to the activity lifecycle pause.
		if (!paused) {
			GL2JNILib.onPause();
			paused = true;
		}
		super.onPause();
	}

	/**
	 * A negative ctxNumber releases the current context and surfaces from the calling thread;
	 * otherwise the pair at that index becomes current. Any exception, such as an index past the
	 * arrays or handles still null, becomes a false result.
	 */
	public final boolean setCurrentContext2(int ctxNumber) {
		boolean result;
		try {
			if (ctxNumber < 0) {
				result = egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			} else {
				result = egl.eglMakeCurrent(display, surfaces[ctxNumber],
						surfaces[ctxNumber], contexts[ctxNumber]);
				checkEglError("setCurrentContext(" + ctxNumber + ")", egl);
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Native resume needs both a prior pause and window focus; if the view resumes without
		// focus, paused stays true and onWindowFocusChanged(true) completes the resume later.
		if (paused) {
			if (hasFocus) {
				paused = false;
				GL2JNILib.onResume();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if ((PopUpsBridgeClass.PopUpsViewState() == PopUpsManager.ViewState.E_VS_VISIBLE
				.getValue())) {
			return false; // touches are ignored while a popup is visible
		}

		// While the progress indicator is shown, touches are consumed without reaching native
		// code.
		if (GameActivity.progressShown)
			return true;
		final int action = event.getAction();
		final int actionCode = action & MotionEvent.ACTION_MASK;
		final int nrTouches = event.getPointerCount();
		// The pointer index sits in the action's second byte: for a second finger going down,
		// action 0x0105 gives actionCode 5 (ACTION_POINTER_DOWN) and pointerIndex 1.
		final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final long eventTime = event.getEventTime();
		boolean touchHandled = true;

		// Touchpad input is forwarded with the unmasked action, once per pointer, each call using
		// the first pointer's coordinates scaled by screenScale.
		if (InputDevice.SOURCE_TOUCHPAD == event.getSource()) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			for (int i = 0; i < nrTouches; ++i) {
				GL2JNILib.touchEvent(event.getAction(),
						(int) (x * GameActivity.screenScale),
						(int) (y * GameActivity.screenScale),
						event.getPointerId(i));
			}
			return touchHandled;
		}

		// Moves carry no pointer index, so every active pointer is reported at its own position;
		// with screenScale 1.5, a pointer at x 100 reaches native code as 150.
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < nrTouches; ++i) {
				GL2JNILib.touchEvent(MotionEvent.ACTION_MOVE,
						(int) (event.getX(i) * GameActivity.screenScale),
						(int) (event.getY(i) * GameActivity.screenScale),
						event.getPointerId(i));
			}
			return touchHandled;
		}

		boolean isDownEvent;
		// ACTION_DOWN can be compared against the whole action because its pointer index bits are
		// always 0; other codes, such as ACTION_CANCEL, are consumed without any native call.
		if (action == MotionEvent.ACTION_DOWN) {
			isDownEvent = true;
		} else if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
			isDownEvent = true;
		} else if ((actionCode == MotionEvent.ACTION_POINTER_UP)
				|| (actionCode == MotionEvent.ACTION_UP)) {
			isDownEvent = false;
		} else {
			return touchHandled;
		}

		// Only the pointer that changed state is sent, identified by its pointer id, which stays
		// stable while indexes shift as other fingers lift.
		final int pId = event.getPointerId(pointerIndex);
		// 1 = press, 0 = release
		GL2JNILib.touchEvent(
				(isDownEvent ? 1 : 0),
				(int) (event.getX(pointerIndex) * GameActivity.screenScale),
				(int) (event.getY(pointerIndex) * GameActivity.screenScale),
				pId);

		return touchHandled;
	}

	@Override
	public void onWindowFocusChanged(boolean switchFocus) {
		super.onWindowFocusChanged(switchFocus);
		// hasFocus is stored before onPause or onResume is called because onResume reads it to
		// decide whether to resume native code.
		hasFocus = switchFocus;
		if (!switchFocus) {
			onPause();
		} else {
			onResume();
		}
		if (switchFocus) {
			LowProfileListener.makeActivityImmersive(GameActivity.getActivityContext());
			LowProfileListener.registerListener(GameActivity.getActivityContext());
		} else {
			LowProfileListener.unRegisterListener(GameActivity.getActivityContext());
		}
	}

	private static int eglErrorCount = 0;
	private static final int MAX_EGL_ERRORS = 100;

	static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
		private static int[] coverageConfigSpec;
		private static int[] configSpec;
		private static final int[] attributeIds;
		private static final String[] attributeNames;
		/**
		 * Target channel sizes for the current probe; chooseConfig rewrites them between color
		 * fallbacks, and chooseBestConfig may lower depthSize.
		 */
		protected int alphaSize;
		protected int blueSize;
		protected int coverageTarget;
		protected int depthSize;
		protected int greenSize;
		protected int redSize;
		protected int stencilSize;
		/**
		 * One-element output buffer reused by getAttrib for every query made through this
		 * instance.
		 */
		private int[] valueBuffer;

		/**
		 * Returns the value read into valueBuffer, or 0 when eglGetConfigAttrib fails.
		 */
		private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
			return egl.eglGetConfigAttrib(display, config, attribute, this.valueBuffer) ? this.valueBuffer[0] : 0;
		}

		/**
		 * Keeps configs whose red, green, blue, alpha and stencil sizes equal the fields exactly and
		 * whose depth is at least depthSize. If none qualifies, depthSize is lowered to the largest
		 * smaller depth seen and the scan repeats. Example: asking for 24 with only 16 and 0 available
		 * retries at 16. depthSize stays changed afterwards. With no smaller depth to try, it returns
		 * null.
		 */
		private EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, boolean hasCoverageSample) {
			// Sized for the case where every config matches.
			EGLConfig[] matchingConfigs = new EGLConfig[configs.length];
			int matchCount = 0;
			int closestDepth = -1;
			// lower the required depth until a config with the exact color and stencil sizes matches
			while (matchCount == 0) {
				if (closestDepth != -1) {
					this.depthSize = closestDepth;
				}
				for (EGLConfig config : configs) {
					int depth = getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
					int stencil = getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
					int red = getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
					int green = getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
					int blue = getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					int alpha = getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
					if (red == this.redSize && green == this.greenSize && blue == this.blueSize && alpha == this.alphaSize && stencil == this.stencilSize) {
						if (depth < this.depthSize) {
							// Keeps the largest depth below the request among configs whose color
							// and stencil already match.
							if (closestDepth <= depth) {
								closestDepth = depth;
							}
						} else {
							matchingConfigs[matchCount] = config;
							matchCount++;
						}
					}
				}
				// With no smaller depth seen, lowering cannot help. Otherwise the next pass sets
				// depthSize to closestDepth, and the configs that produced it pass the color and
				// stencil test again, so at most two passes run.
				if (closestDepth == -1) {
					break;
				}
			}
			if (matchCount == 0) {
				return null;
			}
			// Without an exact coverage match, the candidate with positive coverage nearest
			// coverageTarget wins, or else the first match. Example: a target of 4 with coverages
			// 0, 2 and 8 skips 0 and takes 2 (difference 2) over 8 (difference 4).
			EGLConfig bestConfig = matchingConfigs[0];
			int bestDifference = Integer.MAX_VALUE;
			for (int index = 0; index < matchCount; index++) {
				EGLConfig candidate = matchingConfigs[index];
				int coverage;
				if (hasCoverageSample) {
					// Coverage is samples times buffers; without the coverage-sample extension
					// every candidate counts 0, so a target of 0 returns the first match.
					int coverageBuffers = getAttrib(egl, display, candidate, GL2JNIView.coverageBuffersAttr, 0);
					coverage = getAttrib(egl, display, candidate, GL2JNIView.coverageSamplesAttr, 0) * coverageBuffers;
				} else {
					coverage = 0;
				}
				if (this.coverageTarget == coverage) {
					return candidate;
				}
				if (coverage > 0 && Math.abs(coverage - this.coverageTarget) < bestDifference) {
					bestDifference = Math.abs(coverage - this.coverageTarget);
					bestConfig = candidate;
				}
			}
			return bestConfig;
		}

		/**
		 * Counts the configs, numConfigs[0] of them, whose color sizes equal the fields exactly, as
		 * chooseBestConfig requires. EGL itself matches each size as a minimum.
		 */
		private int countColorMatches(EGL10 egl, EGLDisplay display, int[] numConfigs) {
			// numConfigs[0] must already hold the count from a sizing query; eglChooseConfig fills
			// the array and writes the count back.
			EGLConfig[] configs = new EGLConfig[numConfigs[0]];
			egl.eglChooseConfig(display, configSpec, configs, configs.length, numConfigs);
			int count = 0;
			for (EGLConfig config : configs) {
				if (getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0) == this.redSize
						&& getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0) == this.greenSize
						&& getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0) == this.blueSize
						&& getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0) == this.alphaSize) {
					count++;
				}
			}
			return count;
		}

		private void printConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
			for (EGLConfig config : configs) {
				printConfig(egl, display, config);
			}
		}

		// Queries every known attribute of the config; the values are not used.
		private static void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
			int[] value = new int[1];
			for (int i = 0; i < attributeIds.length; i++) {
				egl.eglGetConfigAttrib(display, config, attributeIds[i], value);
			}
		}

		public ConfigChooser() {
			this.valueBuffer = new int[1];
		}

		@Override
		public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			// GL2JNILib is initialised here, before colorBits, depthBits, stencilBits and
			// coverageSamples are read below.
			GL2JNILib.initGL();
			GL2JNILib.InitViewSettings();
			// The extension string is space separated, so an exact token comparison avoids
			// matching other names that merely contain this one.
			StringTokenizer extensions = new StringTokenizer(egl.eglQueryString(display, EGL10.EGL_EXTENSIONS));
			boolean hasCoverageSample = false;
			while (extensions.hasMoreTokens()) {
				if (extensions.nextToken().equals("EGL_NV_coverage_sample")) {
					hasCoverageSample = true;
				}
			}
			GL2JNIView.checkEglError("chooseConfig (init)", egl);
			switch (GL2JNILib.colorBits) {
				case 24:
					this.alphaSize = 0;
					this.blueSize = 8;
					this.greenSize = 8;
					this.redSize = 8;
					break;
				case 32:
					this.alphaSize = 8;
					this.blueSize = 8;
					this.greenSize = 8;
					this.redSize = 8;
					break;
				default:
					this.alphaSize = 0;
					this.blueSize = 5;
					this.greenSize = 6;
					this.redSize = 5;
					break;
			}
			this.depthSize = GL2JNILib.depthBits;
			this.stencilSize = GL2JNILib.stencilBits;
			this.coverageTarget = GL2JNILib.coverageSamples;
			int msaaSamples = GL2JNILib.msaaSamples;
			// the requested color format is replaced by RGB888 first
			this.alphaSize = 0;
			this.blueSize = 8;
			this.greenSize = 8;
			this.redSize = 8;
			int[] numConfigs = new int[1];
			// A null array only asks how many configs satisfy configSpec, whose 4-bit color
			// minimums also admit larger formats; countColorMatches then counts the exact RGB888
			// ones with alpha 0.
			egl.eglChooseConfig(display, configSpec, null, 0, numConfigs);
			GL2JNIView.checkEglError("chooseConfig (get)", egl);
			int configCount = countColorMatches(egl, display, numConfigs);
			// With no exact RGB888 config, RGBA8888 is tried and then RGB565; setup fails only if
			// all three find nothing.
			if (configCount <= 0) {
				this.alphaSize = 8;
				this.blueSize = 8;
				this.greenSize = 8;
				this.redSize = 8;
				egl.eglChooseConfig(display, configSpec, null, 0, numConfigs);
				GL2JNIView.checkEglError("chooseConfig (get)", egl);
				configCount = countColorMatches(egl, display, numConfigs);
			}
			if (configCount <= 0 && this.redSize == 8 && this.greenSize == 8 && this.blueSize == 8) {
				this.alphaSize = 0;
				this.blueSize = 5;
				this.greenSize = 6;
				this.redSize = 5;
				egl.eglChooseConfig(display, configSpec, null, 0, numConfigs);
				GL2JNIView.checkEglError("chooseConfig (get)", egl);
				configCount = countColorMatches(egl, display, numConfigs);
			}
			if (configCount <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}
			// The list is fetched at the size reported by the last counting query, and
			// chooseBestConfig filters it with the sizes of the color format that passed.
			EGLConfig[] configs = new EGLConfig[numConfigs[0]];
			egl.eglChooseConfig(display, configSpec, configs, configs.length, numConfigs);
			GL2JNIView.checkEglError("chooseConfig (list)", egl);
			printConfigs(egl, display, configs);
			EGLConfig chooseBestConfig = chooseBestConfig(egl, display, configs, hasCoverageSample);
			printConfig(egl, display, chooseBestConfig);
			GL2JNIView.checkEglError("chooseConfig (end)", egl);
			return chooseBestConfig;
		}

		static {
			coverageConfigSpec = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.rendererTypeEs2, GL2JNIView.coverageSampleAttrA, GL2JNIView.coverageSampleAttrB, EGL10.EGL_NONE};
			// Because EGL treats sizes as minimums, configSpec asks only for at least 4 bits per
			// color channel and ES 2.0 renderability through rendererTypeEs2; the exact filtering
			// happens in Java.
			configSpec = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.rendererTypeEs2, EGL10.EGL_NONE};
			attributeIds = new int[]{12320, 12321, 12322, 12323, 12324, 12325, 12326, 12327, 12328, 12329, 12330, 12331, 12332, 12333, 12334, 12335, 12336, 12337, 12338, 12339, 12340, 12343, 12342, 12341, 12345, 12346, 12347, 12348, 12349, 12350, 12351, 12352, 12354, GL2JNIView.coverageBuffersAttr, GL2JNIView.coverageSamplesAttr};
			attributeNames = new String[]{"EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE", "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA", "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE", "EGL_CONFORMANT", "EGL_COVERAGE_BUFFERS_NV", "EGL_COVERAGE_SAMPLES_NV"};
		}
	}

	static final class Renderer implements GLSurfaceView.Renderer {
		final static int targetFps = 30;
		final static int frameTimeMs = 33;

		private Renderer() {
		}

		private static void onSurfaceLost() {
		}

		@Override
		public final void onDrawFrame(GL10 gl) {
			// In the continuous render mode left in place here, GLSurfaceView keeps calling this
			// method, so a paused game sleeps 300 ms per call instead of stepping.
			if (GL2JNIView.paused) {
				try {
					Thread.sleep(300L);
				} catch (Exception e) {
				}
			} else {
				final long startTime = System.currentTimeMillis();
				GL2JNILib.step();
				final long endTime = System.currentTimeMillis();
				// Pads each frame to frameTimeMs: a 10 ms step sleeps 23 ms, giving about 30
				// frames per second; a step longer than 33 ms gives a negative value and no sleep.
				int sleepTime = frameTimeMs - (int) (endTime - startTime);
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime);
					} catch (Exception e) {
					}
				}
			}
		}

		@Override
		public final void onSurfaceChanged(GL10 gl, int width, int height) {
			GL2JNILib.resize(width, height);
		}

		@Override
		public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// GLSurfaceView calls this on the render thread whenever a new EGL context is created,
			// including after a lost context is recreated, and each call reports the change to
			// native code.
			GL2JNILib.stateChanged(true);
		}
	}

} // GL2JNIView
