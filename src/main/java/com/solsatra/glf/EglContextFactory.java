/*
 * Supplies the GLSurfaceView's EGL context and leaves the EGL handle, the display and a
 * one-element context array on GL2JNIView; destroying the context clears that array.
 */
package com.solsatra.glf;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Makes the OpenGL ES 2 context and records it on the view, where setCurrentContext2 finds it.
 */
final class EglContextFactory implements GLSurfaceView.EGLContextFactory {
	private final GL2JNIView view;

	EglContextFactory(GL2JNIView view) {
		this.view = view;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		// An attribute list of key-value pairs ending in EGL_NONE, asking for client version 2.
		int[] attribs = { GL2JNIView.contextClientVersion, 2, EGL10.EGL_NONE };
		EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
		GL2JNIView.checkEglError("createContext", egl);
		view.egl = egl;
		view.display = display;
		view.contexts = new EGLContext[] { context };
		return context;
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
		// Cleared so that no handle to the destroyed context stays on the view.
		view.contexts = null;
	}
}
