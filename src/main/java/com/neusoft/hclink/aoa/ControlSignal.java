/*
 * Holds one command message and converts it to and from a fixed 512-byte header. getBuffer writes
 * the magic bytes, six size and type ints, action, a 32-byte mark, the command ints and a 120-byte
 * string area into a reused array. setValueByBuffer parses the same layout back. The constructor's
 * defaults describe a command header. SetControlSignal copies another instance, and clearBuffer
 * resets only the per-message fields so one object can be reused. Integer and string encoding is
 * handed to Utilities.
 */
package com.neusoft.hclink.aoa;

import java.io.UnsupportedEncodingException;

public class ControlSignal {

     /**
      * Four magic characters written as the first four bytes, each char narrowed to one byte.
      */
     public char[] format = new char[4];
	 public int dataType;
	 public int totalsize;
	 public int headersize;
	 public int commonHeaderSize;
	 public int requestHeaderSize;
	 public int responseHeaderSize;
	 
	 public int action;
	 /**
	  * A 32-byte block placed right after action; the constructor fills it with the values 32 to
	  * 63.
	  */
	 public byte[] mark = new byte[32];
	 
	 public int TimeStamp;
	 public int cmdType;
	 public int cmdValue;
	 public int ret;
	 public int stringLength;
	 public String stringValue;
	 
	 /**
	  * Reused output array. getBuffer returns this same array, so a later call overwrites what an
	  * earlier caller received.
	  */
	 byte[] buffer;


	 
	 /**
	  * The defaults describe a 512-byte command header with a 64-byte common part and 128-byte
	  * request and response parts; buffer is sized from headersize, so it is 512 bytes long.
	  */
	 ControlSignal() {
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
	      
	      buffer = new byte[headersize];
	      mark = new byte[32];
	      for(byte i = 0; i < 32; i++){
	    	  mark[i] = (byte) (32 + i);
	      }
	 }
	 
	 /**
	  * Copies every field of cs, with format and mark copied element by element so the two objects
	  * keep separate arrays; buffer is not copied.
	  */
	 public void SetControlSignal(ControlSignal cs) {
		 int i;
		 for(i = 0; i < 4; i++) {
			 format[i] = cs.format[i];
		 }
		 dataType = cs.dataType;
		 totalsize = cs.totalsize;
		 headersize = cs.headersize;
		 commonHeaderSize = cs.commonHeaderSize;
	     requestHeaderSize = cs.requestHeaderSize;;
	     responseHeaderSize = cs.responseHeaderSize;;
		 
	     action = cs.action;
	     for(i = 0; i < 32; i++)
	    	 mark[i] = cs.mark[i];
	     
		 TimeStamp =  cs.TimeStamp;;
		 cmdType =  cs.cmdType;
		 cmdValue =  cs.cmdValue;
		 ret =  cs.ret;
		 stringLength = cs.stringLength;
		 stringValue = cs.stringValue;
	 }
	 
	 public byte[] getBuffer() throws UnsupportedEncodingException {
		 int start, start1;
		 int len_1;
		 int i;

		 // Zero all 512 bytes first so that padding and the unused end of the string area never
		 // keep bytes from a previous message.
		 for(i = 0; i < 512; i++) {
			 buffer[i] = 0;
		 }
		 
		 buffer[0] = (byte)format[0];
		 buffer[1] = (byte)format[1];
		 buffer[2] = (byte)format[2];
		 buffer[3] = (byte)format[3];
		 
		 start = 4 + 0;
		 start1 = Utilities.intToByteArray(dataType, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(totalsize, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(headersize, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(commonHeaderSize, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(requestHeaderSize, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(responseHeaderSize, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(action, buffer, start);

		 // The mark goes straight after action, and start1 is advanced by hand because no helper
		 // writes the mark.
		 for (i = 0; i < 32; i++) {
			 buffer[start1 + i] = mark[i];
		 }
		 start1 += 32;

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(TimeStamp, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(cmdType, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(cmdValue, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(ret, buffer, start);

		 start = start1 + 0;
		 start1 = Utilities.intToByteArray(stringLength, buffer, start);
		 
		 start = start1 + 0;
		 // 120 bytes are set aside for the string, which matches the limit setValueByBuffer
		 // applies.
		 len_1 = 120;
		 Utilities.stringToByteArray(stringValue, buffer, start, len_1);
		 
		 return buffer;
	 }
	 
     /**
      * Reads fixed offsets: ints at 4, 8, 12, 16, 20, 24 and 28, the mark at 32 to 63, then
      * TimeStamp at 64, cmdType at 68, cmdValue at 72, ret at 76, stringLength at 80 and the
      * string from 84. The magic bytes at 0 to 3 are neither checked nor stored.
      */
     public void setValueByBuffer(byte[] inBuffer) {
    	 int start;
    	 
    	 start = 4;
    	 dataType = Utilities.byteArrayToInt(inBuffer, start);
    	 
    	 start = start + 4;
    	 totalsize = Utilities.byteArrayToInt(inBuffer, start);
    	 
    	 start = start + 4;
    	 headersize = Utilities.byteArrayToInt(inBuffer, start);

    	 start = start + 4;
    	 commonHeaderSize = Utilities.byteArrayToInt(inBuffer, start);
    	 
    	 start = start + 4;
    	 requestHeaderSize = Utilities.byteArrayToInt(inBuffer, start);

    	 start = start + 4;
    	 responseHeaderSize = Utilities.byteArrayToInt(inBuffer, start);

    	 start = start + 4;
    	 action = Utilities.byteArrayToInt(inBuffer, start);
		 
    	 start = start + 4;
		 for (int i = 0; i < 32; i++) {
			 mark[i] = inBuffer[32 + i];
		 }
		 start = start + 32;

		 TimeStamp = Utilities.byteArrayToInt(inBuffer, start);
		 
		 start = start + 4;
		 cmdType = Utilities.byteArrayToInt(inBuffer, start);
		 
		 start = start + 4;
		 cmdValue = Utilities.byteArrayToInt(inBuffer, start);
		 
		 start = start + 4;
		 ret = Utilities.byteArrayToInt(inBuffer, start);

		 start = start + 4;
		 stringLength =  Utilities.byteArrayToInt(inBuffer, start);
		 
		 start = start + 4;
		 // Clamp the declared length to what the buffer holds. With a 100-byte buffer the limit is
		 // 100 - 84 = 16, so a declared 200 becomes 16 and a negative value becomes 0.
		 int maxStringLength = Math.min(120, inBuffer.length - start);
		 stringLength = Math.max(0, Math.min(stringLength, maxStringLength));
		 stringValue = Utilities.byteArrayToString(inBuffer, start, stringLength);
		 
		 start = start + 120;
     }
     
	 /**
	  * Resets only the per-message fields and keeps format, sizes, dataType and mark, so the
	  * object can be refilled for the next command; the byte array stays as it is until getBuffer
	  * clears it.
	  */
	 public void clearBuffer() {
		 action = 0;
		 TimeStamp = 0;
		 cmdType = 0;
		 cmdValue = 0;
		 ret = 0;
		 stringLength = 0;
		 stringValue = "";
	 }
}
