/*
 * Hides the plugin's logoView, removes it from LogoViewPlugin.layout, clears its image and drops
 * the reference. Afterwards logoView is null.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.view.View;

class LogoViewDetachRunnable implements Runnable
{
    final LogoViewPlugin plugin;

    LogoViewDetachRunnable(LogoViewPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void run()
    {
        plugin.logoView.setVisibility(View.GONE);
        LogoViewPlugin.layout.removeViewInLayout(plugin.logoView);
        // Resource 0 clears the drawable so the view no longer holds the logo image.
        plugin.logoView.setImageResource(0);
        plugin.logoView = null;
    }
}
