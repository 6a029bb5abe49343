/*
 * ImageView that shows a logo drawable scaled to fit inside a given box, over the
 * logo_background_color background.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.Activity;
import android.widget.ImageView;

import com.solsatra.android.ANMP.GloftPAHM.R;

class LogoPlaceholderImageView extends ImageView
{
	public LogoPlaceholderImageView(Activity act, int picId, int logoWidth, int logoHeight)
	{
		super(act);
		
        setImageResource(picId);
        setBackgroundResource(R.drawable.logo_background_color);
        setScaleType(ScaleType.FIT_CENTER);
        setSize(logoWidth, logoHeight);
	}

	/**
	 * Sets min and max to the same width and height so the view is bounded to that box.
	 */
	public void setSize(int width, int height)
	{
		this.setMinimumWidth(width);
		this.setMinimumHeight(height);
		this.setMaxWidth(width);
		this.setMaxHeight(height);
	}
}
