package com.priratia.naviapp.sdl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.havalsdl.proxy.rpc.Alert;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSet;
import com.havalsdl.proxy.rpc.DeleteCommand;
import com.havalsdl.proxy.rpc.DeleteInteractionChoiceSet;
import com.havalsdl.proxy.rpc.ShowConstantTBT;
import com.havalsdl.proxy.rpc.enums.LayoutMode;
import com.priratia.api.services.edb.EDBUserdata;

import enginestub.EngineCalls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The head unit's menu (commands 51 to 60) and the lists and alerts it opens. */
@RunWith(RobolectricTestRunner.class)
public class SDLMenuTest {

	private static String alert(SdlSession session) {
		return session.last(Alert.class).getAlertText1();
	}

	/**
	 * Returns "" when nothing was searched, so the contains checks fail rather than throw.
	 */
	private static String lastSearch() {
		List<String> searches = EngineCalls.arguments("IF_Search.N_PIF_SRH_POINameFollow_SearchAsync");
		return searches.isEmpty() ? "" : searches.get(searches.size() - 1);
	}

	/**
	 * 'Search' opens the keyboard; the typed text is searched by name in the car's city (none
	 * chosen) and the engine's places found there are offered; a text naming no place is answered
	 * with an alert; a Latin text found by no name is searched again by its reading, whose list
	 * comes with no alert before it.
	 */
	@Test
	public void keyboardSearch() {
		SdlSession session = new SdlSession();
		session.command(53);
		assertEquals(LayoutMode.KEYBOARD, session.unit.getPendingInteraction().getInteractionLayout());
		int set = session.last(CreateInteractionChoiceSet.class).getInteractionChoiceSetID();
		session.type("加油站");
		// The keyboard's choice set is deleted under the same id once the text is typed.
		assertEquals(set, (int) session.last(DeleteInteractionChoiceSet.class).getInteractionChoiceSetID());
		assertTrue(lastSearch().contains("加油站"));
		assertEquals(List.of("金桥加油站"), session.unit.choiceNames());

		session.command(53);
		session.type("咖啡馆");
		assertEquals("搜索不到结果!", alert(session));
		int alerts = session.unit.getRequests(Alert.class).size();
		session.command(53);
		session.type("jiayou");
		// The search again by reading brings no alert, and it finds the same place as "加油站".
		assertTrue(session.since(alerts, Alert.class).isEmpty());
		assertEquals(List.of("金桥加油站"), session.unit.choiceNames());
	}

	/** With no home set, 'home' offers to set one (by a search); a stored company is routed to. */
	@Test
	public void homeAndCompany() throws Exception {
		SdlSession session = new SdlSession();
		// Deleted first, so 'home' finds none and offers to set it.
		new EDBUserdata().deleteHomePoint();
		session.command(54);
		assertEquals("未设置家", alert(session));
		// Answering "是" opens the keyboard to search for the home.
		session.press("是");
		assertEquals(LayoutMode.KEYBOARD, session.unit.getPendingInteraction().getInteractionLayout());
		session.type("小区");
		assertTrue(lastSearch().contains("小区"));

		new EDBUserdata().addFavorPoint(0, SdlSession.place("单位", 2));
		// Command 55 is 'company'; it routes to the stored point.
		session.command(55);
		assertEquals("单位", SdlSession.routedTo());
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Calculate"));
	}

	/** A favourite picked from the list is routed to, and then it is in the history list too. */
	@Test
	public void favouritesAndHistoryLeadToRoutes() throws Exception {
		SdlSession session = new SdlSession();
		new EDBUserdata().addMemoPoint(SdlSession.place("收藏一", 3));
		session.command(57);
		// The favourites list always carries the '添加…' entry.
		assertTrue(session.unit.choiceNames().contains("添加…"));
		session.choose("收藏一");
		assertEquals("收藏一", SdlSession.routedTo());

		EngineCalls.clear();
		// A routed favourite now appears in the history list (command 56).
		session.command(56);
		session.choose("收藏一");
		assertEquals("收藏一", SdlSession.routedTo());
	}

	/** With 99 favourites the list still ends in '添加…', and picking it opens the keyboard. */
	@Test
	public void addEntryAfterNinetyNineFavourites() {
		SdlSession session = new SdlSession();
		EDBUserdata edb = new EDBUserdata();
		// The stored points outlive a single test, so the list is emptied before and after to hold
		// exactly 99.
		edb.deleteAllMemoPoint();
		for (int i = 1; i <= 99; i++) {
			edb.addMemoPoint(SdlSession.place("收藏" + i, i));
		}
		session.command(57);
		session.choose("添加…");
		assertEquals(LayoutMode.KEYBOARD, session.unit.getPendingInteraction().getInteractionLayout());
		edb.deleteAllMemoPoint();
	}

	/**
	 * Nearby lists the engine's categories, the city list starts with the car's city (chosen as
	 * the search area) before the engine's provinces, the version list comes from the app, and a
	 * route condition picked with no route planned is refused.
	 */
	@Test
	public void nearbyCityVersionAndRouteCondition() {
		SdlSession session = new SdlSession();
		EngineCalls.clear();
		session.command(58);
		assertTrue(EngineCalls.calls().contains("IF_Search.N_PIF_SRH_Tag_SearchSync"));
		assertEquals(List.of("汽车交通", "生活"), session.unit.choiceNames());
		session.command(59);
		// The car's city comes first with its prefix, then the engine's provinces.
		assertEquals(List.of("定位到:东城区", "北京市", "河北省"), session.unit.choiceNames());
		session.choose("定位到:东城区");
		// Choosing it sets the search area, and an alert confirms the choice.
		assertEquals("选择区域:东城区", alert(session));
		session.command(60);
		assertTrue(session.unit.choiceNames().contains("官网:www.vendor.example"));
		assertTrue(session.unit.choiceNames().contains("客服:400-000-0000"));
		session.command(52);
		assertEquals(List.of("推荐", "高速", "最短", "经济"), session.unit.choiceNames());
		session.choose("高速");
		// With no route planned there is no destination, so the condition is refused.
		assertEquals("目的地不存在, 请重新算路", alert(session));
	}

	/** 'Stop guidance', confirmed, stops it and takes the guidance entries off the menu. */
	@Test
	public void stopGuidance() throws Exception {
		SdlSession session = new SdlSession();
		new EDBUserdata().addFavorPoint(0, SdlSession.place("单位", 2));
		// Routing to the company starts guidance, which puts commands 51 and 52 on the menu.
		session.command(55);
		session.command(51);
		assertEquals("您是否要停止导航?", alert(session));
		EngineCalls.clear();
		session.press("是");
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_StopGuide"));
		List<Integer> deleted = new ArrayList<Integer>();
		for (DeleteCommand delete : session.unit.getRequests(DeleteCommand.class)) {
			deleted.add(delete.getCmdID());
		}
		// The commands deleted are the ones guidance added, in the same order.
		assertEquals(List.of(51, 52), deleted);
		// Stopping clears the turn-by-turn text to empty.
		assertEquals("", session.last(ShowConstantTBT.class).getNavigationText1());
	}
}
