package com.priratia.naviapp.sdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSet;
import com.havalsdl.proxy.rpc.PerformInteraction;
import com.havalsdl.proxy.rpc.PutFile;
import com.havalsdl.proxy.rpc.ShowConstantTBT;
import com.havalsdl.proxy.rpc.TouchEvent;
import com.havalsdl.proxy.rpc.enums.ButtonEventMode;
import com.havalsdl.proxy.rpc.enums.ButtonName;
import com.havalsdl.proxy.rpc.enums.ButtonPressMode;
import com.havalsdl.proxy.rpc.enums.HMILevel;
import com.havalsdl.proxy.rpc.enums.InteractionMode;
import com.havalsdl.proxy.rpc.enums.LayoutMode;
import com.havalsdl.proxy.rpc.enums.TouchType;
import com.priratia.naviapp.sdl.service.SDLNaviInfoBean;
import com.priratia.sdl.IdGenerator;
import com.priratia.stubs.sdl.HeadUnitSdlService;

import java.time.Duration;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules SdlController keeps with the head unit, through the controller and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdlControllerTest {

	/** What the controller reports; only the calls these rules need. */
	private static class Heard implements SdlController.SdlControllerListener {
		/**
		 * Only the size from onConnected is kept; every other callback is ignored.
		 */
		int width, height;

		public void onConnected(int w, int h) { width = w; height = h; }
		public void onInteraction(int choiceID, String manualTextEntry) {}
		public void onHMIStatus(HMILevel state) {}
		public void onDisConnected() {}
		public void onRequestSentToProxy(RPCRequest request) {}
		public void onH264Started() {}
		public void onH264Ended() {}
		public void onButtonEvent(ButtonEventMode mode, ButtonName name, int id) {}
		public void onButtonPress(ButtonPressMode mode, ButtonName name, int id) {}
		public void onCommand(int commandId) {}
		public void onTouchEvent(TouchType type, List<TouchEvent> events) {}
	}

	/**
	 * Runs the main looper's tasks that are due and moves the virtual clock on by millis; 0 runs
	 * only what is due now.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static SdlController connect(HeadUnitSdlService unit, Heard heard) {
		unit.install();
		SdlController controller = new SdlController(RuntimeEnvironment.getApplication(), heard);
		controller.connect("app", null, 0);
		idle(0);
		return controller;
	}

	/**
	 * Returns the width and height the controller reported for a head unit of the given size.
	 */
	private static List<Integer> snapped(int width, int height) {
		Heard heard = new Heard();
		connect(new HeadUnitSdlService(width, height), heard);
		return List.of(heard.width, heard.height);
	}

	/**
	 * The head unit's screen is snapped to one of three sizes, then each side rounded up to a
	 * multiple of 16 for the encoder; a screen smaller than the middle size gets the fallback
	 * 1024x600 (1024x608), larger than itself.
	 */
	@Test
	public void screenSizeSnapsToASupportedOne() {
		// All results are multiples of 16: 1232 = 77×16 and 688 = 43×16.
		assertEquals(List.of(1232, 688), snapped(1280, 720));
		// 1008 = 63×16 and 512 = 32×16.
		assertEquals(List.of(1008, 512), snapped(1024, 600));
		// 800x480 is below the middle size, so it gets the fallback: 600 is rounded up to 608 =
		// 38×16.
		assertEquals(List.of(1024, 608), snapped(800, 480));
	}

	/**
	 * A list goes up as: the images its choices show, then the choice set, then (only once the
	 * set is confirmed) the interaction on it.
	 */
	@Test
	public void choiceSetGoesUpInOrder() {
		HeadUnitSdlService unit = new HeadUnitSdlService(1280, 720);
		SdlController controller = connect(unit, new Heard());
		// Requests sent while connecting are counted first so that only the list's requests are
		// checked.
		int before = unit.getRequests().size();
		Choice choice = new Choice();
		choice.setChoiceID(IdGenerator.next());
		choice.setMenuName("一");
		choice.setImage(SdlImageResource.APP_SEARCHRESULT.getImage());
		Vector<Choice> choices = new Vector<Choice>();
		choices.add(choice);
		// Both ids come from IdGenerator, so the set and its choice never share an id.
		int set = IdGenerator.next();
		controller.SdlCreateChoiceSetAndPerform(choices, set, "列表", 1000, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);
		idle(0);
		// The order is checked by index: image upload, then the set, then the interaction naming
		// the same set id.
		List<RPCRequest> sent = unit.getRequests().subList(before, unit.getRequests().size());
		assertEquals("App_SearchResult", ((PutFile) sent.get(0)).getSdlFileName());
		assertEquals(set, (int) ((CreateInteractionChoiceSet) sent.get(1)).getInteractionChoiceSetID());
		assertEquals(set, (int) ((PerformInteraction) sent.get(2)).getInteractionChoiceSetIDList().get(0));
	}

	/**
	 * The same turn-by-turn text and distance again within a second is held back and sent once
	 * the second is over; a new text goes at once.
	 */
	@Test
	public void sameTurnByTurnTextAtMostOnceASecond() {
		HeadUnitSdlService unit = new HeadUnitSdlService(1280, 720);
		SdlController controller = connect(unit, new Heard());
		SDLNaviInfoBean info = new SDLNaviInfoBean();
		info.setNavigationText1("长安街");
		int shown = unit.getRequests(ShowConstantTBT.class).size();
		controller.sdlShow(info, null);
		// The second identical show is held back: only one request goes out at once.
		controller.sdlShow(info, null);
		idle(0);
		assertEquals(shown + 1, unit.getRequests(ShowConstantTBT.class).size());
		// Once the second has passed on the virtual clock, the held show is sent.
		idle(1000);
		assertEquals(shown + 2, unit.getRequests(ShowConstantTBT.class).size());
		info.setNavigationText1("建国路");
		controller.sdlShow(info, null);
		idle(0);
		// A new text goes out at once, and with no icon given it carries none.
		assertEquals("建国路", unit.lastRequest(ShowConstantTBT.class).getNavigationText1());
		assertNull(unit.lastRequest(ShowConstantTBT.class).getTurnIcon());
		// Holding shows back never drops the connection.
		assertTrue(unit.isConnected());
	}
}
