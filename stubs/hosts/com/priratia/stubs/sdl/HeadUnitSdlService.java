/*
 * Stand-in for the car head unit's SDL service: the separate app (package "com.priratia.sdl") that
 * the project binds with the action "com.priratia.sdl.sdlservice" and talks to through Messengers.
 * In-process only; Robolectric's ShadowApplication hands its binder to that bind (install()).
 *
 * Protocol (Message.what; payloads in the Bundle under "data"):
 *   app -> here: 2 connect (SdlAppInfo), 3 disconnect, 6 RPC request, 13 start video, 14 end video;
 *                replyTo is the app's Messenger.
 *   here -> app: 0 connected (arg1 width, arg2 height), 1 disconnected, 3 RPC message,
 *                9 video started (ParcelFileDescriptor, the write end of a pipe), 10 video ended.
 * On connect it answers 0 with its screen size, then sends OnHMIStatus(HMI_FULL). Each request gets
 * a correlation ID if it has none, is echoed back (the proxy's "request sent"), then answered with a
 * success response of the same function name and ID (DeleteFileResponse for DeleteFile). A
 * PerformInteraction waits for the driver: choose() or type() answers it. Everything crossing the
 * Messenger is written to a Parcel and read back, as between two processes.
 */
package com.priratia.stubs.sdl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import com.havalsdl.proxy.RPCMessage;
import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.RPCResponse;
import com.havalsdl.proxy.rpc.Alert;
import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSet;
import com.havalsdl.proxy.rpc.DeleteFileResponse;
import com.havalsdl.proxy.rpc.DeleteInteractionChoiceSet;
import com.havalsdl.proxy.rpc.OnButtonEvent;
import com.havalsdl.proxy.rpc.OnCommand;
import com.havalsdl.proxy.rpc.OnHMIStatus;
import com.havalsdl.proxy.rpc.OnTouchEvent;
import com.havalsdl.proxy.rpc.PerformInteraction;
import com.havalsdl.proxy.rpc.PerformInteractionResponse;
import com.havalsdl.proxy.rpc.SoftButton;
import com.havalsdl.proxy.rpc.TouchCoord;
import com.havalsdl.proxy.rpc.TouchEvent;
import com.havalsdl.proxy.rpc.enums.ButtonEventMode;
import com.havalsdl.proxy.rpc.enums.ButtonName;
import com.havalsdl.proxy.rpc.enums.HMILevel;
import com.havalsdl.proxy.rpc.enums.TouchType;
import com.havalsdl.transport.USBTransport;
import com.priratia.sdl.SdlAppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

public class HeadUnitSdlService {
	public static final String ACTION = "com.priratia.sdl.sdlservice";
	public static final String PACKAGE = "com.priratia.sdl";

	// app -> service
	private static final int CONNECT = 2;
	private static final int DISCONNECT = 3;
	private static final int RPC_REQUEST = 6;
	private static final int START_VIDEO = 13;
	private static final int END_VIDEO = 14;
	// service -> app
	private static final int CONNECTED = 0;
	private static final int DISCONNECTED = 1;
	private static final int RPC_MESSAGE = 3;
	private static final int VIDEO_STARTED = 9;
	private static final int VIDEO_ENDED = 10;

	private final int width;
	private final int height;
	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handle));
	private Messenger client;
	private SdlAppInfo appInfo;
	private int nextCorrelationID = 1;
	private final List<RPCRequest> requests = new ArrayList<RPCRequest>();
	private final Map<Integer, CreateInteractionChoiceSet> choiceSets = new HashMap<Integer, CreateInteractionChoiceSet>();
	private PerformInteraction pendingInteraction;
	private InputStream video;
	private long videoBytes;

	/** A head unit whose screen is width x height pixels. */
	public HeadUnitSdlService(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Makes this the service that the app's bind intent reaches (unbinding behaves as on Android). */
	public HeadUnitSdlService install() {
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		app.setUnbindServiceCallsOnServiceDisconnected(false);
		app.setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE),
				new ComponentName(PACKAGE, PACKAGE + ".SdlService"), messenger.getBinder());
		return this;
	}

	/** Plugs the head unit into the phone's USB, as an accessory the SDL transport accepts. */
	public HeadUnitSdlService attachUsb() {
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		Shadows.shadowOf(usb).setAttachedUsbAccessory(new UsbAccessory(USBTransport.ACCESSORY_MANUFACTURER,
				USBTransport.ACCESSORY_MODEL, "SDL head unit", "1.0", null, "0"));
		return this;
	}

	private boolean handle(Message msg) {
		switch (msg.what) {
		case CONNECT:
			client = msg.replyTo;
			appInfo = data(msg);
			send(Message.obtain(null, CONNECTED, width, height));
			setHmiLevel(HMILevel.HMI_FULL);
			break;
		case DISCONNECT:
			closeVideo();
			client = null;
			break;
		case RPC_REQUEST:
			onRequest((RPCRequest) data(msg));
			break;
		case START_VIDEO:
			startVideo();
			break;
		case END_VIDEO:
			if (video != null) {
				closeVideo();
				send(Message.obtain(null, VIDEO_ENDED));
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void onRequest(RPCRequest request) {
		if (request.getCorrelationID() == null) {
			request.setCorrelationID(nextCorrelationID++);
		}
		requests.add(request);
		sendRpc(request);
		if (request instanceof CreateInteractionChoiceSet) {
			CreateInteractionChoiceSet set = (CreateInteractionChoiceSet) request;
			choiceSets.put(set.getInteractionChoiceSetID(), set);
		} else if (request instanceof DeleteInteractionChoiceSet) {
			choiceSets.remove(((DeleteInteractionChoiceSet) request).getInteractionChoiceSetID());
		} else if (request instanceof PerformInteraction) {
			pendingInteraction = (PerformInteraction) request;
			return;
		}
		String name = request.getFunctionName();
		answer("DeleteFile".equals(name) ? new DeleteFileResponse() : new RPCResponse(name), request);
	}

	private void answer(RPCResponse response, RPCRequest request) {
		response.setCorrelationID(request.getCorrelationID());
		response.setSuccess(true);
		response.setResultCode("SUCCESS");
		sendRpc(response);
	}

	private void startVideo() {
		if (video != null) {
			return;		// one stream at a time
		}
		try {
			ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
			video = new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]);
			Message msg = Message.obtain(null, VIDEO_STARTED);
			msg.getData().putParcelable("data", pipe[1]);
			send(msg);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void closeVideo() {
		if (video != null) {
			readVideo();
			try {
				video.close();
			} catch (IOException e) {
				// already gone
			}
			video = null;
		}
	}

	// ---- what the driver and the head unit do ----

	public void setHmiLevel(HMILevel level) {
		sendRpc(new OnHMIStatus(level));
	}

	/** The driver picks a menu command (51 to 60 in this app). */
	public void sendCommand(int cmdID) {
		sendRpc(new OnCommand(cmdID));
	}

	/** A soft button with this ID goes up. */
	public void pressButton(int customButtonID) {
		sendRpc(new OnButtonEvent(ButtonEventMode.BUTTONUP, ButtonName.CUSTOM_BUTTON, customButtonID));
	}

	/** Presses the button with this text on the latest alert that has one. */
	public void pressSoftButton(String text) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i) instanceof Alert && ((Alert) requests.get(i)).getSoftButtons() != null) {
				for (SoftButton button : ((Alert) requests.get(i)).getSoftButtons()) {
					if (text.equals(button.getText())) {
						pressButton(button.getSoftButtonID());
						return;
					}
				}
			}
		}
		throw new IllegalStateException("no alert button " + text);
	}

	/** A tap at (x, y) on the projected screen: touch begins and ends there. */
	public void tap(int x, int y) {
		List<TouchCoord> coords = new ArrayList<TouchCoord>();
		coords.add(new TouchCoord(x, y));
		List<TouchEvent> events = new ArrayList<TouchEvent>();
		events.add(new TouchEvent(coords));
		sendRpc(new OnTouchEvent(TouchType.BEGIN, events));
		sendRpc(new OnTouchEvent(TouchType.END, events));
	}

	/** A drag on the projected screen: touch begins at (x1, y1), moves to (x2, y2) and ends there. */
	public void drag(int x1, int y1, int x2, int y2) {
		sendRpc(new OnTouchEvent(TouchType.BEGIN, touchAt(x1, y1)));
		sendRpc(new OnTouchEvent(TouchType.MOVE, touchAt(x2, y2)));
		sendRpc(new OnTouchEvent(TouchType.END, touchAt(x2, y2)));
	}

	private static List<TouchEvent> touchAt(int x, int y) {
		List<TouchCoord> coords = new ArrayList<TouchCoord>();
		coords.add(new TouchCoord(x, y));
		List<TouchEvent> events = new ArrayList<TouchEvent>();
		events.add(new TouchEvent(coords));
		return events;
	}

	/** The menu names of the list now on the screen. */
	public List<String> choiceNames() {
		List<String> names = new ArrayList<String>();
		for (Choice choice : shownChoices()) {
			names.add(choice.getMenuName());
		}
		return names;
	}

	/** The driver picks the entry with this menu name from the list on the screen. */
	public void choose(String menuName) {
		for (Choice choice : shownChoices()) {
			if (menuName.equals(choice.getMenuName())) {
				answerInteraction(choice.getChoiceID(), null);
				return;
			}
		}
		throw new IllegalStateException("no choice " + menuName + " in " + choiceNames());
	}

	/** The driver types text on the keyboard on the screen. */
	public void type(String text) {
		answerInteraction(null, text);
	}

	/** The head unit ends the session (what=1). */
	public void disconnect() {
		closeVideo();
		send(Message.obtain(null, DISCONNECTED));
		client = null;
	}

	private List<Choice> shownChoices() {
		if (pendingInteraction == null) {
			throw new IllegalStateException("no interaction on the screen");
		}
		List<Choice> choices = new ArrayList<Choice>();
		for (Integer id : pendingInteraction.getInteractionChoiceSetIDList()) {
			CreateInteractionChoiceSet set = choiceSets.get(id);
			if (set != null && set.getChoiceSet() != null) {
				choices.addAll(set.getChoiceSet());
			}
		}
		return choices;
	}

	private void answerInteraction(Integer choiceID, String text) {
		if (pendingInteraction == null) {
			throw new IllegalStateException("no interaction on the screen");
		}
		PerformInteraction interaction = pendingInteraction;
		pendingInteraction = null;
		PerformInteractionResponse response = new PerformInteractionResponse();
		response.setChoiceID(choiceID);
		response.setManualTextEntry(text);
		answer(response, interaction);
	}

	// ---- what a test reads ----

	public boolean isConnected() {
		return client != null;
	}

	public SdlAppInfo getAppInfo() {
		return appInfo;
	}

	/** Every request received, in order, with its correlation ID. */
	public List<RPCRequest> getRequests() {
		return requests;
	}

	public <T extends RPCRequest> List<T> getRequests(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (RPCRequest request : requests) {
			if (type.isInstance(request)) {
				list.add(type.cast(request));
			}
		}
		return list;
	}

	/** The latest request of this type, or null. */
	public <T extends RPCRequest> T lastRequest(Class<T> type) {
		List<T> list = getRequests(type);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public PerformInteraction getPendingInteraction() {
		return pendingInteraction;
	}

	public boolean isVideoStreaming() {
		return video != null;
	}

	/** Reads what the app has written to the video pipe so far; returns the total byte count. */
	public long readVideo() {
		if (video != null) {
			byte[] buffer = new byte[8192];
			try {
				while (video.available() > 0) {
					int n = video.read(buffer);
					if (n < 0) {
						break;
					}
					videoBytes += n;
				}
			} catch (IOException e) {
				// the app closed its end
			}
		}
		return videoBytes;
	}

	// ---- the Messenger link ----

	private void sendRpc(RPCMessage message) {
		Message msg = Message.obtain(null, RPC_MESSAGE);
		msg.getData().putParcelable("data", viaParcel(message));
		send(msg);
	}

	private void send(Message msg) {
		if (client == null) {
			return;		// no app connected
		}
		try {
			client.send(msg);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends Parcelable> T data(Message msg) {
		Bundle bundle = msg.getData();
		bundle.setClassLoader(getClass().getClassLoader());
		return viaParcel((T) bundle.getParcelable("data"));
	}

	/** A copy made by writing to a Parcel and reading back, as a Binder call between processes does. */
	@SuppressWarnings("unchecked")
	private static <T extends Parcelable> T viaParcel(T value) {
		if (value == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeParcelable(value, 0);
			parcel.setDataPosition(0);
			return (T) parcel.readParcelable(value.getClass().getClassLoader());
		} finally {
			parcel.recycle();
		}
	}
}
