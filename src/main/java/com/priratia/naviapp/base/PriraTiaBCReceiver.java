/*
 * Routes broadcasts by their action. A destination message goes to the native engine when it is
 * running; otherwise it launches the main PriraTia activity with the destination bytes. Wi-Fi
 * state changes go to the shared Wi-Fi manager callback, a run-background request brings up the
 * home screen, and a GPS exit request sends a control command to the native engine.
 * PriraTia.mbNativeRunning decides between calling the native side directly and starting the
 * activity. Any other action is only logged.
 */
package com.priratia.naviapp.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.priratia.api.core.Native;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.util.Util;

public class PriraTiaBCReceiver extends BroadcastReceiver {
    public static final String ONE_KEY_TONG_DEST_ACTION = "com.priratia.priratia.onkeynavibroadcast";
    public static final String ONE_KEY_TONG_DEST_EXTRA = "SmsData";

    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String LIGHE_STATUSE_ACTION = "android.NaviOne.CldStdLightReceiver";
    public static final String NAVIONE_RUN_BACKGROUNDACTION = "android.NaviOne.run_background";

    public static final String GPS_EXIT_ACTION = "com.luyuan.gps_exit";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Util.Log("PriraTia", "intent.getAction()=" + action);
        if (ONE_KEY_TONG_DEST_ACTION.equals(action)) {
            String dest_string = intent.getStringExtra(ONE_KEY_TONG_DEST_EXTRA);
            // A destination broadcast without the SmsData string extra is dropped here, so nothing
            // below has to handle a null string.
            if (dest_string == null) {
                Util.Log("PriraTia", "onReceive without destination data");
                return;
            }
            Util.Log("PriraTia", ">>>>>>>>>> onReceive" + intent.toString());
            Util.Log("PriraTia", ">>>>>>>>>> onReceive" + dest_string);
            byte[] dest_array;
            // The text is encoded as GBK for the native side; if that charset is unsupported,
            // getBytes throws and the platform default charset is used instead, so dest_array is
            // always set.
            try {
                dest_array = dest_string.getBytes("GBK");
            } catch (Exception e) {
                Util.Log("PriraTia", "dest_string.getBytes" + e);
                dest_array = dest_string.getBytes();
            }

            if (PriraTia.mbNativeRunning) {
                Native.notifyRecvMsg(1, dest_string, dest_array);
            } else {
                Util.Log("PriraTia", "start activity by onkeynavibroadcast");
                Toast.makeText(context,
                        "Received destination data, Starting PriraTia, Please Wait...",
                        Toast.LENGTH_LONG).show();
                Intent i = new Intent();
                // NEW_TASK is required because a receiver's context is not an activity; the same
                // extra key now carries the byte array rather than the original string.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setClass(context, PriraTia.class);
                i.putExtra(ONE_KEY_TONG_DEST_EXTRA, dest_array);
                context.startActivity(i);
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            if (null != MapNatvieCallback.mwifimanager)
                MapNatvieCallback.mwifimanager.dohandleWifiStateChanged(intent);
        } else if (VOLUME_CHANGED_ACTION.equals(action)) {
            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            int streamValue = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
        } else if (LIGHE_STATUSE_ACTION.equals(action)) {
            // light status broadcasts are accepted but not handled
        } else if (NAVIONE_RUN_BACKGROUNDACTION.equals(action)) {
            Util.Log("PriraTia", "jdoe onReceive NAVIONE_RUN_BACKGROUNDACTION ");
            // Starting the home launcher moves this app to the background without finishing it.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (GPS_EXIT_ACTION.equals(action)) {
            Util.Log("PriraTia", "jdoe onReceive GPS_EXIT_ACTION ");
            // The command is only sent while the native engine runs; otherwise this broadcast has
            // no effect.
            if (PriraTia.mbNativeRunning)
                Native.rec_ctl_commend(148, 0, true, null);
        }
    }
}
