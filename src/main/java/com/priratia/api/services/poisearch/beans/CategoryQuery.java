/*
 * Carries the parameters of a category sub-menu lookup. The field defaults form a ready query for
 * the top of the menu: undefined level, class code 0, address code 0 and no recursion.
 */
package com.priratia.api.services.poisearch.beans;

/***
 * 
 *	索引子菜单查询条件
 *
 */
public class CategoryQuery {
	/**
	 * The default PIF_SRH_CMENU_LEVEL_0 has value 4 in CategoryLevelEnum, not 0, so code that
	 * reads getValue() on an untouched query gets 4.
	 */
	private CategoryLevelEnum level = CategoryLevelEnum.PIF_SRH_CMENU_LEVEL_0;//目录层级,根据此值 不同索引不同层级目录,默认为level0
	private int	usClassCode = 0;//根据此值 索引其子项目录。level0时为0 
	private int ulAddrCode = 0;//城市Code，级别与常规搜索中定义一致 
	private boolean bRecursive = false;//是否递归查找子菜单

	public CategoryLevelEnum getLevel() {
		return level;
	}

	public void setLevel(CategoryLevelEnum level) {
		this.level = level;
	}

	public int getUsClassCode() {
		return usClassCode;
	}

	public void setUsClassCode(int usClassCode) {
		this.usClassCode = usClassCode;
	}

	public int getUlAddrCode() {
		return ulAddrCode;
	}

	public void setUlAddrCode(int ulAddrCode) {
		this.ulAddrCode = ulAddrCode;
	}

	public boolean isbRecursive() {
		return bRecursive;
	}

	public void setbRecursive(boolean bRecursive) {
		this.bRecursive = bRecursive;
	}
	
}
