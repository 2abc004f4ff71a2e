package com.neusoft.hclink.aoa.message;

import android.util.Log;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

/**
 * The engine's data for the head unit (dataType 3, action 1), the same frame the head unit sends
 * the other way: a 512-byte header with totalsize 512 + length and dataSize at 64, then the data.
 * The head unit answers each frame with a dataType 3 / action 2 status (0 ready, 1 busy).
 */
public class AppMessage {
    private AccessoryManager am;
    public int dataType = DataType.HuMsg;
    public int totalsize = 512;
    public int headersize = 512;
    public int commonHeaderSize = 64;
    public int requestHeaderSize = 64;
    public int responseHeaderSize = 0;
    public int action = 1;
    public int dataSize;

    public void setAccessoryManager(AccessoryManager accessoryManager) {
        am = accessoryManager;
    }

    /**
     * Header and the first length bytes of data, in one write.
     */
    public byte[] getBuffer(byte[] data, int length) {
        // Recomputed on every call: length 100 gives totalsize 612.
        totalsize = headersize + length;
        dataSize = length;
        byte[] buffer = new byte[totalsize];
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
        // The offset is 32 after the marker and seven ints (4 + 7 * 4), so bytes 32 to 63 each
        // hold their own index.
        for (int i = 0; i < 32; i++) {
            buffer[offset + i] = (byte) (i + 32);
        }
        // dataSize sits at byte 64; the rest of the 512-byte header stays zero.
        Utilities.intToByteArray(dataSize, buffer, 64);
        System.arraycopy(data, 0, buffer, headersize, length);
        return buffer;
    }

    /**
     * Returns the data bytes written, or -1 on bad input or a failed write.
     */
    public int sendAppMessage(byte[] data, int length) {
        // Checked before getBuffer so that arraycopy cannot throw.
        if (data == null || length < 0 || data.length < length) {
            Log.e("hclink", "Exception: The second parameter value exceeds the length of data", new RuntimeException());
            return -1;
        }
        byte[] buffer = getBuffer(data, length);
        // Needs setAccessoryManager first; am is null otherwise.
        int result = am.Write(buffer, buffer.length);
        // A write of 612 bytes for 100 data bytes returns 100; anything shorter than the header
        // counts as -1.
        return result >= headersize ? result - headersize : -1;
    }
}
