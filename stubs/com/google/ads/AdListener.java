// Stand-in for the ad service's SDK (an ad service is not rebuilt here): the members AdMobBanner uses, no network.
package com.google.ads;

/**
 * Told how an ad request went.
 */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
