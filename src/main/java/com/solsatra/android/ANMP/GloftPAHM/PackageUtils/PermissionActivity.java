package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.Activity;

/**
 * The activity that asks the user for a permission.
 */
public class PermissionActivity extends Activity
{
}
