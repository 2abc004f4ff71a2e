/*
 * Native bridges a native engine and the Android Java layer. Its public native methods push input,
 * lifecycle, GPS, display and message data down to the engine. Its private static methods are not
 * called from Java here; they are callbacks the native side invokes, and they forward graphics,
 * sound, volume, system and client-messaging requests up to listeners. Those listeners are held in
 * static fields, shared across the process and set through the setters. Most callbacks do nothing
 * when their listener is unset, but a few system callbacks need the system listener to be
 * registered first. Sound output works differently: up to two SoundProvider instances are created
 * on demand in fixed slots, and the slot index acts as the handle the engine passes back on later
 * sound calls.
 */
package com.priratia.api.core;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import com.priratia.api.util.Util;

import java.io.File;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;


public class Native
{
	/**
	 * Target of every graphics callback; while null, those callbacks are silently skipped and
	 * EglCreateContext yields 0.
	 */
	private static GraphicEventListener mGraphicEventListener; 	
	
	/**
	 * Two slots allocated on the first OnInitSound; a slot's index is the handle the engine uses
	 * in later write, flush, start, stop and uninit calls.
	 */
	private static SoundEventListener[] mSoundEventListener;
	private static final SoundEventListener SoundEventListener = null;
	
	private static SystemEventListener mSystemEventListener; 
	
	private static EmitEventListener mEmitEventListener; 
	
	/**
	 * Shared by every volume callback regardless of handle; besides setVolumeListener, OnInitSound
	 * may overwrite it with the slot-0 provider.
	 */
	private static VolumeEventListener mVolumeEventListener = null;
	
	private static EmitSendMsgToClientListener mEmitSendMsgToClientListener = null;
		
	
	/**
	 * Passed to each new SoundProvider and to AsyncPlayer.play, so setSoundListener has to run
	 * before the engine starts sound or plays a file.
	 */
	private static Context mContext;
	

	
	/**
	 * Created on the first OnPlaySound and reused afterwards, so OnPlayStop reaches the same
	 * player.
	 */
	private static AsyncPlayer mAsyncPlayer;


	/**
	 * Contract each SoundProvider fulfils; OnInitSound treats a negative return from OnInitSound
	 * as failure and drops that provider.
	 */
	public interface SoundEventListener {

		int OnInitSound(int sample_rate_in_hz, int audio_format, int channel_config);

		int OnWriteSound(byte[] audio_data, int offset_in_bytes, int size_in_bytes);

		int OnUninitSound();

		void OnFlushSound();
		
		void OnStartPlaySound();
		
		void OnStopPlaySound();
	};

	public static void setGraphicListener (GraphicEventListener listener)
	{
		mGraphicEventListener = listener;
	}
	
	/**
	 * Only the Context is stored here; no listener object is registered, as providers are built
	 * later inside OnInitSound.
	 */
	public static void setSoundListener(Context context)
	{
		mContext = context;
	}

	/**
	 * reqMakePhoneCall, reqChgWifiState, GetMacAddress and GetAndroidUUID reach this listener with
	 * no null check, so it must be registered before the engine can trigger them.
	 */
	public interface SystemEventListener
	{	
		public static int TOUCH_EVENT_PRESS_TYPE = 0x00;
		public static int TOUCH_EVENT_RELEASE_TYPE = 0x01;
		public static int TOUCH_EVENT_MOVE_TYPE = 0x02;
		public static int TOUCH_EVENT_TWO_PRESS_TYPE = 0x03; //双点触控
		public static int TOUCH_EVENT_TWO_RELEASE_TYPE = 0x04; //双点触控
		public static int TOUCH_EVENT_TWO_MOVE_TYPE = 0x05; //双点触控
		
		public void OnPostME (int msg,int para);
		public void OnPostMsg (int msg, int para,int stickyflag,int orderedflag);
		public void OnSendMsg (int msg, int wParam,int lParam,String extendInfo);
		public void nativeCrashed ();
		public void OnSystemExit ();
		public void LogoAnimationSetEvent (int linkresult);
		public void OnExitMxUI ();
		public void reqMakePhoneCall (String s);
		public void reqChgWifiState (int type);
		public String GetMacAddress();
		public String GetAndroidUUID();
	};
	

	public interface EmitEventListener
	{	
				
		public void OnEmitTouchEvent (int type,int x,int y);
	};
	
	public static void setSystemListener (SystemEventListener listener)
	{
		mSystemEventListener = listener;
	}
	
	public static void setEmitEventListener (EmitEventListener emitEventListener)
	{
		mEmitEventListener = emitEventListener;
	}
	
	public static void setVolumeListener (VolumeEventListener listener)
	{
		mVolumeEventListener = listener;
	}
	
	public static void setEmitSendMsgToClientListener (EmitSendMsgToClientListener listener)
	{
		mEmitSendMsgToClientListener = listener;
	}
	
	
	/**
	 * Input entry points: key, button, touch and mouse events are pushed into the native engine as
	 * raw coordinates and counts.
	 */
	public static native void pressHardKey (int keyCode);
	public static native void buttonPress(int buttonType, int pressCount);
	public static native void buttonMultiPress(int buttonType, int multiPressCount, int x, int y);
	public static native void buttonRelease(int buttonType, int releaseCount);
	public static native void buttonMultiRelease(int buttonType, int multiReleaseCount, int x, int y);
	public static native void multiTouchDown (int x1, int y1, int x2, int y2, int pointNum);
	public static native void multiTouchMove (int x1, int y1, int x2, int y2,int pointNum);
	public static native void multiTouchUp   (int x1, int y1, int x2, int y2, int pointNum);
	public static native void mouseMultiMove (int x1, int y1, int x2, int y2);
	public static native void mouseMove (int x, int y);
	public static native void startup(String resPath);
	public static native void shutdown();
	public static native void startupMxUI();
	public static native void shutdownMxUI();
	public static native void traceToFilejava (int flag);
	public static native void notifyRecvMsg (int fromId, String fromName,byte[] data);
	public static native void dealWithRcvMsg (int sessionId,byte[] data);
	public static native void me (int m,int p);
	public static native void notifyReStartMlink();
	public static native void notifyMlinkConnetSucess();
	public static native void tick();
	public static native int  rec_ctl_commend(int cmdType, int writing, boolean isWriteAll, String encoderParam);
	public static native String getLogoPath();
	public static native void notifyMlinkConnectFailed();
	public static native int getUIFWTimerTickInterval();
	public static native void setStorageRootPath(String path);
	public static native void notifyActivityStateChange(int state);
	public static native void setPixelsByteBuffer(ByteBuffer byteBuffer);
	public static native void updateGPSSatelliteInfo(int cntSatellites, float[] snrs, float[] elevations, int[] prns, float[] azimuths);
	public static native void updateGPSLocationInfo( double latitude, double longitude, long timestamp, double altitude, float speed, float bearing, float accuracy, boolean valid );
    public static native void initDisplayMetrics(int width, int height);
    public static native String getLogoAnimationPath();
    private static native String _getLogoAnimationConfig();


	
	
	/**
	 * Java has no out parameters, so each result is written into element 0 of a caller-supplied
	 * array; every array needs length of at least one. Example: native JSON
	 * {"x":10,"y":20,"cx":300,"cy":200} gives x[0]=10, y[0]=20, cx[0]=300, cy[0]=200.
	 */
	public static void getLogoAnimationConfig( int[] x, int[] y, int[] cx, int[] cy )
	{
		String json_str = _getLogoAnimationConfig();
		try {
			JSONTokener jsonParser = new JSONTokener(json_str);			

			// A top-level JSON value that is not an object raises ClassCastException, which the
			// catch below does not handle.
			JSONObject object = (JSONObject) jsonParser.nextValue();
			// Fields are written in order, so if "cx" is missing, x[0] and y[0] are already set
			// while cx[0] and cy[0] keep their old values after the exception is logged.
			x[0] = object.getInt("x");
			y[0] = object.getInt("y");
			cx[0] = object.getInt("cx");
			cy[0] = object.getInt("cy");
		} 
		catch (JSONException e) 
		{
			Util.Log("Native", e.toString() );
		}
	}


	/**
	 * Graphics callbacks pass their arguments through unchanged.
	 */
	private static void OnInitGraphics(int surfaceType, int window, int glesVersion) {		
		if (mGraphicEventListener != null) {
			mGraphicEventListener.OnInitGraphics(surfaceType, window, glesVersion);
		}
	}
	
	private static void OnImageUpdate() {
		if (mGraphicEventListener != null) {
			mGraphicEventListener.OnImageUpdate();
		}
	}

	private static void InitFingerView(int width, int height, int centerX, int centerY, int lineWidth, int lineColor) 
	{
		if( mGraphicEventListener != null ) {
			mGraphicEventListener.InitFingerView(width, height, centerX, centerY, lineWidth, lineColor);
		}		
	}

	private static void ClearFingerView() 
	{
		if( mGraphicEventListener != null ) {
			mGraphicEventListener.ClearFingerView();
		}		
	}
	
	private static void SetFingerViewVisible(int visible) 
	{
		if( mGraphicEventListener != null ) {
			mGraphicEventListener.SetFingerViewVisible(visible);
		}		
	}

	/**
	 * Returns 0 when no graphics listener is registered; a nonzero id from the listener is what
	 * the engine later hands to EglMakeCurrent and EglDestroyContext.
	 */
	private static int EglCreateContext() {
		int ret = 0;		
		if (mGraphicEventListener != null) {
			ret = mGraphicEventListener.EglCreateContext();
		}
		return ret;
	}

	private static void EglDestroyContext(int contextId) {		
		if(mGraphicEventListener != null) {
			mGraphicEventListener.EglDestroyContext(contextId);
		}
	}

	private static void EglMakeCurrent(int window, int contextId) {				
		if (mGraphicEventListener != null) {
			mGraphicEventListener.EglMakeCurrent(window, contextId);
		}
	}

	private static void EglSwapBuffer(int window, int flags) {
		if( mGraphicEventListener != null ) {
			mGraphicEventListener.EglSwapBuffer(window, flags);
		}
	}

		
	// Returns the index of the initialized sound handle (0 or 1), or a negative value on failure
	private static int OnInitSound(int sample_rate_in_hz, int audio_format, int channel_config)
	{
		// Starts at 1 because that is the result when slot 1 initialises successfully. Trace:
		// first call fills slot 0 and returns 0, second fills slot 1 and returns 1, third with
		// both busy returns -1.
		int ret = 1;
		if ( mSoundEventListener == null )
			mSoundEventListener = new SoundEventListener[2];	
		
		if ( mSoundEventListener[0] == null ){
			mSoundEventListener[0] = new SoundProvider(mContext);
			// Only the provider created for slot 0 can become the volume listener, and the cast
			// requires SoundProvider to implement VolumeEventListener.
			if (SoundProvider.m_IsVolumeSetUseNaviSoftAdjust) {
				mVolumeEventListener = (VolumeEventListener)mSoundEventListener[0];
			}
			ret = mSoundEventListener[0].OnInitSound(sample_rate_in_hz, audio_format, channel_config);
			if(ret >= 0){
				ret = 0;
			}
			else{
				// Clearing the slot lets the next OnInitSound retry slot 0, and the provider's
				// negative code is returned unchanged.
				mSoundEventListener[0] = null;
			}
		}
		else if ( mSoundEventListener[1] == null ){
			mSoundEventListener[1] = new SoundProvider(mContext);
			int initRet = mSoundEventListener[1].OnInitSound(sample_rate_in_hz, audio_format, channel_config);
			if(initRet < 0){
				ret = initRet;
				// On failure the provider's negative code replaces the default 1 and the slot is
				// freed for a retry.
				mSoundEventListener[1] = null;
			}
		}
		else{
			ret = -1;
		}
		return ret;
 	}
	
	/**
	 * Expects a handle returned by OnInitSound, 0 or 1, and an array already allocated there; a
	 * released slot yields -1.
	 */
	private static int OnWriteSound(int handle, byte[] audio_data, int offset_in_bytes, int size_in_bytes)
	{
		if ( mSoundEventListener[handle] != null)
		{
			return mSoundEventListener[handle].OnWriteSound(audio_data, offset_in_bytes, size_in_bytes);
		}
		else
		{
			return -1;
		}
	}

	private static int OnUninitSound(int handle)
	{
		int ret = -1;
		Util.Log("PriraTia", "Native.OnUninitSound:" + handle);
		// A negative handle, such as a failed init result passed back, returns -1 without touching
		// the array; nulling the slot afterward lets a later OnInitSound refill it.
		if (handle >= 0){
			if( mSoundEventListener[handle] != null){
				mSoundEventListener[handle].OnUninitSound();
				mSoundEventListener[handle] = null;
				ret = 0;
			}//if( mSoundEventListener[handle] != null)
		}//if (handle >= 0)
		return ret;
	}
	
	private static void OnFlushSound(int handle)
	{
		// A handle of -1 is skipped explicitly; other indices must be valid slots.
		if( (handle != -1) && ( mSoundEventListener[handle] != null) )
		{
			mSoundEventListener[handle].OnFlushSound();
		}
		
	}

	private static void OnStartPlaySound(int handle)
	{
		if( mSoundEventListener[handle] != null )
		{
			mSoundEventListener[handle].OnStartPlaySound();
		}
	}

	private static void OnStopPlaySound(int handle)
	{
		Log.d("OnStopPlaySound", String.valueOf(handle));
		if( mSoundEventListener[handle] != null)
		{
			mSoundEventListener[handle].OnStopPlaySound();
		}
	}
	
	/**
	 * The handle is ignored: all sound handles share one volume listener, and -1 signals that none
	 * is set.
	 */
	private static int OnGetStreamMaxVolume(int handle) {
		if (mVolumeEventListener != null){
			return mVolumeEventListener.OnGetStreamMaxVolume();
		}//if (mVolumeEventListener != null)
		return -1;
	}

	private static int OnGetStreamVolume(int handle) {
		if (mVolumeEventListener != null){
			return mVolumeEventListener.OnGetStreamVolume();
		}//if (mVolumeEventListener != null)
		return -1;
	}

	private static void OnSetStreamVolume(int handle, int vol) {
		if (mVolumeEventListener != null){
			mVolumeEventListener.OnSetStreamVolume(vol);
		}//if (mVolumeEventListener != null)
	}
	
	/**
	 * System message callbacks forward their parameters unchanged to the system listener.
	 */
	private static void OnPostME (int msgId, int para) {
		if (mSystemEventListener != null) {
			mSystemEventListener.OnPostME(msgId, para);
		}//if (mSystemEventListener != null) 
	}

	private static void OnPostMsg (int msgId, int para,int stickyflag,int orderedflag) {
		if (mSystemEventListener != null) {
			mSystemEventListener.OnPostMsg(msgId, para, stickyflag, orderedflag);
		}//if (mSystemEventListener != null) 
	}

	private static void OnSendMsg (int msgId, int wParam,int lParam,String extendInfo) {
		if (mSystemEventListener != null) {
			mSystemEventListener.OnSendMsg(msgId, wParam, lParam, extendInfo);
		}//if (mSystemEventListener != null) 
	}
	
	/**
	 * With no volume listener the step count falls back to 7; otherwise the listener's
	 * OnGetStreamMaxVolume value is returned.
	 */
	private static int OnGetStreamVolumeStep() {
		if (mVolumeEventListener != null){
			return mVolumeEventListener.OnGetStreamMaxVolume();
		}//if (mVolumeEventListener != null)
		return 7;
	}
	
	private static void OnSystemExit() {
		if (mSystemEventListener != null) {
			mSystemEventListener.OnSystemExit();
		}
	}	
	
	private static void nativeCrashed() {
		if (mSystemEventListener != null) {
			mSystemEventListener.nativeCrashed();
		}
	}	

	private static void LogoAnimationSetEvent(int percent){
		if (mSystemEventListener != null) {
			mSystemEventListener.LogoAnimationSetEvent(percent);
		}
	}	

	private static void OnExitMxUI(){
		if (mSystemEventListener != null) {
			mSystemEventListener.OnExitMxUI();
		}
	}	
	
	/**
	 * Reports 0 when no client-messaging listener is registered.
	 */
	private static int emitAskHuStatusToNativeDev(){
		if(mEmitSendMsgToClientListener != null){
			return mEmitSendMsgToClientListener.OnEmitAskHuStatus();
		}
		
		return 0;
	}
	
	/**
	 * The path argument is unused, so every path reports the same figure.
	 */
	private static int OnGetSDTotalSize(byte[] path){	
		return (int) Util.getSDTotalSize();
		
		
	}		
	
	private static int OnGetSDAvailableSize(byte[] path){		
		return (int) Util.getAvailableExternalMemorySize();
	
	
	}		

	/**
	 * The length travels alongside the array unchanged; the listener decides how much of data to
	 * use.
	 */
	private static void emitSendMsgToClient(byte[] data,int length){
		if(mEmitSendMsgToClientListener != null){
			mEmitSendMsgToClientListener.OnEmitSendMsg(data, length);
		}
	}

	/**
	 * Requires a registered system listener.
	 */
	private static void reqMakePhoneCall (String dial_num)
	{
		mSystemEventListener.reqMakePhoneCall(dial_num);
	}

	private static void reqChgWifiState (int wifiState)
	{
		mSystemEventListener.reqChgWifiState(wifiState);
	}
	

	
	/**
	 * Touches that arrive while no listener is set (none yet, or its screen is gone) are dropped.
	 */
	private static void emitTouchEvent (int type,int x,int y)
	{
		if (mEmitEventListener != null)
		{
			mEmitEventListener.OnEmitTouchEvent(type, x, y);
		}
	}

	/**
	 * The path bytes are decoded with the platform default charset, and the file plays once, not
	 * looping, on the notification stream; AsyncPlayer stops any sound it is still playing when a
	 * new play request arrives.
	 */
	private static void OnPlaySound(byte[] path) {
		
		if (mAsyncPlayer == null){
			String tag = new String("");
			mAsyncPlayer = new AsyncPlayer(tag);
		}//if (mAsyncPlayer == null)
		String strPath = new String(path);
		File file = new File(strPath);
		mAsyncPlayer.play(mContext, Uri.fromFile(file), false, AudioManager.STREAM_NOTIFICATION);
	}

	/**
	 * Does nothing if no file has ever been played.
	 */
	private static void OnPlayStop() {
		if (mAsyncPlayer != null){
			mAsyncPlayer.stop();
		}//if (mAsyncPlayer != null)
		
	

	}
	/**
	 * Requires a registered system listener.
	 */
	private static String GetMacAddress() {
		return  mSystemEventListener.GetMacAddress();
	}

	private static String GetAndroidUUID() {
		return  mSystemEventListener.GetAndroidUUID();
	}




	/**
	 * Native reads max volume and current volume and sets the volume through this listener.
	 */
	public interface VolumeEventListener {
		int OnGetStreamMaxVolume();

		int OnGetStreamVolume();

		int OnGetStreamVolumeStep();

		void OnSetStreamVolume(int vol);
	}
	
	/**
	 * Context ids returned by EglCreateContext are the ones the engine later passes to
	 * EglMakeCurrent and EglDestroyContext.
	 */
	public interface GraphicEventListener {
		void OnInitGraphics(int surfaceType, int window, int glesVersion);
		
		void OnImageUpdate();

		void InitFingerView(int width, int height, int centerX, int centerY, int lineWidth, int lineColor);

		void ClearFingerView();
		
		void SetFingerViewVisible(int visible);
		
		int EglCreateContext();
		
		void EglDestroyContext(int contextId);
		
		void EglMakeCurrent(int window, int contextId);
		
		void EglSwapBuffer(int window, int flags);
	}

	/**
	 * Receives outgoing messages and status queries from the engine; without it, sends are dropped
	 * and status reads as 0.
	 */
	public interface EmitSendMsgToClientListener
	{
		public void OnEmitSendMsg (byte[] data, int length);
		public int  OnEmitAskHuStatus();
	}

}
