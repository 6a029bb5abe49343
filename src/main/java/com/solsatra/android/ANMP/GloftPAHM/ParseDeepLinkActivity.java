package com.solsatra.android.ANMP.GloftPAHM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.plus.PlusShare;

/**
 * Entry point for deep links. It records that one arrived, starts GameActivity in a new task and
 * shows nothing itself.
 */
public class ParseDeepLinkActivity extends Activity {

    /**
     * Set true and never reset in this class. GameActivity.onCreate reads it to decide whether a
     * non-root instance may stay.
     */
    private static boolean deepLinkHandled = false;

    /**
     * Sets the flag and builds the same GameActivity intent that onCreate builds.
     */
    private Intent buildDeepLinkIntent(String deepLinkId) {

        deepLinkHandled = true;
        Intent targetIntent = new Intent();

        if ("/pages/create".equals(deepLinkId)) {
                  targetIntent.setClass(getApplicationContext(), GameActivity.class);
        } else {
                  targetIntent.setClass(getApplicationContext(), GameActivity.class);
        }
        return targetIntent;
    }

    public static boolean getValueDeepLinking() {
        return deepLinkHandled;
    }

    /**
    * Deep link handler, which handles the incoming intent with the deep
    * link and redirects the user to the game.
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve the deep link ID from the incoming intent.
        String deepLinkId = PlusShare.getDeepLinkId(getIntent());

        deepLinkHandled = true;

        Intent targetIntent = new Intent();
        
        // Both branches target GameActivity, so the deep link ID does not change where the user
        // lands.
        if ("/pages/create".equals(deepLinkId)) {
                  targetIntent.setClass(getApplicationContext(), GameActivity.class);
        } else {
                          targetIntent.setClass(getApplicationContext(), GameActivity.class);
        }
        
        if (targetIntent != null)
        {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Redirect the user to the game
            startActivity(targetIntent);
        }

        // Do not display content since we are redirecting
        finish();
    }
}
