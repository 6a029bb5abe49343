/*
 * Lifecycle adapter for VirtualKeyboard. init constructs a keyboard on the activity and layout,
 * and pausing hides the keyboard if it is visible. The other callbacks do nothing, and activity
 * results are never consumed.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.VirtualKeyboard;
import com.solsatra.android.ANMP.GloftPAHM.PackageUtils.plugin.PluginInterface;

public class VirtualKeyboardPlugin  implements PluginInterface
{
    @Override
    public void onStart() {    }
    @Override
    public void onResume()  {  }
    @Override
    public void onPause()
    {
        if (VirtualKeyboard.isKeyboardVisible())
            VirtualKeyboard.HideKeyboard();
    }
    @Override
    public void onStop()
    {
    }

    @Override
    public void init(Activity act, ViewGroup ml)
    {
        // The instance is not kept here; later calls go through VirtualKeyboard's static methods.
        new VirtualKeyboard(act, ml);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }
}
