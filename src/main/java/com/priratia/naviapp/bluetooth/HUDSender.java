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
			case -1:
			{
				bGuideNodeDirection = -1;
			}
			break;
			
			case 0:
			{
				bGuideNodeDirection = 0;
			}
			break;
			
			case 1:
			{
				bGuideNodeDirection = 1;
			}
			break;
			
			case 2:
			{
				bGuideNodeDirection = 2;
			}
			break;
			
			case 3:
			{
				bGuideNodeDirection = 3;
			}
			break;
			
			case 4:
			{
				bGuideNodeDirection = 4;
			}
			break;
			
			case 5:
			{
				bGuideNodeDirection = 5;
			}
			break;
			
			case 6:
			{
				bGuideNodeDirection = 6;
			}
			break;
			
			case 7:
			{
				bGuideNodeDirection = 7;
			}
			break;
			
			case 8:
			{
				bGuideNodeDirection = 8;
			}
			break;
			
			case 32:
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
			case 0:
			{
				bType = 0;
			}
			break;
			
			case 1:
			{
				bType = 1;
			}
			break;
			
			case 2:
			{
				bType = 2;
			}
			break;
			
			case 3:
			{
				bType = 3;
			}
			break;
			
			case 4:
			{
				bType = 4;
			}
			break;
			
			case 6:
			{
				bType = 6;
			}
			break;
			
			case 7:
			{
				bType = 7;
			}
			break;
			
			case 8:
			{
				bType = 8;
			}
			break;
			
			case 9:
			{
				bType = 9;
			}
			break;
			
			case 10:
			{
				bType = 10;
			}
			break;
			
			case 11:
			{
				bType = 11;
			}
			break;
			
			case 12:
			{
				bType = 12;
			}
			break;
			
			case 13:
			{
				bType = 13;
			}
			break;
			
			case 14:
			{
				bType = 14;
			}
			break;
			
			case 15:
			{
				bType = 15;
			}
			break;
			
			case 16:
			{
				bType = 16;
			}
			break;
			
			case 17:
			{
				bType = 17;
			}
			break;
			
			case 18:
			{
				bType = 18;
			}
			break;
			
			case 19:
			{
				bType = 19;
			}
			break;
			
			case 100:
			{
				bType = 100;
			}
			break;
			
			case 101:
			{
				bType = 101;
			}
			break;
			
			case 102:
			{
				bType = 102;
			}
			break;
			
			case 103:
			{
				bType = 103;
			}
			break;
			
			case 104:
			{
				bType = 104;
			}
			break;
			
			case 105:
			{
				bType = 105;
			}
			break;
			
			case 106:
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
			case 0:
			{
				bDirection = 0;
			}
			break;
			
			case 1:
			{
				bDirection = 1;
			}
			break;
			
			case 2:
			{
				bDirection = 2;
			}
			break;
			
			case 3:
			{
				bDirection = 3;
			}
			break;
			
			case 4:
			{
				bDirection = 4;
			}
			break;
			
			case 5:
			{
				bDirection = 5;
			}
			break;

			case 6:
			{
				bDirection = 6;
			}
			break;
			
			case 7:
			{
				bDirection = 7;
			}
			break;
		
			case 8:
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
