/*
 * Describes one category tag as a name plus the class codes it stands for.
 */
package com.priratia.api.services.poisearch.beans;

public class CategoryTagItem {
	private  String cName;  /** 名称 */
	/**
	 * The array and the count are set independently, and the count is not taken from the array's
	 * length.
	 */
	private int usClassCode[];   /**< 分类代码 */
	private int usClassCnt;    /**< 分类代码个数 */
	
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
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
	
}
