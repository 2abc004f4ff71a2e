package com.priratia.naviapp.sdl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.havalsdl.proxy.rpc.PutFile;
import com.havalsdl.proxy.rpc.ShowConstantTBT;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;

import enginestub.EngineCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDLActivityTest {

	/**
	 * The phone's mirror screen during a session: a long press on its launcher puts up the map
	 * surface and the simulated-drive menu; the drive's guidance reaches the head unit's
	 * turn-by-turn screen (with its turn icon uploaded first); when the head unit goes, the
	 * screen closes back to the main map and the session's service ends.
	 */
	@Test
	public void mirrorScreenDrivesTheSimulatorAndClosesOnDisconnect() {
		SdlSession session = new SdlSession();
		// A home point must exist before command 54 can route to it and start guidance.
		new EDBUserdata().addHomePoint(SdlSession.place("我家", 1));
		// Command 54 is 'home' on the head unit's menu.
		session.command(54);
		SDLActivity mirror = Robolectric.buildActivity(SDLActivity.class, session.mirror).setup().get();
		ViewGroup content = (ViewGroup) mirror.findViewById(android.R.id.content);
		content.getChildAt(0).performLongClick();
		// The long press adds two views: the map surface and the simulated-drive menu.
		assertEquals(3, content.getChildCount());

		// Counted before the drive starts so that since() sees only the drive's shows.
		int tbt = session.unit.getRequests(ShowConstantTBT.class).size();
		EngineCalls.clear();
		mirror.findViewById(R.id.action_start_ds).performClick();
		SdlSession.idle();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_StartDrivingSimulator"));
		String icon = null;
		// Keeps the last non-null turn icon the drive sent.
		for (ShowConstantTBT show : session.since(tbt, ShowConstantTBT.class)) {
			if (show.getTurnIcon() != null) {
				icon = show.getTurnIcon().getValue();
			}
		}
		assertNotNull(icon);
		boolean uploaded = false;
		for (PutFile file : session.unit.getRequests(PutFile.class)) {
			// That icon's name must be among the uploaded files.
			uploaded |= icon.equals(file.getSdlFileName());
		}
		assertTrue(uploaded);

		Button pause = (Button) mirror.findViewById(R.id.action_pause_ds);
		pause.performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_PauseDrivingSimulator"));
		// Pausing relabels the button to "继续模拟导航".
		assertEquals("继续模拟导航", pause.getText().toString());
		mirror.findViewById(R.id.action_stop_ds).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_StopDrivingSimulator"));

		session.unit.disconnect();
		// The disconnect is handled on the looper, so it is run before the screen is checked.
		SdlSession.idle();
		assertTrue(mirror.isFinishing());
		assertEquals(PriraTia.class.getName(), shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
		// The session's service stops itself, and the connect status goes back to unconnected.
		assertTrue(shadowOf(session.service.get()).isStoppedBySelf());
		assertEquals(SDLTypeCLASS.SDLConnectStatusType.SDL_UNCONNECT, SDLManager.sdlConnectStatusType);
	}

	/**
	 * The 'My' hub's two SDL entries: the disclaimer screen (its title; back closes it), and the
	 * mirror screen, which closes at once while no head unit is connected.
	 */
	@Test
	public void hubEntriesWithoutASession() {
		SDLCorrelation screen = Robolectric.buildActivity(SDLCorrelation.class).setup().get();
		assertEquals(screen.getString(R.string.sdl_mianze),
				((TextView) screen.findViewById(R.id.tv_poi_title)).getText().toString());
		screen.findViewById(R.id.iv_poi_back).performClick();
		assertTrue(screen.isFinishing());

		// With no head unit connected, the mirror screen finishes as soon as it is built.
		assertTrue(Robolectric.buildActivity(SDLActivity.class).setup().get().isFinishing());
	}
}
