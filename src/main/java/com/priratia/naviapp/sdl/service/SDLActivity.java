/*
 * Hosts the full-screen mirrored map shown while an SDL connection is up. A launcher layout is
 * shown first; a long press on it adds a SurfaceView and a menu overlay, and the surface callbacks
 * then bind an EGL window surface to the shared EGLDisplayer, size and orient the engine view for
 * SDL, and hide the launcher. onResume closes the screen when SDL is unconnected; otherwise it
 * installs a listener that swaps driving simulation for real guidance and broadcasts
 * SDLActivity_ACTION. A FINISH_ACTION broadcast returns to PriraTia and finishes this screen,
 * while the button and menu handlers drive the engine's driving simulator.
 */
package com.priratia.naviapp.sdl.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.priratia.api.core.egl.EGLDisplayer;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.NaviCore;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 全屏镜像服务界面
 * 由连接成功，
 * 1.点击launcher进入
 * 2.断开连接，摧毁
 */
public class SDLActivity extends Activity implements SurfaceHolder.Callback {

    public static final String TAG = "SDLActivity";

    private static final boolean DebugLog = true;

    /**
     * Broadcast sent from onResume each time the screen resumes while SDL is connected.
     */
    public static final String SDLActivity_ACTION = "com.priratia.SDLActivity.Start";

    /**
     * Broadcast sent by onMenuClick after the simulator is stopped.
     */
    public static final String SDLActivity_STOP_DS = "com.priratia.SDLActivity.StopDS";

    /**
     * Broadcast that makes the receiver registered in onCreate return to PriraTia and finish this
     * screen.
     */
    public static final String FINISH_ACTION = "com.priratia.SDLActivity.finish";

    public static final int MSG_ACTIVITY_ON_PAUSE = 3;
    public static final int MSG_ACTIVITY_ON_RESUME = 4;

    private SurfaceView mGlesView;
    private SurfaceHolder mGlesSurfaceHolder;
    /**
     * EGL10.EGL_NO_SURFACE marks that no window surface is attached; surfaceChanged tests it
     * before destroying an old surface.
     */
    private EGLSurface mEglSurface;

    /**
     * Set to null once it has unregistered itself, so onDestroy does not unregister it a second
     * time, which would throw IllegalArgumentException.
     */
    BroadcastReceiver receiver;

    /**
     * Launcher layout shown first; it takes the long press and is hidden 100 ms after a surface
     * change.
     */
    private View view;
    /**
     * Menu overlay, added above the map surface only on long press.
     */
    private View viewMenu;


    private IF_View m_objViewInterface = IF_View.GetInstance();
    private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
    /**
     * Simulator speed shared by the button and menu handlers; each press doubles it, and reaching
     * 120 resets it to 15, so successive presses send 60, 120, 30, 60 and so on.
     */
    private short m_iCurrentSpeed = 30;

    /**
     * Starting with no surface lets the first surfaceChanged skip the detach and destroy step.
     */
    public SDLActivity() {
        mEglSurface = EGL10.EGL_NO_SURFACE;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, ">>>>>>>>>> surfaceCreated:" + holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, ">>>>>>>>>> surfaceChanged:");
        // Rendering stays suspended for the whole swap and resumes only after the new surface is
        // attached and the view reconfigured.
        EGLDisplayer.GetInstance().SuspendRender();

        if (mEglSurface != EGL10.EGL_NO_SURFACE) {
            EGLDisplayer.GetInstance().dettachSurface(mEglSurface);
            EGLDisplayer.GetInstance().DestroySurface(mEglSurface);
        }
        // A new window surface is built from the holder on every change, including a size change
        // of the same holder.
        mEglSurface = EGLDisplayer.GetInstance().CreateWindowSurface(holder);
        EGLDisplayer.GetInstance().attachSurface(mEglSurface);

        // Screen size comes from SDLManager.mRealW and mRealH, not from the width and height
        // passed to this callback.
        m_objViewInterface.PC_SetScreenXY(SDLManager.mRealW, SDLManager.mRealH);
        {
            m_objViewInterface.PIF_VIEW_SetScreenOrientation(IF_View.PIF_VIEW_SCREEN_ORIENTATION_NAVIVIEW_SDL);

            IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface.PIF_MAP_GetFrameByDisplayMode(
                    0,IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL.getValue());
            m_objViewInterface.PIF_MAP_SetFrame(0, stViewFrame);

            // Full redraw after the orientation and the frame of map view 0 have changed.
            m_objViewInterface.PIF_VIEW_UpdateAllView();
        }
        EGLDisplayer.GetInstance().ResumeRender();
        // The launcher layout is hidden 100 ms later, leaving the map surface and menu overlay
        // visible.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 100);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, ">>>>>>>>>> surfaceDestroyed:");

        EGLDisplayer.GetInstance().SuspendRender();

        // Tears down the surface attached by surfaceChanged while rendering is suspended.
        EGLDisplayer.GetInstance().dettachSurface(mEglSurface);
        EGLDisplayer.GetInstance().DestroySurface(mEglSurface);

        // Resetting to EGL_NO_SURFACE keeps the next surfaceChanged from destroying this surface
        // again.
        mEglSurface = EGL10.EGL_NO_SURFACE;

        EGLDisplayer.GetInstance().ResumeRender();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, ">>>>>>>>>> onCreate");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver unregisters itself on first use and clears the field, so onDestroy
                // skips it afterwards.
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }
                receiver = null;

                Intent intent1 = new Intent();
                intent1.setClass(SDLActivity.this, PriraTia.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TOP returns to an existing PriraTia instance instead of stacking a new one
                // above this screen.
                startActivity(intent1);
                finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_ACTION);

        registerReceiver(receiver, intentFilter);


        // Both layouts are inflated now, but only the launcher is added here; the menu joins the
        // map surface on long press.
        view = View.inflate(this, R.layout.sdl_launcher, null);
        viewMenu = View.inflate(this, R.layout.sdl_menu, null);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press builds a SurfaceView whose holder reports to this activity's
                // surface callbacks, then stacks it and the menu overlay above the launcher.
                mGlesView = new SurfaceView(SDLActivity.this);
                mGlesSurfaceHolder = mGlesView.getHolder();
                mGlesSurfaceHolder.addCallback(SDLActivity.this);

                addContentView(mGlesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                addContentView(viewMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming without an SDL connection closes the screen at once.
        if (SDLManager.sdlConnectStatusType == SDLTypeCLASS.SDLConnectStatusType.SDL_UNCONNECT) {
            finish();
        } else {
            // The UFO run listener is reinstalled on every connected resume, before the start
            // broadcast goes out.
            NaviCore.getInstance().setOnUFORunListener(getOnUFORunListener());
            Intent intent = new Intent(SDLActivity_ACTION);
            sendBroadcast(intent);
        }

    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed, so Back cannot leave this screen; every other key returns
        // false as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    public void onMenuClick(View v) {
        // v must be a Button, since the pause and speed branches change its icon and label.
        Button bt = (Button) v;
        // All simulator actions are ignored while the UFO run state is RUNNING or while guidance
        // is not active.
        boolean isiUFOIsRunning = MXMapNavi.getInstance().getUFORunningState().getValue() == IF_RouteCalculate.PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_RUNNING.getValue();
        if (isiUFOIsRunning || !MXMapNavi.getInstance().isGuideStatus()) {
            return;
        }

        switch (v.getId()) {

            case R.id.action_start_ds:
                // Starts simulated guidance at speed 30; m_iCurrentSpeed is not reset here, so the
                // next speed press continues from its stored value.
                MXMapNavi.getInstance().startSimulatedGuide(30);
                break;

            case R.id.action_stop_ds:
                // Stops the simulator through both engine stop calls, then broadcasts
                // SDLActivity_STOP_DS.
                m_objRouteGuideInterface.PIF_StopDrivingSimulator();
                m_objRouteGuideInterface.PIF_StopDrivingSimulatorForStartGuide();
                sendBroadcast(new Intent(SDLActivity_STOP_DS));
                break;

            case R.id.action_pause_ds:

                // Toggle: when paused, resume, refocus map 0 on the user and relabel the button as
                // "pause simulated navigation"; otherwise pause and relabel it as "continue
                // simulated navigation".
                if (IF_RouteGuide.PIF_Run_Status.PIF_DS_STATUS_PAUSE.getValue() == m_objRouteGuideInterface.PIF_GetDrivingSimulatorRunStatus().getValue()) {
                    m_objRouteGuideInterface.PIF_ContinueDrivingSimulator();
                    m_objViewInterface.PIF_MAP_FocusUser(0);
                    Drawable drawable = getResources().getDrawable(R.drawable.route_emu_zanting);
                    bt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                    bt.setText("暂停模拟导航");

                } else {
                    m_objRouteGuideInterface.PIF_PauseDrivingSimulator();
                    Drawable drawable = getResources().getDrawable(R.drawable.route_emu_start);
                    bt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                    bt.setText("继续模拟导航");
                }
                break;

            case R.id.action_jia_ds:
                // Example: 30 becomes 60 and shows the 2x icon; 60 becomes 120, shows 4x and then
                // resets the field to 15, so the next press sends 30 with the 1x icon.
                m_iCurrentSpeed = (short) (m_iCurrentSpeed * 2);
                m_objRouteGuideInterface.PIF_SetDrivingSimulatorSpeed(m_iCurrentSpeed);
                switch (m_iCurrentSpeed) {
                    case 30:
                        Drawable drawable = getResources().getDrawable(R.drawable.route_emu_1x);
                        bt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                        break;
                    case 60:
                        drawable = getResources().getDrawable(R.drawable.route_emu_2x);
                        bt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                        break;
                    case 120:
                        drawable = getResources().getDrawable(R.drawable.route_emu_4x);
                        bt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                        break;
                }

                if (m_iCurrentSpeed >= 120) {
                    m_iCurrentSpeed = 15;
                }
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Mirrors onMenuClick for options items, updating the item's icon and title instead of a
        // button; its stop branch sends no SDLActivity_STOP_DS broadcast.
        boolean isiUFOIsRunning = MXMapNavi.getInstance().getUFORunningState().getValue() == IF_RouteCalculate.PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_RUNNING.getValue();
        if (isiUFOIsRunning || !MXMapNavi.getInstance().isGuideStatus()) {
            return true;
        }
        switch (item.getItemId()) {

            case R.id.action_start_ds:
                MXMapNavi.getInstance().startSimulatedGuide(30);
                break;

            case R.id.action_stop_ds:
                m_objRouteGuideInterface.PIF_StopDrivingSimulator();
                m_objRouteGuideInterface.PIF_StopDrivingSimulatorForStartGuide();
                break;

            case R.id.action_pause_ds:

                if (IF_RouteGuide.PIF_Run_Status.PIF_DS_STATUS_PAUSE.getValue() == m_objRouteGuideInterface.PIF_GetDrivingSimulatorRunStatus().getValue()) {
                    m_objRouteGuideInterface.PIF_ContinueDrivingSimulator();
                    m_objViewInterface.PIF_MAP_FocusUser(0);
                    item.setIcon(R.drawable.route_emu_zanting);
                    item.setTitle("暂停模拟导航");
                } else {
                    m_objRouteGuideInterface.PIF_PauseDrivingSimulator();
                    item.setIcon(R.drawable.route_emu_start);
                    item.setTitle("继续模拟导航");
                }
                break;

            case R.id.action_jia_ds:
                // Uses the same m_iCurrentSpeed as onMenuClick, so presses from either source
                // advance one shared cycle.
                m_iCurrentSpeed = (short) (m_iCurrentSpeed * 2);
                m_objRouteGuideInterface.PIF_SetDrivingSimulatorSpeed(m_iCurrentSpeed);
                switch (m_iCurrentSpeed) {
                    case 30:
                        item.setIcon(R.drawable.route_emu_1x);
                        break;
                    case 60:
                        item.setIcon(R.drawable.route_emu_2x);
                        break;
                    case 120:
                        item.setIcon(R.drawable.route_emu_4x);
                        break;
                }

                if (m_iCurrentSpeed >= 120) {
                    m_iCurrentSpeed = 15;
                }
                break;
        }
        return true;
    }


    private NaviCore.OnUFORunListener getOnUFORunListener() {
        NaviCore.OnUFORunListener onUFORunListener = new NaviCore.OnUFORunListener() {
            @Override
            public void onUFORun() {
                // When the UFO run event fires and the engine reports simulation possible, the
                // simulator is stopped and real guidance is started.
                if (m_objRouteGuideInterface.PIF_IsDSPossible()) {
                    m_objRouteGuideInterface.PIF_StopDrivingSimulator();
                    MXMapNavi.getInstance().startGuide();
                }
            }
        };
        return onUFORunListener;
    }


}
