// Stand-in for the ad service's SDK (an ad service is not rebuilt here): the members AdMobBanner uses, no network.
package com.google.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * What an ad is asked for with: keywords, and the devices that get test ads.
 */
public class AdRequest {

    /** The id that stands for every emulator. */
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

    private Set<String> mKeywords = new HashSet<String>();
    private final Set<String> mTestDevices = new HashSet<String>();

    public void setKeywords(Set<String> keywords) {
        mKeywords = keywords;
    }

    public void addTestDevice(String deviceId) {
        mTestDevices.add(deviceId);
    }

    /**
     * A device's id is the upper-case MD5 of its ANDROID_ID; a device without one is an emulator.
     */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return mTestDevices.contains(TEST_EMULATOR);
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            return mTestDevices.contains(String.format("%032X", new BigInteger(1, md5)));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "keywords=" + mKeywords + " testDevices=" + mTestDevices;
    }
}
