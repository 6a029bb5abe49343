/*
 * Creates and destroys the EGL window surface for the GLSurfaceView. The surface is mirrored on
 * GL2JNIView both as a single field and as a one-element array, and destroy clears both.
 */
package com.solsatra.glf;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Makes the window surface and records it on the view, where setCurrentContext2 finds it.
 */
final class EglWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
	private final GL2JNIView view;

	EglWindowSurfaceFactory(GL2JNIView view) {
		this.view = view;
	}

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
		// A null attribute list leaves the surface attributes at their EGL defaults.
		EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		GL2JNIView.checkEglError("createWindowSurface", egl);
		view.surface = surface;
		view.surfaces = new EGLSurface[] { surface };
		return surface;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
		view.surface = null;
		view.surfaces = null;
	}
}
