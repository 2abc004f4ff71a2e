/*
 * Runs the map engine's native UI for a linked head unit, rendering into an off-screen 800x480
 * pbuffer instead of the SurfaceView's window, so the surface callbacks only log. onCreate
 * computes the ratios between that render size and the real display, attaches the pbuffer, starts
 * the native UI in car mode and then registers for emitted touches. Those touches arrive through
 * OnEmitTouchEvent and are posted to a handler. There they are either replayed as MotionEvents or
 * sent straight to Native as multi-touch. onDestroy unregisters first, then shuts the UI down and
 * frees the pbuffer.
 */
package com.priratia.naviapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.priratia.api.core.Native;
import com.priratia.api.core.UIEvent;
import com.priratia.api.core.egl.EGLDisplayer;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.util.Util;
import com.priratia.naviapp.base.BaseActivity;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

public class MayLinkActivity extends BaseActivity implements SurfaceHolder.Callback,Native.EmitEventListener{
	
	private static final  boolean DebugLog = true;
	public static final String TAG = "MayLinkActivity";
	
	public static final int MSG_ACTIVITY_ON_PAUSE = 3;
	public static final int MSG_ACTIVITY_ON_RESUME = 4;
	
	private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
	private SurfaceView mGlesView;
	private SurfaceHolder mGlesSurfaceHolder;
	private IF_View m_objViewInterface = IF_View.GetInstance();
	/**
	 * These hold render pixels per display pixel and are set in onCreate. dispatchTouchEvent
	 * multiplies by them and OnEmitTouchEvent divides by them.
	 */
	private float screen_stretched_ratio_width = 1.f;
	private float screen_stretched_ratio_height = 1.f;
	/**
	 * Main-thread handler used here only for the delayed image update in onResume.
	 */
	private Handler mOsHandler = new Handler(Looper.getMainLooper());
	private MapNatvieCallback nativeCallBack = MapNatvieCallback.getInstance();

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Util.Log(TAG, ">>>>>>>>>> surfaceCreated:" + holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Util.Log(TAG, ">>>>>>>>>> surfaceChanged:");
	}

	/**
	 * Nothing is released here, because the pbuffer made in onCreate lives until onDestroy.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int itouchNum = event.getPointerCount();
		// Display coordinates are scaled into the 800x480 render space. On a 1600x960 display the
		// ratio is 0.5, so a touch at (400, 300) reaches Native as (200, 150).
		int _touch_X = (int) (event.getX()*screen_stretched_ratio_width);
		int _touch_Y = (int) (event.getY()*screen_stretched_ratio_height);
		int rawX = (int) event.getX();
		int rawY = (int) event.getY(); 
		// As in car mode, getAction() is unmasked, so only the first and second pointer's down and
		// up actions match. Multi-touch sends pointers 0 and 1 only.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			if (itouchNum <= 1) {
				Native.buttonPress(_touch_X, _touch_Y);
			} else {
				Native.buttonMultiPress(
						(int) (event.getX(0)*screen_stretched_ratio_width),
						(int) (event.getY(0)*screen_stretched_ratio_height),
						(int) (event.getX(1)*screen_stretched_ratio_width),
						(int) (event.getY(1)*screen_stretched_ratio_height));
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			if (itouchNum <= 1) {
				Native.buttonRelease(_touch_X, _touch_Y);
			} else {
				Native.buttonMultiRelease(
						(int) (event.getX(0)*screen_stretched_ratio_width),
						(int) (event.getY(0)*screen_stretched_ratio_height),
						(int) (event.getX(1)*screen_stretched_ratio_width),
						(int) (event.getY(1)*screen_stretched_ratio_height));
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (itouchNum <= 1) {
				Native.mouseMove(_touch_X, _touch_Y);
			} else {
				Native.mouseMultiMove(
						(int) (event.getX(0)*screen_stretched_ratio_width),
						(int) (event.getY(0)*screen_stretched_ratio_height),
						(int) (event.getX(1)*screen_stretched_ratio_width),
						(int) (event.getY(1)*screen_stretched_ratio_height));
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Link success is reported to native before any rendering setup.
		Native.notifyMlinkConnetSucess();
		int screen_org_width = getWindowManager().getDefaultDisplay().getWidth();
		int screen_org_height = getWindowManager().getDefaultDisplay().getHeight();
		// The render target size is fixed at 800x480, whatever the device display is.
		int width = 800;
		int height = 480;
		// These are float divisions, so a display of exactly 800x480 gives 1.0 on both axes.
		screen_stretched_ratio_width = ((float)width)/((float)screen_org_width);
		screen_stretched_ratio_height = ((float)height)/((float)screen_org_height);
		
		mGlesView = new SurfaceView(this);
		mGlesSurfaceHolder = mGlesView.getHolder();
		mGlesSurfaceHolder.addCallback(this);
		this.addContentView(mGlesView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		EGLDisplayer.GetInstance().SuspendRender();
		
		// The pbuffer is made and attached while rendering is suspended, and it receives both the
		// render size and the display size. ResumeRender is held back until the engine is started
		// and its frame is laid out.
		mEglSurface = EGLDisplayer.GetInstance().CreatePBufferSurface(mGlesSurfaceHolder,width,height,screen_org_width,screen_org_height);
		EGLDisplayer.GetInstance().attachSurface(mEglSurface);
		
		nativeCallBack.setIsCarMode(true);
		
		Native.startupMxUI();
		
		
		int ime_state = 0;
		Native.me(UIEvent.EventID.ME_SF_START_UP.getValue(), ime_state);

		// The engine is told the screen is 800x480, the pbuffer size, not the display size.
		m_objViewInterface.PC_SetScreenXY(width, height);
		m_objViewInterface.PIF_VIEW_SetScreenOrientation(IF_View.PIF_VIEW_SCREEN_ORIENTATION_NAVIVIEW);
		IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface
				.PIF_MAP_GetFrameByDisplayMode(0,
						IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL
								.getValue());

		m_objViewInterface.PIF_MAP_SetFrame(0, stViewFrame);

		m_objViewInterface.PIF_VIEW_UpdateAllView();
		
		EGLDisplayer.GetInstance().ResumeRender();
		// The listener is registered last, after the UI is started, laid out and rendering has
		// resumed.
		Native.setEmitEventListener(this);
		

	}
	
	@Override
	public void onDestroy() {
		// The listener is cleared before anything is torn down, the reverse of onCreate, where it
		// was set last.
		Native.setEmitEventListener(null);
		super.onDestroy();
		EGLDisplayer.GetInstance().SuspendRender();
		
		nativeCallBack.setIsCarMode(false);
		m_objViewInterface.PIF_VIEW_SetScreenOrientation(IF_View.PIF_VIEW_SCREEN_ORIENTATION_VERTICAL);
		Native.shutdownMxUI();
		
		// The pbuffer is detached and destroyed only after the native UI is shut down, still
		// between SuspendRender and ResumeRender.
		EGLDisplayer.GetInstance().dettachSurface(mEglSurface);
		EGLDisplayer.GetInstance().DestroySurface(mEglSurface);
		mEglSurface = EGL10.EGL_NO_SURFACE;
		
		EGLDisplayer.GetInstance().ResumeRender();
		
	}
	
	

	/**
	 * This returns the upper 16 bits as an unsigned value. For example, 0x00960064 gives 0x0096 =
	 * 150, while LOWWORD gives 0x0064 = 100. The masks keep both results in 0..65535 even for
	 * negative input.
	 */
	public int HIGHWORD(int value) {
		return ((value >> 16) & 0xFFFF);
	}

	public int LOWWORD(int value) {
		return (value & 0xFFFF);
	}

	@Override
	public void OnEmitTouchEvent(final int type, final int x, final int y) {
		// The event is handled later on the handler owned by MapNatvieCallback, not on the
		// caller's thread.
		MapNatvieCallback.getInstance().mOsHandler.post(new Runnable() {
			@Override
			public void run() {

				switch (type) {
				// Types 0 to 2 are single touches in render pixels. Dividing by the ratio turns
				// them back into display pixels, and dispatchTouchEvent multiplies again: x = 200
				// with ratio 0.5 becomes 400, then 200 again before reaching Native.
				case 0: {
					MotionEvent motionEvent = MotionEvent.obtain(
							SystemClock.uptimeMillis(), SystemClock.uptimeMillis() ,
							 MotionEvent.ACTION_DOWN,
							(int) (x / screen_stretched_ratio_width),
							(int) (y / screen_stretched_ratio_height), 0);
					dispatchTouchEvent(motionEvent);
					break;
				}
				case 1: {
					MotionEvent motionEvent = MotionEvent.obtain(
							SystemClock.uptimeMillis(), SystemClock.uptimeMillis() ,
							 MotionEvent.ACTION_UP,
							(int) (x / screen_stretched_ratio_width),
							(int) (y / screen_stretched_ratio_height), 0);
					dispatchTouchEvent(motionEvent);
					break;
				}
				case 2: {
					MotionEvent motionEvent = MotionEvent.obtain(
							SystemClock.uptimeMillis(), SystemClock.uptimeMillis() ,
							 MotionEvent.ACTION_MOVE,
							(int) (x / screen_stretched_ratio_width),
							(int) (y / screen_stretched_ratio_height), 0);
					dispatchTouchEvent(motionEvent);
					break;
				}
				case 3: {
					// multi-touch: x holds the first pointer, y the second, each packed as low/high words
					int x1 = LOWWORD(x);
					int y1 = HIGHWORD(x);

					int x2 = LOWWORD(y);
					int y2 = HIGHWORD(y);

					Util.Log("PriraTia", "OnEmitTouchEvent Native.multiTouchDown"
							+ x1 + "," + y1 + "," + x2 + "," + y2);

					// Multi-touch is sent straight to native in render pixels,
					// bypassing dispatchTouchEvent.
					Native.multiTouchDown(x1, y1, x2, y2, 1);
					break;
				}
				case 4: {
					int x1 = LOWWORD(x);
					int y1 = HIGHWORD(x);

					int x2 = LOWWORD(y);
					int y2 = HIGHWORD(y);

					Util.Log("PriraTia", "OnEmitTouchEvent Native.multiTouchUp" + x1
							+ "," + y1 + "," + x2 + "," + y2);

					Native.multiTouchUp(x1, y1, x2, y2, 1);
					break;
				}
				case 5: {
					int x1 = LOWWORD(x);
					int y1 = HIGHWORD(x);

					int x2 = LOWWORD(y);
					int y2 = HIGHWORD(y);

					Util.Log("PriraTia", "OnEmitTouchEvent Native.multiTouchMove"
							+ x1 + "," + y1 + "," + x2 + "," + y2);

					Native.multiTouchMove(x1, y1, x2, y2, 1);
					break;
				}
				// Any type outside 0 to 5 throws on the handler's thread, not back to the caller
				// of OnEmitTouchEvent.
				default: {
					throw new RuntimeException("touch event type " + type
							+ " no support!");
				}
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The update is posted on the main looper 100 ms after resume, so it runs only after
		// onResume has returned.
		mOsHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				EGLDisplayer.GetInstance().OnImageUpdate();
				
			}
		}, 100);
	}
}
