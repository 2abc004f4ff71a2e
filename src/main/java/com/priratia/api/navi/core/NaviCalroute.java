/*
 * Checks a list of destination edit points against the destination list from MXMapNavi and, if the
 * points pass, starts route calculation through NaviRouteCalculate. Both check methods first
 * reload mData from navi.getDestPointData(). When isStart is false they also turn on NaviCore's
 * start-for mode and replace the list's contents instead of appending. The points must then pass
 * navi.checkPoint and navi.checkP2PDistanse with the 80 threshold, and each failure shows a toast.
 * Only checkAndOncreate goes on to hand the points over and call NaviRouteCalculate.onCreate.
 */
package com.priratia.api.navi.core;

import android.content.Context;
import android.widget.Toast;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.NaviCore;

import java.util.ArrayList;
import java.util.List;

public class NaviCalroute  {
	private Context context;
	private NaviRouteCalculate naviRouteCalculate;
	private NaviCore naviCore = NaviCore.getInstance();
	/**
	 * Threshold passed to navi.checkP2PDistanse; when that check returns false the points are
	 * rejected as too close together.
	 */
	private final int disNearby=80;
	private MXMapNavi navi = MXMapNavi.getInstance();
	/**
	 * Filled in the constructor, but reassigned again at the start of every check, so each check
	 * works on the list navi returns at that moment.
	 */
	private ArrayList<IF_EDB.PIF_DestEditPoint_t> mData = null;
	
	public NaviCalroute(Context context,NaviRouteCalculate naviRouteCalculate) {
		super();
		this.context = context;
		this.naviRouteCalculate = naviRouteCalculate;
		mData = navi.getDestPointData();
	}


	/**
	 * Runs the same validation as checkAndOncreate without starting a calculation, and returns
	 * true only if both checks pass. It still changes mData and may turn on start-for mode, so it
	 * has side effects.
	 */
	public boolean dealDataAndisDestNearby(List<IF_EDB.PIF_DestEditPoint_t> pif,boolean isStart) {
		boolean canCalc=false;
		initMData();
        // Start-for mode is switched on before the points are written, so it stays on even when
        // validation then fails.
        if (!isStart) {
        	startStartForMode();
        }
		
		addPoint(pif,isStart);
        if (!navi.checkPoint(mData)) {
        	Toast.makeText(context, "请设置目的地...", Toast.LENGTH_SHORT).show();
        }
        else {
        	boolean isprop = navi.checkP2PDistanse(mData, disNearby);
        	if(!isprop){                    	        	  
          	  Toast.makeText(context, "起始点与目的地或途经地之间的距离过短，请重新设置！", Toast.LENGTH_SHORT).show();                    	 
            }
      	    else {
      	    	canCalc=true;
      	    }
        }
		
		return canCalc;
		
	}
	
	public boolean checkAndOncreate(List<IF_EDB.PIF_DestEditPoint_t> pif,boolean isStart) {
		return checkAndOncreate(pif, isStart, navi.getCalcConditionEnumCurrent());
	}
	
	/**
	 * Only after both checks pass are the points given to navi.dealDataPoint, and that happens
	 * before onCreate so the calculation sees them.
	 */
	public boolean checkAndOncreate(List<IF_EDB.PIF_DestEditPoint_t> pif,boolean isStart,int calCondition) {
		boolean canCalc=false;
		initMData();
        if (!isStart) {
        	startStartForMode();
        }
		
		addPoint(pif,isStart);
        if (!navi.checkPoint(mData)) {
        	Toast.makeText(context, "请设置目的地...", Toast.LENGTH_SHORT).show();
        }
        else {
        	boolean isprop = navi.checkP2PDistanse(mData, disNearby);
        	if(!isprop){                    	        	  
          	  Toast.makeText(context, "起始点与目的地或途经地之间的距离过短，请重新设置！", Toast.LENGTH_SHORT).show();                    	 
            }
      	    else {
      	    	canCalc=true;
      	    	navi.dealDataPoint(mData, context);
      	    	naviRouteCalculate.onCreate(calCondition);
      	    }
        }
		
		return canCalc;
		
	}
	
	public void startStartForMode(){
		naviCore.startStartForMode();
	}
	
	public void endStartForMode(){
		naviCore.endStartForMode();
	}
	
	public boolean isStartForMode(){
		return naviCore.isStartForMode();
	}
	
	/**
	 * Starts a calculation with the current condition, skipping both point validation and any
	 * change to the list.
	 */
	public void checkAndOncreatePass(){
		naviRouteCalculate.onCreate(navi.getCalcConditionEnumCurrent());
	}
		
	
	/**
	 * With isStart true the points are appended; otherwise the list is emptied first. Example: the
	 * list holds [A, B] and pif is [C]; isStart true gives [A, B, C] and false gives [C].
	 */
	private void addPoint(List<IF_EDB.PIF_DestEditPoint_t> pif,boolean isStart){ 
         
 		if (!isStart) {
 			mData.clear();
 			
 		}
         mData.addAll(pif);        
 	}
     
    
     private void initMData() {       	 
       	 mData =  navi.getDestPointData();
     }

}
