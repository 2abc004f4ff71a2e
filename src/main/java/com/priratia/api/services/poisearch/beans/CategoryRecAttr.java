/*
 * Holds the recommendation attributes of one category entry as plain ints with direct accessors: a
 * bitmask of the search modes it applies to, two priorities and three distance values.
 */
package com.priratia.api.services.poisearch.beans;

public class CategoryRecAttr {
	/**
	 * Several bits may be set at once. For example, 33 is 1 + 32, so bit0 and bit5 are set and the
	 * category applies to current-route search and to whole-map search. Test a mode n with
	 * (ucSrhFlg & (1 << n)) != 0.
	 */
	private int ucSrhFlg;  /**< 搜索标志位
							    bit0:用于当前路线搜索
								bit1:用于当前位置搜索，
								bit2:用于目的地周边 
								bit3:用于路线周边搜索     
								bit4:用于目的地城市搜索
								bit5:用于全图搜索*/
	private int ucClsMenuPrty;  /**< 类别优先级 */
	private int ucArdMenuPrty;  /**< 区域优先级 */
	private int uiDistArdRut; /**< 经过路线的范围 */
	private int uiDistArdPnt; /**< 电子眼 */
	private int uiDistArdPntEx;  /**< 备用 */ 
	
	public int getUcSrhFlg() {
		return ucSrhFlg;
	}
	public void setUcSrhFlg(int ucSrhFlg) {
		this.ucSrhFlg = ucSrhFlg;
	}
	public int getUcClsMenuPrty() {
		return ucClsMenuPrty;
	}
	public void setUcClsMenuPrty(int ucClsMenuPrty) {
		this.ucClsMenuPrty = ucClsMenuPrty;
	}
	public int getUcArdMenuPrty() {
		return ucArdMenuPrty;
	}
	public void setUcArdMenuPrty(int ucArdMenuPrty) {
		this.ucArdMenuPrty = ucArdMenuPrty;
	}
	public int getUiDistArdRut() {
		return uiDistArdRut;
	}
	public void setUiDistArdRut(int uiDistArdRut) {
		this.uiDistArdRut = uiDistArdRut;
	}
	public int getUiDistArdPnt() {
		return uiDistArdPnt;
	}
	public void setUiDistArdPnt(int uiDistArdPnt) {
		this.uiDistArdPnt = uiDistArdPnt;
	}
	public int getUiDistArdPntEx() {
		return uiDistArdPntEx;
	}
	public void setUiDistArdPntEx(int uiDistArdPntEx) {
		this.uiDistArdPntEx = uiDistArdPntEx;
	}
	
}
