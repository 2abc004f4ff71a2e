/*
 * Carries a drive-mode command as a 512-byte "!BIN" packet: header up to offset 64, then
 * TimeStamp, cmd, value and three time fields up to 88, plus a reply code at fixed offset 192.
 * setValueByBuffer fills the fields from a received packet. setCallback stores the reply, and
 * sendCallback serializes everything through getBuffer and writes it via the AccessoryManager
 * given to setAccessoryManager. Every getBuffer result is the same reused array.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/*
记录行车模式，以及当前值
 */
public class DriveMode {
	
	public int TimeStamp;   //时间戳
	
	public char format[] = new char[4];       //格式
	public int dataType;          //数据类型
	public int totalsize;         //总尺寸
	public int headersize;        //头尺寸：512
	
	public int commonHeaderSize; //通用头尺寸
	public int requestHeaderSize;//请求头尺寸
	public int responseHeaderSize;//响应头尺寸
	
	public int action;            //指令或动作
	public byte[] mark = new byte[32];//数据标识
	
	/**
	 * cmd and action get no constructor default and stay 0 until assigned, copied or parsed.
	 */
	public int cmd;
	public int value;
	/**
	 * Reply code, stored apart from the other fields at offset 192.
	 */
	public int ret;
	/**
	 * time1, time2 and time3 occupy offsets 76..87, right after value.
	 */
	public int time1;
	public int time2;
	public int time3;
	
	private AccessoryManager am;
	public void setAccessoryManager(AccessoryManager am){
		this.am = am;
	}
	
    /**
     * Sized once from headersize (512) and reused by every getBuffer call, so callers see earlier
     * results overwritten.
     */
    byte[] buffer;
    public DriveMode(){ 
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
    	
    	buffer = new byte[headersize];
    	mark = new byte[32];
    	for(byte i = 0; i < 32; i++) mark[i] = (byte)(32+i);
    }
    /**
     * Copies header, mark, TimeStamp, cmd, value and ret from cs; time1, time2 and time3 keep
     * their current values.
     */
    public void SetControlSignal(DriveMode cs){
       for(int i = 0; i < 4; i++){
          format[i] = cs.format[i];  
       }
       dataType = cs.dataType;
       this.totalsize = cs.totalsize;
       this.headersize = cs.headersize;
       
       this.commonHeaderSize = cs.commonHeaderSize;
       this.requestHeaderSize = cs.requestHeaderSize;
       this.responseHeaderSize = cs.responseHeaderSize;
       
       action = cs.action;
       for(int i = 0; i < 32; i++){
          mark[i] = cs.mark[i];  
       }
       TimeStamp = cs.TimeStamp;
       cmd = cs.cmd;
       value = cs.value;
       ret = cs.ret;
    }
    public byte[] getBuffer()throws UnsupportedEncodingException{
    	int pos = 0;
    	// Zeroing first leaves offsets 88..191 and everything after 196 at 0; this needs buffer to
    	// hold 512 bytes.
    	for(int i = 0; i < 512; i++)buffer[i] = 0;
    	
    	buffer[pos++] = (byte) format[0];  //格式 '!','B','I','N' => 4
        buffer[pos++] = (byte) format[1];
        buffer[pos++] = (byte) format[2];
        buffer[pos++] = (byte) format[3];

        pos = Utilities.intToByteArray(dataType, buffer,pos);        //dataType => 8
        pos = Utilities.intToByteArray(totalsize, buffer,pos);       //总尺寸   => 12
        pos = Utilities.intToByteArray(headersize, buffer,pos);      //头       => 16
        
        pos = Utilities.intToByteArray(this.commonHeaderSize,    buffer, pos);//通用头尺寸 =>20
        pos = Utilities.intToByteArray(this.requestHeaderSize,   buffer, pos);//请求头尺寸 =>24
        pos = Utilities.intToByteArray(this.responseHeaderSize,  buffer, pos);//响应头尺寸 =>28
        
        pos = Utilities.intToByteArray(action, buffer,pos);    //action  => 32
        // Writes at pos+i without moving pos, so pos is advanced by 32 afterwards.
        for(int i = 0; i < 32; i++){
        	buffer[pos+i] = mark[i];     
        }    //mark    => 64
        pos += 32;
        pos = Utilities.intToByteArray(TimeStamp, buffer,pos);      //时间戳  => 68
        pos = Utilities.intToByteArray(cmd, buffer,pos);   //包命名     => 72
        pos = Utilities.intToByteArray(value, buffer,pos);   //值        => 76
        pos = Utilities.intToByteArray(time1, buffer,pos);   //时间1  => 80
        pos = Utilities.intToByteArray(time2, buffer,pos);   //时间2  => 84
        pos = Utilities.intToByteArray(time3, buffer,pos);   //时间3  => 88
        
        // Absolute offset 192, the default commonHeaderSize 64 plus requestHeaderSize 128,
        // independent of pos.
        pos = Utilities.intToByteArray(ret, buffer,192);      //应答，位于偏移192
        return buffer;          
    }
    
    /**
     * Starts at offset 4, so format is not read; the reply read needs the buffer to reach offset
     * 196.
     */
    public void setValueByBuffer(byte[] buffer){
    	int pos = 4;
    	dataType   = Utilities.byteArrayToInt(buffer, pos);  pos += 4;       //dataType => 8
        totalsize  = Utilities.byteArrayToInt(buffer, pos);  pos += 4;       //总尺寸   => 12
        headersize = Utilities.byteArrayToInt(buffer, pos);  pos += 4;      //头       => 16
        
        this.commonHeaderSize    = Utilities.byteArrayToInt(buffer, pos); pos += 4;//通用头尺寸 =>20
        this.requestHeaderSize   = Utilities.byteArrayToInt(buffer, pos); pos += 4;//请求头尺寸 =>24
        this.responseHeaderSize  = Utilities.byteArrayToInt(buffer, pos); pos += 4;//响应头尺寸 =>28

        action = Utilities.byteArrayToInt(buffer, pos);      pos += 4;//action  => 32

    	// Fixed source offset 32 matches pos here.
    	for(int i = 0; i < 32; i++){
        	mark[i] = buffer[i+32];
        }    
    	pos += 32;                                            //mark    => 64 
        
        TimeStamp   = Utilities.byteArrayToInt(buffer, pos); pos += 4;//时间戳  => 68
        cmd = Utilities.byteArrayToInt(buffer, pos);          pos += 4;      //命名  => 72
        value = Utilities.byteArrayToInt(buffer, pos);        pos += 4;    //值    => 76
        time1 = Utilities.byteArrayToInt(buffer, pos);        pos += 4;    //时间1 => 80
        time2 = Utilities.byteArrayToInt(buffer, pos);        pos += 4;    //时间2 => 84
        time3 = Utilities.byteArrayToInt(buffer, pos);        pos += 4;    //时间3 => 88
        // Skips the span 88..191 to reach the reply field.
        pos = 192;                                   
        ret   = Utilities.byteArrayToInt(buffer, pos);                     //应答，位于偏移192
    }
    
    /**
     * Only stores the reply; nothing goes out until sendCallback.
     */
    public void setCallback(int ret){
    	this.ret = ret;
    }
    
    /**
     * Sends every current field, not just ret; am must be set first, and an encoding failure is
     * printed and nothing written.
     */
    public void sendCallback(){
    	 try {
			byte buffer[]  = getBuffer();  
			am.Write(buffer, buffer.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
}
