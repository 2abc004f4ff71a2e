/*
 * Builds and parses a mode packet as a 512-byte "!BIN" frame: header up to offset 64, then
 * TimeStamp, cmd and value up to 76, and a reply code at fixed offset 192. BluetoothMode extends
 * this class without changes and so shares this layout. setValueByBuffer reads a received frame,
 * setCallback records the reply, and sendCallback serializes all fields through getBuffer. The
 * result is written via the AccessoryManager passed to setAccessoryManager.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/*
记录模式，以及当前值
 */
public class LandMode {
	
	/**
	 * Must be set through setAccessoryManager before sendCallback writes through it.
	 */
	private AccessoryManager am;
	public char format[] = new char[4];       //格式
	public int dataType;          //数据类型
	public int totalsize;         //总尺寸
	public int headersize;        //头尺寸：512
	public int commonHeaderSize;  //通用头尺寸
	public int requestHeaderSize;//请求头尺寸
	public int responseHeaderSize;//响应头尺寸
	
	public int action;            //指令或动作
	public byte[] mark = new byte[32];//数据标识
	
	public int TimeStamp;         //时间戳
	
	/**
	 * cmd and action are not set by the constructor and stay 0 until assigned, copied or parsed.
	 */
	public int cmd;
	public int value;
	/**
	 * Reply code, stored at offset 192 apart from the other fields.
	 */
	public int ret;
	
	public LandMode(){ 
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
    	
    	// Sized once from headersize (512); the field is declared below, and every getBuffer call
    	// reuses it.
    	buffer = new byte[headersize];
    	mark = new byte[32];
    	// Default mark is the bytes 32 through 63.
    	for(byte i = 0; i < 32; i++) mark[i] = (byte)(32+i);
    }
	public void setAccessoryManager(AccessoryManager am){
		this.am = am;
	}
    byte[] buffer;
    /**
     * format and mark are copied element by element into this object's arrays; buffer and am are
     * not copied.
     */
    public void SetControlSignal(LandMode cs){
       for(int i = 0; i < 4; i++){
          format[i] = cs.format[i];  
       }
       dataType = cs.dataType;
       
       this.totalsize = cs.totalsize;
       this.headersize = cs.headersize;
       
       this.commonHeaderSize = cs.commonHeaderSize;
       this.requestHeaderSize = cs.requestHeaderSize;
       this.responseHeaderSize = cs.responseHeaderSize;
       
       this.action = cs.action;
       for(int i = 0; i < 32; i++){
          mark[i] = cs.mark[i];  
       }
       this.TimeStamp = cs.TimeStamp;
       
       this.cmd = cs.cmd;
       this.value = cs.value;
       this.ret = cs.ret;
    }
    
    public byte[] getBuffer()throws UnsupportedEncodingException{
    	int pos = 0;
    	// Zeroing leaves offsets 76..191 and 196 onward at 0; buffer must hold 512 bytes.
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
        for(int i = 0; i < 32; i++){
        	buffer[pos+i] = mark[i];     
        }    //mark    => 64
        
        // The mark loop wrote at pos+i without moving pos, so pos is advanced here.
        pos += 32;
        pos = Utilities.intToByteArray(TimeStamp, buffer,pos);   //time    => 68
        
        pos = Utilities.intToByteArray(cmd, buffer,pos);           //命令ID => 72
        pos = Utilities.intToByteArray(value, buffer,pos);         //值     => 76
        // Absolute offset 192, equal to the default commonHeaderSize 64 plus requestHeaderSize
        // 128, independent of pos.
        pos = Utilities.intToByteArray(ret, buffer,192);  //应答，位于偏移192
        return buffer;          
    }
    
    /**
     * Starts at offset 4, so format keeps its current value; the buffer must reach offset 196 for
     * the reply.
     */
    public void setValueByBuffer(byte[] buffer){
    	int pos = 4;
    	dataType   = Utilities.byteArrayToInt(buffer, pos); pos += 4;       //dataType => 8
        totalsize  = Utilities.byteArrayToInt(buffer, pos); pos += 4;       //总尺寸   => 12
        headersize = Utilities.byteArrayToInt(buffer, pos); pos += 4;      //头       => 16
        
        this.commonHeaderSize    = Utilities.byteArrayToInt(buffer, pos); pos += 4;//通用头尺寸 =>20
        this.requestHeaderSize   = Utilities.byteArrayToInt(buffer, pos); pos += 4;//请求头尺寸 =>24
        this.responseHeaderSize  = Utilities.byteArrayToInt(buffer, pos); pos += 4;//响应头尺寸 =>28


        action = Utilities.byteArrayToInt(buffer, pos); pos += 4;//action  => 32

    	// Fixed source offset 32 equals pos here.
    	for(int i = 0; i < 32; i++){
        	mark[i] = buffer[i+32];
        }    
    	pos += 32;                                    //mark    => 64 
        
        TimeStamp = Utilities.byteArrayToInt(buffer, pos); pos += 4;//时间戳  => 68
        
        cmd = Utilities.byteArrayToInt(buffer, pos);pos += 4;  //命名  => 72
        value = Utilities.byteArrayToInt(buffer, pos); pos += 4;    //值 => 76
        // Skips offsets 76..191 to the reply field.
        pos = 192;
        ret = Utilities.byteArrayToInt(buffer, pos); //应答，位于偏移192
    }
    
    /**
     * Only records the reply; sendCallback performs the write.
     */
    public void setCallback(int ret){
    	this.ret = ret;
    }
    
    /**
     * Resends every current field; an encoding failure is printed and nothing is written.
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
