package com.priratia.naviapp.bluetooth;

public class HUDSender {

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
		byte bGuideNodeDirection = -1;
		
		switch (iDirection)
		{
			case PIFDef.GUIDE_NODE_DIRECTION_NONE:
			{
				bGuideNodeDirection = -1;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_STRAIGHT:
			{
				bGuideNodeDirection = 0;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_LEFT:
			{
				bGuideNodeDirection = 1;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_LEFT_FORWORD:
			{
				bGuideNodeDirection = 2;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_LEFT_BACK:
			{
				bGuideNodeDirection = 3;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_LEFT_TURNBACK:
			{
				bGuideNodeDirection = 4;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT:
			{
				bGuideNodeDirection = 5;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT_FORWORD:
			{
				bGuideNodeDirection = 6;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT_BACK:
			{
				bGuideNodeDirection = 7;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT_TURNBACK:
			{
				bGuideNodeDirection = 8;
			}
			break;
			
			case PIFDef.GUIDE_NODE_DIRECTION_RIGHT_TUNNEL:
			{
				bGuideNodeDirection = 32;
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
		return write(FrameInfo.DATA_TYPE_GUIDE_NODE_DISTANCE, iDistance);
	}
	
	/**
	 * @brief 发送电子眼类型数据
	 * @return 有效 : bytes, 无效 : null
	 **/
	public static byte[] sendEEyeType(int iType)
	{
		byte bType = 0;
		
		switch (iType)
		{
			case PIFDef.EEYE_TYPE_NONE:
			{
				bType = 0;
			}
			break;
			
			case PIFDef.EEYE_TYPE_TRAFFIC_LIGHT:
			{
				bType = 1;
			}
			break;
			
			case PIFDef.EEYE_TYPE_OVERSPEED:
			{
				bType = 2;
			}
			break;
			
			case PIFDef.EEYE_TYPE_MOBILE:
			{
				bType = 3;
			}
			break;
			
			case PIFDef.EEYE_TYPE_SPEED_DETECT_IN:
			{
				bType = 4;
			}
			break;
			
			case PIFDef.EEYE_TYPE_PRESS_LANE:
			{
				bType = 6;
			}
			break;
			
			case PIFDef.EEYE_TYPE_MONITOR:
			{
				bType = 7;
			}
			break;
			
			case PIFDef.EEYE_TYPE_GROUND_BREAKRULE_EYE:
			{
				bType = 8;
			}
			break;
			
			case PIFDef.EEYE_TYPE_BUS_LANE:
			{
				bType = 9;
			}
			break;
			
			case PIFDef.EEYE_TYPE_LANE:
			{
				bType = 10;
			}
			break;
			
			case PIFDef.EEYE_TYPE_ESTOP:
			{
				bType = 11;
			}
			break;
			
			case PIFDef.EEYE_TYPE_TUNNEL:
			{
				bType = 12;
			}
			break;
			
			case PIFDef.EEYE_TYPE_VIADUCT_OUT:
			{
				bType = 13;
			}
			break;
			
			case PIFDef.EEYE_TYPE_VIADUCT_IN:
			{
				bType = 14;
			}
			break;
			
			case PIFDef.EEYE_TYPE_EXPRESS_OUT:
			{
				bType = 15;
			}
			break;
			
			case PIFDef.EEYE_TYPE_REGULAR:
			{
				bType = 16;
			}
			break;
			
			case PIFDef.EEYE_TYPE_POLICECAR_APPEAR:
			{
				bType = 17;
			}
			break;
			
			case PIFDef.EEYE_TYPE_RADAR_DETECT:
			{
				bType = 18;
			}
			break;
			
			case PIFDef.EEYE_TYPE_OTHER:
			{
				bType = 19;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_RAILWAY:
			{
				bType = 100;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_ACCIDENT_WAY:
			{
				bType = 101;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_RAPID_DOWN_WAY:
			{
				bType = 102;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_SCHOOL:
			{
				bType = 103;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_RAPID_TURN:
			{
				bType = 104;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_HILL_WAY:
			{
				bType = 105;
			}
			break;
			
			case PIFDef.EEYE_TYPE_WARNING_OTHER:
			{
				bType = 106;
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
		byte bDirection = 0;
		
		switch (iValue)
		{
			case PIFDef.UFO_DIRECTION_NONE:
			{
				bDirection = 0;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_EAST:
			{
				bDirection = 1;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_SOUTH:
			{
				bDirection = 2;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_WEST:
			{
				bDirection = 3;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_NORTH:
			{
				bDirection = 4;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_EASTNORTH:
			{
				bDirection = 5;
			}
			break;

			case PIFDef.UFO_DIRECTION_WESTNORTH:
			{
				bDirection = 6;
			}
			break;
			
			case PIFDef.UFO_DIRECTION_EASTSOUTH:
			{
				bDirection = 7;
			}
			break;
		
			case PIFDef.UFO_DIRECTION_WESTSOUTH:
			{
				bDirection = 8;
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
		return write(FrameInfo.DATA_TYPE_CHECK_ACCESS_TO_HUD, iValue);
	}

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
		return write((byte)127, (byte)0);
	}
	
	
	
}
