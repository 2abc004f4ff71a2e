/*
 * Frames upgrade data for the AccessoryManager as a 512-byte header with dataType Upgrade and
 * action 2, followed by an 8-byte data header and the payload. The header holds dataSize at offset
 * 64 and ResponseStatus at 68. sendUpgradePkg sends package bytes under a data header whose first
 * int is 0. sendUpgradeMD5 nests the digest under an inner header of type 0 inside an outer header
 * of type 1. Both methods check the length, set totalsize and dataSize, encode the header, join
 * the parts with concat and make one write, then return the payload count rather than the frame
 * size.
 */
package com.neusoft.hclink.aoa.message;

import android.util.Log;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

public class UpgradeData {
    //The structure of ControlSignal
    public char[] format = new char[4];
    public int dataType;
    public int totalsize;
    public int headersize;
    public int commonHeaderSize;
    public int requestHeaderSize;
    public int responseHeaderSize;
    public int action;
    public byte[] mark = new byte[32];
    public int dataSize;
    public int ResponseStatus;
    private AccessoryManager am;

    public UpgradeData() {
        //Initialize the value
        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';
        dataType = DataType.Upgrade;
        totalsize = 512;
        headersize = 512;
        commonHeaderSize = 64;
        // This header declares a 64-byte request part and no response part.
        requestHeaderSize = 64;
        responseHeaderSize = 0;
        action = 2;
        buffer = new byte[512];
        mark = new byte[32];
        for (byte i = 0; i < 32; i++) mark[i] = (byte) (i + 32);
        dataSize = 0;
        ResponseStatus = 0;
    }

    /**
     * Reused 8-byte headers, each holding an int type at offset 0 and an int length at offset 4.
     * Each send overwrites them before use, and concat copies them into the frame.
     */
    byte[] dataHeader = new byte[8];
    byte[] md5Header = new byte[8];

    byte[] buffer;

    public void setAccessoryManager(AccessoryManager accessoryManager) {
        am = accessoryManager;
    }


    //copy the message.
    public void SetControlSignal(UpgradeData cs) {
        for (int i = 0; i < 4; i++) {
            format[i] = cs.format[i];
        }
        dataType = cs.dataType;
        totalsize = cs.totalsize;
        headersize = cs.headersize;
        commonHeaderSize = cs.commonHeaderSize;
        requestHeaderSize = cs.requestHeaderSize;
        responseHeaderSize = cs.responseHeaderSize;
        action = cs.action;
        for (int i = 0; i < 32; i++) mark[i] = cs.mark[i];
        dataSize = cs.dataSize;
        ResponseStatus = cs.ResponseStatus;
    }

    //get the buffer.
    public byte[] getBuffer() {
        //Initialize buffer
        for (int i = 0; i < 512; i++) buffer[i] = 0;
        buffer[0] = (byte) format[0];
        buffer[1] = (byte) format[1];
        buffer[2] = (byte) format[2];
        buffer[3] = (byte) format[3];
        int locate = 4;
        locate = Utilities.intToByteArray(dataType, buffer, locate);
        locate = Utilities.intToByteArray(totalsize, buffer, locate);
        locate = Utilities.intToByteArray(headersize, buffer, locate);
        locate = Utilities.intToByteArray(commonHeaderSize, buffer, locate);
        locate = Utilities.intToByteArray(requestHeaderSize, buffer, locate);
        locate = Utilities.intToByteArray(responseHeaderSize, buffer, locate);
        locate = Utilities.intToByteArray(action, buffer, locate);
        for (int i = 0; i < 32; i++) buffer[locate + i] = mark[i];
        locate += 32;
        locate = Utilities.intToByteArray(dataSize, buffer, locate);
        locate = Utilities.intToByteArray(ResponseStatus, buffer, locate);
        // Only bytes 0–71 carry fields; the rest of the 512 bytes stay zero from the clearing
        // loop.
        return buffer;
    }


    //set the value by buffer. used to resolve the received headers
    public void setValueByBuffer(byte[] inBuffer) {
        //Begin to modify the buffer value
        int locate = 4;
        dataType = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        totalsize = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        headersize = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        commonHeaderSize = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        requestHeaderSize = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        responseHeaderSize = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        action = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        // locate is 32 here, which matches the fixed mark offset. format is not read back.
        for (int i = 0; i < 32; i++) mark[i] = inBuffer[i + 32];
        locate += 32;
        dataSize = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        ResponseStatus = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
    }


    //append the first MD5Length bytes of the second array to the end of the first array
    public byte[] concat(byte[] first, byte[] second, int MD5Length) {
        byte[] result = new byte[first.length + MD5Length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, MD5Length);
        return result;
    }


    public int sendUpgradePkg(byte[] pkg, int length) {
        int result = -1;
        // A null pkg throws NullPointerException here. A length that is negative or longer than
        // pkg is logged with a stack trace, and -1 is returned without writing anything.
        if (pkg.length < length || length < 0) {
            Log.e("hclink", "Exception: The second parameter value exceeds the length of data", new RuntimeException());
        } else {
            // With headersize at 512, a 1000-byte chunk gives totalsize 1520 and dataSize 1008.
            // Both must be set before getBuffer encodes them.
            totalsize = headersize + length + 8;//firstly fill the dataHeader array
            dataSize = 8 + length;
            // The data header gets type 0 in its first int and the payload length in its second.
            Utilities.intToByteArray(0, dataHeader, 0);
            Utilities.intToByteArray(length, dataHeader, 4);

            byte[] sendBuffer = getBuffer();
            byte[] databufferBuffer = concat(dataHeader, pkg, length);
            // The frame is the header, then the data header, then the first length bytes of pkg;
            // any bytes of pkg past length are not sent.
            sendBuffer = concat(sendBuffer, databufferBuffer, databufferBuffer.length);
            // Write's count includes the 520 bytes of header and data header. A full write of the
            // 1520-byte frame above gives 1000, while any result below 520 is returned as it is.
            result = am.Write(sendBuffer, sendBuffer.length);
            // report only the payload bytes written, without header and data header
            if (result >= 520) result -= 520;
        }
        return result;
    }


    //length must be the valid data length of pkg
    public int sendUpgradeMD5(byte[] pkg, int length) {
        int result = -1;
        if (pkg.length < length || length < 0) {
            Log.e("hclink", "Exception: The second parameter value exceeds the length of data", new RuntimeException());
        } else {

            // Two 8-byte headers come before the digest, so a 16-byte MD5 gives totalsize 544 and
            // dataSize 32.
            totalsize = headersize + length + 8 + 8;
            //first fill the dataHeader array
            dataSize = 8 + length + 8;
            // The outer header has type 1, and its length counts the inner header plus the digest,
            // for example 24 for a 16-byte MD5.
            Utilities.intToByteArray(1, dataHeader, 0);
            Utilities.intToByteArray(8 + length, dataHeader, 4);

            // The inner header has type 0 and holds the digest length alone.
            Utilities.intToByteArray(0, md5Header, 0);
            Utilities.intToByteArray(length, md5Header, 4);
            byte[] sendBuffer = getBuffer();
            byte[] md5buffer = concat(md5Header, pkg, length);
            // The bytes are nested in this order: header, outer data header, inner header, then
            // the first length bytes of pkg.
            byte[] databufferBuffer = concat(dataHeader, md5buffer, md5buffer.length);
            sendBuffer = concat(sendBuffer, databufferBuffer, databufferBuffer.length);
            // The 528 subtracted below covers the header plus both 8-byte headers, so writing all
            // 544 bytes of a 16-byte digest frame returns 16.
            result = am.Write(sendBuffer, sendBuffer.length);
            // report only the payload bytes written, without header and both data headers
            if (result >= 528) result -= 528;
        }
        return result;
    }

}
