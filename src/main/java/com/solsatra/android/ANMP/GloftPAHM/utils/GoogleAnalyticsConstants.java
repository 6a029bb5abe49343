package com.solsatra.android.ANMP.GloftPAHM.utils;

/**
 * @brief Constants used by Google Analyics
 */
public final class GoogleAnalyticsConstants
{
}
