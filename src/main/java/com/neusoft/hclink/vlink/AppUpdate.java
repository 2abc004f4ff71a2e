/*
 * Checks a server for a newer version of an app, downloads the upgrade package, has the server
 * verify it, records where it was saved, and can clear or install it. Vehicle details come first,
 * from setVehicleInfo or from shared preferences through getVehicleInfo. check() then posts them
 * with the device identifier on a CheckTask, and reports the server's version next to any
 * previously saved package version. updateApp runs a DownloadThread that writes the file and posts
 * progress and end messages to a main-looper Handler. On success the Handler runs verify, and only
 * a server status of 200 leads to the package record being saved; getUpgradePackageInfo,
 * clearUpgradePackage and installApk later read that record. The instance fields such as appId,
 * appVerCode, savePath, appName, jUpgradePackageInfo and cancelUpdate are shared between the
 * tasks, the download thread and the handler.
 */
package com.neusoft.hclink.vlink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdate extends VlinkServerConnectUtils {
    /**
     * JSON keys used in the check request, the verify request and the saved package record.
     */
    protected static final String APP_ID = "appId";
    protected static final String APP_VERSION = "version";
    protected static final String APP_CHECK_VER = "checkVersion";
    protected static final String APP_TYPE = "appType";

    private static final String PHONE_IMEI = "imei";

    /**
     * File name of the saved package record, kept either in savePath or in the app's private files
     * directory.
     */
    private static final String INFO_UPGRADE_PACKAGE = "upgrade_package_info";

    private static final String CHECK_URL = "http://203.0.113.10:8100/vlink/check";
    /**
     * Values for appType: the constructor defaults to phone, while updateApp writes vehicle into
     * the package record.
     */
    public static final String APP_TYPE_PHONE = "0";
    public static final String APP_TYPE_VEHICLE = "1";

    private Context appContext;
    private String vehFac;
    private String vehType;
    private String headunitFac;
    private String headunitModel;

    private static final String SHARE_STRING = "VehicleInfo";
    private static final String VEHICAL_STRING = "vehicleString";

    private TelephonyManager telephonyManager;
    private String phoneImei;
    /**
     * This app's own versionCode, read once in the constructor (0 if the lookup fails); isUpdate
     * compares the server version against it as a first guess.
     */
    private int version;


    private String appId = "";
    private String appVerCode;
    private String appType;

    /**
     * Result codes passed to callbacks. FAIL_VERIFY_MD is reported when the download finished but
     * the server verification did not return 200.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    public static final int CANCEL = -1;
    public static final int FAIL_VERIFY_MD = -4;

    private static final String LICENSE = "license";
    private static final String HEADUNIT_ID = "productId";
    private static final String HEADUNIT_TYPE = "headunitType";
    private static final String HEADUNIT_FAC = "headunitFactory";
    private static final String HEADUNIT_MODEL = "headnuitModel";

    private static final String VEHICLE_TYPE = "vehicleType";
    private static final String VEHICLE_FAC = "vehicleFactoryName";

    /**
     * Keys read from the stored vehicle-info JSON; several differ in spelling from the keys
     * written into the check request, so the two formats are not interchangeable.
     */
    private static final String V_I_VER = "vehicleVersion";
    private static final String V_I_V_F_N = "vehicleFactoryName";
    private static final String V_I_V_T = "vehicleType";
    private static final String V_I_H_F_N = "headUnitFactoryName";
    private static final String V_I_H_M = "headUnitModel";
    private static final String V_I_H_T = "headunitType";
    private static final String V_I_PID = "productID";
    private static final String V_I_LIC = "license";

    private String license;
    private String headunitId;
    private String headunitType;

    /**
     * Written by postCheckRequest on the background thread and read by CheckTask.onPostExecute on
     * the UI thread after the task completes.
     */
    private JSONObject checkRes;
    /**
     * Created fresh by updateApp, then filled by DownloadThread with name, path and md; it is the
     * body for verify and the content saved by saveUpgradePackageInfo.
     */
    private JSONObject jUpgradePackageInfo;

    private String savePath;

    /**
     * Polled by the download loop after each read; set by cancelUpadte and reset by updateApp.
     */
    private boolean cancelUpdate = false;

    private static final String VERIFY_URL = "http://203.0.113.10:8100/vlink/upgradecheck";

    public static final String JSON_APPID = "appId";
    public static final String JSON_VERSION = APP_VERSION;
    public static final String JSON_NAME = "name";
    public static final String JSON_PATH = "path";
    public static final String JSON_URL = "url";
    public static final String JSON_MD = "md";

    private static final String TAG = "APPUPDATE";
    private String appUpgradeVer;
    private static final String APP_UPGRADE_VER = "newVersion";
    private String updatePackageMD;
    private String appName;
    private static final String APP_UPGRADE_PACKAGE = "upgrade_package";
    /**
     * Current endpoints; check(url), verify(url) and setVerifyUrl replace them only with a
     * non-empty url, otherwise the previous value stays.
     */
    private String strCheckURL;
    private String strVerifyURL;
    private UpdateListener updateListener;

    /**
     * Message codes posted from DownloadThread to the handler; arg1 carries the progress percent
     * or the final result code.
     */
    private static final int MESSAGE_UPDATE_PROGRESS = 0xa08;
    private static final int MESSAGE_UPDATE_END = 0xa10;

    //vehicle type,vehicle factory, app id, app zip name, app zip path, app zip md
    //app version
    public AppUpdate(Context context) {
        super(context);

        appContext = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        version = getVersionCode();
        appType = APP_TYPE_PHONE;
        appName = APP_UPGRADE_PACKAGE;
        strCheckURL = CHECK_URL;
        strVerifyURL = VERIFY_URL;
        // Bound to the main looper so listener callbacks run on the UI thread even though
        // DownloadThread posts from a worker thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Messages arriving while no listener is set are dropped.
                if (updateListener != null) {
                    switch (msg.what) {
                        case MESSAGE_UPDATE_PROGRESS:
                            updateListener.onProgressUpdate(msg.arg1);
                            break;
                        case MESSAGE_UPDATE_END:
                            if (msg.arg1 == SUCCESS) {
                                // A successful download is not reported yet: the package is first
                                // verified with the server, and only a verified package has its
                                // record written before onUpdate(SUCCESS).
                                verify(strVerifyURL, jUpgradePackageInfo, new VlinkServerClient.VerifyCallback() {
                                    @Override
                                    public void onVerify(int res) {
                                        if (res == SUCCESS) {
                                            saveUpgradePackageInfo();
                                            updateListener.onUpdate(res);
                                        } else {
                                            updateListener.onUpdate(FAIL_VERIFY_MD);
                                        }
                                    }
                                });

                            } else {
                                // CANCEL and FAIL from the download are passed through unchanged.
                                updateListener.onUpdate(msg.arg1);
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }
    /**
     * Returns 0 when the package lookup throws, which makes any positive server version look newer
     * in isUpdate's first step.
     */
    private int getVersionCode() {
        int version = 0;
        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Reads the JSON string stored under "vehicleString" in the "VehicleInfo" preferences. It
     * returns FAIL when that string is missing or empty, cannot be parsed, or lacks a required
     * key.
     */
    protected int getVehicleInfo() {
        int res = FAIL;
        SharedPreferences sp;

        sp = appContext.getSharedPreferences(SHARE_STRING, Context.MODE_PRIVATE);

        if (sp != null) {
            String strVinfo = sp.getString(VEHICAL_STRING, "");
            if (!isEmptyString(strVinfo)) {
                JSONObject jinfo = null;
                try {
                    jinfo = getJSON(strVinfo);
                    res = setVehicleInfo(jinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    public void setVerifyUrl(String url) {
        if (!isEmptyString(url)) {
            strVerifyURL = url;
        }
    }
    /**
     * All eight vehicle keys are required; if one is missing the result is FAIL, but fields read
     * before it keep their new values. appId is optional and replaces the current one only when
     * present, so a default of "" or a value from setAppId survives.
     */
    public int setVehicleInfo(JSONObject jVInfo) {
        int res = FAIL;

        if (jVInfo != null) {
            // Assumed successful up front and turned back to FAIL by the first missing key.
            res = SUCCESS;

            try {
                vehFac = jVInfo.getString(V_I_V_F_N);
                vehType = jVInfo.getString(V_I_V_T);

                headunitFac = jVInfo.getString(V_I_H_F_N);
                headunitModel = jVInfo.getString(V_I_H_M);
                headunitType = jVInfo.getString(V_I_H_T);
                headunitId = jVInfo.getString(V_I_PID);

                license = jVInfo.getString(V_I_LIC);

                appVerCode = jVInfo.getString(V_I_VER);
            } catch (JSONException e) {
                e.printStackTrace();
                res = FAIL;
            }

            try {
                String id = jVInfo.getString(APP_ID);
                appId = id;
            } catch (JSONException e) {
                Log.w(TAG, "Local appId");
            }
        }

        return res;
    }

    /**
     * The result depends only on license being non-empty; it decides whether the formatters add
     * the vehicle and head-unit fields.
     */
    protected boolean gatherVehicleInfo() {
        boolean res = false;
        if (isEmptyString(headunitId)) {

        }
        if (isEmptyString(license)) {

        } else {
            res = true;
        }
        return res;
    }

    /**
     * Stores the device identifier that formatJSON2CheckStr sends under "imei".
     */
    protected void gatherPhoneInfo() {
        phoneImei = telephonyManager.getDeviceId();
    }

    public void setAppVersionCode(String ver) {
        appVerCode = ver;
    }

    public void setAppId(String id) {
        appId = id;
    }

    public void setAppType(String type) {
        appType = type;
    }

    /**
     * Needs appid equal to the local appId, otherwise false. A float comparison with this app's
     * versionCode comes first. If both appVerCode and ver are non-empty, compareVersion decides
     * instead: appVerCode "1.9" and ver "1.10" give true, whatever the float step said.
     */
    public boolean isUpdate(String appid, String ver) {
        boolean needUpdate = false;

        if (appid != null) {
            if (appId.compareTo(appid) == 0) {
                try {
                    // A ver such as "1.2.3" is not a float, so this step leaves needUpdate false
                    // and only the segment comparison below can set it.
                    float  fver = Float.valueOf(ver);
                    if (version < fver) {
                        needUpdate = true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (!isEmptyString(appVerCode) && !isEmptyString(ver)) {
                    if (compareVersion(ver, appVerCode) > 0) {
                        needUpdate = true;
                    } else {
                        needUpdate = false;
                    }
                }
            }
        }
        return needUpdate;
    }

    /**
     * Compares dot-separated numeric segments, treating missing ones as 0: "1.2" vs "1.2.0" gives
     * 0, and "1.10" vs "1.9" gives 1. If any segment is not a number, it falls back to a
     * lexicographic comparison of the whole strings, where "1.10" sorts before "1.9".
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
                long x = i < pa.length ? Long.parseLong(pa[i]) : 0;
                long y = i < pb.length ? Long.parseLong(pb[i]) : 0;
                if (x != y) {
                    return x < y ? -1 : 1;
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    protected String versionDataGather() {
        return formatJSON2CheckStr();
    }

    /**
     * Copies appId, appType, version and md from the package record into the fields, then builds
     * the verify body. Returns "" if the record is null or a key is missing. Because appType is
     * replaced here, later check requests send the record's type.
     */
    protected String updatePackageInfoGather(JSONObject jupInfo) {
        String str = "";
        if (jupInfo != null) {
            try {
                appId = jupInfo.getString(APP_ID);
                appType = jupInfo.getString(APP_TYPE);
                appUpgradeVer = jupInfo.getString(APP_VERSION);
                updatePackageMD = jupInfo.getString(JSON_MD);
                str = formatJSON2VerifyStr();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return str;
    }

    /**
     * Vehicle factory and type are included only when a license is known.
     */
    private String formatJSON2VerifyStr() {
        JSONObject jMsg = new JSONObject();

        try {
            if (gatherVehicleInfo()) {
                jMsg.put(VEHICLE_FAC, vehFac);
                jMsg.put(VEHICLE_TYPE, vehType);

            }
            jMsg.put(APP_ID, appId);
            jMsg.put(APP_VERSION, appUpgradeVer);
            jMsg.put(APP_TYPE, appType);
            jMsg.put(JSON_MD, updatePackageMD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sMsg = jMsg.toString();
        return sMsg;
    }

    /**
     * The head-unit fields and the license are included only when gatherVehicleInfo finds a
     * license; the imei, appId and appType are always sent.
     */
    private String formatJSON2CheckStr() {
        JSONObject jMsg = new JSONObject();

        try {
            if (gatherVehicleInfo()) {
                jMsg.put(VEHICLE_FAC, vehFac);
                jMsg.put(VEHICLE_TYPE, vehType);
                jMsg.put(HEADUNIT_FAC, headunitFac);
                jMsg.put(HEADUNIT_MODEL, headunitModel);
                jMsg.put(HEADUNIT_TYPE, headunitType);
                jMsg.put(HEADUNIT_ID, headunitId);
                jMsg.put(LICENSE, license);
            }
            jMsg.put(PHONE_IMEI, phoneImei);
            jMsg.put(APP_ID, appId);
            jMsg.put(APP_TYPE, appType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sMsg = jMsg.toString();
        return sMsg;
    }

    protected void setSavePath(String path) {
        savePath = path;
    }
    /**
     * Vehicle info should be loaded before this call, or the request carries no vehicle fields.
     * The device id is refreshed on every call.
     */
    protected void check(String url, VlinkServerClient.CheckCallback cc) {
        if (!isEmptyString(url)) {
            strCheckURL = url;
        }
        gatherVehicleInfo();
        gatherPhoneInfo();

        CheckTask ct = new CheckTask(appContext, cc);
        ct.execute();
    }

    public void verify(String url, JSONObject jUpgradeInfo, VlinkServerClient.VerifyCallback vc) {
        if (!isEmptyString(url)) {
            strVerifyURL = url;
        }

        VerifyTask vt = new VerifyTask(jUpgradeInfo, vc);
        vt.execute();
    }

    /**
     * Posts the package details off the UI thread and turns the returned status into a result code
     * for the callback.
     */
    class VerifyTask extends AsyncTask<Void, Integer, Integer> {
        JSONObject jupInfo;
        VlinkServerClient.VerifyCallback verifyCallback;
        public VerifyTask(JSONObject jobj, VlinkServerClient.VerifyCallback vc) {
            jupInfo = jobj;
            verifyCallback = vc;
        }
        @Override
        protected Integer doInBackground(Void... params) {
            String status = postVerifyRequest(jupInfo);
            // The status is the server's "status" text, "-1", or the default "0".
            return Integer.parseInt(status);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            int res = FAIL;

            // 200 maps to SUCCESS; negative values pass through unchanged (-1 becomes CANCEL);
            // anything else is FAIL.
            if (integer == 200) {
                res = SUCCESS;
            } else if (integer < 0) {
                res = integer;
            }

            if (verifyCallback != null) {
                verifyCallback.onVerify(res);
            }
        }
    }
    /**
     * Reports progress stages to the callback: 1 before the request, 2 once posting starts on the
     * background thread, and 3 when the response is handled.
     */
    class CheckTask extends AsyncTask<Void, Integer, Integer> {
        private static final int CHECK_STATUS_START = 1;
        private static final int CHECK_STATUS_REQUEST_POST = 2;
        private static final int CHECK_STATUS_RESPONSE_GET = 3;

        VlinkServerClient.CheckCallback checkCallback;
        Context uiContext;

        public CheckTask(Context context, VlinkServerClient.CheckCallback cc) {
            uiContext = context;
            checkCallback = cc;
        }

        private void sendProgress(int pro) {
            if (checkCallback != null) {
                checkCallback.onCheckProgress(pro);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // publishProgress hands the stage to onProgressUpdate on the UI thread, so the
            // callback never runs on the background thread.
            publishProgress(CHECK_STATUS_REQUEST_POST);
            String status = postCheckRequest();

            return Integer.parseInt(status);
        }

        @Override
        protected void onPreExecute() {
            sendProgress(CHECK_STATUS_START);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            int res = FAIL;
            String strCR = "";
            String ver = null;
            String verSp = null;

            sendProgress(CHECK_STATUS_RESPONSE_GET);
            try {
                // A 200 response must hold a "result" object with appId and version. strCR is
                // filled only when isUpdate says the server version is newer.
                if (integer == 200 && checkRes != null) {
                    JSONObject jCR = checkRes.getJSONObject("result");
                    String appid = jCR.getString(APP_ID);
                    ver = jCR.getString(APP_VERSION);
                    if (isUpdate(appid, ver)) {
                        res = SUCCESS;
                        strCR = jCR.toString();
                    }
                } else if (integer == CANCEL) {
                    res = integer;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Checks the previously saved package record in savePath. If its version equals the
            // running appVerCode, the package and its record are deleted and no saved version is
            // reported.
            JSONObject jUP = getUpgradePackageInfo(appContext, savePath);
            if (jUP != null) {
                try {
                    verSp = jUP.getString(JSON_VERSION);
                    if (!isEmptyString(verSp) && !isEmptyString(appVerCode)) {
                        if (appVerCode.compareTo(verSp) == 0) {
                            clearUpgradePackage(appContext, savePath);
                            verSp = null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (checkCallback != null) {
                // Empty strings are turned into null so the callback sees one form for "absent".
                if (isEmptyString(ver)) {
                    ver = null;
                }
                if (isEmptyString(verSp)) {
                    verSp = null;
                }
                checkCallback.onCheck(appVerCode, ver, verSp, res, strCR);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... status) {
            sendProgress(status[0]);
        }
    }

    /**
     * Downloads the package on a plain thread and writes it to savePath or to private storage. It
     * reports progress and the final result to the handler through sendMsg.
     */
    class DownloadThread implements Runnable {
        private String downloadUrl;
        private FileOutputStream fos;
        private InputStream is;
        public DownloadThread(String url) {
            downloadUrl = url;
        }
        @Override
        public void run() {
            try {

                URL url = new URL(downloadUrl);
                appName = url.getFile();
                appName = appName.substring(appName.lastIndexOf("/") + 1);
                File upgradeFile;

                // With a savePath, the directory is created if absent (one level only) and
                // recorded as the path; otherwise private storage is used and its absolute path is
                // recorded.
                if (!isEmptyString(savePath)) {
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    upgradeFile = new File(savePath, appName);

                    jUpgradePackageInfo.put(JSON_NAME, appName);
                    jUpgradePackageInfo.put(JSON_PATH, savePath);

                    fos = new FileOutputStream(upgradeFile);
                } else {
                    jUpgradePackageInfo.put(JSON_NAME, appName);
                    jUpgradePackageInfo.put(JSON_PATH, appContext.getFilesDir().getAbsolutePath());

                    fos = appContext.openFileOutput(appName, Context.MODE_PRIVATE);
                }

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();

                is = conn.getInputStream();

                int count = 0;
                byte[] buf = new byte[1024];

                // Each pass reads up to 1 KB and reports count/length*100, for example 50 after
                // 512000 of 1024000 bytes. The loop ends at end of stream or once cancelUpdate is
                // seen.
                do {
                    int numread = is.read(buf);

                    count += numread;
                    int progress = (int)(((float) count / length) * 100);
                    sendMsg(MESSAGE_UPDATE_PROGRESS, progress);

                    if (numread <= 0) {
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);

                // The MD5 is stored in the record before the end message, so the handler's verify
                // call sends it to the server.
                if (!cancelUpdate) {
                    updatePackageMD = mdUpgradePackage();
                    jUpgradePackageInfo.put(JSON_MD, updatePackageMD);
                    sendMsg(MESSAGE_UPDATE_END, SUCCESS);
                } else {
                    sendMsg(MESSAGE_UPDATE_END, CANCEL);
                }
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                // A failure after a cancel is not reported as FAIL; the same rule holds in the two
                // handlers below.
                if (!cancelUpdate)
                    sendMsg(MESSAGE_UPDATE_END, FAIL);
                e.printStackTrace();
            } catch (IOException e) {
                if (!cancelUpdate)
                    sendMsg(MESSAGE_UPDATE_END, FAIL);
                e.printStackTrace();
            } catch (JSONException e) {
                if (!cancelUpdate)
                    sendMsg(MESSAGE_UPDATE_END, FAIL);
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives download progress as a percent and one final status: SUCCESS, FAIL, CANCEL or
     * FAIL_VERIFY_MD. Both are called on the main thread.
     */
    public interface UpdateListener {
        void onProgressUpdate(int progress);
        void onUpdate(int status);
    }

    /**
     * Passing a null listener keeps the previous one. The download starts only when id equals the
     * local appId and isUpdate agrees; otherwise nothing happens and no callback follows.
     */
    public void updateApp(String id, String ver, String url, UpdateListener listener) {
        cancelUpdate = false;
        if (listener != null) {
            updateListener = listener;
        }

        if (appId.compareTo(id) == 0 && isUpdate(id, ver)) {
            jUpgradePackageInfo = new JSONObject();

            try {
                jUpgradePackageInfo.put(APP_ID, id);
                jUpgradePackageInfo.put(APP_VERSION, ver);
                jUpgradePackageInfo.put(APP_TYPE, APP_TYPE_VEHICLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appUpgradeVer = ver;
            new Thread(new DownloadThread(url)).start();
        }

    }

    /**
     * Takes effect after the current read returns, and the download then reports CANCEL.
     */
    public void cancelUpadte() {
        cancelUpdate = true;
    }

    /**
     * Returns "-1" when the response text is exactly "-1", the server's "status" field otherwise,
     * and "0" when there is no response or no status field.
     */
    private String postVerifyRequest(JSONObject jupInfo) {
        String status = "0";
        String jsonStr = updatePackageInfoGather(jupInfo);
        if (jsonStr != null) {
            String strRes = postRequest(strVerifyURL, jsonStr);

            if (strRes != null) {
                JSONObject jsonRes = null;
                if ("-1".compareTo(strRes) == 0) {
                    status = "-1";
                } else {
                    try {
                        jsonRes = getJSON(strRes);
                        status = jsonRes.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return status;
    }

    /**
     * Same status rules as postVerifyRequest; the whole response is kept in checkRes only when its
     * status field was read.
     */
    private String postCheckRequest() {
        String status = "0";
        String jsonStr = versionDataGather();
        if (jsonStr != null) {
            String strRes = postRequest(strCheckURL, jsonStr);

            if (strRes != null) {
                JSONObject jsonRes = null;
                if ("-1".compareTo(strRes) == 0) {
                    status = "-1";
                } else {
                    try {
                        jsonRes = getJSON(strRes);
                        status = jsonRes.getString("status");
                        checkRes = jsonRes;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return status;
    }
    /**
     * Writes the record as UTF-8 JSON next to the package, because DownloadThread always sets a
     * path. Readers must pass the same directory to getUpgradePackageInfo to find it.
     */
    private void saveUpgradePackageInfo() {
        if (jUpgradePackageInfo != null) {
            String info = jUpgradePackageInfo.toString();
            try {
                String path = jUpgradePackageInfo.getString(JSON_PATH);
                FileOutputStream fos;
                if (!isEmptyString(path)) {
                    File finfo = new File(path, INFO_UPGRADE_PACKAGE);
                    fos = new FileOutputStream(finfo);
                } else {
                    fos = appContext.openFileOutput(INFO_UPGRADE_PACKAGE, Context.MODE_PRIVATE);
                }
                fos.write(info.getBytes("utf-8"));
                fos.close();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the record in the app's private files directory.
     */
    public static int clearUpgradePackage(Context context) {
        return  clearUpgradePackage(context, "");
    }

    /**
     * Deletes the package file named in the record, then the record in dir even if the package
     * deletion failed. SUCCESS when there is no record, the file is already gone, or it was
     * deleted; an empty name leaves FAIL.
     */
    protected static int clearUpgradePackage(Context context, String dir) {
        int res = FAIL;
        JSONObject jinfo = getUpgradePackageInfo(context, dir);
        if (jinfo != null) {
            try {
                String path = jinfo.getString(JSON_PATH);
                String name = jinfo.getString(JSON_NAME);

                if (!isEmptyString(name)) {
                    if (isEmptyString(path)) {
                        if (context.deleteFile(name)) {
                            res = SUCCESS;
                        } else {
                            res = FAIL;
                        }
                    } else {
                        File ufile = new File(path, name);
                        if (ufile.exists()) {
                            if (ufile.delete())
                                res = SUCCESS;
                            else
                                res = FAIL;
                        } else {
                            res = SUCCESS;
                        }
                    }
                }

                if (isEmptyString(dir)) {
                    context.deleteFile(INFO_UPGRADE_PACKAGE);
                } else {
                    File info = new File(dir, INFO_UPGRADE_PACKAGE);
                    if (info.exists()) {
                        info.delete();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else {
            res = SUCCESS;
        }

        return res;
    }

    /**
     * Reads the record from the app's private files directory.
     */
    public static JSONObject getUpgradePackageInfo(Context context) {
        return getUpgradePackageInfo(context, "");
    }

    /**
     * Reads the record into a 100 KB buffer in 1 KB chunks. Returns null when the file is absent,
     * reading fails or the content is not a JSON object.
     */
    protected static JSONObject getUpgradePackageInfo(Context context, String dir) {
        JSONObject upgredepackInfo = null;
        byte[] buff = new byte[1024];
        byte[] bStr = new byte[1024 * 100];
        try {
            FileInputStream fisInfo;
            if (isEmptyString(dir)) {
                fisInfo = context.openFileInput(INFO_UPGRADE_PACKAGE);
            } else {
                File finfo = new File(dir, INFO_UPGRADE_PACKAGE);
                fisInfo = new FileInputStream(finfo);
            }

            int count = 0;
            if (fisInfo != null) {
                while (true) {
                    int numreaded = fisInfo.read(buff);

                    if (numreaded <= 0) {
                        break;
                    }
                    System.arraycopy(buff, 0, bStr, count, numreaded);
                    count += numreaded;
                }
                fisInfo.close();

                String info = new String(bStr, 0, count, "utf-8");
                upgredepackInfo = new JSONObject(info);
            }
        } catch (FileNotFoundException e) {
            // no saved upgrade package info
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return upgredepackInfo;
    }

    /**
     * Uses appName from the last download, or the constructor default if none ran, in savePath or
     * private storage.
     */
    public void installApk() {
        installApk(isEmptyString(savePath) ? appContext.getFilesDir().getAbsolutePath() : savePath, appName);
    }

    private void installApk(String path, String apkName) {
        File apk = new File(path, apkName);
        if (apk.exists()) {
            Log.i(TAG, "Install apk:" + appName);
            // Starts the system package installer through a VIEW intent with the package-archive
            // MIME type; nothing happens if the file does not exist.
            Intent i1 = new Intent("android.intent.action.VIEW");
            i1.setDataAndType(Uri.parse("file://" + apk.toString()),
                    "application/vnd.android.package-archive");
            appContext.startActivity(i1);
        }
    }
    /**
     * Opens the downloaded file named in the record, from private storage when the path is "" and
     * from path/name otherwise. Returns the MD5Util.md5sum text, or null when the record or file
     * is missing.
     */
    private String mdUpgradePackage() {
        String m = null;
        FileInputStream fis;

        if (jUpgradePackageInfo != null && appContext != null) {
            try {
                String path = jUpgradePackageInfo.getString(JSON_PATH);
                String name = jUpgradePackageInfo.getString(JSON_NAME);
                if (isEmptyString(name)) {
                    return m;
                }
                if ("".compareTo(path) == 0) {
                    fis = appContext.openFileInput(name);
                } else {
                    File up = new File(path, name);
                    fis = new FileInputStream(up);
                }
                m = MD5Util.md5sum(fis);
                MD5Util.toMD5(m);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return m;
    }

    /**
     * Message.obtain targets the handler, so this can be called from the download thread.
     */
    private void sendMsg(int what, int arg1) {
        android.os.Message msg = android.os.Message.obtain(handler);
        msg.what = what;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    /**
     * Assigned in the constructor.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler;

}
