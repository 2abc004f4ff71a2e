/*
 * Holds one entry of a POI category menu as plain mutable state: its level, its name, the class
 * codes it covers, counts that place it among sibling and child menu groups, and a CategoryRecAttr
 * of search hints. Each accessor only reads or replaces a field. Nothing checks the values or
 * keeps them consistent with each other.
 */
package com.priratia.api.services.poisearch.beans;

public class CategoryItem {
	private CategoryLevelEnum level;
	/**
	 * The setter stores the caller's array reference itself, so later changes to that array show
	 * through getUsClassCode. usClassCnt is set on its own and is not taken from the array's
	 * length.
	 */
	private int[] usClassCode;//分类编码
	private int usClassCnt;//分类编码个数
	private  String name;//分类名称
	private int ulFeedBackCode; //未用
	private int uiBroMenuCnt;//同级菜单个数
	/**
	 * uiSubMenuFrm and uiSubMenuCnt together name a run of child menu groups. For example, start 4
	 * and count 3 cover groups 4, 5 and 6. The class does not check the run.
	 */
	private int uiSubMenuFrm;//下级菜单起始组
	private int uiSubMenuCnt;//下级菜单组个数
	private CategoryRecAttr recAttr;//类别推荐属性
	
	public CategoryRecAttr getRecAttr() {
		return recAttr;
	}
	public void setRecAttr(CategoryRecAttr recAttr) {
		this.recAttr = recAttr;
	}
	public CategoryLevelEnum getLevel() {
		return level;
	}
	public void setLevel(CategoryLevelEnum level) {
		this.level = level;
	}
	public int[] getUsClassCode() {
		return usClassCode;
	}
	public void setUsClassCode(int[] usClassCode) {
		this.usClassCode = usClassCode;
	}
	public int getUsClassCnt() {
		return usClassCnt;
	}
	public void setUsClassCnt(int usClassCnt) {
		this.usClassCnt = usClassCnt;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getUlFeedBackCode() {
		return ulFeedBackCode;
	}
	public void setUlFeedBackCode(int ulFeedBackCode) {
		this.ulFeedBackCode = ulFeedBackCode;
	}
	public int getUiBroMenuCnt() {
		return uiBroMenuCnt;
	}
	public void setUiBroMenuCnt(int uiBroMenuCnt) {
		this.uiBroMenuCnt = uiBroMenuCnt;
	}
	public int getUiSubMenuFrm() {
		return uiSubMenuFrm;
	}
	public void setUiSubMenuFrm(int uiSubMenuFrm) {
		this.uiSubMenuFrm = uiSubMenuFrm;
	}
	public int getUiSubMenuCnt() {
		return uiSubMenuCnt;
	}
	public void setUiSubMenuCnt(int uiSubMenuCnt) {
		this.uiSubMenuCnt = uiSubMenuCnt;
	}
}
