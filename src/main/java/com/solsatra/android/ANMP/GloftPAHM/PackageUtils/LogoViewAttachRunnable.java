/*
 * Adds the plugin's logoView to the shared LogoViewPlugin.layout and gives it focus. It needs
 * logoView to be non-null, so it cannot follow LogoViewDetachRunnable.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

class LogoViewAttachRunnable implements Runnable
{
    final LogoViewPlugin plugin;

    LogoViewAttachRunnable(LogoViewPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void run()
    {
        LogoViewPlugin.layout.addView(plugin.logoView);

        plugin.logoView.requestFocus();
    }
}
