/*
 * Exposes native media and GPS functions as static methods: a prompt sound, a running-speed query,
 * a GPS device control call, and satellite and position reads. Byte arrays from native code are
 * decoded as GBK; the satellite and position reads then parse them as JSON into
 * UPF_GPS_Satelites_Info or UPF_GPS_Satelite_Data, while the control call returns the decoded text
 * as it is. PIF_GetGPSInfoStatus and PIF_GetGPSPositionInfo both call the same native position
 * read, the first keeping only the signal satellite count. GetInstance hands out one lazily
 * created object, though every method it could be used for is static.
 */
package com.priratia.api.core.engineInterface;

import com.priratia.api.util.Util;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * mm数据接口
 *
 */
public class IF_MM
{

    /**
     * Set by GetInstance on first call; the class holds no other state.
     */
    private static IF_MM view = null;

    /**
     * 
     * PIF_GPSPositionStatusEnum
     * GPS信息
     *
     */
    public enum  PIF_GPSPositionStatusEnum
    {
    	/** 状态无效. */
    	PIF_GPS_POSITION_STATUS_INVALID(0),
    	/** 二维定位. */
    	PIF_GPS_POSITION_STATUS_2D(1),
    	/** 三维定位. */
    	PIF_GPS_POSITION_STATUS_3D(2);
    	
    	
    	 /**
    	  * Fix status; only INVALID (0) is tested, in PIF_GetGPSPositionInfoDetail, where it makes
    	  * the result null.
    	  */
    	 PIF_GPSPositionStatusEnum(int	value) {
			this.value = value;
		}

		int value;
		
		/**
		 * 设置枚举值
		 * @param iValue
		 */
		public void setValue(int iValue){
			this.value = iValue;
		}
		
		/**
		 * 获取枚举值
		 * @return int
		 */
		public int getValue(){
			return value;
		}
    }
    
    public static class UPF_GPS_Satelite_Data
	{
		public int	satellite_id = 0;
		public int	elevation = 0;// 仰角
		public int	azimuth = 0;// 方位角
		public int	signal_noise_ration = 0;
		public int	signal_intensity = 0;// 信号强度
	};

    public static class UPF_GPS_Satelites_Info
	{
		public int signal_satelites_num;// 可接收到信号的卫星数目
		public int avail_satelites_num;// 可用卫星数目
		/**
		 * Twelve fixed slots; PIF_GetGPSPositionInfo fills at most signal_satelites_num of them
		 * and leaves the rest null.
		 */
		public UPF_GPS_Satelite_Data satelite_datas[] = new UPF_GPS_Satelite_Data[12];
	};
	
    public enum UPF_Satellite_Signal_Intensity
	{
		GPS_SATELLITE_NONE_SIGNAL(0),
		GPS_SATELLITE_WEAK_SIGNAL(1),
		GPS_SATELLITE_MODERATE_SIGNAL(2),
		GPS_SATELLITE_BETTER_SIGNAL(3);
		
		private int value;
		
		private UPF_Satellite_Signal_Intensity(int value)
		{
			this.value=value;
		}

		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
	}
    
    /**
     * 
     * GetInstance:(获取IF_MM对象)
     * @param1 @return     
     * return IF_MM
     * @throws
     */
    public static IF_MM GetInstance()
    {
        if (view == null)
        {
            view = new IF_MM();
        }
        return view;
    }

    /**
     * 
     * PIF_PlaySound:(显示提示音)
     * @param1 @param text     
     * return void 
     */
    public static void PIF_PlaySound(String text)
    {
        N_PIF_PlaySound(text);
    }

    
    /**
     * 
     * PIF_GetUFORunningSpeed:(FO接口，调用本函数获取当前ＦＯ状态)
     * @param1 @return     
     * return int 
     */
    public static int PIF_GetUFORunningSpeed()
    {
        return N_PIF_GetUFORunningSpeed();
        
    }
    
    
    /**
     * 
     * UPF_VDD_GPS_Ioctl:
     * 调用GPS设备控制接口，返回GBK解码后的结果
     * @param1 @param device_handle
     * @param1 @param io_ctl_code
     * @param1 @param in_buffer
     * @param1 @param in_buffer_size
     * @param1 @param out_buffer_size
     * @param1 @return     
     * return String 
     */
    public static String UPF_VDD_GPS_Ioctl( long device_handle, 
			long io_ctl_code, 
			String in_buffer, 
			long in_buffer_size,
			long out_buffer_size)
    {
    	Util.Log("IF_MM.1234");
    	// A null array yields null; otherwise the bytes are decoded as GBK, and a decoding failure
    	// also leaves the result null.
    	byte[] btRet = N_UPF_VDD_GPS_Ioctl(device_handle, io_ctl_code, in_buffer, in_buffer_size, out_buffer_size);
    	Util.Log("IF_MM.12345");
        String result = null;
        if(btRet == null)
        {
        	;
        }
        else
        {
        	try 
        	{
        		result = new String(btRet,"GBK");
        	} 
        	catch (UnsupportedEncodingException e)
        	{
        		e.printStackTrace();
    		}
        }
        return result;
    }
    
    /**
     * Returns the "signal_satelites_num" value, or 0 when native code returns null, GBK decoding
     * fails or the JSON lacks that key.
     */
    public static int PIF_GetGPSInfoStatus( boolean pstGPSInfoStatus)
    {
    	int gnSatCount = 0;
    	Util.Log("IF_MM.start   signal_satelites_num...");
    	String str = null;
		byte[] btRet = N_PIF_GetGPSPositionInfo();
		if(btRet == null)
		{
			Util.Log("IF_MM.end   signal_satelites_num... result is null");
		}
		else
		{
			try 
			{
				str = new String(btRet,"GBK");
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				return gnSatCount;
			}
			
			try
			{
				Util.Log("IF_MM... signal_satelites_num result is ok");
				JSONTokener jsonTokener =new JSONTokener(str);
				JSONObject json = (JSONObject)jsonTokener.nextValue();

				gnSatCount = json.getInt("signal_satelites_num");
				
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
		return gnSatCount;
    }
    
    public static UPF_GPS_Satelites_Info PIF_GetGPSPositionInfo()
    {
    	// Null only when native code gives no bytes or decoding fails; a JSON error after this
    	// point returns the object filled up to that point.
    	UPF_GPS_Satelites_Info  stSatelliteInfo = null;
    	Util.Log("IF_MM.start...");
    	String str = null;
		byte[] btRet = N_PIF_GetGPSPositionInfo();
		if(btRet == null)
		{
			Util.Log("IF_MM.end... result is null");
		}
		else
		{
			try 
			{
				str = new String(btRet,"GBK");
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				return stSatelliteInfo;
			}
			
			stSatelliteInfo = new UPF_GPS_Satelites_Info();
			try
			{
				Util.Log("IF_MM... result is ok");
				JSONTokener jsonTokener =new JSONTokener(str);
				JSONObject json = (JSONObject)jsonTokener.nextValue();

				stSatelliteInfo.signal_satelites_num = json.getInt("signal_satelites_num");
				stSatelliteInfo.avail_satelites_num = json.getInt("avail_satelites_num");
				// A missing "satelite_datas" key throws JSONException here, leaving both counts
				// set and every slot null.
				JSONArray eleArray = (JSONArray)json.get("satelite_datas");
				// The loop runs over signal_satelites_num entries, at most the array's slots, and reads
				// each one from "satelite_datas" in order. Array slots beyond that count stay null.
				for(int i=0;i<stSatelliteInfo.signal_satelites_num && i<stSatelliteInfo.satelite_datas.length;i++)
				{
					// If the array is shorter than the count, say 5 entries for a count of 8,
					// slots 0 to 4 are filled and get(5) throws JSONException, which the catch
					// turns into a return with five filled slots.
					JSONObject jsontemp = (JSONObject)eleArray.get(i);
					stSatelliteInfo.satelite_datas[i] = new UPF_GPS_Satelite_Data();
					stSatelliteInfo.satelite_datas[i].azimuth = jsontemp.getInt("azimuth");
					stSatelliteInfo.satelite_datas[i].elevation = jsontemp.getInt("elevation");
					stSatelliteInfo.satelite_datas[i].satellite_id = jsontemp.getInt("satellite_id");
					stSatelliteInfo.satelite_datas[i].signal_intensity = jsontemp.getInt("signal_intensity");
					stSatelliteInfo.satelite_datas[i].signal_noise_ration = jsontemp.getInt("signal_noise_ration");
				}
				
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
		return stSatelliteInfo;
    }
    
    public static UPF_GPS_Satelite_Data PIF_GetGPSPositionInfoDetail()
    {
    	// Only azimuth is ever filled; the other fields keep their default 0.
    	UPF_GPS_Satelite_Data stSatelliteInfoDetail = new UPF_GPS_Satelite_Data();
    	byte[] btRet = N_PIF_GetGPSPositionInfoDetail();
    	
    	if(btRet == null)
    	{
    		return null;
    	}
    	
		String str;
		try 
		{
			str = new String(btRet,"GBK");
		}
		catch(Exception e)
		{
			// Any exception during decoding returns null.
			return null;
		}
		
		try
		{
			JSONObject json = new JSONObject(str);
			
			int pif_GPSPositionStatusEnum = json.getInt("pif_GPSPositionStatusEnum");
			// Status 0 returns null; any other value, including 1 or 2, goes on to read
			// "pif_GPSAzimuth_t" into azimuth.
			if (PIF_GPSPositionStatusEnum.PIF_GPS_POSITION_STATUS_INVALID.getValue() == pif_GPSPositionStatusEnum)
	        {
				return null;
	        }
			else
			{
				int sDirection =json.getInt("pif_GPSAzimuth_t");
				stSatelliteInfoDetail.azimuth = sDirection;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return stSatelliteInfoDetail;
    }

    /**
     * Static native bindings; each byte[] result is GBK text decoded by the methods above.
     */
    private static native void N_PIF_PlaySound(String text);

    private static native int N_PIF_GetUFORunningSpeed();
    
    private static native byte[] N_PIF_GetGPSPositionInfo();
    
    private static native byte[] N_PIF_GetGPSPositionInfoDetail();
    
    private static native byte[] N_UPF_VDD_GPS_Ioctl(
			long deviceHandle, 
			long ioCtlCode, 
			String inBuffer, 
			long inBufferSize,
			long outBufferSize
			);
    

    
    private static native int N_PIF_GetGPSInfoStatus(
			boolean pstGPSInfoStatus
    		);
}
