/*
 * Turns MultiTouchGestureDetector callbacks into map gesture calls on a
 * MapDisplay.GestureRecognizeInterface: one-finger drags as begin, move and end, two-finger
 * stretches as pinch zoom factors, plus taps, long press and a delayed single or double tap
 * decision. The scroll, pointer-up and up callbacks share state. Flags pair each drag begin with
 * one end. A baseline finger distance and a carried zoom factor make each pinch step relative to
 * where the pinch started. Timestamps hold back drag moves just after a pinch. onUp closes any
 * open drag or pinch and resets that state for the next touch.
 */
package com.priratia.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.priratia.api.util.MultiTouchGestureDetector;
import com.priratia.api.util.MultiTouchGestureDetector.MultiMotionEvent;
import com.priratia.api.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyGestureListenerMuti implements
		MultiTouchGestureDetector.MultiTouchGestureListener,
		MultiTouchGestureDetector.MultiTouchDoubleTapListener {
	/**
	 * Callbacks call this without a null check, so setGestureRecognizeInterface must be called
	 * before touch events arrive.
	 */
	MapDisplay.GestureRecognizeInterface listener = null;
	Context context;
	/**
	 * onDown is true once onDragBegin has been sent for the current drag; onUp is true while a
	 * drag needs an onDragEnd. Both are cleared in onUp.
	 */
	boolean onDown = false;
	boolean onUp = false;
	Date curDate;

	private float curAngle;
	private static final float PI = 3.14159f;
	// 约5度对应的弧度
	private static final float ROTATE_BASE = 0.08726639f;

	/**
	 * Static, so these values are shared by every instance of this listener; mBeginDis holds the
	 * two-finger distance at the start of a pinch.
	 */
	private static double mCurrentAngle;
	private static double mLastAngle;
	private static float mBeginDis = 0;
	private static float mScrollDis = 0;
	private static float mScrollDis1 = 0;
	private static float mLastScrollDis = 0;
	/**
	 * Time of the latest pinch step, used to hold back one-finger drag moves for 100 ms after it.
	 */
	private long limitTimeDouble;

	private static boolean mFirstOnAngle = false;

	public MyGestureListenerMuti(Context context) {
		this.context = context;
	}

	public void setGestureRecognizeInterface(
			MapDisplay.GestureRecognizeInterface listener) {
		this.listener = listener;
	}

	public boolean onDoubleTap(MotionEvent event) {
		Toast.makeText(context, "onDoubleTap", Toast.LENGTH_SHORT).show();
		return true;

	}

	@Override
	public boolean onDown(MultiMotionEvent event) {
		Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();
		listener.onDownMap(point);
		return true;
	}

	@Override
	public void onShowPress(MultiMotionEvent event) {
		Util.Log("onShowPress", "onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MultiMotionEvent event) {
		Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();
		listener.onSingleTap(point);
		return true;

	}

	@Override
	public void onLongPress(MultiMotionEvent event) {
		// Long press is ignored while a pinch is in progress.
		if(!isPinch){
			Point point = new Point();
			point.x = (int) event.getX();
			point.y = (int) event.getY();
			listener.onLongClick(point);
			
		}
	}

	private final int TAP_DOUBLE = 101;
	private final int TAP_SINGLE = 102;
	private long mDoubleClickTime = 0;
	/**
	 * True while no pinch baseline is measured; the next two-finger scroll records mBeginDis and
	 * clears it.
	 */
	private boolean mFirstDown = true;
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration
			.getDoubleTapTimeout();
	private List<Long> timeList = new ArrayList<Long>();
	/**
	 * isPinch is set by a pinch step and cleared in onUp. fzoom is the latest zoom factor, and
	 * beishu the factor carried over from an earlier pinch in the same touch, reset to 1 in onUp.
	 */
	private boolean isPinch = false;
	private float lastdistance = 0;
	private float curdistance = 0;
	private float fzoom = 0F;
	private float beishu = 1F;
	private float lastAngle = 0F; 
	private float angleSub = 0F;
	private boolean direction = false;
	@Override
	public boolean onScroll(MultiMotionEvent lastEvent, MultiMotionEvent event,
			float distanceX, float distanceY) {
		//单指位移
		if (event.getId() == 0) {
			// Pointer id 0 is reported through OnDrag on every scroll, in addition to the drag or
			// pinch handling below.
			Point pointMoveTouch = new Point();
			pointMoveTouch.x = (int) event.getX();
			pointMoveTouch.y = (int) event.getY();
			listener.OnDrag(pointMoveTouch);
		}

		// 多点触摸移动
		if (event.getMotionEvent().getPointerCount() > 1) {
			// The first two-finger event only measures the baseline distance between pointers 0
			// and 1; later events compare against it.
			if (mFirstDown) {
				mBeginDis = (float) Math
						.sqrt((event.getMotionEvent().getX(0) - event
								.getMotionEvent().getX(1))
								* (event.getMotionEvent().getX(0) - event
										.getMotionEvent().getX(1))
								+ (event.getMotionEvent().getY(0) - event
										.getMotionEvent().getY(1))
								* (event.getMotionEvent().getY(0) - event
										.getMotionEvent().getY(1)));
				mFirstDown = false;
			} else {
				mScrollDis = (float) Math
						.sqrt((event.getMotionEvent().getX(0) - event
								.getMotionEvent().getX(1))
								* (event.getMotionEvent().getX(0) - event
										.getMotionEvent().getX(1))
								+ (event.getMotionEvent().getY(0) - event
										.getMotionEvent().getY(1))
								* (event.getMotionEvent().getY(0) - event
										.getMotionEvent().getY(1)));
				// curdistance starts at 0, so the first step after the first baseline returns
				// early; a step whose distance equals the previous one is also skipped.
				lastdistance = curdistance;
				curdistance = mScrollDis;
				if(lastdistance == 0 ){
					return true;
				}
				if(curdistance == lastdistance){
					return true;
				}
				// Zoom is relative to the baseline and scaled by the carried factor. For example,
				// a 200 px baseline and a 300 px current distance give 1.5; with beishu 1.5 left
				// by onUpPointer the result is 2.25. A factor of exactly 1 sends nothing.
				fzoom = mScrollDis / mBeginDis;
				Util.Log("gesture2","fzoom = " + fzoom + " >>>>>>>> ");
				fzoom = beishu * fzoom;
				if(fzoom > 1){
					isPinch = true;
					 // An open drag is ended before the pinch step is sent, so the drag is closed
					 // before zooming starts.
					 if (onUp) {
						 onUp = false;
						 Util.Log("onDragEnd", "onDragEnd");
						 listener.onDragEnd();
					 }
					listener.onPinchDo(fzoom);
					Util.Log("ddddddddddd", "---------------------");
				}else if(fzoom < 1){
					isPinch = true;
					 if (onUp) {
						 onUp = false;
						 Util.Log("onDragEnd", "onDragEnd");
						 listener.onDragEnd();
					 }
					listener.onPinchDo(fzoom);
				}
				limitTimeDouble = System.currentTimeMillis();
			}
			 // Every multi-finger event records its time; a return to one finger within 1000 ms of
			 // it is dropped below.
			 curDate = new Date(System.currentTimeMillis());
			mDoubleClickTime = curDate.getTime();
		} else if (!isPinch) {

			// Reached on one finger while a pinch baseline is still set. It resets the pinch state
			// and drops this event if the last multi-finger event was under 1000 ms ago, so a
			// leftover finger does not start a drag.
			if (mFirstDown == false) {

				mFirstDown = true;
				mLastScrollDis = 0;
				mBeginDis = 0;
				mLastAngle = 0;
				mFirstOnAngle = true;

				curDate = new java.util.Date(System.currentTimeMillis());
				if (Math.abs(curDate.getTime() - mDoubleClickTime) < 1000) {
					return true;
				}
			}
			// MX的位移方法
			if (onDown == false) {
				// Takes the pointer index from the action bits; when that pointer has id 0 the
				// drag begins at the previous event's position, otherwise at the current one.
				int actionPointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				Point point = new Point();
				if (event.getMotionEvent().getPointerId(actionPointerIndex) == 0) {
					point.x = (int) lastEvent.getX();
					point.y = (int) lastEvent.getY();
				} else {
					point.x = (int) event.getX();
					point.y = (int) event.getY();
				}
				listener.onDragBegin(point);
				onDown = true;
			}
			onUp = true;
			long limitTime = System.currentTimeMillis();
			// Moves are sent only when more than 100 ms have passed since the last pinch step,
			// e.g. a move 80 ms after a pinch step is dropped.
			if (limitTime - limitTimeDouble > 100) {
				Point point = new Point();
				point.x = (int) event.getX();
				point.y = (int) event.getY();
				listener.onDragMove(point);
			}
		}
		return true;

	}

	@Override
	public boolean onFling(MultiMotionEvent lastEvent, MultiMotionEvent event,
			float velocityX, float velocityY) {
		// Clearing onDown makes the next scroll send onDragBegin again.
		onDown = false;
		return true;
	}

	@Override
	public boolean onDoubleTap(MultiMotionEvent event) {
		// The first call queues TAP_SINGLE after the double-tap timeout plus 2 ms. A second call
		// before it fires cancels it and sends TAP_DOUBLE instead. So onSingleTapDoubleClick is
		// reached only when no second call follows in time.
		if (!handler.hasMessages(TAP_SINGLE)) {
			handler.sendEmptyMessageDelayed(TAP_SINGLE,
					(DOUBLE_TAP_TIMEOUT + 2));
		} else {
			handler.removeMessages(TAP_SINGLE);
			handler.sendEmptyMessage(TAP_DOUBLE);
		}
		return true;
	}

	/**
	 * Created without a Looper, so it delivers on the looper of the thread that constructs this
	 * listener, which must have one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A double tap only logs; no listener method is called.
			case TAP_DOUBLE:
				Util.Log("ddd2", "ddd2");
				break;
			case TAP_SINGLE:
				Util.Log("ddd1", "ddd1");
				listener.onSingleTapDoubleClick();
				break;
			}
		}

	};

	@Override
	public boolean onDoubleTapEvent(MultiMotionEvent event) {
		Util.Log("ddd3", "ddd3");
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MultiMotionEvent event) {
		return false;
	}

	@Override
	public boolean onUp(MultiMotionEvent event) {
		// Ends an open drag and pinch before reporting the lift point, then resets the state so
		// the next touch starts fresh with beishu back at 1.
		if (onUp) {
			onUp = false;
			listener.onDragEnd();
		}
			if (isPinch) {
				Util.Log("gesture", "onup");
				isPinch = false;
				listener.onPinchEnd();
			}
		Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();
		listener.onUpMap(point);
		onDown = false;

		Util.Log("mFirstDown", "mFirstDown4 = " + mFirstDown);
		mFirstDown = true;
		
		beishu = 1F;
		return true;
	}

	@Override
	public boolean onUpPointer(MultiMotionEvent event) {
		// When one finger of a pinch lifts, the reached zoom is kept in beishu and the baseline is
		// remeasured, so a later pinch continues from that scale.
		mFirstDown = true;
		if (isPinch) {
			beishu = fzoom;
		}
		return false;
	}

	@Override
	public boolean onSingleTapDoubleUp(MultiMotionEvent event) {
		Util.Log("mFirstDown", "onSingleTapDoubleUp = " + mFirstDown);
		listener.onSingleTapDoubleUp();
		return false;
	}

	private float calcAngle(float pointerX1, float pointerY1,
			float pointerX2, float pointerY2) {
		// atan2 takes offsetX first, so the angle is measured from the positive y axis: an offset
		// of (0, 1) gives 0 and (1, 0) gives about 1.5708 radians.
		float offsetX = pointerX2 - pointerX1;
		float offsetY = pointerY2 - pointerY1;
		// arctan求出角度(弧度)
		float angle = (float) (Math.atan2(offsetX, offsetY));
		return angle;
	}

	private float rotation(MotionEvent event) {
		// The same angle between pointers 0 and 1 of a raw MotionEvent, in degrees; pointer 0 ten
		// pixels right of pointer 1 at the same height gives 90.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_x, delta_y);
		return (float) Math.toDegrees(radians);
	}
}
