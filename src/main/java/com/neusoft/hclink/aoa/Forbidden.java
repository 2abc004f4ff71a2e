/*
 * Builds one screen-capture frame from the bundled forbidden.bmp asset. The bitmap is read through
 * the activity's AssetManager, converted pixel by pixel to 16-bit RGB565 stored low byte first,
 * and prefixed with the header bytes of a ScreenHeader that SetViewArgs fills. setActivity must be
 * called before setSendBuffer, and setPixel must be called before it for the screen size fields to
 * be non-zero. Each setSendBuffer call advances the frame number kept in no.
 */
package com.neusoft.hclink.aoa;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class Forbidden {
	private ScreenHeader activityViewHeader = new ScreenHeader();
	Activity activity;
	/**
	 * Screen size from setPixel, with the longer side as width; both stay 0 until setPixel is
	 * called.
	 */
	private int width=0;
	private int height=0;
	byte[] mark;
	byte[] headerBuffer;
	int w=0;
	int h=0;
	/**
	 * Pixel array allocated at the first conversion and reused on later calls.
	 */
	int[] bitmap_data = null;
	/**
	 * Frame number written into each header as oNo; SetViewArgs returns it plus one.
	 */
	int no=0;

	Forbidden(){

	}

	public byte[] getImgBuffer() {
		Bitmap bitmap=getImageFromAssetsFile("forbidden.bmp");
		return Bitmap2Bytes(bitmap);
	}

	public void setActivity(Activity act) {
		activity = act;
	}

	/**
	 * Orders the pair so width is the longer side: setPixel(720, 1280) and setPixel(1280, 720)
	 * both give width 1280 and height 720.
	 */
	public void setPixel(int w, int h){
		width = w > h ? w :h;
		height = w <= h ? w :h;
	}

	/**
	 * Needs setActivity first. On an IOException the stack trace is printed and null is returned,
	 * and null is also returned when the stream does not decode.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {  
		Bitmap image = null;  
		AssetManager am = activity.getResources().getAssets();
		try {  
			InputStream is = am.open(fileName);  
			image = BitmapFactory.decodeStream(is);
			is.close();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  

		return image;  
	} 

	/**
	 * Returns two bytes per pixel, row by row from the top left; a null bitmap gives null.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		if (bm == null) {
			return null;
		}

		w = bm.getWidth();
		h = bm.getHeight();
		Log.v("piex=======",w+"|"+h);
		if(bitmap_data==null) {
			bitmap_data = new int[w * h]; 
		}
		bm.getPixels(bitmap_data,0, w, 0, 0, w, h);

		byte[] screenByte = new byte[w * h * 2]; 
		for (int i = 0; i < w * h; i++) {
			short rgb565 = (short)RGB888ToRGB565(bitmap_data[i]);
			shortToByteArrayLittleEndian(rgb565, screenByte, i*2);
		} 
		return screenByte;
	}

	/**
	 * Keeps the top 5, 6 and 5 bits of red, green and blue and drops the alpha byte: 0x00FF8040
	 * gives red 31, green 32 and blue 8, which makes 0xFC08.
	 */
	public static int RGB888ToRGB565(int rgb8888) {
		int retRGB565 = 0;
		retRGB565 = ((rgb8888 >> 19) & 0x1F) << 11; 
		retRGB565 |= ((rgb8888 >> 10) & 0x3F) << 5;
		retRGB565 |= ((rgb8888 >> 3) & 0x1F);
		return retRGB565; 
	}

	/**
	 * Writes i big-endian, high byte first, and returns the offset just past the four bytes.
	 */
	public static int intToByteArray(int i, byte[] data, int offset) {
		data[offset+0] = (byte)((i >> 24) & 0xFF);
		data[offset+1] = (byte)((i >> 16) & 0xFF);
		data[offset+2] = (byte)((i >>  8) & 0xFF);
		data[offset+3] = (byte)((i) & 0xFF);
		return offset+4;
	}

	/**
	 * Same as intToByteArray, but low byte first.
	 */
	public static int intToByteArrayLittleEndian(int i, byte[] data, int offset) {
		data[offset+3] = (byte)((i >> 24) & 0xFF);
		data[offset+2] = (byte)((i >> 16) & 0xFF);
		data[offset+1] = (byte)((i >>  8) & 0xFF);
		data[offset+0] = (byte)((i) & 0xFF);
		return offset+4;
	}

	public static int shortToByteArray(short i, byte[] data, int offset) {
		data[offset+0] = (byte)((i >>  8) & 0xFF);
		data[offset+1] = (byte)((i) & 0xFF);
		return offset+2;
	}

	/**
	 * Low byte first, so 0xFC08 is stored as 0x08 then 0xFC.
	 */
	public static int shortToByteArrayLittleEndian(short i, byte[] data, int offset) {
		data[offset+1] = (byte)((i >>  8) & 0xFF);
		data[offset+0] = (byte)((i) & 0xFF);
		return offset+2;
	}

	public byte[] setSendBuffer() {
		byte[] viewBuffer = getImgBuffer();

		mark = new byte[32];
		for(byte i = 0; i < 32; i++){
			mark[i] = (byte) (32 + i);
		}
		// SetViewArgs must run before totalsize is set below because it resets totalsize to 0. Its
		// return value is stored back so the next frame gets the next number.
		no = SetViewArgs(480, 800, 4, 2, 0, 0, mark, no); 

		activityViewHeader.headersize = 512;
		// The total is the header plus the pixel data: a 480 by 800 bitmap gives 768000 pixel
		// bytes and a total of 768512.
		activityViewHeader.totalsize = activityViewHeader.headersize + viewBuffer.length;
		Log.v("header=====viewBuffer.length", viewBuffer.length+"");
		headerBuffer = activityViewHeader.getBuffer();
		return concat(headerBuffer, viewBuffer);
	}

	/**
	 * Returns a new array holding a followed by b.
	 */
	public byte[] concat(byte[] a, byte[] b) {
		byte[] c= new byte[a.length+b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/**
	 * Fills the header for a raw screen capture. The capture size and format come from the
	 * arguments and the screen size comes from setPixel, while the output orientation is fixed at
	 * 90 and direct at 1.
	 */
	public int SetViewArgs(int w, int h, int format, int pixel_size, int raw_or_rle, int hvr, byte[] scType, int no) {

		activityViewHeader.dataType = DataType.SreenCapture;
		activityViewHeader.totalsize = 0;
		activityViewHeader.headersize = 512;
		activityViewHeader.commonHeaderSize = 64;
		activityViewHeader.requestHeaderSize = 28;
		activityViewHeader.responseHeaderSize = 88;
		activityViewHeader.action = 1;
		for (int i = 0; i < 32; i++) {
			activityViewHeader.mark[i] = scType[i];
		}
		activityViewHeader.mCaptureWidth = w;     /*the intended width of the captured image*/
		activityViewHeader.mCaptureHeight = h;    /*the intended height of the captured image */
		activityViewHeader.mPixelFormat = format;   
		activityViewHeader.mPixelSize = pixel_size;   
		activityViewHeader.mEncodingType = raw_or_rle;  /*0-raw;1-rle*/
		activityViewHeader.mScreenOrientation = 0;   /*0,90,180,270*/
		activityViewHeader.mScreenDirect = 0;        /*0-horizontal;1-vertical*/
		activityViewHeader.widthPixels = width;
		activityViewHeader.heightPixels = height;
		activityViewHeader.oCaptureDataSize = 0;   /*image compress encode size*/
		
		activityViewHeader.oNo = no;
		activityViewHeader.oScreenWidth = width;
		activityViewHeader.oScreenHeight = height;
		activityViewHeader.oScreenPixelFormat = format;
		activityViewHeader.oScreenPixelSize = pixel_size;

		activityViewHeader.oCaptureWidth = w;
		activityViewHeader.oCaptureHeight = h;
		activityViewHeader.oCapturePixelFormat = format;
		activityViewHeader.oCapturePixelSize = pixel_size;
		activityViewHeader.oCaptureEncodingType = raw_or_rle;
		activityViewHeader.oScreenOrientation = 90;
		activityViewHeader.oScreenDirect = 1;
		activityViewHeader.oCaptureDisplayCount = 1;

		no++;
		return no;
	}
}
