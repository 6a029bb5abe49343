/*
 * Shows or hides LogoViewPlugin.overlayView by attaching it to or detaching it from
 * LogoViewPlugin.layout, depending on the flag. The parent checks make repeated requests harmless:
 * showing an attached overlay or hiding a detached one does nothing. Exceptions are swallowed.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class LogoVisibilityRunnable implements Runnable
{
	final boolean visible;

	LogoVisibilityRunnable(boolean visible)
	{
		super();
		this.visible = visible;
	}

	@Override
	public void run()
	{
		try {
            if (visible) {
                if (LogoViewPlugin.overlayView.getParent() == null) {
                    // FILL_PARENT in both directions makes the overlay cover the whole layout; it
                    // is made visible only after it is attached.
                    LogoViewPlugin.layout.addView(LogoViewPlugin.overlayView,
                        new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));

                    LogoViewPlugin.overlayView.setVisibility(View.VISIBLE);
                }
            } else {
                if (LogoViewPlugin.overlayView.getParent() != null) {
                    LogoViewPlugin.layout.removeView(LogoViewPlugin.overlayView);
                    LogoViewPlugin.overlayView.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception e)
        {
        }
	}
}
