package com.priratia.naviapp.sdl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.havalsdl.proxy.rpc.enums.HMILevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDLVideoTest {

	/**
	 * With the app in full focus on the head unit, the app asks for the video stream and takes the
	 * pipe; it sets up its H.264 encoder at the snapped size (Robolectric's MediaCodec gives no
	 * input surface, so the app reports that and nothing is written). Leaving full focus ends the
	 * stream; coming back asks for it again.
	 */
	@Test
	public void streamFollowsFullFocus() {
		SdlSession session = new SdlSession();
		assertTrue(session.unit.isVideoStreaming());
		// Robolectric's encoder has no input surface, so startup fails. The toast proves it was
		// asked for the snapped 1232x688.
		assertEquals("startEncoder(1232,688) error...", ShadowToast.getTextOfLatestToast());
		// Nothing reaches the head unit while the encoder has no surface.
		assertEquals(0, session.unit.readVideo());

		// Any level other than HMI_FULL ends the stream.
		session.unit.setHmiLevel(HMILevel.HMI_BACKGROUND);
		SdlSession.idle();
		assertFalse(session.unit.isVideoStreaming());
		session.unit.setHmiLevel(HMILevel.HMI_FULL);
		SdlSession.idle();
		assertTrue(session.unit.isVideoStreaming());
	}
}
