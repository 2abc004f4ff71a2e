package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.CommandType;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

/**
 * App-status notice to the head unit (cmd 1, action 2), laid out as LockScreen: the 64-byte
 * common header, then TimeStamp, cmd and value from byte 64 and ret at byte 192. Values: 1 the
 * app is linking, 2 the capture server was lost, 3 this app is on top, 4 another app is on top,
 * 8 the app exits.
 */
public class Appstatus {
    private AccessoryManager am;
    public int dataType = DataType.command;
    public int totalsize = 512;
    public int headersize = 512;
    public int commonHeaderSize = 64;
    public int requestHeaderSize = 128;
    public int responseHeaderSize = 128;
    public int action = 2;
    /**
     * TimeStamp and ret are not set in this class, so they go out as 0 unless callers assign them.
     */
    public int TimeStamp;
    public int cmd = CommandType.AppStatus;
    public int value;
    public int ret;

    public void setAccessoryManager(AccessoryManager accessoryManager) {
        this.am = accessoryManager;
    }

    public void setAppstatus(int value) {
        this.value = value;
    }

    public byte[] getBuffer() {
        // totalsize equals headersize, so no data follows the header.
        byte[] buffer = new byte[headersize];
        buffer[0] = '!';
        buffer[1] = 'B';
        buffer[2] = 'I';
        buffer[3] = 'N';
        int offset = 4;
        offset = Utilities.intToByteArray(dataType, buffer, offset);
        offset = Utilities.intToByteArray(totalsize, buffer, offset);
        offset = Utilities.intToByteArray(headersize, buffer, offset);
        offset = Utilities.intToByteArray(commonHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(requestHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(responseHeaderSize, buffer, offset);
        offset = Utilities.intToByteArray(action, buffer, offset);
        // Bytes 32 to 63 hold their own index, as in AppMessage.
        for (int i = 0; i < 32; i++) {
            buffer[offset + i] = (byte) (0x20 + i);
        }
        offset += 32;
        // TimeStamp goes at 64, cmd at 68 and value at 72.
        offset = Utilities.intToByteArray(TimeStamp, buffer, offset);
        offset = Utilities.intToByteArray(cmd, buffer, offset);
        Utilities.intToByteArray(value, buffer, offset);
        // 192 is 64 plus requestHeaderSize 128.
        Utilities.intToByteArray(ret, buffer, 192);
        return buffer;
    }

    /**
     * Requires setAccessoryManager to have been called; the whole 512-byte buffer is written.
     */
    public void sendAppstatus() {
        byte[] buffer = getBuffer();
        // The write result is not checked.
        am.Write(buffer, buffer.length);
    }
}
