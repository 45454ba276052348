/*
 * Process-wide statics: the permissions list and the counters that limit the interstitial ad to
 * one showing.
 */
package com.galteno.sonspararelaxar.config;

import android.Manifest;

public class AppConfig {

	public final static String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	public static boolean interstitialShown = false;
	public static int clickCount = 0;
}
