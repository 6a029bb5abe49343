package com.solsatra.android.ANMP.GloftPAHM;

/**
 * Stand-in for the maker's promotion pop-ups manager, which can't be had here: the states of its
 * pop-ups.
 */
public class PopUpsManager {
	public enum ViewState {
		E_VS_HIDDEN(0),
		E_VS_VISIBLE(1);

		private final int value;

		ViewState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
