package com.priratia.naviapp.sdl;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * H.264 encoder for the projected map. The renderer draws into getInputSurface(); each
 * drainEncoder() writes what the encoder has produced, as raw NAL units (the codec config first),
 * to the stream the SDL service handed over.
 */
public class VideoEncoderCore {

	private static final String TAG = "VideoEncoderCore";

	private static final String MIME_TYPE = "video/avc";
	private static final int FRAME_RATE = 30;
	private static final int IFRAME_INTERVAL = 1;		// seconds between key frames
	/**
	 * Each dequeue waits 10 ms. A drain without end of stream stops after one empty wait, so the
	 * render loop is held back at most briefly.
	 */
	private static final int TIMEOUT_USEC = 10000;
	private static final int EOS_MAX_WAITS = 50;		// about half a second for the last buffer

	private MediaCodec mEncoder;
	private Surface mInputSurface;
	private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
	private OutputStream mOutputStream;
	/**
	 * Grows to the largest buffer seen and is then reused, so most writes allocate nothing.
	 */
	private byte[] mChunk = new byte[0];

	public VideoEncoderCore(int width, int height, int bitRate, OutputStream outputStream) throws IOException {
		mOutputStream = outputStream;

		MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
		// With COLOR_FormatSurface, input comes only through the surface. No input buffers are
		// queued.
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

		mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
		try {
			mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			// MediaCodec requires the input surface after configure and before start.
			mInputSurface = mEncoder.createInputSurface();
			if (mInputSurface == null) {
				// A codec with no input surface cannot take the renderer's frames.
				throw new IllegalStateException("encoder gave no input surface");
			}
			mEncoder.start();
		} catch (RuntimeException e) {
			// The caller retries with a new instance, so free this codec first.
			mEncoder.release();
			mEncoder = null;
			throw e;
		}
	}

	public Surface getInputSurface() {
		return mInputSurface;
	}

	/**
	 * Writes out everything the encoder holds now. With endOfStream the input is closed first and
	 * the call waits (briefly) for the encoder's last buffer.
	 */
	public void drainEncoder(boolean endOfStream) {
		if (mEncoder == null) {
			return;
		}
		if (endOfStream) {
			// After this the surface takes no more frames. The loop then waits for the buffer
			// flagged end of stream.
			mEncoder.signalEndOfInputStream();
		}
		int waits = 0;
		while (true) {
			int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
			if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
				// Without end of stream, one empty wait ends the drain. With it, up to 50 are
				// allowed: 50 × 10 ms is about 0.5 s.
				if (!endOfStream || ++waits > EOS_MAX_WAITS) {
					break;
				}
			} else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				// A format change carries no data. For H.264, the codec config comes as an
				// ordinary buffer and is written like the others.
				Log.d(TAG, "encoder output format: " + mEncoder.getOutputFormat());
			} else if (index >= 0) {
				ByteBuffer data = mEncoder.getOutputBuffer(index);
				// Empty buffers, such as a bare end-of-stream one, are released without a write.
				if (data != null && mBufferInfo.size > 0) {
					write(data, mBufferInfo.offset, mBufferInfo.size);
				}
				// Every dequeued buffer goes back, written or not. Otherwise the encoder runs out
				// of output buffers.
				mEncoder.releaseOutputBuffer(index, false);
				if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					break;
				}
			}
		}
	}

	private void write(ByteBuffer data, int offset, int size) {
		if (mOutputStream == null) {
			return;
		}
		if (mChunk.length < size) {
			mChunk = new byte[size];
		}
		// Position and limit come from BufferInfo, so only the payload is copied.
		data.position(offset);
		data.limit(offset + size);
		data.get(mChunk, 0, size);
		try {
			mOutputStream.write(mChunk, 0, size);
		} catch (IOException e) {
			// The service closed its end: keep encoding until stopped, but write no more.
			Log.e(TAG, "write to the SDL video stream failed", e);
			mOutputStream = null;
		}
	}

	/**
	 * Frees the encoder and its surface. The stream stays open; it belongs to the caller.
	 */
	public void release() {
		if (mEncoder != null) {
			try {
				// stop throws IllegalStateException when the codec is not in a running state.
				// release still follows either way.
				mEncoder.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "encoder stop: " + e);
			}
			mEncoder.release();
			mEncoder = null;
		}
		if (mInputSurface != null) {
			// The surface is released after the codec that made it.
			mInputSurface.release();
			mInputSurface = null;
		}
	}
}
