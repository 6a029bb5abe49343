package com.solsatra.android.ANMP.GloftPAHM;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's promotion pop-ups, which can't be had here: it shows none; viewState
 * is the state the game sees, and hiding sets it hidden.
 */
public class PopUpsBridgeClass {
	public static PopUpsManager.ViewState viewState = PopUpsManager.ViewState.E_VS_HIDDEN;

	public static void InitBridgeLibrary(Activity activity, ViewGroup layout) {
		Log.i("PopUpsBridgeClass", "InitBridgeLibrary " + activity);
	}

	public static int PopUpsViewState() {
		return viewState.getValue();
	}

	public static void HidePopUpsView() {
		Log.i("PopUpsBridgeClass", "HidePopUpsView");
		viewState = PopUpsManager.ViewState.E_VS_HIDDEN;
	}
}
