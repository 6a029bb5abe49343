/*
 * TextView that, in every constructor, replaces its typeface with a font loaded from the app's
 * assets, taking the asset file name from a string resource.
 */
package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftPAHM.R;

public class DataDownloaderTextView extends TextView {
	public DataDownloaderTextView(Context context) {
		super(context);
		applyCustomFont();
	}

	public DataDownloaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont();
	}

	public DataDownloaderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyCustomFont();
	}

	private void applyCustomFont() {
		// Skipped in layout-editor preview; if the asset cannot be loaded, the exception is
		// swallowed and the default typeface stays.
		if (!isInEditMode()) {
			try {
				Typeface customFont = Typeface.createFromAsset(getContext()
						.getAssets(), getContext().getString(
						R.string.data_downloader_custom_font_name));
				setTypeface(customFont);
			} catch (Exception ex) { }
		}
	}
}
