/*
 * Holds one 512-byte command record for the accessory link, fills it with fixed header defaults,
 * and converts it to and from a byte array at fixed offsets. getBuffer lays the fields out in
 * order after the four format characters and then jumps to offset 192 for ret; setValueByBuffer
 * reads them back from the same offsets. getUsbAudio probes the music stream volume and returns a
 * result code. setCallback stores a code in ret, and sendCallback serializes the record and writes
 * it through the AccessoryManager, which setAccessoryManager must supply first.
 */
package com.neusoft.hclink.aoa.message;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class UsbAudio {
	
	/**
	 * Four marker characters written as the first four bytes; each char is cast to one byte, so
	 * only its low eight bits are sent.
	 */
	public char[] format = new char[4];

	public int dataType;
	public int headersize;
	public int totalsize;

	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;

	public	int			action;
	/**
	 * 32-byte block copied unchanged into the record at offset 32; the constructor fills it with
	 * the values 32 through 63.
	 */
	public byte[] mark = new byte[32];
	public	int			TimeStamp;	
	public	int			cmd;
	public	int			value;
	public	int			ret;

    private AccessoryManager am;
    
    AudioManager audioM;
  
    /**
     * getUsbAudio dereferences this to reach the audio service, so setActivity must be called
     * before that method.
     */
    Activity activity;
    
	public void setAccessoryManager(AccessoryManager accessoryManager)
	{
		am = accessoryManager;
	}
	
	public void setActivity(Activity act)
	{
		activity = act;
	}

	public UsbAudio(){
		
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

		// Sized from headersize only here; later changes to headersize by SetControlSignal or
		// setValueByBuffer do not resize it, and getBuffer always touches 512 bytes.
		buffer = new byte[headersize]; 

		for( byte i = 0; i < 32; i++ ){
			mark[i] = (byte)(i + 32);
		}
	}


	/**
	 * Copies every header field and the 32 mark bytes from cs into this record, so cs.mark must
	 * hold at least 32 bytes; the buffer array is left untouched.
	 */
	public void SetControlSignal( UsbAudio cs )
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
		value = cs.value;	
		ret = cs.ret;	
	}



	byte[] buffer;
	/**
	 * Reuses the single field array, so the returned bytes change on the next call and callers
	 * must consume or copy them first.
	 */
	public byte[] getBuffer() throws UnsupportedEncodingException{

		
		int index, i;

		// Clearing first keeps every unused byte at zero, including the gap between value and ret.
		for( i = 0; i < 512; i++)	buffer[i] = 0;

		buffer[0] = (byte)format[0];
		buffer[1] = (byte)format[1];
		buffer[2] = (byte)format[2];
		buffer[3] = (byte)format[3];

		// Each intToByteArray call returns the next write position. With four-byte ints, as the
		// reader's index += 4 steps assume, dataType lands at 4, action at 28, mark at 32..63,
		// TimeStamp at 64, cmd at 68 and value at 72.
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
		index = Utilities.intToByteArray(value, buffer, index);	
		// ret sits at a fixed offset rather than following value, so bytes 76 through 191 stay
		// zero.
		index = 192;
		index = Utilities.intToByteArray(ret, buffer, index);	


		return buffer;
	}


	/**
	 * Reads the same offsets that getBuffer writes. The format bytes 0..3 are not read back, and
	 * with four-byte ints inBuffer needs at least 196 bytes.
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
		value= Utilities.byteArrayToInt(inBuffer, index); index +=4;	
		index = 192;
		ret = Utilities.byteArrayToInt(inBuffer, index); index +=4;	
	}
	
	/**
	 * Only stores the code; nothing is sent until sendCallback runs.
	 */
	public void setCallback(int val)
	{
		ret = val;
	}
	
   /**
    * Serializes the current fields, including ret, and writes all 512 bytes; am must be set
    * beforehand. If getBuffer throws, the exception is only logged and nothing is written.
    */
   public void sendCallback(){
		
	   byte[] buffer = null;
		try {
			buffer = getBuffer();
			am.Write(buffer, buffer.length);
		} catch 	(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
  
   /**
    * Forces the music stream to its maximum, lowers it five steps with the volume UI shown, and
    * compares the readings. It returns 1 when the volume is still at the maximum, 2 when it
    * dropped below the level read after the forced maximum, and 8 otherwise. For example, a
    * maximum of 15 lowered to 10 gives 2. The volume stays lowered afterwards, and the field ret
    * is left unchanged because the local ret shadows it.
    */
   public int getUsbAudio(){
	   
	   int ret = 0;
	   
	    audioM=(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE); 
        int OrignalVolume = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioM.setStreamVolume(AudioManager.STREAM_MUSIC, OrignalVolume, AudioManager.FLAG_SHOW_UI);
        int CurrentVolume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);

        for( int i = 0; i < 5; i++ ){
        	audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
        
        int LoweredVolume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
         
        if( LoweredVolume == OrignalVolume ){
        	ret = 1;
        }else if( LoweredVolume < CurrentVolume ){	   
        	ret = 2;
        }else{
        	ret = 8;
        }
     
	   return ret;
   }
   
   
};
