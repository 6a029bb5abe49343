package com.solsatra.glf;

import android.util.Log;
import android.view.ViewParent;

/**
 * Stand-in for the native game engine (the native game library that GameActivity loads), which
 * can't be had here. Each call is written to the log under the tag GL2JNILib with its arguments, so
 * a run can read what the engine was told; the view settings are plain values the config chooser
 * reads.
 */
public class GL2JNILib {
	private static final String TAG = "GL2JNILib";

	public static int colorBits = 24;
	public static int depthBits = 16;
	public static int stencilBits = 0;
	public static int coverageSamples = 0;
	public static int msaaSamples = 0;

	public static void init() {
		Log.i(TAG, "init");
	}

	public static void initGL() {
		Log.i(TAG, "initGL");
	}

	public static void InitViewSettings() {
		Log.i(TAG, "InitViewSettings");
	}

	public static void setResourcePath(String path) {
		Log.i(TAG, "setResourcePath " + path);
	}

	public static void step() {
		Log.v(TAG, "step");
	}

	public static void resize(int width, int height) {
		Log.i(TAG, "resize " + width + " " + height);
	}

	public static void stateChanged(boolean created) {
		Log.i(TAG, "stateChanged " + created);
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void touchEvent(int action, int x, int y, int pointerId) {
		Log.i(TAG, "touchEvent " + action + " " + x + " " + y + " " + pointerId);
	}

	public static void OnKeyDown(int keyCode) {
		Log.i(TAG, "OnKeyDown " + keyCode);
	}

	public static void OnKeyUp(int keyCode) {
		Log.i(TAG, "OnKeyUp " + keyCode);
	}

	public static void OnKeyboardClosed() {
		Log.i(TAG, "OnKeyboardClosed");
	}

	public static void OnIGPClosed() {
		Log.i(TAG, "OnIGPClosed");
	}

	public static void GamepadKeyEvent(String deviceName, String inputMethod, int keyCode, boolean down) {
		Log.i(TAG, "GamepadKeyEvent " + deviceName + " " + keyCode + " " + down);
	}

	public static void AnalogicStickEvent(String deviceName, String inputMethod, int stick, float x, float y) {
		Log.i(TAG, "AnalogicStickEvent " + deviceName + " " + stick + " " + x + " " + y);
	}

	public static void RemoveDevice(String deviceName) {
		Log.i(TAG, "RemoveDevice " + deviceName);
	}

	public static void processTouchpadAsPointer(int mode, ViewParent parent, boolean enable) {
		Log.i(TAG, "processTouchpadAsPointer " + mode + " " + enable);
	}
}
