package com.solsatra.glf;

/**
 * The renderer GLSurfaceView drives from Android's GL thread.
 */
public interface GlRenderer {
	void onSurfaceCreated();

	void onSurfaceChanged(int width, int height);

	void onDrawFrame();
}
