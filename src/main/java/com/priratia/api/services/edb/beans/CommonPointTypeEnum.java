/*
 * Lists the kinds of user point, each tied to a fixed int code read back through getValue;
 * PIF_UD_POINT_TYPE_NONE uses -1, outside the non-negative codes of the others.
 */
package com.priratia.api.services.edb.beans;

import java.io.Serializable;

/**
 * Pif_UdPointType_t
 *
 */
public enum CommonPointTypeEnum implements Serializable{

	PIF_UD_POINT_TYPE_HOME(0),//家
	PIF_UD_POINT_TYPE_MEMO(1),//记忆点
	PIF_UD_POINT_TYPE_FAVOR(2),//收藏点
	PIF_UD_POINT_TYPE_EEYE(3),//电子眼
	PIF_UD_POINT_TYPE_COURSE(4),//行车轨迹
	PIF_UD_POINT_TYPE_COUNT(4),//个数
	PIF_UD_POINT_TYPE_NONE(-1);

	private int	value;

	private CommonPointTypeEnum(final int iValue){
		value = iValue;
	}

	public void setValue(int iValue) {
		this.value = iValue;
	}
	public int getValue() {
		return value;
	}
}
