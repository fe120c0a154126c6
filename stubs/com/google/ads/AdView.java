// Stand-in for the ad service's SDK (an ad service is not rebuilt here): the members AdMobBanner uses, no network.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * The banner's place in a layout. With no ad service to ask, every request is answered as one
 * with no ad to give.
 */
public class AdView extends View implements Ad {

    private AdListener mListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "loadAd: " + request);
        if (mListener != null) {
            mListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }
}
