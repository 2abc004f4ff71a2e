/*
 * Builds and parses the fixed 512-byte "!BIN" command packet that reports this device's Bluetooth
 * address and on/off state over the accessory link. The constructor fills the header defaults, and
 * setBluetoothAddr samples the adapter. getBuffer serializes every field into one reused buffer,
 * and sendBluetoothAddr chains those two steps and hands the bytes to the AccessoryManager.
 * setValueByBuffer does the reverse for a received packet, and SetControlSignal copies one
 * instance's fields into another.
 */
package com.neusoft.hclink.aoa.message;

import android.bluetooth.BluetoothAdapter;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.CommandType;
import com.neusoft.hclink.aoa.DataType;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/*
记录蓝牙地址，以及开启状态
 */
public class BluetoothAddr {
	public char format[] = new char[4];       //格式
	public int dataType;          //数据类型
	public int totalsize;         //总尺寸
	public int headersize;        //头尺寸：512
	
	public int commonHeaderSize; //通用头尺寸
	public int requestHeaderSize;//请求头尺寸
	public int responseHeaderSize;//响应头尺寸
	
	public int action;            //指令或动作
	public byte[] mark = new byte[32];//数据标识
	public int TimeStamp;         //时间戳
	public int cmd;               //包命名
	/**
	 * Serialized into a fixed 20-byte slot at offset 80; null until setBluetoothAddr,
	 * SetControlSignal or setValueByBuffer assigns it.
	 */
	public String bluetoothAddr = null;
	/**
	 * 1 when the adapter reported enabled at the last setBluetoothAddr call, else 0.
	 */
	public int bluetoothStatus = 0;//开启状态
	public int bluetoothAddrLen = 0;//蓝牙地址长度
	
	/**
	 * sendBluetoothAddr writes through this, so setAccessoryManager must be called before sending.
	 */
	private AccessoryManager am;
	public void setAccessoryManager(AccessoryManager am){
		this.am = am;
	}
	
    /**
     * Allocated once in the constructor from headersize (512) and returned by every getBuffer
     * call, so an earlier result is overwritten by the next call; changing headersize later does
     * not resize it.
     */
    byte[] buffer;
    public BluetoothAddr(){ 
    	format[0] = '!';
    	format[1] = 'B';
    	format[2] = 'I';
    	format[3] = 'N';
    	dataType = DataType.command;
    	headersize = 512;
    	totalsize = 512;
    	commonHeaderSize     = 64;
    	requestHeaderSize  = 128;
    	responseHeaderSize = 128;
    	cmd = CommandType.BluetoothAddr;
    	action = 2;
    	buffer = new byte[headersize];
    	mark = new byte[32];
    	// Default mark is the 32 bytes 32, 33, ..., 63.
    	for(byte i = 0; i < 32; i++) mark[i] = (byte)(32+i);
    }
    /**
     * format and mark are copied element by element into this object's own arrays; buffer and am
     * are not touched.
     */
    public void SetControlSignal(BluetoothAddr cs){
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
       bluetoothStatus = cs.bluetoothStatus;
       bluetoothAddrLen = cs.bluetoothAddrLen;
       bluetoothAddr =  cs.bluetoothAddr;
    }
    public byte[] getBuffer() throws UnsupportedEncodingException{
    	int pos = 0;
    	// Clears the whole packet so every byte after the 20-byte address field, from offset 100
    	// on, is 0; this needs buffer to hold at least 512 bytes.
    	for(int i = 0; i < 512; i++)buffer[i] = 0;
    	
    	buffer[pos++] = (byte) format[0];  //格式 '!','B','I','N' => 4
        buffer[pos++] = (byte) format[1];
        buffer[pos++] = (byte) format[2];
        buffer[pos++] = (byte) format[3];

        // Each intToByteArray call writes one int at pos and returns the next offset, 4 further
        // on, as the running offsets in the trailing comments show.
        pos = Utilities.intToByteArray(dataType, buffer,pos);        //dataType => 8
        pos = Utilities.intToByteArray(totalsize, buffer,pos);       //总尺寸   => 12
        pos = Utilities.intToByteArray(headersize, buffer,pos);      //头       => 16
        
        pos = Utilities.intToByteArray(this.commonHeaderSize,    buffer, pos);//通用头尺寸 =>20
        pos = Utilities.intToByteArray(this.requestHeaderSize,   buffer, pos);//请求头尺寸 =>24
        pos = Utilities.intToByteArray(this.responseHeaderSize,  buffer, pos);//响应头尺寸 =>28
        
        pos = Utilities.intToByteArray(this.action, buffer,pos);    //action  => 32
        // The loop writes at pos+i without moving pos, hence the separate pos += 32 after it.
        for(int i = 0; i < 32; i++){
        	buffer[pos+i] = mark[i];     
        }    //mark    => 64
        pos += 32;
        pos = Utilities.intToByteArray(TimeStamp, buffer,pos);      //时间戳  => 68
        pos = Utilities.intToByteArray(cmd, buffer,pos); 			//包命名  => 72
        pos = Utilities.intToByteArray(bluetoothStatus, buffer,pos);  	  //状态  => 76
        pos = Utilities.intToByteArray(bluetoothAddrLen, buffer,pos);  	  //长度  => 80
        Utilities.stringToByteArray(bluetoothAddr, buffer, pos, 20);
        //蓝牙地址，20字节 => 100
        
        return buffer;          
    }
    
    /**
     * Reading starts at offset 4, so the format bytes are skipped and format keeps its current
     * value.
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

    	// Source offset 32 is fixed and equals pos at this point.
    	for(int i = 0; i < 32; i++){
        	mark[i] = buffer[i+32];
        }    
    	pos += 32;                                            //mark    => 64 
        
        TimeStamp   = Utilities.byteArrayToInt(buffer, pos); pos += 4;//时间戳  => 68
        cmd = Utilities.byteArrayToInt(buffer, pos);          pos += 4;//包命名  => 72
        bluetoothStatus     = Utilities.byteArrayToInt(buffer, pos);   pos += 4;//状态  => 76
        bluetoothAddrLen    = Utilities.byteArrayToInt(buffer, pos);   pos += 4;//长度  => 80
        // The length from the packet is clamped before use: below 0 becomes 0, above 20 becomes
        // 20, and it never reaches past the end of buffer. Example: 300 becomes 20, and with a
        // 90-byte buffer 90 - 80 cuts it to 10. bluetoothAddrLen keeps the raw value.
        int addrLen = bluetoothAddrLen;
        if (addrLen < 0) addrLen = 0;
        if (addrLen > 20) addrLen = 20;            //蓝牙地址字段，20字节
        if (addrLen > buffer.length - pos) addrLen = Math.max(0, buffer.length - pos);
        bluetoothAddr       = Utilities.byteArrayToString(buffer, pos, addrLen);
        pos += 20;
    }
    
    /**
     * Status comes from isEnabled, the address from getAddress with "00:00:00:00:00:00" when that
     * is null, and the length is the US-ASCII byte count, 17 for that form.
     */
    public void setBluetoothAddr(){
    	String addr = "00:00:00:00:00:00";
    	BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
    	if(ba.isEnabled()){
    		bluetoothStatus = 1;	
    	}
    	else{		
    		bluetoothStatus = 0;	
    	}
    	if(ba.getAddress() != null){
    		addr = ba.getAddress();
    	}
    	bluetoothAddr = addr;
    	try {
			bluetoothAddrLen = bluetoothAddr.getBytes("US-ASCII").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
    /**
     * Refreshes the adapter state before serializing, so each send carries current values; an
     * encoding failure is only printed and nothing is written.
     */
    public void sendBluetoothAddr(){
       setBluetoothAddr();
       try {
    	  byte buffer[]  = getBuffer();  
		  am.Write(buffer, buffer.length);
	   } catch (UnsupportedEncodingException e) {
		      e.printStackTrace();
	   }
    }
}
