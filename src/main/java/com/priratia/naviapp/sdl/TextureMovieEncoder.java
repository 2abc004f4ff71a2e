/*
 * Runs a dedicated Looper thread that drains a VideoEncoderCore each time it is told a frame is
 * ready, and on stop drains it a last time and releases it. The constructor starts the thread and
 * blocks until run() has created the EncoderHandler. Callers then post frame messages through
 * frameAvailableSoon and finish with stopRecording, which waits until the thread has exited.
 * mReady and mRunning are shared between the caller and encoder threads and are accessed under
 * mReadyFence, which also serves as the wait/notify monitor for start and stop.
 */
package com.priratia.naviapp.sdl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 在独立的 Looper 线程上排出 VideoEncoderCore 的编码数据。
 */
public class TextureMovieEncoder implements Runnable {

	private static final String TAG = "TextureMovieEncoder";
	private static final boolean VERBOSE = false;

	private static final int MSG_STOP_RECORDING = 1;
	private static final int MSG_FRAME_AVAILABLE = 2;

	/**
	 * mReady means the handler exists and no drain is in progress; mRunning is set before the
	 * thread starts and is cleared only after its Looper has quit.
	 */
	private Object mReadyFence = new Object();      // guards ready/running
	private boolean mReady;
	private boolean mRunning;
	private VideoEncoderCore mVideoEncoder;
	/**
	 * 编码线程的 Handler，线程退出后为 null。
	 */
	private volatile EncoderHandler mHandler;

	/**
	 * @param encoderCore 视频编码器
	 */
	public TextureMovieEncoder(VideoEncoderCore encoderCore) {

		Log.d(TAG, "Encoder: startRecording()");
		
		mVideoEncoder = encoderCore;

		/*
		 * 启动编码线程，并等待其 Handler 就绪后再返回。
		 */
		synchronized (mReadyFence) {
			if (mRunning) {
				Log.w(TAG, "Encoder thread already running");
				return;
			}
			mRunning = true;
			new Thread(this, "TextureMovieEncoder").start();
			// Waiting here guarantees mHandler is non-null once the constructor returns; the loop
			// re-checks mReady because wait can wake spuriously or be interrupted.
			while (!mReady) {
				try {
					mReadyFence.wait();
				} catch (InterruptedException ie) {
					// ignore
				}
			}
		}
	}
	
	/**
	 * 通知编码线程停止录制（在编码线程上调用 handleStopRecording()），
	 * 并等待编码线程退出。
	 */
	public void stopRecording() {

		// Handler messages are processed in order, so the stop message queues behind any pending
		// frame messages, and those drains run first.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_RECORDING));
		
		synchronized (mReadyFence) {
			while (mRunning) {
				try {
					// The 100 ms timeout makes the loop re-check mRunning even without a notify,
					// so stopRecording returns within about one tick after the thread clears the
					// flag.
					mReadyFence.wait(100);
				} catch (InterruptedException ie) {
					// ignore
				}
			}
		}
	}

	/**
	 * 返回编码线程是否在运行。
	 */
	public boolean isRecording() {

		synchronized (mReadyFence) {
			return mRunning;
		}
	}

	/**
	 * 通知编码线程有新帧可以排出。
	 * @return 编码器未就绪时返回 false，否则返回 true
	 */
	public boolean frameAvailableSoon() {
		EncoderHandler handler;

		synchronized (mReadyFence) {
			// Returns false while a drain is running, because handleFrameAvailable clears mReady,
			// so a frame signal that arrives then is rejected rather than queued.
			if (!mReady) { return false; }
			handler = mHandler;
		}
		
		// The handler is copied under the lock and used outside it, so the send itself never
		// blocks on mReadyFence.
		handler.sendMessage(handler.obtainMessage(MSG_FRAME_AVAILABLE));
		return true;
	}
	
	/**
	 * 编码线程入口点。
	 */
	@Override
	public void run() {
		
		// prepare must come before new EncoderHandler, because Handler's default constructor binds
		// to the calling thread's Looper; that is what makes every message run on this thread.
		Looper.prepare();
		
		synchronized (mReadyFence) {
			mHandler = new EncoderHandler(this);
			mReady = true;
			mReadyFence.notify();
		}
		
		// loop blocks until handleMessage calls quit while handling MSG_STOP_RECORDING.
		Looper.loop();

		Log.d(TAG, "Encoder thread exiting");
	
		synchronized (mReadyFence) {
			// Clearing the flags and nulling mHandler, then notifying, wakes stopRecording; after
			// this, frameAvailableSoon returns false.
			mReady = mRunning = false;
			mHandler = null;
			mReadyFence.notify();
		}
	}

	/**
	 * 处理帧可用。
	 */
	private void handleFrameAvailable() {
		
		synchronized (mReadyFence) {
			mReady = false;
		}
		
		try {
			
			// Exceptions are logged and swallowed, so the thread keeps serving messages and mReady
			// is always restored afterwards.
			mVideoEncoder.drainEncoder(false);
			
		} catch (Exception ex) {
			
			Log.e(TAG, "drainEncoder error: " + ex);
		}
		
		synchronized (mReadyFence) {
			mReady = true;
		}
	}
	
	/**
	 * 处理停止录制。
	 */
	private void handleStopRecording() {
		
		Log.d(TAG, "handleStopRecording");
		// Runs on the encoder thread before its Looper quits, so the final drain and the release
		// happen on the same thread as every earlier drain.
		mVideoEncoder.drainEncoder(true);
		mVideoEncoder.release();
	}
	
	/**
	 * 编码线程的消息处理，通过弱引用持有编码器以避免泄漏。
	 */
	private static class EncoderHandler extends Handler {
		/**
		 * The weak reference lets the encoder be garbage-collected while messages are still
		 * queued; a message that arrives after that is logged and dropped.
		 */
		private WeakReference<TextureMovieEncoder> mWeakEncoder;

		public EncoderHandler(TextureMovieEncoder encoder) {
			mWeakEncoder = new WeakReference<TextureMovieEncoder>(encoder);
		}
	
		@Override
		//这个方法是在编码线程上运行
		public void handleMessage(Message inputMessage) {
			
			int what = inputMessage.what;
			Object obj = inputMessage.obj;
			
			TextureMovieEncoder encoder = mWeakEncoder.get();
			
			if (encoder == null) {
				Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
				return;
			}
			
			switch (what) {
	            case MSG_STOP_RECORDING:
	            	encoder.handleStopRecording();
	            	// Quitting after handleStopRecording ends Looper.loop in run(), which then
	            	// clears the shared state.
	            	Looper.myLooper().quit();
	                break;
		        case MSG_FRAME_AVAILABLE:
	            	encoder.handleFrameAvailable();
	                break;
	            default:
	                // This class only ever sends the two codes above, so any other code throws on
	                // the encoder thread.
	                throw new RuntimeException("Unhandled msg what=" + what);
	        }
		}
	}
}
