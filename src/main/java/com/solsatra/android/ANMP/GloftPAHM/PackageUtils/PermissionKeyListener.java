/*
 * Dismisses the dialog when the back key arrives and consumes that event by returning true. Every
 * other key returns false so the dialog handles it as usual.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PermissionKeyListener implements DialogInterface.OnKeyListener
{
    final PermissionDialogRunnable dialog;

    PermissionKeyListener(PermissionDialogRunnable dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            d.dismiss();
            return true;
        }
        else
        {
            return false;
        }
    }
}
