/*
 * Runs one route calculation through the engine interfaces. onCreate shows a cancelable progress
 * dialog (only when the context is an Activity) and asks NaviCore to calculate. The deal* methods
 * then read status, results and guide points from IF_RouteCalculate and IF_RouteGuide, select the
 * new or old course, and dismiss the dialog. Single-route and multi-route handling branch on
 * navi.isMultiroute, and the multi-route queries read slot 5 for a given calculation condition.
 * The isResult flag, set by setResultRoute or checkCurrentMultRoute, changes how a cancel or
 * failure ends and is cleared once it has been used.
 */
package com.priratia.api.navi.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.model.CalcResultInfos;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNavi.UIStatus;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.util.Util;

public class NaviRouteCalculate {

	private IF_EDB m_objEDBInterface = IF_EDB.GetInstance();

	private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide
			.GetInstance();

	private IF_RouteCalculate m_objRouteCalculateInterface = IF_RouteCalculate
			.GetInstance();

	private IF_RouteCalculate m_objRouteCalculate = IF_RouteCalculate
			.GetInstance();

	/**
	 * Its value is sent to navi.calcuRoute on every onCreate.
	 */
	private IF_RouteCalculate.PIF_CalcTypeEnum calcTypeEnum;
	private boolean m_bIsExistCalculateResult = false;
	private ProgressDialog m_RouteCalculating;
	/**
	 * Scan cursor for dealRouteCalculateSuccess; each exit path of that method sets it back to 1.
	 */
	private long ulDestNo = 1;
	private Context context;
	private NaviCore navi = NaviCore.getInstance();
	private MXMapNavi naviMx = MXMapNavi.getInstance();
	private DialogBackClick dialogBackClick;
	private MXMapNaviListener.CallBackOnClickBack onClickBack;
	/**
	 * True while a multi-route result is being chosen from results that already exist; it makes
	 * cancel use dealStopCalcRouteResult and keeps failure from cancelling the multi route.
	 */
	private boolean isResult=false;

	/**
	 * 
	 * @param context
	 *            activity
	 * @param calcTypeEnum
	 *            算路方式
	 */
	public NaviRouteCalculate(Context context, IF_RouteCalculate.PIF_CalcTypeEnum calcTypeEnum) {
		this.calcTypeEnum = calcTypeEnum;
		this.context = context;
	}

	public void setResultRoute(boolean isResult){
		this.isResult=isResult;
	}
	
	public void setResultRoute(boolean isResult,DialogBackClick dialogBackClick ){
		setResultRoute(isResult);
		this.dialogBackClick=dialogBackClick;
		
	}
	
	
	public void setDialogBackClick(DialogBackClick dialogCallBack){
		this.dialogBackClick=dialogCallBack;
	}
	/**
	 * The dialog is built once and reused on later calls. With a non-Activity context no dialog is
	 * shown, but the calculation still starts.
	 */
	public void onCreate(int pif_CalcConditionEnumCurrent) {
		// 初始化算路Dialog
		if (context instanceof Activity) {
			if (m_RouteCalculating == null) {
				m_RouteCalculating = new ProgressDialog(context);
				m_RouteCalculating.setMessage("正在算路");
				m_RouteCalculating.setCancelable(true);
				// Back can cancel the dialog, touching outside cannot, and a cancel runs
				// dealCancelRouteCalculate.
				m_RouteCalculating.setCanceledOnTouchOutside(false);
				m_RouteCalculating.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						Util.Log("onCancel", "onCancel");
						dealCancelRouteCalculate();

					}
				});

			}

			m_RouteCalculating.show();
			
			
		}

		// 后台计算路径
		onResume(pif_CalcConditionEnumCurrent);

	}

	/**
	 * Plain helper rather than a lifecycle callback; it forwards the type and condition to
	 * NaviCore.
	 */
	private void onResume(int pif_CalcConditionEnumCurrent) {
		navi.calcuRoute(calcTypeEnum.getValue(), pif_CalcConditionEnumCurrent);
	}

	public void dealRouteCalculateTimerOut() {
	}

	/**
	 * actionID 1 is passed on failure so dealRouteCalculateFailed skips its timeout recovery and
	 * goes straight to cleanup.
	 */
	public void dealRouteCalculateFinish() {

		int DestNo = m_objRouteCalculateInterface.PIF_GetFirstEffectiveDest();

		// 如果算路错误 没只有一个可用点
		if (6 == DestNo) {

			dealRouteCalculateFailed(1);
			return;

		}

		IF_RouteCalculate.PIF_CalcResultEnum enCalculateResult = m_objRouteCalculateInterface
				.PIF_GetDestRouteCalcResult(DestNo);
		// 如果算路结果为成功获取结果信息并且处理
		if (IF_RouteCalculate.PIF_CalcResultEnum.PIF_CALC_RESULT_SUCCESS == enCalculateResult) {

			dealRouteCalculateSuccess();
		}

	}

	/**
	 * True once the calculation in slot 5 has finished.
	 */
	public boolean checkRouteStatus() {
		IF_RouteCalculate.PIF_CalcStatusEnum sss = m_objRouteCalculateInterface
				.PIF_GetDestRouteCalcStatus(5);
		if (sss.getValue() != IF_RouteCalculate.PIF_CalcStatusEnum.PIF_CALC_STATUS_FINISH.getValue()) {
			return false;
		}
		return true;

	}

	/**
	 * Reads slot 5 status first, then scans guide points 1 to 5 for the first effective one, which
	 * defaults to 1 if none is found. If that point's result value is 1, the new course is
	 * selected; otherwise the old one is. Returns true only when the new course is selected, an
	 * effective guide point exists and slot 5 has finished. Example: points 1 and 2 are not
	 * effective and point 3 is, so firstVisiableDestNo becomes 3 and the loop stops with ulDestNo
	 * at 4, which is then reset to 1.
	 */
	public boolean dealRouteCalculateSuccess() {

		// 判断路径计算状态

		IF_RouteCalculate.PIF_CalcStatusEnum sss = m_objRouteCalculateInterface
				.PIF_GetDestRouteCalcStatus(5);

		Util.Log("dealRouteCalculateSuccess");

		if (m_RouteCalculating != null)
			m_RouteCalculating.dismiss();
		boolean bExistEffectiveGuidePoint=false;
		int firstVisiableDestNo=1;
		while (ulDestNo <= 5) {
			boolean bValue = m_objRouteGuideInterface
					.PIF_IsEffectiveGuidePoint(ulDestNo);
			if (bValue) {
				firstVisiableDestNo = (int) ulDestNo;
				bExistEffectiveGuidePoint = true;
				ulDestNo++;
				break;
			}
			ulDestNo++;
		}
		IF_RouteCalculate.PIF_CalcResultEnum calcResult = m_objRouteCalculateInterface
				.PIF_GetDestRouteCalcResult(firstVisiableDestNo);
		// Any value other than 1 falls back to the old course and returns false.
		if (calcResult.getValue() != 1) {
			m_objRouteCalculateInterface
					.PIF_SelectCourse(IF_RouteCalculate.PIF_CourseTypeEnum.PIF_COURSE_TYPE_OLD);
			ulDestNo = 1;
		} else {
			m_objRouteCalculateInterface
					.PIF_SelectCourse(IF_RouteCalculate.PIF_CourseTypeEnum.PIF_COURSE_TYPE_NEW);
			if (bExistEffectiveGuidePoint) { // 存在可用的诱导点
				// 判断路径计算状态
				if (sss.getValue() != IF_RouteCalculate.PIF_CalcStatusEnum.PIF_CALC_STATUS_FINISH.getValue()) {
					ulDestNo = 1;
				} else {
					Util.Log(".........is new");
					ulDestNo = 1;
					return true;
				}

			} else {
				ulDestNo = 1;
			}

		}
		return false;
	}

	public void dismissCalculaDialog() {

		if (m_RouteCalculating != null && m_RouteCalculating.isShowing()) {
			m_RouteCalculating.dismiss();
		}

	}

	/**
	 * The receiver is registered on the application context, and each call registers another
	 * instance.
	 */
	public void initRegister() {

		if (this.context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.priratia.api.navi.CalculateBroadcastRecevice");
			context.getApplicationContext().registerReceiver(
					new CalculatBroadcastReceive(), filter);

		}

	}

	/**
	 * An inner class, so it can dismiss the enclosing object's dialog.
	 */
	class CalculatBroadcastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 关闭等待提示框
			dismissCalculaDialog();
			Util.Log("PriraTiaApp", "receive");
		}

	}

	/**
	 * Checks only guide point 5. If it is effective, the new course is selected and NaviCore
	 * selects the multi-route for its current condition.
	 */
	public boolean dealMultiSuccessRoute() {

		if (m_RouteCalculating != null && m_RouteCalculating.isShowing()) {
			m_RouteCalculating.dismiss();
		}
		boolean bValue = m_objRouteGuideInterface.PIF_IsEffectiveGuidePoint(5);

		if (bValue) { // 存在可用的诱导点
			m_objRouteCalculateInterface
					.PIF_SelectCourse(IF_RouteCalculate.PIF_CourseTypeEnum.PIF_COURSE_TYPE_NEW);
			navi.selectMultiRoute(navi.pif_CalcConditionEnumCurrent);
			return true;

		}
		return false;
	}

	/**
	 * Walks course points from index 0 while each one is unarrived, usable and valid, and returns
	 * the index before the first point that fails. Example: points 0 and 1 pass and 2 fails, so
	 * the result is 1; if point 0 fails the result is -1. Index 5 is never passed, so if points 0
	 * to 5 all pass the result is 4.
	 */
	public int dealGetRouteNo() {
		int routeNo = 0;
		while (true) {
			IF_EDB.PIF_DestEditPoint_t destPoint = IF_EDB.PIF_GetCoursePoint(routeNo);
			if (destPoint != null) {
				if (destPoint.bIsArrival == 0 && destPoint.bIsUsable == 1
						&& destPoint.bIsValid == 1) {
					if (routeNo != 5) {
						routeNo++;
						continue;

					}
				}
				return routeNo -  1;

			}

		}

	}

	/**
	 * When the engine confirms the stop, multi-route is cancelled, the dialog closes, the UI goes
	 * to drag status and the back callback fires. If the stop is refused, the calculation is
	 * treated as completed and its result is processed.
	 */
	public void dealStopCalc() {

		IF_RouteCalculate.PIF_StopCalcEnum stopCalcEnum = navi.stopCalc();
		if (stopCalcEnum.getValue() == IF_RouteCalculate.PIF_StopCalcEnum.PIF_SUCCESS.getValue()) {
			if (navi.isMultiroute) {

				navi.cancelMultiRoute();
			}
			if (m_RouteCalculating != null){

				m_RouteCalculating.dismiss();
			}

			naviMx.UIStatus = UIStatus.DRAGSTATUS;

			if (onClickBack != null) {
				onClickBack.callBackKeyBack();
			}
		} else {
			if (navi.isMultiroute) {
				dealMultiSuccessRoute();
			} else {
				dealRouteCalculateSuccess();
			}
		}

		 

	}
	
	/**
	 * Same as dealStopCalc but leaves the UI status alone and does not fire the back callback.
	 */
	public void dealStopCalcNoCallBack() {

		IF_RouteCalculate.PIF_StopCalcEnum stopCalcEnum = navi.stopCalc();
		if (stopCalcEnum.getValue() == IF_RouteCalculate.PIF_StopCalcEnum.PIF_SUCCESS.getValue()) {
			if (navi.isMultiroute) {

				navi.cancelMultiRoute();
			}
			if (m_RouteCalculating != null){

				m_RouteCalculating.dismiss();
			}
		} else {
			if (navi.isMultiroute) {
				dealMultiSuccessRoute();
			} else {
				dealRouteCalculateSuccess();
			}
		}

		 

	}
	
	/**
	 * Also leaves the multi-route in place on a confirmed stop, so results already computed can
	 * still be chosen.
	 */
	public void dealStopCalcRouteResult() {

		IF_RouteCalculate.PIF_StopCalcEnum stopCalcEnum = navi.stopCalc();
		if (stopCalcEnum.getValue() == IF_RouteCalculate.PIF_StopCalcEnum.PIF_SUCCESS.getValue()) {
			if (m_RouteCalculating != null){

				m_RouteCalculating.dismiss();
			}
		} else {
			if (navi.isMultiroute) {
				dealMultiSuccessRoute();
			} else {
				dealRouteCalculateSuccess();
			}
		}

		 

	}

	/**
	 * A timeout (actionID 0) that navi.dealTimeOut accepts is handled as a success. Otherwise, in
	 * multi-route mode the route is cancelled unless isResult is set, in which case the flag is
	 * only cleared.
	 */
	public void dealRouteCalculateFailed(int actionID) {

		if (actionID ==0&&navi.dealTimeOut()) {
			if (navi.isMultiroute) {
				dealMultiSuccessRoute();
			}else {
				dealRouteCalculateSuccess();
			}
		} else {
			if (navi.isMultiroute) {
				//多路线是否选择线路
				if(!isResult){
					navi.cancelMultiRoute();	
				}else {
					isResult=false;
				}
				
			}
			if (m_RouteCalculating != null)
				m_RouteCalculating.dismiss();
		}

	}

	/**
	 * Returns the net error code from the first slot of 1 to 5 that reports it, or else slot 5's
	 * detail result. The loop variable shadows the ulDestNo field, so the field is not changed.
	 */
	public long checkPassRouteState() {
		long netError = 0;
		for (int ulDestNo = 1; ulDestNo <= 5; ulDestNo++) {
			netError = m_objRouteCalculateInterface
					.PIF_GetDestRouteCalcDetailResult(ulDestNo);
			Util.Log("netError_check", "netError_check" + netError + "ulDestNo-->"
					+ ulDestNo);
			if (netError == IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR) {
				return netError;
			}
		}
		return  netError;

	}
	/**
	 * netError is an output parameter and needs at least one element; it is reset to 0 first. A
	 * null result returns false with 0. A net error returns false with the code set. Otherwise the
	 * method returns true only for a finished status with a success result.
	 */
	public boolean checkRouteState(int pif_CalcConditionEnum,Integer[] netError) {
		boolean isTrue=false;
		CalcResultInfos result =m_objRouteCalculateInterface
		.PIF_MultiRoute_GetCalcResultInfos(5,pif_CalcConditionEnum);
		netError[0]=0;
		if (result!=null) {
			if (result.pulCalcDetail == IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR) {
				netError[0]=IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR;
			}else {
				if(result.penCalcStatus.getValue()==IF_RouteCalculate.PIF_CalcStatusEnum.PIF_CALC_STATUS_FINISH.getValue()){
					if (result.penCalcResult.getValue()==IF_RouteCalculate.PIF_CalcResultEnum.PIF_CALC_RESULT_SUCCESS.getValue()) {
						isTrue=true;
					}
				}
			}

		}
		return isTrue;
	}
	public boolean isCalcFinish(){
		if (navi.isMultiroute) {
			return checkMultiStatus();
		}else {
			return checkRouteStatus();
		}
		
	}
	
	public boolean checkMultiStatus(){
		CalcResultInfos result =m_objRouteCalculateInterface
		.PIF_MultiRoute_GetCalcResultInfos(5,	navi.pif_CalcConditionEnumCurrent);
	// A null result counts as not finished.
	return	result != null && result.penCalcStatus.getValue()==IF_RouteCalculate.PIF_CalcStatusEnum.PIF_CALC_STATUS_FINISH.getValue();
	}

	public interface DialogBackClick{
		public void onDialogBackClick();
		
	}

	/**
	 * The dialog callback runs before the stop. isResult is cleared before the result-preserving
	 * stop so that later cancels use the full stop.
	 */
	private void dealCancelRouteCalculate() {
		
		if (dialogBackClick!=null) {
			dialogBackClick.onDialogBackClick();
		}
		
		
		if (isResult) {
			isResult=false;
			dealStopCalcRouteResult();

		}else {
			
			dealStopCalc();
		}
		

	}
	/**
	 * isResult is set before anything else. A finished, successful result is selected directly,
	 * and status NONE starts a new calculation. Any other status does nothing, yet the condition
	 * is still stored as current.
	 */
	public void checkCurrentMultRoute(int pif_CalcConditionEnum){
		setResultRoute(true);
		CalcResultInfos result =m_objRouteCalculateInterface
		.PIF_MultiRoute_GetCalcResultInfos(5,pif_CalcConditionEnum);
		if(result != null && result.penCalcStatus.getValue()==IF_RouteCalculate.PIF_CalcStatusEnum.PIF_CALC_STATUS_FINISH.getValue()){
			if (result.penCalcResult.getValue()==IF_RouteCalculate.PIF_CalcResultEnum.PIF_CALC_RESULT_SUCCESS.getValue()) {
				navi.selectMultiRoute(pif_CalcConditionEnum);
			}

		}else if (result != null && result.penCalcStatus.getValue()==IF_RouteCalculate.PIF_CalcStatusEnum.PIF_CALC_STATUS_NONE.getValue()) {
			onCreate(pif_CalcConditionEnum);

		}
		navi.pif_CalcConditionEnumCurrent=pif_CalcConditionEnum;
	}
	/**
	 * Retry prompt: "是" restarts the calculation with the COMMEND condition, and the key listener
	 * swallows back, search and menu so that only a button closes it.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示")
				.setMessage("网络请求超时，是否重试?")
 			.setCancelable(false)
 			.setPositiveButton("是", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int id) {
				onCreate(IF_EDB.PIF_CalcConditionEnum.PIF_CALC_CONDITION_COMMEND
							.getValue());
	          	 dialog.cancel();
	           }
	     }).setNegativeButton("否", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int id) {
 					 dialog.cancel();
	          }		  
	     });
		
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean status = false;
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						status = true;
						break;
					case KeyEvent.KEYCODE_SEARCH:
						status = true;
						break;
					case KeyEvent.KEYCODE_MENU:
						status = true;
					// MENU falls through into default, keeping the true already set.
					default:
						break;
				}
				return status;
			}
		});

		
		builder.create().show();
	}
	
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public IF_RouteCalculate.PIF_CalcTypeEnum getCalcTypeEnum() {
		return calcTypeEnum;
	}
	public void setCalcTypeEnum(IF_RouteCalculate.PIF_CalcTypeEnum calcTypeEnum) {
		this.calcTypeEnum = calcTypeEnum;
	}
	
	/**
	 * The listener is stored on NaviCore, not on this object.
	 */
	public void  setOnMapNaviListener(MXMapNaviListener listener){
		navi.setmXMapNaviListener(listener);
	}
	public MXMapNaviListener.CallBackOnClickBack getOnClickBack() {
		return onClickBack;
	}
	public void setOnClickBack(MXMapNaviListener.CallBackOnClickBack onClickBack) {
		this.onClickBack = onClickBack;
	}
	
	public void setUFO2GpsPosition(){
		navi.setUFOPosition();
	}
}
