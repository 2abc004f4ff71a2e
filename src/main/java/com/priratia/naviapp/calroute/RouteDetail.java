/*
 * Shows the current route's turns with their distances under a title made of the route's
 * condition, its remaining length and its time. The route data comes from NaviCore, read from the
 * engine's multi-route interface when a multi-route result is held and from the single-route guide
 * interface otherwise. The shared MXMapNavi.UIStatusCurrent is set to ROUTEDETAIL for as long as
 * the screen lives and put back in onDestroy. A null node array becomes an empty one, so the list
 * then shows no rows.
 */
package com.priratia.naviapp.calroute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNavi.UIStatus;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.util.CommonVar;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.utils.UI_Utility;

/**
 * 路线详情: the turns of the current route with the distance to each, under the route's condition,
 * length and time. From RouteResult (extra emu true) the route is still being chosen: a simulated
 * drive can be started here, and CommonVar.detail2result = 1 tells RouteResult to show the route
 * again on return.
 */
public class RouteDetail extends BaseActivity implements View.OnClickListener {

	/**
	 * The current calculation condition indexes this array directly, so 0 gives r_tuijian and 3
	 * gives r_jingji; a condition outside 0..3 gives no name.
	 */
	private static final int[] CONDITION_NAMES = { R.string.r_tuijian, R.string.r_gaosu,
			R.string.r_zuiduan, R.string.r_jingji };

	private NaviCore navi = NaviCore.getInstance();
	private MXMapNavi mxMapNavi = MXMapNavi.getInstance();
	/**
	 * Holds the UI status in force when the screen opened, so onDestroy can put it back.
	 */
	private UIStatus lastStatus;
	private IF_RouteCalculate m_objRouteCalculateInterface = IF_RouteCalculate.GetInstance();
	private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
	private UI_Utility m_objUtility = UI_Utility.GetInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_detail);
		boolean isEmu = getIntent().getBooleanExtra("emu", false);
		// The flag is only set here, never cleared, so RouteResult sees 1 on return.
		if (isEmu) {
			CommonVar.detail2result = 1;
		}
		// NaviCallBack leaves out the e-eye prompts while the route detail is shown.
		lastStatus = mxMapNavi.UIStatusCurrent;
		// The old value is saved first; without it onDestroy could not restore what the caller
		// had.
		mxMapNavi.UIStatusCurrent = UIStatus.ROUTEDETAIL;
		findViewById(R.id.iv_poi_back).setOnClickListener(this);
		View simulated = findViewById(R.id.menu_icon_simulated);
		simulated.setVisibility(isEmu ? View.VISIBLE : View.GONE);
		simulated.setOnClickListener(this);

		int condition = navi.pif_CalcConditionEnumCurrent;
		IF_RouteGuide.RouteRestInfo_t restInfo;
		IF_RouteGuide.PIF_JGNodeGuideInfo_t[] nodes;
		// For a multi-route result the remaining length and time come from the last route of the
		// current condition, at index count - 1.
		if (navi.isMultiroute) {
			int count = (int) m_objRouteCalculateInterface.PIF_MultiRoute_GetRouteCount(condition);
			restInfo = m_objRouteCalculateInterface.PIF_MultiRoute_GetRestInfo(condition, count - 1);
			// The guide info is sent for CommonVar.curCalContion before the nodes are read back,
			// asking for the direction toward the destination.
			navi.sendJourneyMultiGuideInfoME(CommonVar.curCalContion);
			nodes = navi.getJourneyMultiGuideInfo(
					IF_RouteGuide.PIF_AskForJGDirectionEnum.PIF_ASKFOR_DIRECTION_DEST.getValue());
		} else {
			// With a single route, the rest info is read by the number of the last route,
			// PIF_GetRouteCount() - 1.
			restInfo = m_objRouteGuideInterface.PIF_GetRestInfoByRouteNo(
					m_objRouteCalculateInterface.PIF_GetRouteCount() - 1);
			nodes = navi.getPagerJourneyGuideInfo();
		}
		// For example, condition 1 with rest info gives the r_gaosu name, two spaces, the
		// formatted distance, two spaces, then the hour string.
		String title = condition >= 0 && condition < CONDITION_NAMES.length
				? getString(CONDITION_NAMES[condition]) : "";
		// Without rest info the title is only the condition name, or empty.
		if (restInfo != null) {
			title += "  " + m_objUtility.DistanceToDispString(restInfo.lRestDist) + "  "
					+ m_objUtility.ChangeTimeSecondInfoToHourString(restInfo.lRestTime);
		}
		((TextView) findViewById(R.id.route_detail_title)).setText(title);
		((ListView) findViewById(R.id.listView)).setAdapter(new NodeAdapter(
				nodes == null ? new IF_RouteGuide.PIF_JGNodeGuideInfo_t[0] : nodes));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The simulated drive replaces this screen, so back does not return here; onDestroy still
		// restores the status.
		case R.id.menu_icon_simulated:
			startActivity(new Intent(this, EmulatorActivity.class));
			finish();
			break;
		case R.id.iv_poi_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every exit path, after either button or the system back.
		mxMapNavi.UIStatusCurrent = lastStatus;
	}

	/** One row a turn: its sign, the road it leads into, and its distance from the car. */
	private class NodeAdapter extends ArrayAdapter<IF_RouteGuide.PIF_JGNodeGuideInfo_t> {

		NodeAdapter(IF_RouteGuide.PIF_JGNodeGuideInfo_t[] nodes) {
			// The given array backs the adapter's items, one row per turn node.
			super(RouteDetail.this, R.layout.lv_item_route_detail, nodes);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and every field is set again below.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.lv_item_route_detail, parent, false);
			// The destination node shows its own name and every other node the road it leads into;
			// the distance is counted from the car to the node.
			IF_RouteGuide.PIF_JGNodeGuideInfo_t node = getItem(position);
			((ImageView) row.findViewById(R.id.iv_route_plan)).setImageResource(m_objUtility
					.DirectionToImageForSimpleGuideList(m_objRouteGuideInterface.PIF_Guide_getSimpleGuideType(node)));
			((TextView) row.findViewById(R.id.tv_route_name)).setText(
					node.bIsLastDest ? node.strNodeName : node.strOutRoadName);
			((TextView) row.findViewById(R.id.tv_distance)).setText(
					m_objUtility.DistanceToDispString(node.lDistance_UFOToNode));
			return row;
		}
	}
}
