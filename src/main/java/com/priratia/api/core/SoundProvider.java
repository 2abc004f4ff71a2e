/*
 * Plays PCM audio that arrives in chunks through the Native sound callbacks, using one streaming
 * AudioTrack. OnInitSound creates the track and records bytes per sample and channel count,
 * OnWriteSound plays each chunk synchronously, and OnUninitSound releases the track. Every track
 * access except OnFlushSound runs under synchronized(this). The static flag
 * m_IsVolumeSetUseNaviSoftAdjust chooses whether volume becomes a software gain on the track, from
 * the static mVolume, or sets the system music stream. Each write holds transient audio focus and
 * is wrapped in start and stop broadcasts.
 */
package com.priratia.api.core;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.priratia.api.util.Util;

public class SoundProvider implements Native.VolumeEventListener, Native.SoundEventListener, AudioTrack.OnPlaybackPositionUpdateListener{

	
	private static final String TAG = "SoundProvider";
	private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
	private AudioManager mAudioManager;
	public Context mcontext;
	
	private static final String NAVI_AUDIO_START_ACTION = "NAVI_AUDIO_START";
	private static final String NAVI_AUDIO_END_ACTION = "NAVI_AUDIO_END";
	/**
	 * Static, so all instances share it; in soft mode the track gain is mVolume divided by the
	 * stream maximum, so 7 of 15 gives about 0.47.
	 */
	public static int mVolume = 7;
	
	public static boolean m_IsVolumeSetUseNaviSoftAdjust = true;

	public SoundProvider(Context context){
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mcontext = context;
		// The step count reported to callers becomes the stream's maximum volume, replacing the
		// default of 7.
		VolumeStep = mAudioManager.getStreamMaxVolume(STREAM_TYPE);
	}
	/**
	 * Focus changes are ignored, so losing focus or a request to duck neither pauses nor lowers
	 * playback.
	 */
	private final AudioManager.OnAudioFocusChangeListener afChangeListener =
		    new AudioManager.OnAudioFocusChangeListener() {
		        public void onAudioFocusChange(int focusChange) {
		        }
		    };
	
	private int oldVolume = 0;
	
	@Override
	public void OnFlushSound() {
	    	// Needs a track from OnInitSound; before it, or after OnUninitSound, the field is null
	    	// and this call throws NullPointerException.
	    	mAudioTrack.flush();
	}

	@Override
	public int OnGetStreamMaxVolume() {
		
		return mAudioManager.getStreamMaxVolume(STREAM_TYPE);
	}
    public int VolumeStep = 7;
	private boolean speaker_mode = true;

	@Override
	public int OnGetStreamVolumeStep() {
		return VolumeStep;
	}

	@Override
	public int OnGetStreamVolume() {
		if(m_IsVolumeSetUseNaviSoftAdjust){
			return SoundProvider.mVolume;
		}else{
			return mAudioManager.getStreamVolume(STREAM_TYPE);
		}
	}

    private AudioTrack mAudioTrack;
    private int mSampleBytes;
    private int mChannelCount;
	private int min_buf_siz;
	
	@Override
	public int OnInitSound(int sample_rate, int sample_format, int channel) {
		int retval = 0;
		// Releases any previous track first; if a later step fails, the provider is left with no
		// track.
		OnUninitSound();

		min_buf_siz = AudioTrack.getMinBufferSize(sample_rate, channel, 
				sample_format);
		
		// Returns -2 when the device rejects the parameters, -3 when the AudioTrack constructor
		// rejects them, and 0 on success.
		if (AudioTrack.ERROR_BAD_VALUE == min_buf_siz 
			|| AudioTrack.ERROR == min_buf_siz) {
			Util.Log(TAG, "AudioTrack.getMinBufferSize() returns: " + min_buf_siz);
			return -2;
		}
		// 缓冲区至少与采样率一样大
		if(sample_rate > min_buf_siz){
			// For example, 16000 Hz with a 1280-byte minimum gives a 16000-byte buffer, which is
			// half a second of 16-bit mono; OnWriteSound pads each chunk up to this size.
			min_buf_siz = sample_rate;
		}
		
		try {
			mAudioTrack = new AudioTrack(STREAM_TYPE, sample_rate, channel, 
	                		sample_format, min_buf_siz, AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException iae) {
			Util.Log(TAG, iae.toString());
			iae.printStackTrace();

			return -3;
		}
		
        // These values set the frame size used by OnWriteSound; an unlisted encoding or channel
        // mask leaves 0, and the frame division there then throws ArithmeticException.
        switch (sample_format) {
        case AudioFormat.ENCODING_PCM_8BIT:
        	mSampleBytes = 1;
        	break;

        case AudioFormat.ENCODING_PCM_16BIT:
        	mSampleBytes = 2;
        	break;

        default:
        	mSampleBytes = 0;
        	break;
        }
        
        switch (channel) {
        case AudioFormat.CHANNEL_CONFIGURATION_MONO:
        	mChannelCount = 1;
        	break;
        	
        case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
        	mChannelCount = 2;
        	break;
        	
    	default:
    		mChannelCount = 0;
    		break;
        }

		return retval;
	}

	@Override
	public void OnSetStreamVolume(int volume) {
		// Soft mode applies one gain to both channels of a live track; OnWriteSound reapplies
		// mVolume on every chunk, so a value set before init still takes effect.
		if(m_IsVolumeSetUseNaviSoftAdjust){
			Util.Log("PriraTia", "soundprovider OnSetStreamVolume:"+volume);
			mVolume = volume;
			synchronized (this) {
				if(mAudioTrack!=null){
					mAudioTrack.setStereoVolume(volume/(float)OnGetStreamMaxVolume(), volume/(float)OnGetStreamMaxVolume());
				}
			}
			return;
		}
	    // Flag 0 changes the system volume without showing UI.
	    mAudioManager.setStreamVolume(STREAM_TYPE, volume, 0);
	}

	@Override
	public void OnStartPlaySound() {
	}

	@Override
	public void OnStopPlaySound() {
	}

	@Override
	public int OnUninitSound() {
		// The lock stops a write from using the track while it is being released; the method
		// always returns 0.
		synchronized(this) {
			if (mAudioTrack != null) {
				mAudioTrack.release();
				mAudioTrack = null;
			}
			
        	mSampleBytes = 0;
        	mChannelCount = 0;
		}

		return 0;
	}

	@Override
	public int OnWriteSound(byte[] buf, int offset, int size) {
		// Focus is requested before the null check, which is why the early return abandons it.
		mAudioManager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus that allows ducking.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		synchronized (this) {
			if (mAudioTrack == null) {
				mAudioManager.abandonAudioFocus(afChangeListener);
				return 0;
			}
	        // play restarts a stopped or paused track on each chunk, and the gain is reapplied in
	        // case mVolume changed.
	        mAudioTrack.play();
	        mAudioTrack.setStereoVolume(mVolume/(float)OnGetStreamMaxVolume(), mVolume/(float)OnGetStreamMaxVolume());
		}
        
    	// No lock is held here, so the track can be released during the broadcast and its 500 ms
    	// wait; the second null check below covers that.
    	sendStartPlayShoundMsg();
    	
		int retval = 0;
		synchronized (this) {
		if (mAudioTrack != null) {
			// The chunk is cut to whole frames: with 16-bit stereo (4 bytes per frame), a
			// 1003-byte chunk writes 1000 bytes.
			int frames = size / (mSampleBytes * mChannelCount);
			int data_len = frames * mSampleBytes * mChannelCount;
			if (data_len > 0) {
					retval += mAudioTrack.write(buf, offset, 
						data_len);
				
				// With a 16000-byte buffer, a 1000-byte chunk is followed by 15000 zero bytes, so
				// the method returns 16000 when both writes succeed; in stream mode these writes
				// block until the data fits.
				if (data_len < min_buf_siz) {	//小于缓冲区的，使用0补齐
					byte[] pad_dat = new byte[min_buf_siz-data_len];
					retval += mAudioTrack.write(pad_dat, 0, min_buf_siz - data_len);
				}
			}		
		}
		}

		// With the start message, each chunk costs at least one second of sleeping on the caller's
		// thread.
		sendStopPlayShoundMsg();
		
		 //释放音频焦点
	    mAudioManager.abandonAudioFocus(afChangeListener);
		return retval;
	}
	/**
	 * Sends two broadcasts announcing playback, then waits 500 ms before any audio is written; an
	 * interrupt is only printed, and the thread's interrupt flag stays cleared.
	 */
	private void sendStartPlayShoundMsg(){
		Intent startplaysound = new Intent("com.priratia.broadcast.startplaysound");
		mcontext.sendBroadcast(startplaysound);
		Intent startplaysound1 = new Intent("android.NaviOne.voiceprotocol");
		startplaysound1.putExtra("VOICEPROTOCOL", "play");
		mcontext.sendBroadcast(startplaysound1);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {			
			e.printStackTrace();
		}
	}
	/**
	 * Waits 500 ms after the last write before sending the two stop broadcasts.
	 */
	private void sendStopPlayShoundMsg(){		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent stopplaysound = new Intent("com.priratia.broadcast.stopplaysound");
		mcontext.sendBroadcast(stopplaysound);
		Intent stopplaysound1 = new Intent("android.NaviOne.voiceprotocol");
		stopplaysound1.putExtra("VOICEPROTOCOL", "stop");
		mcontext.sendBroadcast(stopplaysound1);
	}

	/**
	 * Does nothing; neither marker nor periodic position callbacks are acted on.
	 */
	@Override
	public void onMarkerReached(AudioTrack track) {
		
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		
	}

}
