package com.priratia.naviapp.sdl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.havalsdl.proxy.rpc.AddCommand;
import com.havalsdl.proxy.rpc.ShowConstantTBT;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.services.edb.EDBUserdata;

import enginestub.EngineCalls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDLGuidanceTest {

	/**
	 * 'Home' from the head unit's menu plans the route and starts guidance: the turn-by-turn screen
	 * says the route is being calculated, then shows the rest of the route (3.7 km), and the menu
	 * gains 'stop guidance' and 'route condition': another condition plans the route to the
	 * destination again.
	 */
	@Test
	public void turnByTurnTextWhileGuidanceRuns() throws Exception {
		SdlSession session = new SdlSession();
		new EDBUserdata().addHomePoint(SdlSession.place("我家", 1));
		// Counts taken before the command so that since() sees only this test's requests.
		int tbt = session.unit.getRequests(ShowConstantTBT.class).size();
		int add = session.unit.getRequests(AddCommand.class).size();
		EngineCalls.clear();

		session.command(54);
		assertEquals("我家", SdlSession.routedTo());
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Calculate"));
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_StartGuide"));
		List<String> texts = new ArrayList<String>();
		for (ShowConstantTBT show : session.since(tbt, ShowConstantTBT.class)) {
			texts.add(show.getNavigationText2());
		}
		// The first turn-by-turn text after 'home' says the route is being calculated.
		assertEquals("正在算路中", texts.get(0));
		assertEquals("3.7km", session.last(ShowConstantTBT.class).getTotalDistance());
		List<Integer> added = new ArrayList<Integer>();
		for (AddCommand command : session.since(add, AddCommand.class)) {
			added.add(command.getCmdID());
		}
		// Guidance adds exactly commands 51 and 52, in that order.
		assertEquals(List.of(51, 52), added);

		session.command(52);
		EngineCalls.clear();
		session.choose("高速");
		assertEquals("我家", SdlSession.routedTo());
		// "高速" is entry 1 of the condition list "推荐", "高速", "最短", "经济", and its index becomes the
		// current condition.
		assertEquals(1, NaviCore.getInstance().pif_CalcConditionEnumCurrent);
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Calculate"));
	}
}
