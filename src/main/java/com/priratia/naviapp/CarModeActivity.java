/*
 * Hosts the map engine's UI full screen in car mode, drawing into an EGL window surface built on a
 * SurfaceView. onCreate adds the view, suspends rendering, flags car mode, starts the native UI
 * and sizes its main frame to the display. surfaceCreated then attaches the new window surface and
 * resumes rendering, and surfaceDestroyed detaches and frees it. Touches and the back, menu and
 * search keys are forwarded to Native, and onDestroy clears car mode and shuts the native UI down.
 */
package com.priratia.naviapp;

import android.os.Bundle;
import android.view.KeyEvent;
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

public class CarModeActivity extends BaseActivity implements
		SurfaceHolder.Callback{
	
	public static final String TAG = "CarModeActivity";
	private static final boolean DebugLog = true;
	private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;

	private SurfaceView mGlesView;
	private SurfaceHolder mGlesSurfaceHolder;

	private IF_View m_objViewInterface = IF_View.GetInstance();
	/**
	 * Both stretch ratios stay 1.0 here, so touch coordinates reach Native in the same pixels as
	 * the display size passed to PC_SetScreenXY.
	 */
	private float screen_stretched_ratio_width = 1.0f;
	private float screen_stretched_ratio_height = 1.0f;
	private MapNatvieCallback nativeCallBack = MapNatvieCallback.getInstance();

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		Util.Log(TAG, ">>>>>>>>>> surfaceCreated:" + holder);
		// The EGL surface is swapped in between SuspendRender and ResumeRender, and this
		// ResumeRender is the first one after the SuspendRender issued in onCreate.
		mEglSurface = EGLDisplayer.GetInstance().CreateWindowSurface(holder);
		EGLDisplayer.GetInstance().SuspendRender();
		EGLDisplayer.GetInstance().attachSurface(mEglSurface);
		EGLDisplayer.GetInstance().ResumeRender();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		Util.Log(TAG, ">>>>>>>>>> surfaceChanged:");
		EGLDisplayer.GetInstance().SuspendRender();
		
		EGLDisplayer.GetInstance().ResumeRender();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Teardown runs in reverse of surfaceCreated, detaching before destroying, and resets
		// mEglSurface to EGL_NO_SURFACE so the field does not keep a destroyed surface.
		EGLDisplayer.GetInstance().SuspendRender();
		EGLDisplayer.GetInstance().dettachSurface(mEglSurface);
		EGLDisplayer.GetInstance().DestroySurface(mEglSurface);
		mEglSurface = EGL10.EGL_NO_SURFACE;
		EGLDisplayer.GetInstance().ResumeRender();

		Util.Log(TAG, ">>>>>>>>>> surfaceDestroyed:");

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int itouchNum = event.getPointerCount();
		int _touch_X = (int) (event.getX() * screen_stretched_ratio_width);
		int _touch_Y = (int) (event.getY() * screen_stretched_ratio_height);
		int rawX = (int) event.getX();
		int rawY = (int) event.getY();

		// getAction() is not masked, so a second pointer going down arrives as
		// ACTION_POINTER_2_DOWN, with index 1 in the high bits, and matches here. With two or more
		// pointers, only pointers 0 and 1 are sent.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			if (itouchNum <= 1) {
				Native.buttonPress(_touch_X, _touch_Y);
			} else {
				Native.buttonMultiPress(
						(int) (event.getX(0) * screen_stretched_ratio_width),
						(int) (event.getY(0) * screen_stretched_ratio_height),
						(int) (event.getX(1) * screen_stretched_ratio_width),
						(int) (event.getY(1) * screen_stretched_ratio_height));
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			if (itouchNum <= 1) {
				Native.buttonRelease(_touch_X, _touch_Y);
			} else {
				Native.buttonMultiRelease(
						(int) (event.getX(0) * screen_stretched_ratio_width),
						(int) (event.getY(0) * screen_stretched_ratio_height),
						(int) (event.getX(1) * screen_stretched_ratio_width),
						(int) (event.getY(1) * screen_stretched_ratio_height));
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (itouchNum <= 1) {
				Native.mouseMove(_touch_X, _touch_Y);
			} else {
				Native.mouseMultiMove(
						(int) (event.getX(0) * screen_stretched_ratio_width),
						(int) (event.getY(0) * screen_stretched_ratio_height),
						(int) (event.getX(1) * screen_stretched_ratio_width),
						(int) (event.getY(1) * screen_stretched_ratio_height));
			}
			break;
		}
		// The event is always passed on to super as well, so the native calls above do not consume
		// it.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGlesView = new SurfaceView(this);
		mGlesSurfaceHolder = mGlesView.getHolder();
		mGlesSurfaceHolder.addCallback(this);
		this.addContentView(mGlesView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					
		// Rendering stays suspended from here until surfaceCreated resumes it.
		EGLDisplayer.GetInstance().SuspendRender();

		nativeCallBack.setIsCarMode(true);
		Native.startupMxUI();
		
		int ime_state = 0;
		Native.me(UIEvent.EventID.ME_SF_START_UP.getValue(), ime_state);

		// The display size in pixels, for example 1280x720, becomes the engine's screen size,
		// matching the unscaled touch coordinates.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();

		m_objViewInterface.PC_SetScreenXY(width, height);
		m_objViewInterface.PIF_VIEW_SetScreenOrientation(IF_View.PIF_VIEW_SCREEN_ORIENTATION_CARMODE);
		// The frame for display mode FULL is fetched for index 0 and set straight back on index 0,
		// and then every view is updated with it.
		IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface
				.PIF_MAP_GetFrameByDisplayMode(0,
						IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL
								.getValue());

		m_objViewInterface.PIF_MAP_SetFrame(0, stViewFrame);

		m_objViewInterface.PIF_VIEW_UpdateAllView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Car mode and the vertical orientation are restored before the native UI is shut down.
		nativeCallBack.setIsCarMode(false);
		m_objViewInterface.PIF_VIEW_SetScreenOrientation(IF_View.PIF_VIEW_SCREEN_ORIENTATION_VERTICAL);
		
		Native.shutdownMxUI();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, menu and search go to the native UI and return true, so the activity's default
		// handling, such as finishing on back, never runs for them. Other keys fall through to
		// super.
		boolean super_call_flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			super_call_flag = false;
			Native.pressHardKey(keyCode);
			break;
		default:
			break;
		}
		if (super_call_flag) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

}
