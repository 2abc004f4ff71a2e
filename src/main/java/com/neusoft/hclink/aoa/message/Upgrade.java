/*
 * Sends upgrade control messages as a 512-byte command header with action 2 and cmd
 * CommandType.upgradeMsg. The value field at offset 72 carries either a caller-given number or 2,
 * and ret sits at the fixed offset 192. sendUpgradeMsg writes the header alone, while sendMD
 * appends the digest bytes after byte 511 and raises totalsize to match. Both methods encode
 * through getBuffer, which clears and refills one shared array, and then write through the
 * AccessoryManager, which setAccessoryManager must supply first. setValueByBuffer decodes a
 * received header using the same offsets.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.CommandType;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class Upgrade {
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
    public int value;
    public int ret;
    private AccessoryManager am;

    public Upgrade() {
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
        action = 2;
        cmd = CommandType.upgradeMsg;
        // One array serves all getBuffer calls, so its contents change on each encoding. sendMD
        // copies it into a new array before appending the digest.
        buffer = new byte[512];
        mark = new byte[32];
        for (byte i = 0; i < 32; i++) mark[i] = (byte) (i + 32);
    }

    byte[] buffer;

    public void setAccessoryManager(AccessoryManager accessoryManager) {
        am = accessoryManager;
    }


    //copy the message.
    public void SetControlSignal(Upgrade cs) {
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
        value = cs.value;
        ret = cs.ret;
    }

    //get the buffer.
    public byte[] getBuffer() throws UnsupportedEncodingException {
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
        // value lands at bytes 72–75, and bytes 76 to 191 stay zero.
        locate = Utilities.intToByteArray(value, buffer, locate);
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
        // Offset 32 equals locate at this point, so the mark read lines up with where getBuffer
        // wrote it. format is not read back.
        for (int i = 0; i < 32; i++) mark[i] = inBuffer[i + 32];
        locate += 32;
        TimeStamp = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        cmd = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        value = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        locate = 192;
        ret = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
    }


    //Send upgrade message
    public void sendUpgradeMsg(int value) {
        this.value = value;
        // Resets both sizes because sendMD leaves totalsize at 512 plus the digest length. Without
        // this reset, a header-only message would announce a longer body.
        headersize = 512;
        totalsize = 512;
        try {
            byte[] sendBuffer = getBuffer();
            am.Write(sendBuffer, sendBuffer.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //append the first MD5Length bytes of the second array to the end of the first array
    public byte[] concat(byte[] first, byte[] second, int MD5Length) {
        // System.arraycopy throws IndexOutOfBoundsException if second holds fewer than MD5Length
        // bytes. An MD5Length of 0 returns a plain copy of first.
        byte[] result = new byte[first.length + MD5Length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, MD5Length);
        return result;
    }

    public void sendMD(byte[] MD5) {
        // value is fixed at 2 for this message. For a 16-byte MD5, totalsize becomes 528 and 528
        // bytes are written.
        value = 2;
        headersize = 512;
        totalsize = 512 + MD5.length;
        try {
            byte[] headBuffer = getBuffer();
            // getBuffer must run after totalsize is set, so that the encoded header states the
            // full length including the appended digest.
            byte[] sendBuffer = concat(headBuffer, MD5, MD5.length);
            am.Write(sendBuffer, sendBuffer.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
