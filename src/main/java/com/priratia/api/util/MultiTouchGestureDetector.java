package com.priratia.api.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A gesture detector for one or more fingers. One-finger gestures (down, press, tap, long press,
 * scroll, fling, double tap) come from the platform GestureDetector. On top of it this reports
 * every move while two or more fingers are down as a scroll (once a finger has left the touch
 * slop), a finger lifted while others stay (onUpPointer), the last finger lifted (onUp) and a
 * two-finger tap (onSingleTapDoubleUp).
 */
public class MultiTouchGestureDetector {

	/** A touch event seen from one of its pointers. */
	public static class MultiMotionEvent {
		private final MotionEvent event;
		private final int index;

		/**
		 * Holds the event itself, not a copy. The platform reuses a touch event after dispatch, so
		 * a listener that keeps one past the callback must copy it with MotionEvent.obtain.
		 */
		MultiMotionEvent(MotionEvent event, int index) {
			this.event = event;
			this.index = index;
		}

		public float getX() {
			return event.getX(index);
		}

		public float getY() {
			return event.getY(index);
		}

		/** The pointer ID; 0 is the first finger down. */
		public int getId() {
			return event.getPointerId(index);
		}

		/**
		 * This is the raw action with the pointer-index bits, not getActionMasked.
		 */
		public int getAction() {
			return event.getAction();
		}

		public MotionEvent getMotionEvent() {
			return event;
		}
	}

	public interface MultiTouchGestureListener {
		boolean onDown(MultiMotionEvent event);

		void onShowPress(MultiMotionEvent event);

		boolean onSingleTapUp(MultiMotionEvent event);

		void onLongPress(MultiMotionEvent event);

		/** lastEvent is the down event of the gesture. */
		boolean onScroll(MultiMotionEvent lastEvent, MultiMotionEvent event, float distanceX, float distanceY);

		boolean onFling(MultiMotionEvent lastEvent, MultiMotionEvent event, float velocityX, float velocityY);

		/** The last finger is lifted (or the gesture is cancelled). */
		boolean onUp(MultiMotionEvent event);

		/** One finger is lifted while others stay down. */
		boolean onUpPointer(MultiMotionEvent event);
	}

	public interface MultiTouchDoubleTapListener {
		boolean onDoubleTap(MultiMotionEvent event);

		boolean onDoubleTapEvent(MultiMotionEvent event);

		boolean onSingleTapConfirmed(MultiMotionEvent event);

		/** Two fingers tapped together. */
		boolean onSingleTapDoubleUp(MultiMotionEvent event);
	}

	private final Listener<?> listener;
	private final GestureDetector detector;
	private final int touchSlopSquare;
	/**
	 * The second finger's down and the last finger's up must fall within the double-tap timeout
	 * for a two-finger tap.
	 */
	private final int twoFingerTapTimeout = ViewConfiguration.getDoubleTapTimeout();
	/** Where each pointer went down, by pointer ID. */
	private final SparseArray<PointF> downPoints = new SparseArray<PointF>();
	private MotionEvent downEvent;
	private float lastFocusX, lastFocusY;
	/** Whether a finger has left the touch slop since the first went down. */
	private boolean moved;
	private boolean twoFingerTap;
	private long secondDownTime;

	public <L extends MultiTouchGestureListener & MultiTouchDoubleTapListener> MultiTouchGestureDetector(
			Context context, L listener) {
		this.listener = new Listener<L>(listener);
		// Listener implements OnDoubleTapListener, so the platform detector also takes it as its
		// double-tap listener.
		detector = new GestureDetector(context, this.listener);
		int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The slop is squared so that distances compare without a square root; for example, a slop
		// of 8 px gives 64.
		touchSlopSquare = touchSlop * touchSlop;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		int index = ev.getActionIndex();
		boolean handled;
		if (action == MotionEvent.ACTION_DOWN) {
			// A new gesture clears the state of the last one. The old down copy is recycled before
			// a new one is taken, because ev itself is reused after dispatch.
			downPoints.clear();
			moved = false;
			twoFingerTap = false;
			if (downEvent != null) {
				downEvent.recycle();
			}
			downEvent = MotionEvent.obtain(ev);
		}
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			downPoints.put(ev.getPointerId(index), new PointF(ev.getX(index), ev.getY(index)));
		}
		// Once set, moved stays set until the next ACTION_DOWN, and any movement cancels a
		// two-finger tap.
		if (action == MotionEvent.ACTION_MOVE && !moved && movedOutOfSlop(ev)) {
			moved = true;
			twoFingerTap = false;
		}

		if (action == MotionEvent.ACTION_MOVE && ev.getPointerCount() > 1) {
			// The platform detector scrolls only when the fingers' centre moves, which a pinch may
			// not do, so moves of several fingers are reported here.
			handled = false;
			float focusX = focusX(ev), focusY = focusY(ev);
			if (moved) {
				// The down copy is missing only if no ACTION_DOWN was seen; the current event then
				// stands in for it.
				MultiMotionEvent down = new MultiMotionEvent(downEvent != null ? downEvent : ev, 0);
				// The distance is the old focus minus the new one, the same sign as the platform's
				// onScroll: dragging right by 10 px gives distanceX -10.
				handled = listener.l.onScroll(down, new MultiMotionEvent(ev, 0), lastFocusX - focusX,
						lastFocusY - focusY);
			}
			// The focus is updated even before the slop is left, so the first scroll measures from
			// the last move, not from the down.
			lastFocusX = focusX;
			lastFocusY = focusY;
		} else {
			// Single-finger moves, downs, ups and cancels go to the platform detector.
			handled = detector.onTouchEvent(ev);
		}

		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// The focus is taken again after a finger joins, so the jump of the centre is not
			// reported as a scroll.
			lastFocusX = focusX(ev);
			lastFocusY = focusY(ev);
			// This is only a tap candidate with exactly two fingers and no movement yet; a third
			// finger clears it.
			twoFingerTap = ev.getPointerCount() == 2 && !moved;
			secondDownTime = ev.getEventTime();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The event still counts the lifted finger, so the focus of the rest is (n*F -
			// x)/(n-1) = F + (F - x)/(n-1). For fingers at x 100 and 300, F is 200, and lifting
			// 300 gives 100. n is at least 2 here, so there is no division by zero.
			downPoints.remove(ev.getPointerId(index));
			// The focus is taken again without the lifted finger.
			lastFocusX = focusX(ev) + (focusX(ev) - ev.getX(index)) / (ev.getPointerCount() - 1);
			lastFocusY = focusY(ev) + (focusY(ev) - ev.getY(index)) / (ev.getPointerCount() - 1);
			handled |= listener.l.onUpPointer(new MultiMotionEvent(ev, index));
			break;
		case MotionEvent.ACTION_UP:
			// twoFingerTap survives the first finger's POINTER_UP, so lifting the two fingers one
			// after the other still counts.
			if (twoFingerTap && ev.getEventTime() - secondDownTime <= twoFingerTapTimeout) {
				handled |= listener.l.onSingleTapDoubleUp(new MultiMotionEvent(ev, 0));
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// ACTION_UP falls through to here, so onUp follows onSingleTapDoubleUp; a cancel also
			// gets onUp.
			twoFingerTap = false;
			handled |= listener.l.onUp(new MultiMotionEvent(ev, 0));
			break;
		default:
			break;
		}
		return handled;
	}

	/** Whether any pointer of the event is further than the touch slop from where it went down. */
	private boolean movedOutOfSlop(MotionEvent ev) {
		// Pointers without a recorded down point are skipped.
		for (int i = 0; i < ev.getPointerCount(); i++) {
			PointF down = downPoints.get(ev.getPointerId(i));
			if (down != null) {
				float dx = ev.getX(i) - down.x, dy = ev.getY(i) - down.y;
				if (dx * dx + dy * dy > touchSlopSquare) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This is the plain mean of all pointers, including one that is being lifted.
	 */
	private static float focusX(MotionEvent ev) {
		float sum = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			sum += ev.getX(i);
		}
		return sum / ev.getPointerCount();
	}

	private static float focusY(MotionEvent ev) {
		float sum = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			sum += ev.getY(i);
		}
		return sum / ev.getPointerCount();
	}

	/** Passes the platform detector's callbacks on, each event seen from its action pointer. */
	private static class Listener<L extends MultiTouchGestureListener & MultiTouchDoubleTapListener>
			implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
		final L l;

		Listener(L l) {
			this.l = l;
		}

		/**
		 * The action index is 0 for moves, so a wrapped move reads the first pointer.
		 */
		private static MultiMotionEvent wrap(MotionEvent e) {
			return new MultiMotionEvent(e, e.getActionIndex());
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return l.onDown(wrap(e));
		}

		@Override
		public void onShowPress(MotionEvent e) {
			l.onShowPress(wrap(e));
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return l.onSingleTapUp(wrap(e));
		}

		@Override
		public void onLongPress(MotionEvent e) {
			l.onLongPress(wrap(e));
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The platform may pass a null first event; the current event then stands in for it.
			return l.onScroll(wrap(e1 != null ? e1 : e2), wrap(e2), distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return l.onFling(wrap(e1 != null ? e1 : e2), wrap(e2), velocityX, velocityY);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return l.onDoubleTap(wrap(e));
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return l.onDoubleTapEvent(wrap(e));
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return l.onSingleTapConfirmed(wrap(e));
		}
	}
}
