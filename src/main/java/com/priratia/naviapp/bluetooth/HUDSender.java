/*
 * Turns navigation events into single frames for the HUD and sends them over the currently
 * registered connection. Each public send method maps its argument to a protocol code where
 * needed, then one of two builder overloads fills a navi-to-HUD frame with head, command type,
 * data type, data and checksum, formats it, and hands the bytes to the shared connection set by
 * HUDConnectThread. The returned array is the formatted frame when a connection is registered and
 * null when none is; it does not prove delivery, since the connection drops frames until access is
 * granted.
 */
package com.priratia.naviapp.bluetooth;

public class HUDSender {

	/**
	 * Static and shared by every caller; HUDConnectThread sets it on each pass of its receive loop
	 * and clears it on disconnect, so it is null outside an active link.
	 */
	private static HUDConnectThread m_hudConnectThread = null;
	
	public static void setHUDConnectThread(HUDConnectThread hudConnectThread)
	{
		m_hudConnectThread = hudConnectThread;
	}
	
	/**
	 * @brief 发送诱导节点方向数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendGuideNodeDirection(int iDirection)
	{
		// An unmapped direction leaves -1 here, so a frame is still sent with data -1 rather than
		// being skipped.
		byte bGuideNodeDirection = -1;
		
		switch (iDirection)
		{
			case PIFDef.GUIDE_NODE_DIRECTION_NONE:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_NONE;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_STRAIGHT:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_STRAIGHT;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_LEFT:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_LEFT;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_LEFT_FORWORD:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_LEFT_FORWORD;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_LEFT_BACK:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_LEFT_BACK;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_LEFT_TURNBACK:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_LEFT_TURNBACK;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_RIGHT;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT_FORWORD:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_RIGHT_FORWORD;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT_BACK:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_RIGHT_BACK;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT_TURNBACK:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_RIGHT_TURNBACK;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT_TUNNEL:
			{
				bGuideNodeDirection = FrameInfo.DATA_GUIDE_NODE_DIRECTION_RIGHT_TUNNEL;
			}
			break;
			
			default:
			{
				
			}
			break;
		}
		
		return write(FrameInfo.DATA_TYPE_GUIDE_NODE_DIRECTION, bGuideNodeDirection);
	}
	
	/**
	 * @brief 发送诱导节点距离数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendGuideNodeDistance(int iDistance)
	{
		// The int overload of write() is chosen here, so the distance goes through setData(int)
		// rather than being narrowed to a byte.
		return write(FrameInfo.DATA_TYPE_GUIDE_NODE_DISTANCE, iDistance);
	}
	
	/**
	 * @brief 发送电子眼类型数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendEEyeType(int iType)
	{
		// Unlike the direction method, an unknown eye type falls back to 0 rather than -1.
		byte bType = 0;
		
		switch (iType)
		{
			case PIFDef.EEYE_TYPE_NONE:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_NONE;
			}
			break;
			
			case PIFDef.EEYE_TYPE_TRAFFIC_LIGHT:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_TRAFFIC_LIGHT;
			}
			break;
			
			case PIFDef.EEYE_TYPE_OVERSPEED:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_OVERSPEED;
			}
			break;
			
			case PIFDef.EEYE_TYPE_MOBILE:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_MOBILE;
			}
			break;
			
			case PIFDef.EEYE_TYPE_SPEED_DETECT_IN:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_SPEED_DETECT_IN;
			}
			break;
			
			case PIFDef.EEYE_TYPE_PRESS_LANE:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_PRESS_LANE;
			}
			break;
			
			case PIFDef.EEYE_TYPE_MONITOR:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_MONITOR;
			}
			break;
			
			case PIFDef.EEYE_TYPE_GROUND_BREAKRULE_EYE:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_GROUND_BREAKRULE_EYE;
			}
			break;
			
			case PIFDef.EEYE_TYPE_BUS_LANE:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_BUS_LANE;
			}
			break;
			
			case PIFDef.EEYE_TYPE_LANE:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_LANE;
			}
			break;
			
			case PIFDef.EEYE_TYPE_ESTOP:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_ESTOP;
			}
			break;
			
			case PIFDef.EEYE_TYPE_TUNNEL:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_TUNNEL;
			}
			break;
			
			case PIFDef.EEYE_TYPE_VIADUCT_OUT:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_VIADUCT_OUT;
			}
			break;
			
			case PIFDef.EEYE_TYPE_VIADUCT_IN:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_VIADUCT_IN;
			}
			break;
			
			case PIFDef.EEYE_TYPE_EXPRESS_OUT:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_EXPRESS_OUT;
			}
			break;
			
			case PIFDef.EEYE_TYPE_REGULAR:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_REGULAR;
			}
			break;
			
			case PIFDef.EEYE_TYPE_POLICECAR_APPEAR:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_POLICECAR_APPEAR;
			}
			break;
			
			case PIFDef.EEYE_TYPE_RADAR_DETECT:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_RADAR_DETECT;
			}
			break;
			
			case PIFDef.EEYE_TYPE_OTHER:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_OTHER;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_RAILWAY:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_WARNING_RAILWAY;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_ACCIDENT_WAY:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_WARNING_ACCIDENT_WAY;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_RAPID_DOWN_WAY:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_WARNING_RAPID_DOWN_WAY;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_SCHOOL:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_WARNING_SCHOOL;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_RAPID_TURN:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_WARNING_RAPID_TURN;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_HILL_WAY:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_WARNING_HILL_WAY;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_OTHER:
			{
				bType = FrameInfo.DATA_EEYE_TYPE_WARNING_OTHER;
			}
			break;
			
			default:
			{
				
			}
			break;
		}

		return write(FrameInfo.DATA_TYPE_EEYE_TYPE, bType);
	}
	
	/**
	 * @brief 发送电子眼的限速数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendEEyeLimitSpeed(int iValue)
	{
		// Limit speed, eye distance, destination distance, speed, road limit, sound and access
		// result all pass their int unchanged to the int overload.
		return write(FrameInfo.DATA_TYPE_EEYE_LIMIT_SPEED, iValue);
	}	
	
	/**
	 * @brief 发送电子眼距离数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendEEyeDistance(int iValue)
	{
		return write(FrameInfo.DATA_TYPE_EEYE_DISTANCE, iValue);
	}
	
	/**
	 * @brief 发送终点距离数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendDestDistance(int iValue)
	{
		return write(FrameInfo.DATA_TYPE_DEST_DISTANCE, iValue);
	}
	
	/**
	 * @brief 发送ufo方向数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendUfoDirection(int iValue)
	{
		// Nine compass codes map across; any other value sends 0.
		byte bDirection = 0;
		
		switch (iValue)
		{
			case PIFDef.UFO_DIRECTION_NONE:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_NONE;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_EAST:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_EAST;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_SOUTH:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_SOUTH;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_WEST:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_WEST;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_NORTH:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_NORTH;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_EASTNORTH:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_EASTNORTH;
			}
			break;

			case PIFDef.UFO_DIRECTION_WESTNORTH:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_WESTNORTH;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_EASTSOUTH:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_EASTSOUTH;
			}
			break;
		
			case PIFDef.UFO_DIRECTION_WESTSOUTH:
			{
				bDirection = FrameInfo.DATA_UFO_DIRECTION_WESTSOUTH;
			}
			break;
			
			default:
			{
				
			}
			break;
		}		

		return write(FrameInfo.DATA_TYPE_UFO_DIRECTION, bDirection);
	}	
	
	/**
	 * @brief 发送ufo速度数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendUfoSpeed(int iValue)
	{
		return write(FrameInfo.DATA_TYPE_UFO_SPEED, iValue);
	}
	
	/**
	 * @brief 发送当前道路限速数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendCurRoadLimitSpeed(int iValue)
	{
		return write(FrameInfo.DATA_TYPE_CUR_ROAD_LIMIT_SPEED, iValue);
	}
	
	/**
	 * @brief 发送警告声音开始结束数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendSoundStartEnd(int iValue)
	{
		return write(FrameInfo.DATA_TYPE_SOUND_START_END, iValue);
	}
	
	/**
	 * @brief 发送校验结果
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendCheckAccessInfo(int iValue)
	{
		// Called from the server-check callbacks with 1 on success and 0 on rejection; like every
		// send it goes through HUDConnectThread.write(), which forwards only while
		// Const.isHUDAccess is true.
		return write(FrameInfo.DATA_TYPE_CHECK_ACCESS_TO_HUD, iValue);
	}

	/**
	 * Builds a frame carrying one byte of data; the checksum is set last so calcChecksum() runs on
	 * the completed fields.
	 */
	private static byte[] write(byte bDataTpe, byte bData)
	{
		FrameInfo oFrameInfo = new FrameInfo();
		oFrameInfo.setHead(FrameInfo.HEAD_VALUE);
		oFrameInfo.setCmdType(FrameInfo.CMD_TYPE_NAVI_TO_HUD);
		oFrameInfo.setDataType(bDataTpe);
		oFrameInfo.setData(bData);
		oFrameInfo.setChecksum(oFrameInfo.calcChecksum());
		
		byte bytes[] = oFrameInfo.format();
		
		return write(bytes);
	}
	
	/**
	 * Same layout as the byte overload, but the value goes through setData(int), so FrameInfo
	 * decides how many bytes it takes.
	 */
	private static byte[] write(byte bDataTpe, int iData)
	{
		FrameInfo oFrameInfo = new FrameInfo();
		oFrameInfo.setHead(FrameInfo.HEAD_VALUE);
		oFrameInfo.setCmdType(FrameInfo.CMD_TYPE_NAVI_TO_HUD);
		oFrameInfo.setDataType(bDataTpe);
		oFrameInfo.setData(iData);
		oFrameInfo.setChecksum(oFrameInfo.calcChecksum());
		
		byte bytes[] = oFrameInfo.format();
		
		return write(bytes);
	}
	
	/**
	 * Final step of every send: null input or no registered connection gives null, otherwise the
	 * connection's write() result, which is the same array.
	 */
	private static byte[] write(byte abData[])
	{
		if(abData == null)
		{
			return null;
		}
		
		if(m_hudConnectThread != null)
		{
			return m_hudConnectThread.write(abData);
		}
		
		return null;
		
	}
	
	/**
	 * @brief 发送获取厂家Id数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendRequestCompanyID()
	{
		// Uses the byte overload with data type 127 and data 0.
		return write((byte)127, (byte)0);
	}
	
	
	
}
