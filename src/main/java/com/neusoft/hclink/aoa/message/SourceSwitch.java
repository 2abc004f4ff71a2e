/*
 * Encodes one 512-byte command message from its public fields into a reused buffer with getBuffer,
 * and decodes a received header with setValueByBuffer. Both methods use the same offsets: format
 * at 0–3, seven ints from 4 to 31, mark at 32–63, TimeStamp, cmd and value at 64, 68 and 72, and
 * ret at the fixed offset 192. sendCallback sets ret, encodes the message and writes it through
 * the AccessoryManager, so setAccessoryManager must be called first. SetControlSignal copies every
 * header field from another instance, but not its manager or its buffer.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class SourceSwitch {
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

    public SourceSwitch() {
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
        mark = new byte[32];
        // Each mark byte gets a value equal to its offset in the encoded buffer: mark[0] is 32 and
        // mark[31] is 63.
        for (byte i = 0; i < 32; i++) mark[i] = (byte) (i + 32);
    }

    /**
     * One array is reused by every getBuffer call, so the next encoding of this instance
     * overwrites a returned array.
     */
    byte[] buffer = new byte[512];

    public void setAccessoryManager(AccessoryManager accessoryManager) {
        am = accessoryManager;
    }


    //copy the message.
    public void SetControlSignal(SourceSwitch cs) {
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
        // Each char is cast to a byte, so only its low 8 bits reach the wire.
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
        // After the seven ints, locate is 32, so mark fills bytes 32 to 63.
        for (int i = 0; i < 32; i++) buffer[locate + i] = mark[i];
        locate += 32;
        locate = Utilities.intToByteArray(TimeStamp, buffer, locate);
        locate = Utilities.intToByteArray(cmd, buffer, locate);
        locate = Utilities.intToByteArray(value, buffer, locate);
        // ret goes to the fixed offset 192 rather than straight after value, which ends at byte
        // 75. Bytes 76 to 191 stay zero from the clearing loop.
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
        // mark is read from the fixed offset 32 rather than from locate; the two agree because
        // locate is also 32 here. Bytes 0–3 are not read, so format keeps its current value.
        for (int i = 0; i < 32; i++) mark[i] = inBuffer[i + 32];
        locate += 32;
        TimeStamp = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        cmd = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        value = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
        // Jumps to 192 to match where getBuffer writes ret, so inBuffer needs at least 196 bytes.
        locate = 192;
        ret = Utilities.byteArrayToInt(inBuffer, locate);
        locate += 4;
    }

    //Send callback
    public void sendCallback(int value) {
        // Only ret changes; every other field is sent as it currently stands, for example values
        // just decoded by setValueByBuffer.
        ret = value;
        try {
            byte[] sendBuffer = getBuffer();
            am.Write(sendBuffer, sendBuffer.length);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only printed, so nothing is written and the caller is not
            // told.
            e.printStackTrace();
        }
    }


}
