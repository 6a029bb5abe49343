package com.solsatra.android.ANMP.GloftPAHM.GLUtils;

import android.view.View;

/**
 * What the game activity offers the libraries it hosts.
 */
public interface GameHost
{
	void onInitDone();

	View getFocusedView();
}
