package com.priratia.api.model;

import com.priratia.api.core.engineInterface.IF_RouteCalculate;

/**
 * Status, result and detail flags of one route calculation, as the engine reports them.
 */
public class CalcResultInfos {
	/**
	 * Both enums stay null until assigned; pulCalcDetail starts at 0, meaning no flags.
	 */
	public IF_RouteCalculate.PIF_CalcStatusEnum penCalcStatus;
	public IF_RouteCalculate.PIF_CalcResultEnum penCalcResult;
	/** Detail flags, e.g. IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR. */
	public int pulCalcDetail;
}
