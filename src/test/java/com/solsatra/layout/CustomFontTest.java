/*
 * Robolectric tests building each data-downloader widget from the application context alone and
 * checking that its typeface carries the family named by the custom-font string resource; both
 * tests share one assertion helper.
 */
package com.solsatra.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;
import com.solsatra.android.ANMP.GloftPAHM.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Legacy Typeface: DEFAULT differs even from a plain TextView's, so check the shadow's source. */
@RunWith(RobolectricTestRunner.class)
public class CustomFontTest {
	final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Reads the resource from the view's own context, so the expected name and the widget resolve
	 * through the same resources.
	 */
	static void assertAssetFont(TextView v) {
		assertEquals(v.getContext().getString(R.string.data_downloader_custom_font_name),
				shadowOf(v.getTypeface()).getFontDescription().getFamilyName());
	}

	/**
	 * Passes only when the constructor sets the typeface.
	 */
	@Test public void buttonShowsAssetFont() { assertAssetFont(new DataDownloaderButton(c)); }

	@Test public void textViewShowsAssetFont() { assertAssetFont(new DataDownloaderTextView(c)); }
}
