package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftPAHM.PackageUtils.plugin.PluginInterface;

/**
 * The logo and overlay views, and the activity and layout they are shown on.
 */
public class LogoViewPlugin implements PluginInterface
{
    static Activity activity = null;
    static ViewGroup layout = null;
    static View overlayView = null;
    LogoPlaceholderImageView logoView = null;

    @Override
    public void init(Activity act, ViewGroup ml)
    {
        activity = act;
        layout = ml;
    }
}
