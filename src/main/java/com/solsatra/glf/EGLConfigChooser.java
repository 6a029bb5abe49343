package com.solsatra.glf;

/**
 * Android's config chooser, under the name the engine's chooser implements.
 */
interface EGLConfigChooser extends android.opengl.GLSurfaceView.EGLConfigChooser {
}
