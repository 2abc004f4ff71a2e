/*
 * Builds and parses a 512-byte command message laid out like LockScreen: the common header, then
 * TimeStamp, cmd and value after the mark bytes, and ret at byte 192. setCallback stores a result
 * in ret, and sendCallback serializes it with getBuffer and writes the whole array through the
 * accessory manager, which must be set first. Unlike LockScreen, the constructor sets neither cmd
 * nor action, so both stay 0 unless assigned or parsed.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class PlayStatus {
    private AccessoryManager am;
    public char[]format = new char[4];
    public int  dataType;
    public int  totalsize;
    public int  headersize;
    public int  commonHeaderSize;
    public int  requestHeaderSize;
    public int  responseHeaderSize;
    public int  action;
    public byte[] mark = new byte[32];        // 32

    /**
     * Placed at 68, 72, 64 and 192 respectively; ret is apart from the other three.
     */
    public int  cmd;
    public int  value;
    public int  ret;
    public int  TimeStamp;

    /**
     * Shared output array: each getBuffer call overwrites and returns this same instance.
     */
    byte[] buffer;

    public PlayStatus() {
        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';
        // cmd and action are not set here, so they keep the int default of 0 until assigned.
        dataType        = DataType.command;
        totalsize       = 512;
        headersize      = 512;
        commonHeaderSize = 64;
        requestHeaderSize   = 128;
        responseHeaderSize  = 128;
        // 512 bytes, matching the hard-coded clear in getBuffer and the reads up to byte 195.
        buffer = new byte[headersize];
        mark = new byte[32];
        for (byte i = 0 ; i < 32; i++) {
            mark[i] = (byte) (0x20 + i);
        }
    }

    public void setAccessoryManager(AccessoryManager accessoryManager) {
        this.am = accessoryManager;
    }

    /**
     * set control information
     * @param cs source to copy from
     */
    public void SetControlSignal(PlayStatus cs) {
        // Copies every field element by element so no array is shared; am and buffer are not
        // copied.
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
        this.TimeStamp  = cs.TimeStamp;

        this.cmd = cs.cmd;
        this.value = cs.value;
        this.ret = cs.ret;
    }

    public byte[] getBuffer() throws UnsupportedEncodingException {
        int offset = 0;
        // Zeroes the whole array so bytes 76 to 191 go out as zeros.
        for (int i = 0; i < 512; ++i) buffer[i] = 0;
        buffer[0] = (byte) format[0];
        buffer[1] = (byte) format[1];
        buffer[2] = (byte) format[2];
        buffer[3] = (byte) format[3];
        offset += 4;
        offset = Utilities.intToByteArray(dataType, buffer, offset);
        offset = Utilities.intToByteArray(totalsize, buffer, offset);
        offset = Utilities.intToByteArray(headersize, buffer, offset);
        offset = Utilities.intToByteArray(commonHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(requestHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(responseHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(action, buffer, offset);
        for (int i = 0; i < 32; i++) {
            buffer[i + offset] = mark[i];
        }
        offset += 32;
        offset = Utilities.intToByteArray(TimeStamp, buffer, offset);
        offset = Utilities.intToByteArray(cmd, buffer, offset);
        offset = Utilities.intToByteArray(value, buffer, offset);
        // Fixed offset 192, independent of the header-size fields.
        offset = 192;
        offset = Utilities.intToByteArray(ret, buffer, offset);

        return buffer;
    }

    public void setValueByBuffer(byte[] buffer) {
        int offset = 0;
        // Skips the four marker bytes unchecked; the input must hold at least 196 bytes.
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
        for (int i = 0; i < 32; i++) {
            mark[i] = buffer[i + offset];
        }
        offset += 32;
        TimeStamp       = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        cmd = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        value = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        // Drops the running offset to read ret where getBuffer wrote it.
        offset = 192;
        ret = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
    }

    /**
     * Sets ret, not value, so the result travels at byte 192 while value keeps whatever it held.
     */
    public void setCallback(int value){
        ret = value;
    }

    public void sendCallback(){
        try {
            // am must have been set through setAccessoryManager; the full shared array is written.
            byte[] buffer = getBuffer();
            am.Write(buffer, buffer.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
