package com.solsatra.glf;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GL2JNIView$Renderer implements GLSurfaceView.Renderer {
    final static int targetFps = 30;
    final static int frameTimeMs = 33;

	private GL2JNIView$Renderer() {
	}

	GL2JNIView$Renderer(byte unused) {
		this();
	}

	private static void onSurfaceLost() {
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		// While paused, no frame is stepped; the thread sleeps 300 ms to stay idle.
		if (GL2JNIView.paused) {
			try {
				Thread.sleep(300L);
			} catch (Exception e) {
			}
		} else {
			final long startTime = System.currentTimeMillis();
			GL2JNILib.step();
			final long endTime = System.currentTimeMillis();
			// Paces frames to frameTimeMs: a 20 ms step sleeps 13 ms, and a step of 33 ms or more
			// does not sleep.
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
		GL2JNILib.stateChanged(true);
	}
}
