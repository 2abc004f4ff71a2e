/*
 * Serializes and parses a 512-byte message that carries a type code, a length and a package-name
 * string, plus a ret value at byte 192. getBuffer writes the common header, then type,
 * pkgNameLength and the encoded pkgName. setValueByBuffer reverses this and bounds the name it
 * reads to at most 100 bytes and to the space left in the buffer. SetControlSignal copies every
 * message field from another instance.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class PkgNameInfo {
    private AccessoryManager am;
    public char[]format = new char[4];
    public int  dataType;
    public int  totalsize;
    public int  headersize;
    public int  commonHeaderSize;
    public int  requestHeaderSize;
    public int  responseHeaderSize;
    public int  action;
    public byte[] mark = new byte[32];

    public int type;
    /**
     * Written as it stands and not derived from pkgName, so the caller must keep it consistent
     * with the encoded length of the string.
     */
    public int pkgNameLength;
    public String pkgName = "";

    public int ret;

    byte[] buffer;

    public PkgNameInfo() {
        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';
        // dataType is 0 here and action is never assigned, so action keeps the int default of 0.
        dataType        = 0;
        totalsize       = 512;
        headersize      = 512;
        commonHeaderSize = 64;
        requestHeaderSize   = 128;
        responseHeaderSize  = 128;
        // 512 bytes; getBuffer clears exactly 512 and writes ret at 192, so the array must not be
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
    public void SetControlSignal(PkgNameInfo cs) {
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

        this.type = cs.type;
        this.pkgNameLength = cs.pkgNameLength;
        // Strings are immutable, so sharing the reference is enough.
        this.pkgName = cs.pkgName;

        this.ret = cs.ret;
    }

    public byte[] getBuffer() {
        int offset = 0;
        // Zeroes everything, so name bytes from an earlier, longer pkgName cannot remain in the
        // array.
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

        // type goes at 64 and pkgNameLength at 68, so the name starts at 72.
        offset = Utilities.intToByteArray(type, buffer, offset);
        offset = Utilities.intToByteArray(pkgNameLength, buffer, offset);
        try {
            // Passes 100, the same cap setValueByBuffer applies when it reads the name; the
            // returned value is not used, because ret goes at a fixed offset.
            Utilities.stringToByteArray(pkgName, buffer, offset, 100);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Fixed offset 192, independent of where the name ended.
        offset = 192;
        offset = Utilities.intToByteArray(ret, buffer, offset);

        return buffer;
    }

    public void setValueByBuffer(byte[] buffer) {
        int offset = 0;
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

        type = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        pkgNameLength = Utilities.byteArrayToInt(buffer, offset);
        offset += 4;
        // Clamps the length to the range 0 to 100 and to the bytes left: with a 512-byte buffer, a
        // received pkgNameLength of 250 gives min(250, min(100, 440)) = 100, and -5 gives 0.
        int nameLength = Math.max(0, Math.min(pkgNameLength, Math.min(100, buffer.length - offset)));
        pkgName = Utilities.byteArray2String(buffer, nameLength, offset);

        // The input must hold at least 196 bytes for this read.
        offset = 192;
        ret = Utilities.byteArrayToInt(buffer, offset);
    }
}
