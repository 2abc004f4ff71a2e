/*
 * Builds, parses and validates one frame of a byte protocol between the navigation app and a HUD.
 * A received frame is read by inflate, which fills length, command type, data type, data and
 * checksum from a buffer that starts at the command type byte. An outgoing frame is filled through
 * the setters instead. Either kind is checked by bIsAvailable, which combines the static per-field
 * checks with a checksum match, and format serializes only a frame that passes it. The length
 * field counts command type, data type, data and checksum, but not the head or the length byte
 * itself.
 */
package com.priratia.naviapp.bluetooth;

import com.priratia.naviapp.utils.Util_APP;

/**
 * Mutable holder: setData keeps the length in step with the data, but the checksum must be set
 * separately, for example with setChecksum(calcChecksum()), before format will return a frame.
 */
public class FrameInfo
{
	// 帧头
	private byte m_bHead = 0x00;
	/**
	 * The only head value bIsHeadAvailable accepts; inflate never sets the head, so a parsed frame
	 * needs setHead before bIsAvailable can pass.
	 */
	public static final byte HEAD_VALUE = (byte) 0xF0;

	// 帧长
	private byte m_bLength = LENGHT_MIN;
	/**
	 * Smallest length value: command type, data type and checksum with no data bytes.
	 */
	public static final byte LENGHT_MIN = 3;	// 0x03

	// 命令类型
	private byte m_bCmdType = 0x00;
	/**
	 * Only these two command types pass bIsCmdTypeAvailable; any other value makes bIsAvailable
	 * false.
	 */
	public static final byte CMD_TYPE_NAVI_TO_HUD = (byte) 0x86;
	public static final byte CMD_TYPE_HUD_TO_NAVI = (byte) 0x87;
	
	
	// 数据类型
	private byte m_bDataType = 0x00;
	/**
	 * Each data type here is also listed in bIsDataTypeAvailable; a new type must be added there
	 * too, or frames carrying it fail validation.
	 */
	public static final byte DATA_TYPE_REQUEST_VERSION = 0x01;		// 请求硬件版本
	public static final byte DATA_TYPE_VERSION_RESPONSE = 0x02;		// 版本回复
	public static final byte DATA_TYPE_GUIDE_NODE_DIRECTION = 0x03;	// 路线引导节点方向
	public static final byte DATA_TYPE_GUIDE_NODE_DISTANCE = 0x04;	// 路线引导节点距离
	public static final byte DATA_TYPE_EEYE_TYPE = 0x05;			// 电子眼类型
	public static final byte DATA_TYPE_EEYE_LIMIT_SPEED = 0x06;		// 电子眼类型限行速度
	public static final byte DATA_TYPE_EEYE_DISTANCE = 0x07;		// 电子眼距离
	public static final byte DATA_TYPE_DEST_DISTANCE = 0x08;		// 目的地距离
	public static final byte DATA_TYPE_UFO_DIRECTION = 0x09;		// 测速区域位置方向
	public static final byte DATA_TYPE_UFO_SPEED = 0x0A;			// 测速区域车辆速度
	public static final byte DATA_TYPE_CUR_ROAD_LIMIT_SPEED = 0x0B;	// 当前路段限行速度
	public static final byte DATA_TYPE_SOUND_START_END = 0x0C;		// 提示音开始结束信息
	public static final byte DATA_TYPE_CHECK_ACCESS_TO_HUD = 0x0D;	// 与HUD连接检测数据类型
	public static final byte DATA_TYPE_DEVICE_RESPONSE = 0x7F;		// HUD设备回复数据类型
	
	
	// 数据
	private byte m_abData[] = null;
		// 导航节点方向
		public static final byte DATA_GUIDE_NODE_DIRECTION_NONE = (byte) 0xFF;
		public static final byte DATA_GUIDE_NODE_DIRECTION_STRAIGHT = 0x00;
		public static final byte DATA_GUIDE_NODE_DIRECTION_LEFT = 0x01;
		public static final byte DATA_GUIDE_NODE_DIRECTION_LEFT_FORWORD = 0x02;
		public static final byte DATA_GUIDE_NODE_DIRECTION_LEFT_BACK = 0x03;
		public static final byte DATA_GUIDE_NODE_DIRECTION_LEFT_TURNBACK = 0x04;
		public static final byte DATA_GUIDE_NODE_DIRECTION_RIGHT = 0x05;
		public static final byte DATA_GUIDE_NODE_DIRECTION_RIGHT_FORWORD = 0x06;
		public static final byte DATA_GUIDE_NODE_DIRECTION_RIGHT_BACK = 0x07;
		public static final byte DATA_GUIDE_NODE_DIRECTION_RIGHT_TURNBACK = 0x08;
		public static final byte DATA_GUIDE_NODE_DIRECTION_RIGHT_TUNNEL = 0x20;
		
		// 电子眼类型
		public static final byte DATA_EEYE_TYPE_NONE = 0x00;
		public static final byte DATA_EEYE_TYPE_TRAFFIC_LIGHT = 0x01;
		public static final byte DATA_EEYE_TYPE_OVERSPEED = 0x02;
		public static final byte DATA_EEYE_TYPE_MOBILE = 0x03;
		public static final byte DATA_EEYE_TYPE_SPEED_DETECT_IN = 0x04;
		public static final byte DATA_EEYE_TYPE_PRESS_LANE = 0x06;
		public static final byte DATA_EEYE_TYPE_MONITOR = 0x07;
		public static final byte DATA_EEYE_TYPE_GROUND_BREAKRULE_EYE = 0x08;
		public static final byte DATA_EEYE_TYPE_BUS_LANE = 0x09;
		public static final byte DATA_EEYE_TYPE_LANE = 0x0a;
		public static final byte DATA_EEYE_TYPE_ESTOP = 0x0b;
		public static final byte DATA_EEYE_TYPE_TUNNEL = 0x0c;
		public static final byte DATA_EEYE_TYPE_VIADUCT_OUT = 0x0d;
		public static final byte DATA_EEYE_TYPE_VIADUCT_IN = 0x0e;
		public static final byte DATA_EEYE_TYPE_EXPRESS_OUT = 0x0f;
		public static final byte DATA_EEYE_TYPE_REGULAR = 0x10;
		public static final byte DATA_EEYE_TYPE_POLICECAR_APPEAR = 0x11;
		public static final byte DATA_EEYE_TYPE_RADAR_DETECT = 0x12;
		public static final byte DATA_EEYE_TYPE_OTHER = 0x13;
		
		// 电子眼方向
		public static final byte DATA_UFO_DIRECTION_NONE = 0x00;
		public static final byte DATA_UFO_DIRECTION_EAST = 0x01;
		public static final byte DATA_UFO_DIRECTION_SOUTH = 0x02;
		public static final byte DATA_UFO_DIRECTION_WEST = 0x03;
		public static final byte DATA_UFO_DIRECTION_NORTH = 0x04;
		public static final byte DATA_UFO_DIRECTION_EASTNORTH = 0x05;
		public static final byte DATA_UFO_DIRECTION_WESTNORTH = 0x06;
		public static final byte DATA_UFO_DIRECTION_EASTSOUTH = 0x07;
		public static final byte DATA_UFO_DIRECTION_WESTSOUTH = 0x08;
		
		// 电子眼类型预警
		public static final byte DATA_EEYE_TYPE_WARNING_RAILWAY = (byte)100;				// 交通(占道施工)预警
		public static final byte DATA_EEYE_TYPE_WARNING_ACCIDENT_WAY = (byte)101;			// 事故多发路段预警
		public static final byte DATA_EEYE_TYPE_WARNING_RAPID_DOWN_WAY = (byte)102;		// 连续急下坡预警
		public static final byte DATA_EEYE_TYPE_WARNING_SCHOOL = (byte)103;					// 学校预警
		public static final byte DATA_EEYE_TYPE_WARNING_RAPID_TURN = (byte)104;			// 连续急弯预警
		public static final byte DATA_EEYE_TYPE_WARNING_HILL_WAY = (byte)105;				// 长陡山路预警
		public static final byte DATA_EEYE_TYPE_WARNING_OTHER = (byte)106;					// 其它预警
	
	// 提示音信息
	public static final byte DATA_SOUND_NONE = 0;		// 无作用
	public static final byte DATA_SOUND_START = 1;		// 开始
	public static final byte DATA_SOUND_END = 2;		// 结束

	
	// 校验值（校验值=长度+命令类型+数据类型+数据）
	private byte m_bChecksum;


	/**
	 * 帧头是否可用
	 */
	public static boolean bIsHeadAvailable(final byte bHead)
	{
		boolean bIsResult = false;
		if (HEAD_VALUE == bHead)
		{
			bIsResult = true;
		}
		return bIsResult;
	}
	/**
	 * 帧头是否可用
	 */
	public boolean bIsHeadAvailable()
	{
		return bIsHeadAvailable(m_bHead);
	}

	/**
	 * 设置帧头
	 */
	public void setHead(byte bHead)
	{
		m_bHead = bHead;
	}

	/**
	 * 获取帧头
	 */
	public byte getHead()
	{
		return m_bHead;
	}

	/**
	 * 解析接收帧
	 */
	public boolean inflate(final byte[] abData, int start, int iByteCount)
	{
		// iByteCount is the frame's length value and start indexes the command type byte. The
		// guard requires iByteCount bytes to exist from start and keeps the count within 3..127 so
		// it fits the signed length byte. On failure no field changes and false is returned.
		boolean bIsInflated = false;

		int iLoop = 0;
		int iDataCount = 0;

		// 解析接收帧
		if (null != abData && iByteCount >= LENGHT_MIN
			&& iByteCount <= Byte.MAX_VALUE
			&& start >= 0 && iByteCount <= abData.length - start)
		{
			// 长度
			m_bLength = (byte) iByteCount;

			// 命令类型
			m_bCmdType = abData[start + 0];
			// 数据类型
			m_bDataType = abData[start + 1];

			// 数据
				// 数据计算
				iDataCount = m_bLength - LENGHT_MIN;
				// Example: iByteCount 5 gives 2 data bytes copied from start+2 and start+3, and
				// the checksum read from start+4, the last byte the guard allows.
				if (iDataCount > 0)		// 有数据
				{
					m_abData = new byte[iDataCount];
				}
				else					// 无数据
				{
					// With no data, m_abData stays null, which calcChecksum and format treat as
					// zero data bytes.
					m_abData = null;
				}

				// 赋值数据（跳过命令类型与数据类型）
				for (iLoop=0; null!=m_abData && iLoop<iDataCount; iLoop++)
				{
					m_abData[iLoop] = abData[iLoop+2+start];
				}

			// 校验值
			m_bChecksum = abData[iDataCount+2+start];

			// True only means the bytes were copied; head, types and checksum are judged later by
			// bIsAvailable.
			bIsInflated = true;
		}

		return bIsInflated;
	}
	

	/**
	 * 长度可用
	 */
	public static boolean bIsLengthAvailable(final byte bLength)
	{
		boolean bIsResult = false;
		
		// bLength is signed, so bytes 0x80 and above read as negative and fail; accepted lengths
		// are 3 to 127.
		if (bLength >= LENGHT_MIN)
		{
			bIsResult = true;
		}
		return bIsResult;
	}
	/**
	 * 长度可用
	 */
	public boolean bIsLengthAvailable()
	{
		return bIsLengthAvailable(m_bLength);
	}

	/**
	 * 获取长度
	 */
	public byte getLength()
	{
		return m_bLength;
	}


	/**
	 * 命令类型可用
	 */
	public static boolean bIsCmdTypeAvailable(final byte bCmdType)
	{
		boolean bIsResult = false;

		if (CMD_TYPE_NAVI_TO_HUD == bCmdType
			|| CMD_TYPE_HUD_TO_NAVI == bCmdType)
		{
			bIsResult = true;
		}
		return bIsResult;
	}
	/**
	 * 命令类型可用
	 */
	public boolean bIsCmdTypeAvailable()
	{
		return bIsCmdTypeAvailable(m_bCmdType);
	}
	/**
	 * 设置命令类型
	 */
	public void setCmdType(byte bCmdType)
	{
		m_bCmdType = bCmdType;
	}
	/**
	 * 获取命令类型
	 */
	public byte getCmdType()
	{
		return m_bCmdType;
	}


	/**
	 * 数据类型是否可用
	 */
	public static boolean bIsDataTypeAvailable(final byte bDataType)
	{
		boolean bIsResult = false;

		if (DATA_TYPE_REQUEST_VERSION == bDataType			// 请求硬件版本
			|| DATA_TYPE_VERSION_RESPONSE == bDataType		// 版本回复
			|| DATA_TYPE_GUIDE_NODE_DIRECTION == bDataType	// 路线引导节点方向
			|| DATA_TYPE_GUIDE_NODE_DISTANCE == bDataType	// 路线引导节点距离
			|| DATA_TYPE_EEYE_TYPE == bDataType				// 电子眼类型
			|| DATA_TYPE_EEYE_LIMIT_SPEED == bDataType		// 电子眼类型限行速度
			|| DATA_TYPE_EEYE_DISTANCE == bDataType			// 电子眼距离
			|| DATA_TYPE_DEST_DISTANCE == bDataType			// 目的地距离
			|| DATA_TYPE_UFO_DIRECTION == bDataType			// 方向
			|| DATA_TYPE_UFO_SPEED == bDataType				// 速度
			|| DATA_TYPE_CUR_ROAD_LIMIT_SPEED == bDataType	// 当前路段限行速度
			|| DATA_TYPE_SOUND_START_END == bDataType		// 提示音
			|| DATA_TYPE_CHECK_ACCESS_TO_HUD == bDataType	// 与HUD连接检测
			|| DATA_TYPE_DEVICE_RESPONSE == bDataType )		// HUD设备回复
		{
			bIsResult = true;
		}
		return bIsResult;
	}
	/**
	 * 数据类型是否可用
	 */
	public boolean bIsDataTypeAvailable()
	{
		return bIsDataTypeAvailable(m_bDataType);
	}
	/**
	 * 设置数据类型
	 */
	public void setDataType(byte bDataType)
	{
		m_bDataType = bDataType;
	}
	/**
	 * 获取数据类型
	 */
	public byte getDataType()
	{
		return m_bDataType;
	}
	/**
	 * 设置数据
	 */
	public void setData(byte bValue)
	{
		// 新/写数据
		byte abData[] = new byte[1];
		abData[0] = bValue;
		// 写数据
		setData(abData);
	}
	/**
	 * 设置数据
	 */
	public void setData(int iValue)
	{
		// 新/写数据
		byte abData[] = new byte[4];
		// Stores the int little-endian: 0x12345678 becomes 78 56 34 12, and the frame length
		// becomes 7.
		abData[0] = (byte)((iValue & 0x000000FF)>>0);
		abData[1] = (byte)((iValue & 0x0000FF00)>>8);
		abData[2] = (byte)((iValue & 0x00FF0000)>>16);
		abData[3] = (byte)((iValue & 0xFF000000)>>24);
		// 写数据
		setData(abData);
	}
	/**
	 * 设置数据
	 */
	public void setData(byte abData[])
	{
		// 写数据
		m_abData = abData;

		// 更新长度
		if (null == m_abData )
		{
			// Length follows the data: null gives 3 and a 2-byte array gives 5. The array is kept
			// by reference and the checksum is not recomputed, so setChecksum must follow.
			m_bLength = FrameInfo.LENGHT_MIN;
		}
		else
		{
			m_bLength = (byte) ((FrameInfo.LENGHT_MIN) + m_abData.length);
		}
	}
	/**
	 * 获取数据
	 */
	public byte[] getData()
	{
		// Returns the stored array itself, so changing it alters the frame without updating length
		// or checksum.
		return m_abData;
	}
	/**
	 * Data bytes from index 2 on are handed to Util_APP.printHexString. With fewer than two data
	 * bytes the result is null; with exactly two an empty array is passed.
	 */
	public String getDeviceID()
	{
		String deviceID = null;
		if ( null != m_abData && m_abData.length > 1 )
		{
			byte[] deviceID_Byte = new byte [m_abData.length - 2];
			for ( int i = 2 ; i < m_abData.length ; i++ )
			{
				deviceID_Byte[i - 2] = m_abData[i];
			}
			deviceID = Util_APP.printHexString ( deviceID_Byte );
			return deviceID;
		}
		return deviceID;
	}
	
	/**
	 * Reads data byte 1; returns 0 when there are fewer than two data bytes, which looks the same
	 * as a real 0.
	 */
	public byte getCompanyID()
	{
		byte bRet = 0x00;
		
		if (null != m_abData && m_abData.length > 1)
		{
			bRet = m_abData[1];
		}
		
		return bRet;
	}

	/**
	 * 计算校验值
	 */
	public byte calcChecksum()
	{
		// Sums length, command type, data type and every data byte in byte arithmetic, so overflow
		// wraps modulo 256. Example: length 4, command 0x86, data type 0x03 and data 0x01 give
		// 4+134+3+1 = 142, i.e. 0x8E.
		byte bChecksum = 0x00;
		int iLoop = 0;

		// 校验值
		// 校验值=长度+命令类型+数据类型+数据

		// 长度
		bChecksum += m_bLength;
		// 命令类型
		bChecksum += m_bCmdType;
		// 数据类型
		bChecksum += m_bDataType;
		// 数据
		for (iLoop=0; (null!=m_abData && iLoop<m_abData.length); iLoop++)
		{
			bChecksum += m_abData[iLoop];
		}

		return bChecksum;
	}

	/**
	 * 校验值是否可用
	 */
	public boolean bIsChecksumAvailable()
	{
		boolean bIsResult = false;
		
		// Compares with the stored checksum, so a frame built with setters fails until setChecksum
		// is called after the last data change.
		if (calcChecksum() == m_bChecksum)
		{
			bIsResult = true;
		}
		return bIsResult;
	}
	/**
	 * 设置校验值
	 */
	public void setChecksum(byte bChecksum)
	{
		m_bChecksum = bChecksum;
	}
	/**
	 * 获取校验值
	 */
	public byte getChecksum()
	{
		return m_bChecksum;
	}
	
	// 总体是否可用
	public boolean bIsAvailable()
	{
		boolean bIsResult = false;

		// Checks run in this order and stop at the first failure, so the checksum is computed only
		// when the other fields pass.
		if (bIsHeadAvailable()
			&& bIsLengthAvailable()
			&& bIsCmdTypeAvailable()
			&& bIsDataTypeAvailable()
			&& bIsChecksumAvailable())
		{
			bIsResult = true;
		}
		return bIsResult;
	}

	// 格式化帧
	public byte[] format()
	{
		byte[] abFormat = null;
		int iLoop = 0;
		int iDataCount = 0;
		
		// Returns null for a frame that fails bIsAvailable, so callers must check the result.
		if (bIsAvailable())
		{
			// 新全数据（帧头 + 长度字节 + 长度所含内容）
			abFormat = new byte[m_bLength+2];
			
			// 有校验正确的总体数据信息

			// 帧头
			abFormat[0] = m_bHead;
			// 长度
			abFormat[1] = m_bLength;
			// 命令类型
			abFormat[2] = m_bCmdType;
			// 数据类型
			abFormat[3] = m_bDataType;
			// 数据
				// 数据计算
				if (null == m_abData)
				{
					iDataCount = 0;
				}
				else
				{
					iDataCount = m_abData.length;
				}

				// 赋值数据
				for (iLoop=0; iLoop<iDataCount; iLoop++)
				{
					// Data fills offsets from 4, and the checksum goes at 4 plus the data count,
					// the last index of the m_bLength+2 array. Example: length 5 gives a 7-byte
					// array with the checksum at index 6.
					abFormat[iLoop+4] = m_abData[iLoop];
				}

			// 校验值
			abFormat[iDataCount+4] = m_bChecksum;
		}

		return abFormat;
	}
}
