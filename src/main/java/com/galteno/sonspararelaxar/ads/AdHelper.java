/*
 * Loads and shows Google Mobile Ads: a banner into a caller's view, and an interstitial kept in
 * one static field that loadInterstitial fills and showInterstitial displays once it has finished
 * loading.
 */
package com.galteno.sonspararelaxar.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

    /**
     * Each loadInterstitial call replaces this, so only the most recently requested ad can be
     * shown.
     */
    private static InterstitialAd interstitial;

    public static void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public static void loadInterstitial(Context context) {
        // Load the interstitial ad.
        interstitial = createInterstitial(context);

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    public static void loadBanner(AdView adView)
    {
        // Iniciar com o banner de propaganda.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Iniciar o carregamento.
        adView.loadAd(adRequest);
    }

    private static InterstitialAd createInterstitial(Context context) {
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The callbacks are empty, so closing the ad or failing to load triggers no new request.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        return interstitial;
    }
}
