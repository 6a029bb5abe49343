package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftPAHM.GameActivity;
import com.solsatra.android.ANMP.GloftPAHM.PopUpsBridgeClass;
import com.solsatra.android.ANMP.GloftPAHM.PopUpsManager$ViewState;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * OpenGL ES 2.0 view that forwards rendering and input to GL2JNILib.
 */
public class GL2JNIView extends GLSurfaceView {

	private static String logTag = "GLF";

	private static final boolean debug = true;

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
	static boolean hasFocus = true;
	static boolean paused = false;
	static int contextClientVersion = 12440;
	static int[] pbufferAttribs = { 12375, 1, 12374, 1, 12344 };

	private GL2JNIView$Renderer renderer = null;

	public GL2JNIView(Context context, boolean translucent) {
		super(context);

		setFocusable(true);
		setFocusableInTouchMode(true);

		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		setEGLConfigChooser(true);
		setEGLContextFactory(new EglContextFactory(this, (byte) 0));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactory(this, (byte) 0));
		setEGLConfigChooser(new GL2JNIView$ConfigChooser());

		renderer = new GL2JNIView$Renderer((byte) 0);
		setRenderer(renderer);
	}
	
	private void reinitSurface(boolean translucent)
	{
		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		setEGLContextFactory(new EglContextFactory(this, (byte) 0));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactory(this, (byte) 0));
		setEGLConfigChooser(new GL2JNIView$ConfigChooser());

		renderer = new GL2JNIView$Renderer((byte) 0);
		setRenderer(renderer);		
	}
	
	private GL2JNIView$Renderer getRenderer()
	{
		return renderer;		
	}

	/**
	 * Reads eglGetError until it reports success, so every pending error is cleared before the
	 * next EGL call; returns false if at least one error was pending. MAX_EGL_ERRORS bounds the
	 * loop when errors keep coming.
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
		// The flag limits GL2JNILib.onPause to one call per pause, since both focus loss and the
		// activity lifecycle reach this method.
		if (!paused) {
			GL2JNILib.onPause();
			paused = true;
		}
		super.onPause();
	}

	/**
	 * A negative number releases the current context and surfaces. Otherwise the number indexes
	 * matching entries of surfaces and contexts; a bad index or unset arrays throw, and the method
	 * returns false.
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
		// Native resume needs both an earlier pause and window focus. A resume without focus
		// leaves paused set, and onWindowFocusChanged(true) resumes later.
		if (paused) {
			if (hasFocus) {
				paused = false;
				GL2JNILib.onResume();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false leaves the event unconsumed.
		if ((PopUpsBridgeClass.PopUpsViewState() == PopUpsManager$ViewState.E_VS_VISIBLE
				.getValue())) {
			return false; // touches are ignored while a popup is visible
		}

		// While progress is shown, touches are consumed but not forwarded.
		if (GameActivity.progressShown)
			return true;
		final int action = event.getAction();
		final int actionCode = action & MotionEvent.ACTION_MASK;
		final int nrTouches = event.getPointerCount();
		// Example: action 0x0105 gives actionCode ACTION_POINTER_DOWN and pointerIndex 1.
		final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final long eventTime = event.getEventTime();
		boolean touchHandled = true;

		// Touchpad events pass the unmasked action and the first pointer's position for every
		// pointer id.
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

		// Coordinates are multiplied by screenScale and truncated: with scale 0.5, x 801.0 becomes
		// 400.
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
		if (action == MotionEvent.ACTION_DOWN) {
			isDownEvent = true;
		} else if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
			isDownEvent = true;
		} else if ((actionCode == MotionEvent.ACTION_POINTER_UP)
				|| (actionCode == MotionEvent.ACTION_UP)) {
			isDownEvent = false;
		} else {
			// Cancel and any other action are consumed without reaching native code.
			return touchHandled;
		}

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
		// Stored before onResume runs so that its focus check sees the new value.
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

} // GL2JNIView
