package com.priratia.api.model;

/**
 * A pick-up's detail reply: the details and the pick-up they belong to.
 */
public class PickUpAllData {
	/**
	 * Both are null until set; the detail belongs to the pick-up held here.
	 */
	private PickUpDataInfo pickUpDataInfo;
	private PickUpDataDetailInfo pickUpDataDetailInfo;

	public PickUpDataInfo getPickUpDataInfo() {
		return pickUpDataInfo;
	}

	public void setPickUpDataInfo(PickUpDataInfo pickUpDataInfo) {
		this.pickUpDataInfo = pickUpDataInfo;
	}

	public PickUpDataDetailInfo getPickUpDataDetailInfo() {
		return pickUpDataDetailInfo;
	}

	public void setPickUpDataDetailInfo(PickUpDataDetailInfo pickUpDataDetailInfo) {
		this.pickUpDataDetailInfo = pickUpDataDetailInfo;
	}
}
