/*
 * Numbers the category menu levels: three real levels with values 0 to 2, a count entry whose
 * value 3 equals the number of those levels, and an undefined level with value 4.
 */
package com.priratia.api.services.poisearch.beans;

public enum CategoryLevelEnum {
	PIF_SRH_CMENU_LEVEL_1(0),		//第一层级
	PIF_SRH_CMENU_LEVEL_2(1),		//第二层级	
	PIF_SRH_CMENU_LEVEL_3(2),		//第三层级
	PIF_SRH_CMENU_LEVEL_COUNT(3),	//层级个数
	PIF_SRH_CMENU_LEVEL_0(4);		//无定义
	
	private CategoryLevelEnum(int iValue){
		this.setValue(iValue);
	}

	private int value;

	public void setValue(int iValue) {
		this.value = iValue;
	}

	public int getValue() {
		return this.value;
	}
}
