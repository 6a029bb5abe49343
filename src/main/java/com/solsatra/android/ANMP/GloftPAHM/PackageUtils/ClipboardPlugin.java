package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftPAHM.PackageUtils.plugin.PluginInterface;

/**
 * The text to copy and the context whose clipboard takes it.
 */
public class ClipboardPlugin implements PluginInterface
{
    static Context context = null;
    static String clipboardText = null;

    @Override
    public void init(Activity act, ViewGroup layout)
    {
        context = act;
    }
}
