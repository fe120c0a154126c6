package com.cyvidor.android.SmartKeypad;

import android.app.Activity;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles adding an AdMob ad banner to an activity.
 * Call requestBanner() after the content view 
 * has been set (should be done in the activity's onCreate() method).
 * 
 */
public final class AdMobBanner implements AdListener {

    private static final String [] sKeywords = {
            "music", "composer", "arranger", "musician", "Sibelius",
            "music notation", "jazz", "classical"
    };
    private static final Set<String> mKeywordSet;
    // set of static keywords for ad requests:
    static {
        // Built once for the class. Duplicate keywords collapse in the set, and the unmodifiable
        // wrapper keeps the set shared by all requests from being changed.
        HashSet<String> hs = new HashSet<String>(Arrays.asList(sKeywords));
        mKeywordSet = Collections.unmodifiableSet(hs);
    }
    private static final String TAG = "Ads";
    private static final int AD_RETRIES = 1;
    private int mAdRetryCounter = AD_RETRIES;

    /**
     * Retrieve and a request a new banner add for the given view, and register
     * this callback object to listen for request status changes.
     * @param context context for this app (ie an Activity) 
     * @param adViewID the id of the AdView in the view (as defined in XML layout)
     * @param isTesting whether this is a testing request
     */
    public final void requestBanner(Activity context, int adViewID, boolean isTesting) {
        final AdView adView;
        final AdRequest request;

        // adRequest: add all static keywords
        request = new AdRequest();
        request.setKeywords(mKeywordSet);

        // in testing mode (debug build), add test device IDs.
        if (isTesting) {
            request.addTestDevice(AdRequest.TEST_EMULATOR);      // emulator device
            request.addTestDevice("CF0695687E0ECF2F10190D24F86D0D39");
            request.addTestDevice("0BAEFD4B5CBF4FC78FF83B503C08C5B7");
        } 
        
        // check that the test device ID was detected. 
        if (request.isTestDevice(context)) {
            Log.i(TAG, "AdMob test device.");
        } else {
            Log.i(TAG, "Not an AdMob test device.");
        }

        // If the layout has no view with adViewID this returns null and setAdListener throws
        // NullPointerException, so the content view must already be set.
        adView = context.findViewById(adViewID);
        // The listener is set before loadAd so that callbacks for this request reach this object.
        adView.setAdListener(this);
        adView.loadAd(request);
    }

    public void onDismissScreen(Ad arg0) {
        Log.i(TAG, "AdMob: onDismissScreen()");
    }


    /**
     * A failed request is only logged; no new request is made here.
     */
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
        Log.w(TAG, "AdMob: onFailedToReceiveAd() error: "+arg1);
    }

    public void onLeaveApplication(Ad arg0) {
        Log.i(TAG, "AdMob: onLeaveApplication()");
    }

    public void onPresentScreen(Ad arg0) {
        Log.i(TAG, "AdMob: onPresentScreen()");
    }

    public void onReceiveAd(Ad arg0) {
        Log.i(TAG, "AdMob: onReceiveAd()");
        mAdRetryCounter = AD_RETRIES;
    }

}
