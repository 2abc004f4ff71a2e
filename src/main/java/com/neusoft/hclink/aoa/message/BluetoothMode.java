package com.neusoft.hclink.aoa.message;

/*
蓝牙模式，报文格式与LandMode相同
 */
public class BluetoothMode extends LandMode{
  
}
