/*
 * Numbers the two history kinds, destination 0 and start 1; COUNT equals that number, 2, and NONE
 * is -1.
 */
package com.priratia.api.services.edb.beans;

/**
 * Pif_UdHstKind_t
 * 
 * 目的地、起点
 *
 */
public enum HistKindEnum {

	PIF_UD_HST_KIND_DEST(0),
	PIF_UD_HST_KIND_START(1),
	PIF_UD_HST_KIND_COUNT(2),
	PIF_UD_HST_KIND_NONE(-1);

	private int	value;

	private HistKindEnum(final int iValue){
		value = iValue;
	}

	public void setValue(int iValue) {
		this.value = iValue;
	}
	public int getValue() {
		return value;
	}
}
