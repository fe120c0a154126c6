// Stand-in for the ad service's SDK (an ad service is not rebuilt here): the members AdMobBanner uses, no network.
package com.google.ads;

/**
 * Something that shows ads; AdView is one.
 */
public interface Ad {
}
