package com.solsatra.android.ANMP.GloftPAHM.PackageUtils.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * A plug-in's share of its activity's life. A plug-in overrides the steps it has work for.
 */
public interface PluginInterface
{
    default void onStart() { }

    default void onResume() { }

    default void onPause() { }

    default void onStop() { }

    void init(Activity activity, ViewGroup layout);

    /**
     * True when the plug-in took the result.
     */
    default boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }
}
