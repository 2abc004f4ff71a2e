/*
 * Builds device identifiers on Android from the telephony service, from system settings and from a
 * wifimanager helper created with the same Context. getAndroidUUID prefers the IMEI from
 * getAndroidIMEI. It falls back to the helper's MAC address when the IMEI is null or empty.
 */
package com.priratia.api.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUUIDManager {
    private final Context mContext;

    private static  final String TAG = "PriraTia";

    private wifimanager mwifimanager;
    private String wifimacid;

    public AndroidUUIDManager(Context mContext) {
        this.mContext = mContext;
        // The constructor blocks the calling thread for one second when the helper reports WiFi as
        // off, and goes on either way. An interrupt during the wait only prints a stack trace, and
        // the thread's interrupt flag is left cleared.
        mwifimanager = new wifimanager(mContext);
        // WiFi未开启时等待一段时间
        if (!mwifimanager.isEnabled()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public String getAndroidUUID() {
        Util.Log(TAG, ">>>>>>>>>> getAndroidUUID");

        String strid = getAndroidIMEI();

        if (strid == null || strid.equals("")) {
            // The fallback strips every colon, so a MAC such as 01:23:45:67:89:AB becomes
            // 0123456789AB.
            strid = mwifimanager.getMacAddress().replaceAll(":", "");
        }
        return strid;
    }

    public String getAndroidID() {
        Util.Log(TAG, ">>>>>>>>>> getAndroidUUID");

        String strAndroidId = Settings.System.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return strAndroidId;
    }

    public String getAndroidWIFIID() {

        return "";
    }

    public String getAndroidIMEI() {

        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        String imeistring = telephonyManager.getDeviceId();
        telephonyManager.getSubscriberId();

        return imeistring;
    }

}
