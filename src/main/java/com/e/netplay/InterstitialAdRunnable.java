/*
 * Shows a static interstitial ad in the current activity. When it closes while randAd is 1, the
 * flag is cleared and MainActivity.LoadAd is scheduled after a random delay, so each flagged close
 * queues one reload.
 */
package com.e.netplay;

import android.os.Handler;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;

import java.util.Random;

class InterstitialAdRunnable implements Runnable {
    @Override
    public void run() {
        Interstitial interstitial_Ad = new Interstitial(MainActivity.currentActivity, MainActivity.AppnextID);
        interstitial_Ad.setCreativeType("static");
        OnAdClosed onAdClosed = new OnAdClosed() {

            public void onAdClosed() {
                if (MainActivity.randAd == 1) {
                    MainActivity.randAd = 0;
                    Random rand = new Random();
                    // 300000 plus 0 to 99999 ms, i.e. between 5 minutes and just under 6 min 40 s.
                    int time = (300000 + rand.nextInt(100000));
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.LoadAd();
                        }
                    }, time);
                }
            }
        };
        interstitial_Ad.setOnAdClosedCallback(onAdClosed);
        interstitial_Ad.showAd();
    }
}
