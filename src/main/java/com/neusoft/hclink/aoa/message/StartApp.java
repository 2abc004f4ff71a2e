/*
 * Builds and parses the 512-byte start-application command, whose header is set to action 1 and
 * cmd CommandType.StartApp. The header is followed by the package name length at offset 72 and the
 * package name bytes from offset 76. getBuffer clears and refills one shared buffer, then writes
 * ret at the fixed offset 192. setValueByBuffer reads the same layout back and uses the decoded
 * length to decide how many name bytes become pkgName. SetControlSignal copies all header fields,
 * including the name and its length, from another instance.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.CommandType;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class StartApp {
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
    public int TimeStamp;
    public int cmd;
    /**
     * Must equal the byte length of the encoded name, because setValueByBuffer reads exactly this
     * many bytes. getBuffer writes the value as given and does not compute it from pkgName.
     */
    public int pkgNameLength;
    public String pkgName = "";
    public int ret;
    private AccessoryManager am;

    public StartApp() {
        //Initialize the value
        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';
        dataType = DataType.command;
        totalsize = 512;
        headersize = 512;
        commonHeaderSize = 64;
        requestHeaderSize = 128;
        responseHeaderSize = 128;
        action = 1;
        cmd = CommandType.StartApp;
        // The array is allocated here and reused, so each getBuffer result is overwritten by the
        // next call on this instance.
        buffer = new byte[512];
        mark = new byte[32];
        for (byte i = 0; i < 32; i++) mark[i] = (byte) (i + 32);
    }

    byte[] buffer;

    public void setAccessoryManager(AccessoryManager accessoryManager) {
        am = accessoryManager;
    }


    //copy the message.
    public void SetControlSignal(StartApp cs) {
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
        TimeStamp = cs.TimeStamp;
        cmd = cs.cmd;
        pkgNameLength = cs.pkgNameLength;
        pkgName = cs.pkgName;
        ret = cs.ret;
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
        locate = Utilities.intToByteArray(TimeStamp, buffer, locate);
        locate = Utilities.intToByteArray(cmd, buffer, locate);
        // locate is 72 here, so the length occupies bytes 72–75 and the name starts at 76.
        locate = Utilities.intToByteArray(pkgNameLength, buffer, locate);
        try {
            // The name is written from offset 76, with 100 as the last argument. locate is not
            // advanced, because ret goes to the fixed offset 192 next.
            Utilities.stringToByteArray(pkgName, buffer, locate, 100);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        locate = 192;
        locate = Utilities.intToByteArray(ret, buffer, locate);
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
        // mark is read from offset 32, which is also the value locate holds here. Bytes 0–3 are
        // not read, so format is left as it was.
        for (int i = 0; i < 32; i++) mark[i] = inBuffer[i + 32];
        locate += 32;
        TimeStamp = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        cmd = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        pkgNameLength = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        // The name's length comes from the field just decoded, and its bytes start at offset 76.
        pkgName = Utilities.byteArray2String(inBuffer, pkgNameLength, locate);
        // Skips past the name area to 192, where getBuffer puts ret.
        locate = 192;
        ret = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;

    }
}
