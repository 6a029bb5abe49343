package com.solsatra.glf;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Android's GL surface view, driven by Android's GL thread, taking the engine's GlRenderer.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public GLSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Android's renderer callbacks reach the GlRenderer without their GL arguments.
	 */
	public void setRenderer(final GlRenderer renderer) {
		super.setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				renderer.onSurfaceCreated();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				renderer.onSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				renderer.onDrawFrame();
			}
		});
	}
}
