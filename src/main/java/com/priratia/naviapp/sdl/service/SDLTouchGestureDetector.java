/*
 * Turns SDL touch events into click callbacks on an SDLTouchGestureListener, which the constructor
 * requires to be non-null. onTouchEvent reads only the first coordinate of the first touch. It
 * clears a move flag on BEGIN and sets it on MOVE; on END with no move it calls
 * dispatchSingleClick. That method calls onSingleClickCenter for a 76-unit box around the screen
 * centre and onSingleClick otherwise. Events are ignored while the engine reports the map as
 * scrolling, and GestureHandler routes its message codes to the other dispatch methods on the
 * looper of the thread that built the detector.
 */
package com.priratia.naviapp.sdl.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.havalsdl.proxy.rpc.TouchCoord;
import com.havalsdl.proxy.rpc.TouchEvent;
import com.havalsdl.proxy.rpc.enums.TouchType;
import com.priratia.api.core.engineInterface.IF_View;

import java.util.List;

public class SDLTouchGestureDetector {
	private static final String TAG = SDLTouchGestureDetector.class
			.getSimpleName();
	/**
	 * Distances are compared squared, so this is a 30-unit radius and the next one a 240-unit
	 * radius, with no square roots needed.
	 */
	private static final int DOUBLE_TAP_IN_SLAP = 30*30;
	private static final int DOUBLE_TAP_OUT_SLAP = 240*240;
	private static final int DOUBLE_TAP_TIMEOUT = 600;
	private static final int LONGPRESS_TIMEOUT = 1000;
	private static final int DOUBLE_POINTER_SINGLE_TAP = 50;

	/**
	 * Message codes for GestureHandler; any other code makes it throw.
	 */
	private static final int LONG_PRESS = 2;
	private static final int TAP_SINGLE = 3;
	private static final int DOUBLE_TAP = 4;
	private static final int TAP_DOUBLE = 5;

	private int centerScale = 76;

	private final GestureHandler mHandler;
	private Context mContext;
	private final SDLTouchGestureListener mListener;

	private boolean m_bIsLongPressPicked = false;
	private boolean m_bIsTouchEventMove = false;
	private boolean m_bIsTouchEventDoublePointer = false;
	private SDLTouchPoint preTouchPoint;

	public SDLTouchGestureDetector(Context context, SDLTouchGestureListener listener) {
		mContext = context;
		mHandler = new GestureHandler();
		mListener = listener;
		init(context);
	}

	/**
	 * Only the no-argument constructor is used, which binds the handler to the looper of the
	 * constructing thread.
	 */
	private class GestureHandler extends Handler {
		GestureHandler() {
			super();
		}

		GestureHandler(Handler handler) {
			super(handler.getLooper());
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOUBLE_TAP:
				dispatchDoubleClick((SDLTouchPoint) msg.obj);
				break;
			case TAP_SINGLE:
				dispatchSingleClick((SDLTouchPoint) msg.obj);
				break;
			case TAP_DOUBLE:
				dispatchDoublePointerClick();
				break;
			case LONG_PRESS:
				dispatchLongPress((SDLTouchPoint) msg.obj);
				break;
			default:
				throw new RuntimeException("Unknown message " + msg);
			}
		}
	}

	public void removeLongPress() {
	}

	public void onTouchEvent(TouchType type,
			List<TouchEvent> touches) {
		// The scroll check runs before the null checks, so during scrolling even malformed events
		// return quietly.
		if (IF_View.GetInstance().PIF_MAP_IsScrollStatus()) {
			return;

		}
		if(type == null || touches == null || touches.size() == 0){
			Log.d(TAG,"onTouchEvent(), touchType = " + type + ", point = " + touches + ".");
			return;
		}
		SDLTouchPoint point=new SDLTouchPoint();
		// Assumes the first TouchEvent has at least one coordinate; extra fingers and coordinates
		// are ignored.
		point.x=touches.get(0).getC().get(0).getX();
		point.y=touches.get(0).getC().get(0).getY();
		switch (type) {
		case BEGIN:
			m_bIsTouchEventMove = false;
			// A tap fires on END, and only when the finger did not move after BEGIN.
			break;
		case END:
			if (!m_bIsTouchEventMove) {
				dispatchSingleClick(point);
			}
			break;
		case MOVE:
			if (!m_bIsTouchEventMove) {
				m_bIsTouchEventMove = true;
			}
			break;
		default:
			break;
		}
	}
		

	/**
	 * True only for a squared distance in (900, 57600]; dx = 100, dy = 0 gives 10000, so true,
	 * while dx = 20, dy = 0 gives 400, so false.
	 */
	private boolean comparePointOut(SDLTouchPoint point,
			SDLTouchPoint prePoint) {
		return ((point.x - prePoint.x) * (point.x - prePoint.x)
				+ (point.y - prePoint.y) * (point.y - prePoint.y) <= DOUBLE_TAP_OUT_SLAP)
				&& ((point.x - prePoint.x) * (point.x - prePoint.x)
						+ (point.y - prePoint.y) * (point.y - prePoint.y) > DOUBLE_TAP_IN_SLAP);

	}
	private boolean comparePointIn(SDLTouchPoint point,
			SDLTouchPoint prePoint) {
		return (((point.x - prePoint.x) * (point.x - prePoint.x)
				+ (point.y - prePoint.y) * (point.y - prePoint.y) <= DOUBLE_TAP_IN_SLAP));
	}

	/**
	 * Posts TAP_DOUBLE, which the handler routes to dispatchDoublePointerClick, so the point is
	 * not passed on.
	 */
	private void sendDoubleTapMessage(SDLTouchPoint point) {
		Message msg = mHandler.obtainMessage(TAP_DOUBLE, point);
		mHandler.sendMessage(msg);
	}

	public void dispatchDoublePointerClick() {
		if (mListener != null) {
			mListener.onDoublePointerClick();
		}
	}

	public void dispatchSingleClick(SDLTouchPoint point) {
		if (point == null) {
			return;
		}
		// mListener needs no null check here because init rejects a null listener during
		// construction.
		if (isCenterClick(point)) {
			mListener.onSingleClickCenter();
		} else {
			mListener.onSingleClick(point);
		}
	}

	/**
	 * The bounds are strict and centerScale / 2 is 38; with mWidht 800 and mHeight 480, x must lie
	 * in (362, 438) and y in (202, 278).
	 */
	private boolean isCenterClick(SDLTouchPoint point) {
		return (point.x > SDLManager.mWidht / 2 - centerScale / 2
				&& point.x < SDLManager.mWidht / 2 + centerScale / 2
				&& point.y > SDLManager.mHeight / 2 - centerScale / 2 && point.y < SDLManager.mHeight / 2
					+ centerScale / 2);
	}
	

	public void dispathchLongPressEnd() {
		mListener.onLongPressEnd();
	}

	private void init(Context context) {
		if (mListener == null) {
			throw new NullPointerException("OnGestureListener must not be null");
		}
	}

	private void dispatchLongPress(SDLTouchPoint point) {
		if (point != null) {
			// The flag is set before the callback, so it is already true while onLongPress runs.
			m_bIsLongPressPicked = true;
			mListener.onLongPress(point);
		}
	}

	private void dispatchDoubleClick(SDLTouchPoint point) {
		if (point != null && mListener != null) {
			mListener.onDoubleClick(point);
		}
	}

	/**
	 * The listener that is used to notify when a gesture is recognized
	 */
	public interface SDLTouchGestureListener {

		void onSingleClick(SDLTouchPoint point);

		void onDoubleClick(SDLTouchPoint point);

		void onDoublePointerClick();

		void onLongPress(SDLTouchPoint point);

		void onLongPressEnd();

		void onSingleClickCenter();
	}
}
