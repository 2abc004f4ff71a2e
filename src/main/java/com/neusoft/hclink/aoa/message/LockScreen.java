/*
 * Builds and parses a 512-byte command message whose cmd is preset to CommandType.LockScreen, and
 * sends it through the accessory manager. The constructor fills the shared header defaults.
 * setLockScreen stores value, and sendLockScreen serializes with getBuffer and writes the whole
 * array. setValueByBuffer reads a received message from the same offsets that getBuffer writes,
 * with ret fixed at byte 192. setAccessoryManager must be called before sendLockScreen.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.CommandType;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class LockScreen {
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
     * After mark, TimeStamp, cmd and value sit at 64, 68 and 72; ret sits apart at byte 192.
     */
    public int  cmd;
    public int  value;
    public int  ret;
    public int  TimeStamp;

    /**
     * Shared output array: getBuffer returns this same instance, so a later call overwrites what
     * an earlier caller holds.
     */
    byte[] buffer;

    public LockScreen() {
        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';
        dataType        = DataType.command;
        totalsize       = 512;
        headersize      = 512;
        commonHeaderSize = 64;
        // With commonHeaderSize 64 and requestHeaderSize 128, the two add up to 192, the offset at
        // which ret is written.
        requestHeaderSize   = 128;
        responseHeaderSize  = 128;
        action          = 2;
        // Preset, so callers only need to set value before sending.
        cmd             = CommandType.LockScreen;
        // 512 bytes from headersize; getBuffer clears exactly 512, so the array must not be
        // shorter.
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
    public void SetControlSignal(LockScreen cs) {
        // Copies every field, TimeStamp included, element by element so no array is shared; am and
        // buffer are not copied.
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
        // Zeroes the whole array so the gap between value and ret goes out as zeros.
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
        // Nothing in this class sets TimeStamp except copying or parsing, so it is 0 unless
        // assigned from outside.
        offset = Utilities.intToByteArray(TimeStamp, buffer, offset);
        offset = Utilities.intToByteArray(cmd, buffer, offset);
        offset = Utilities.intToByteArray(value, buffer, offset);
        // Jumps to the fixed offset 192 whatever the header-size fields hold, leaving bytes 76 to
        // 191 zero.
        offset = 192;
        offset = Utilities.intToByteArray(ret, buffer, offset);

        return buffer;
    }

    public void setValueByBuffer(byte[] buffer) {
        int offset = 0;
        // Skips the four marker bytes unchecked; the input must hold at least 196 bytes so that
        // ret at 192 can be read.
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
        // Drops the running offset and reads ret from 192, mirroring getBuffer.
        offset = 192;
        ret = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
    }

    public void setLockScreen(int value){
        this.value = value;
    }

    /**
     * am is used without a null check, so setAccessoryManager must come first; the whole shared
     * array is written, 512 bytes as allocated in the constructor.
     */
    public void sendLockScreen(){
        try {
            byte[] buffer = getBuffer();
            am.Write(buffer, buffer.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
