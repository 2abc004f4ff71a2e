/*
 * Numbers the seven memo categories 0 through 6, one per constant in declaration order.
 */
package com.priratia.api.services.edb.beans;

import java.io.Serializable;

/**
 * PIF_MemoSortKind_t
 *
 *
 */
public enum MemoSortKindEnum implements Serializable{

	PIF_MEMO_SORT_KIND_SERVICE(0),
	PIF_MEMO_SORT_KIND_EATERY(1),
	PIF_MEMO_SORT_KIND_SHOPPING(2),
	PIF_MEMO_SORT_KIND_FRIENDS(3),
	PIF_MEMO_SORT_KIND_RECREATION(4),
	PIF_MEMO_SORT_KIND_BUSINESS(5),
	PIF_MEMO_SORT_KIND_OTHER(6),
	/**
	 * Equals the count of categories declared above it, seven, one past OTHER's code 6.
	 */
	PIF_MEMO_SORT_KIND_COUNT(7);

	private int value;

	private MemoSortKindEnum(final int iValue){
		value = iValue;
	}

	public void setValue(int iValue) {
		this.value = iValue;
	}
	public int getValue() {
		return value;
	}

}
