/*
 * Models a fixed 512-byte message header that begins with the characters !BIN, converts it to and
 * from bytes, and holds an inner record of vehicle and head-unit details that it saves on the
 * device. The constructor fills default header values. getBuffer writes the fields in a fixed
 * order into one reused array, and setValueByBuffer reads them back from the same offsets.
 * SetControlSignal copies the header fields from another instance. LicenseInfo uses the outer
 * activity field, so setActivity must run before storeVehicleInfo.
 */
package com.neusoft.hclink.aoa.message;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/** 车载系统向手机发送的许可证信息 */
public class License {
    private AccessoryManager am;
    /**
     * Four marker characters written as the first four bytes of the header; setValueByBuffer skips
     * them and never reads them back.
     */
    public char[]format = new char[4];
    public int  dataType;
    public int  totalsize;
    public int  headersize;
    public int  commonHeaderSize;
    public int  requestHeaderSize;
    public int  responseHeaderSize;
    public int  action;
    /**
     * 32 bytes copied unchanged into the header right after the action field.
     */
    public byte[] mark = new byte[32];
    public int dataSize;
    public int MSGType = 0;
    public LicenseInfo licenseInfo = new LicenseInfo();
    public static final String SHARE_STRING = "VehicleInfo";//存储文件的名称
    /**
     * Preference key under which storeVehicleInfo saves the whole record as one JSON string, next
     * to the separate per-field keys.
     */
    public static final String VEHICAL_STRING = "vehicleString";
    Activity activity;

    /**
     * A non-static inner class, so each instance belongs to one License and uses that License's
     * activity when storing.
     */
    public class LicenseInfo {

        /**
         * The only field with a non-null default; the other fields stay null until something
         * assigns them.
         */
        public String vehicleVersion = "";
        public String headUnitModel;
        public String productID;
        public String vehicleFactoryName;
        public String vehicleType;
        public String headUnitFactoryName;
        public String headunitType;
        public String license;
        /** json数据 */
        private JSONObject licenseInfo = new JSONObject();
        LicenseInfo(){

        }
        /** 存储车机信息 */
        public void storeVehicleInfo() {
            /** 构造json对象 */
            try {
                // The JSON object is a field, so repeated calls overwrite the same keys; under
                // org.json, putting a null value removes that key instead of storing it.
                licenseInfo.put("vehicleFactoryName", vehicleFactoryName);
                licenseInfo.put("vehicleType", vehicleType);
                licenseInfo.put("headUnitFactoryName", headUnitFactoryName);
                licenseInfo.put("headUnitModel", headUnitModel);
                licenseInfo.put("headunitType", headunitType);
                licenseInfo.put("productID", productID);
                licenseInfo.put("license", license);
                licenseInfo.put("vehicleVersion", vehicleVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Taken after all the puts, so the stored JSON string matches the separate fields
            // saved below.
            String vehicleString =licenseInfo.toString();
            // The owning License's activity must have been set through setActivity, because it is
            // dereferenced here; MODE_PRIVATE keeps the file private to this app.
            SharedPreferences mySharedPreferences=activity.getSharedPreferences(SHARE_STRING,
                    Activity.MODE_PRIVATE);
            //实例化SharedPreferences.Editor对象
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            //用putString的方法保存数据
            editor.putString("vehicleFactoryName", vehicleFactoryName);
            editor.putString("vehicleType", vehicleType);
            editor.putString("headUnitFactoryName", headUnitFactoryName);
            editor.putString("headUnitModel", headUnitModel);
            editor.putString("headunitType", headunitType);
            editor.putString("productID", productID);
            editor.putString("license", license);
            editor.putString("vehicleVersion", vehicleVersion);
            editor.putString(VEHICAL_STRING, vehicleString);
            // commit writes synchronously and returns whether it succeeded; that result is not
            // checked here.
            editor.commit();
            Log.v("license2======",vehicleFactoryName);
            Log.v("license2======",vehicleType);
            Log.v("license2======",headUnitFactoryName);
            Log.v("license2======",headUnitModel);
            Log.v("license2======",headunitType);
            Log.v("license2======",productID);
            Log.v("license2======",license);
            Log.v("license2======",vehicleVersion);
        }
    }

    /**
     * Output array reused by every getBuffer call, so each call overwrites the bytes an earlier
     * caller received.
     */
    byte[] buffer;

    public License() {
        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';
        dataType        = 4;
        totalsize       = 512;
        headersize      = 512;
        commonHeaderSize = 64;
        requestHeaderSize   = 64;
        responseHeaderSize  = 0;
        action          = 2;
        // Allocated once from headersize (512); getBuffer clears a hard-coded 512 bytes, so this
        // length must stay at least 512.
        buffer = new byte[headersize];
        mark = new byte[32];
        // Fills mark with 0x20 + i, which gives 0x20 at index 0 up to 0x3F at index 31; a byte
        // counter is enough because it stops at 32.
        for (byte i = 0 ; i < 32; i++) {
            mark[i] = (byte) (0x20 + i);
        }
        MSGType = 0;
        dataSize = 0;
    }

    public void setAccessoryManager(AccessoryManager accessoryManager) {
        this.am = accessoryManager;
    }

    public void setActivity(Activity act){
        this.activity = act;
    }
    /**
     * set control information
     * @param cs source to copy from
     */
    public void SetControlSignal(License cs) {
        // Copies element by element, so the two instances never share the format or mark arrays;
        // am, activity, licenseInfo and buffer are not copied, and cs must not be null.
        for (int i = 0; i < 4; ++i) {
            this.format[i] = cs.format[i];
         }

        this.dataType       = cs.dataType;
        this.totalsize      = cs.totalsize;
        this.headersize     = cs.headersize;
        this.commonHeaderSize   = cs.commonHeaderSize;
        this.requestHeaderSize  = cs.requestHeaderSize;
        this.responseHeaderSize = cs.responseHeaderSize;
        this.action         = cs.action;
        for (int i = 0; i < 32; ++i) {
            this.mark[i]    = cs.mark[i];
        }
        this.MSGType = cs.MSGType;
        this.dataSize      = cs.dataSize;
    }

    public byte[] getBuffer() {
        int offset = 0;
        // Clears all 512 bytes first, so the space after dataSize goes out as zeros rather than
        // leftovers from an earlier call.
        for (int i = 0; i < 512; ++i) buffer[i] = 0;
        buffer[0] = (byte) format[0];
        buffer[1] = (byte) format[1];
        buffer[2] = (byte) format[2];
        buffer[3] = (byte) format[3];
        offset += 4;
        // Each intToByteArray call returns the next write position; setValueByBuffer reads these
        // ints at 4-byte steps, which puts dataType at 4, action at 28 and mark at 32 through 63.
        offset = Utilities.intToByteArray(dataType, buffer, offset);
        offset = Utilities.intToByteArray(totalsize, buffer, offset);
        offset = Utilities.intToByteArray(headersize, buffer, offset);
        offset = Utilities.intToByteArray(commonHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(requestHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(responseHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(action, buffer, offset);
        for (int i = 0; i < 32; i++) {
            buffer[i + offset] = (byte)mark[i];
        }
        offset += 32;
        // MSGType goes at 64 and dataSize at 68; the rest of the 512 bytes stays zero.
        offset = Utilities.intToByteArray(MSGType, buffer, offset);
        offset = Utilities.intToByteArray(dataSize, buffer, offset);
        return buffer;
    }

    public void setValueByBuffer(byte[] buffer) {
        int offset = 0;
        // Offsets must match getBuffer exactly, and the input must hold at least 72 bytes, up to
        // the end of dataSize.
        offset += 4;
        dataType        = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        totalsize       = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        headersize      = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        commonHeaderSize    = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        requestHeaderSize   = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        responseHeaderSize  = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        action          = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        // Copies into the existing mark array, replacing its contents.
        for (int i = 0; i < 32; i++) {
            mark[i] = buffer[i + offset];
        }
        offset += 32;
        MSGType = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        dataSize = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
    }
}
