/*
 * Holds a 512-byte version record for the accessory link, using the same header layout as UsbAudio
 * but without a value field, and converts it to and from bytes at fixed offsets. setVersion places
 * a code derived from the device SDK level in ret. sendVersion serializes the record and writes it
 * through the AccessoryManager, which setAccessoryManager must supply first.
 */
package com.neusoft.hclink.aoa.message;

import android.os.Build;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

public class Version {
	
	public char[] format = new char[4];

	public int dataType;
	public int headersize;
	public int totalsize;

	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;

	public	int			action;
	public byte[] mark = new byte[32];
	public	int			TimeStamp;	
	public	int			cmd;	
	public	int			ret;
     
    private AccessoryManager am;
    
	public void setAccessoryManager(AccessoryManager accessoryManager)
	{
		am = accessoryManager;
	}
	

	public Version(){
		
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';

		dataType = DataType.command;
        
		headersize = 512;
		totalsize = 512;

		commonHeaderSize = 64;
		requestHeaderSize = 128;
		responseHeaderSize = 128;

		// Allocated once at 512 bytes; getBuffer reuses it, so each returned array is overwritten
		// by the next call.
		buffer = new byte[headersize]; 

		for( byte i = 0; i < 32; i++ ){
			mark[i] = (byte)(i + 32);
		}
	}


	public void SetControlSignal( Version cs )
{
	
		int i;
		for( i = 0; i < 4; i++ )		format[i] = cs.format[i];
		dataType = cs.dataType;
		totalsize = cs.totalsize;
		headersize = cs.headersize;
		commonHeaderSize = cs.commonHeaderSize;
		requestHeaderSize = cs.requestHeaderSize;
		responseHeaderSize = cs.responseHeaderSize;
		action = cs.action;
		for( i=0; i < 32; i++ )	mark[i] = cs.mark[i];
		TimeStamp	= cs.TimeStamp;
		cmd = cs.cmd;	
		ret = cs.ret;
	}



	byte[] buffer;
	/**
	 * Fields follow the four format bytes in order, so with four-byte ints mark fills 32..63,
	 * TimeStamp sits at 64 and cmd at 68. ret is written at the fixed offset 192, and the clearing
	 * loop leaves bytes 72 through 191 at zero.
	 */
	public byte[] getBuffer(){

		
		int index, i;

		for( i = 0; i < 512; i++)	buffer[i] = 0;

		buffer[0] = (byte)format[0];
		buffer[1] = (byte)format[1];
		buffer[2] = (byte)format[2];
		buffer[3] = (byte)format[3];

		index = 4;
		index = Utilities.intToByteArray(dataType, buffer, index);
		index = Utilities.intToByteArray(totalsize, buffer, index);
		index = Utilities.intToByteArray(headersize, buffer, index);

		index = Utilities.intToByteArray(commonHeaderSize, buffer, index);
		index = Utilities.intToByteArray(requestHeaderSize, buffer, index);
		index = Utilities.intToByteArray(responseHeaderSize, buffer, index);
		
		index = Utilities.intToByteArray(action, buffer, index);

		for( i = 0; i < 32; i++)	buffer[index+i] = mark[i]; index += 32;

		index = Utilities.intToByteArray(TimeStamp, buffer, index);
		index = Utilities.intToByteArray(cmd, buffer, index);	
		index = 192;
		index = Utilities.intToByteArray(ret, buffer, index);	


		return buffer;
	}


	/**
	 * Mirrors getBuffer: it skips the format bytes and reads ret from offset 192, so inBuffer must
	 * hold at least 196 bytes.
	 */
	public void setValueByBuffer(byte[] inBuffer){
		
		int index, i;


		index = 4;
		dataType = Utilities.byteArrayToInt(inBuffer, index); index +=4;
		totalsize = Utilities.byteArrayToInt(inBuffer, index); index += 4;
		headersize = Utilities.byteArrayToInt(inBuffer, index); index += 4;

		commonHeaderSize = Utilities.byteArrayToInt(inBuffer, index); index += 4;
		requestHeaderSize = Utilities.byteArrayToInt(inBuffer, index); index += 4;
		responseHeaderSize = Utilities.byteArrayToInt(inBuffer, index); index += 4;
		
		action = Utilities.byteArrayToInt(inBuffer, index); index += 4;	

		for( i = 0; i < 32; i++)	mark[i] = inBuffer[i + index];  index += 32;

		TimeStamp = Utilities.byteArrayToInt(inBuffer, index);	index += 4;
		cmd = Utilities.byteArrayToInt(inBuffer, index);index +=4;	
		index = 192;
		ret = Utilities.byteArrayToInt(inBuffer, index); index +=4;	
	}
	
	/**
	 * Stores a version code in ret. SDK levels 14 and 15 map to 0, levels 16 through 19 map to 1
	 * through 4, and any other level is stored as its raw number, so level 21 yields 21.
	 */
	public void setVersion(){
		 
		int sdkVersion = Build.VERSION.SDK_INT;	
		
		switch (sdkVersion)
		{
			case 14:
				ret = 0;
				break;
			case 15:
				ret = 0;
				break;
			case 16:
				ret = 1;
				break;
			case 17:
				ret = 2;
				break;
			case 18:
				ret = 3;
				break;
			case 19:
				ret = 4;
				break;	
			default:
				ret = sdkVersion;
				break;
		}
	}
	
	
   /**
    * Sends whatever ret currently holds, so setVersion should run first to fill it; am is
    * dereferenced, so setAccessoryManager must have been called.
    */
   public void sendVersion(){
		
	   byte[] buffer = null;
	   buffer = getBuffer();
	   am.Write(buffer, buffer.length);
		
	}
 
};
