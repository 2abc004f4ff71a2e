package com.priratia.naviapp.sdl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.AddCommand;
import com.havalsdl.proxy.rpc.PutFile;
import com.havalsdl.proxy.rpc.SetAppIcon;
import com.havalsdl.proxy.rpc.ShowConstantTBT;
import com.havalsdl.proxy.rpc.enums.AppHMIType;
import com.priratia.naviapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDLSessionTest {

	/**
	 * Index of the first PutFile carrying this file name. Integer.MAX_VALUE when it was never
	 * uploaded, so the "uploaded before" check below fails instead of passing.
	 */
	private static int uploaded(List<RPCRequest> requests, String image) {
		for (int i = 0; i < requests.size(); i++) {
			if (requests.get(i) instanceof PutFile && image.equals(((PutFile) requests.get(i)).getSdlFileName())) {
				return i;
			}
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Plugged in, the app connects, takes the head unit's screen (1280x720, snapped to 1232x688),
	 * puts its icon and its menu there (each image before what shows it; no guidance, so no stop
	 * or route-condition entries), shows the map's text (the city the car is in) and opens the mirror
	 * screen on the phone.
	 */
	@Test
	public void headUnitOverUsbStartsTheSession() {
		SdlSession session = new SdlSession();
		assertTrue(session.unit.isConnected());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), session.unit.getAppInfo().getName());
		assertEquals(AppHMIType.NAVIGATION, session.unit.getAppInfo().getAppHMIType());

		List<RPCRequest> requests = session.unit.getRequests();
		assertEquals("App_Icon", ((PutFile) requests.get(0)).getSdlFileName());
		// Greater than 0 because the PutFile at index 0 must come before the SetAppIcon that uses
		// it.
		assertTrue(requests.indexOf(session.last(SetAppIcon.class)) > 0);
		List<Integer> commands = new ArrayList<Integer>();
		for (AddCommand add : session.unit.getRequests(AddCommand.class)) {
			commands.add(add.getCmdID());
			// Each menu entry's icon must reach the head unit before the AddCommand that shows it.
			assertTrue(uploaded(requests, add.getCmdIcon().getValue()) < requests.indexOf(add));
		}
		// Exactly these IDs, in this order. A stop or route-condition entry would add an ID here.
		assertEquals(List.of(53, 54, 55, 56, 57, 58, 59, 60), commands);
		assertEquals("东城区", session.last(ShowConstantTBT.class).getNavigationText2());
		assertEquals(7, (int) session.last(ShowConstantTBT.class).getSoftButtons().get(0).getSoftButtonID());

		assertEquals(SDLActivity.class.getName(), session.mirror.getComponent().getClassName());
		assertEquals(SDLTypeCLASS.SDLConnectStatusType.SDL_CONNECTTED, SDLManager.sdlConnectStatusType);
	}
}
