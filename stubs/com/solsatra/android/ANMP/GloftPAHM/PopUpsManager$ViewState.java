package com.solsatra.android.ANMP.GloftPAHM;

/**
 * Stand-in for the states of the maker's promotion pop-ups, which can't be had here.
 */
public enum PopUpsManager$ViewState {
	E_VS_HIDDEN(0),
	E_VS_VISIBLE(1);

	private final int value;

	PopUpsManager$ViewState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
