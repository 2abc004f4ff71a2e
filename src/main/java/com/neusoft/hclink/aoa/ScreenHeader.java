/*
 * Holds the fields of a 512-byte screen-capture header and converts them to and from bytes. The
 * constructor sets the tag !BIN, the data type and the section sizes. getBuffer writes the fields
 * in a fixed order into one reused array, setValueByBuffer reads them back from the same offsets,
 * and SeScreenHeader copies one header into another. The layout is a 64-byte common part, a
 * 28-byte request part and an 88-byte response part, 180 bytes in all; the rest stays zero.
 */
package com.neusoft.hclink.aoa;

public class ScreenHeader {
	
	public int dataType;
	public int headersize;
	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;
	public int totalsize;
	public int action;
	/**
	 * Written as the first four bytes, one byte per char.
	 */
	public char[] format = new char[4];
	/**
	 * Stored unchanged at bytes 32 to 63; the constructor replaces it with a new array of the same
	 * size.
	 */
	public byte[] mark = new byte[32];
	public int mCaptureWidth;
	public int mCaptureHeight;
	public int mPixelFormat;
	public int mPixelSize;

	public int mEncodingType;
	public int mScreenOrientation;
	public int mScreenDirect;
	public int oCaptureDataSize;			
	public int oNo;							
	public int oScreenWidth;				
	public int oScreenHeight;
	public int oScreenPixelFormat;         
	public int oScreenPixelSize;           
	public int oCaptureWidth;              
	public int oCaptureHeight;             
	public int oCapturePixelFormat;        
	public int oCapturePixelSize;          
	public int oCaptureEncodingType;       
	public int oScreenOrientation;              
	public int oScreenDirect;                    
	public int oCaptureDisplayCount;

	/**
	 * The widths and heights for displays 0 to 3 fill the last 32 bytes of the response part.
	 * getBuffer, setValueByBuffer and SeScreenHeader leave out the fields for displays 4 to 7.
	 */
	public int oCaptureWidth0;
	public int oCaptureHeight0;
	public int oCaptureWidth1;
	public int oCaptureHeight1;
	public int oCaptureWidth2;
	public int oCaptureHeight2;
	public int oCaptureWidth3;
	public int oCaptureHeight3;
	public int oCaptureWidth4;
	public int oCaptureHeight4;
	public int oCaptureWidth5;
	public int oCaptureHeight5;
	public int oCaptureWidth6;
	public int oCaptureHeight6;
	public int oCaptureWidth7;
	public int oCaptureHeight7;
	
	/**
	 * Not part of the byte layout. setValueByBuffer copies these into oScreenWidth and
	 * oScreenHeight instead of reading those bytes, so set them before calling it.
	 */
	public int widthPixels;
	public int heightPixels;

	/**
	 * Allocated once at headersize (512) and returned by every getBuffer call, so each call
	 * overwrites bytes an earlier caller may still hold.
	 */
	byte[] buffer;
	
	ScreenHeader()
	{
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		dataType = DataType.SreenCapture;
		// 64 common + 28 request + 88 response = 180 bytes used out of the 512-byte header.
		commonHeaderSize = 64;
		requestHeaderSize = 28;
		responseHeaderSize = 88;
		headersize = 512;
		buffer = new byte[headersize];
		mark = new byte[32];
	}
	
	/**
	 * Copies field by field into this object's own format and mark arrays, so they stay separate
	 * from sc's. buffer is not copied, and neither are the sizes for displays 4 to 7.
	 */
	public void SeScreenHeader(ScreenHeader sc)
	{
		int i;
		for(i = 0; i < 4; i++)
		{
			this.format[i] = sc.format[i];
		}
		this.dataType 				= sc.dataType;
		this.totalsize 				= sc.totalsize;
		this.headersize 			= sc.headersize;
		this.commonHeaderSize 		= sc.commonHeaderSize;
		this.requestHeaderSize 		= sc.requestHeaderSize;
		this.responseHeaderSize 	= sc.responseHeaderSize;
		this.action 				= sc.action;

		for(i = 0; i < 32; i++)
		{
			this.mark[i] = sc.mark[i];
		}
		
		this.mCaptureWidth   		= sc.mCaptureWidth;
		this.mCaptureHeight     	= sc.mCaptureHeight;
		this.mPixelFormat       	= sc.mPixelFormat;
		this.mPixelSize         	= sc.mPixelSize;

		this.mEncodingType      	= sc.mEncodingType;

		this.mScreenOrientation     = sc.mScreenOrientation;
		this.mScreenDirect          = sc.mScreenDirect;
		this.widthPixels            = sc.widthPixels;
		this.heightPixels           = sc.heightPixels;

		this.oCaptureDataSize       = sc.oCaptureDataSize;
		
		this.oNo                    = sc.oNo;
		this.oScreenWidth           = sc.oScreenWidth;
		this.oScreenHeight          = sc.oScreenHeight;
		this.oScreenPixelFormat     = sc.oScreenPixelFormat;
		this.oScreenPixelSize       = sc.oScreenPixelSize;
		this.oCaptureWidth          = sc.oCaptureWidth;
		this.oCaptureHeight         = sc.oCaptureHeight;
		this.oCapturePixelFormat    = sc.oCapturePixelFormat;
		this.oCapturePixelSize      = sc.oCapturePixelSize;
		this.oCaptureEncodingType   = sc.oCaptureEncodingType;
		this.oScreenOrientation     = sc.oScreenOrientation ;
		this.oScreenDirect          = sc.oScreenDirect;
		this.oCaptureDisplayCount   = sc.oCaptureDisplayCount;

		this.oCaptureWidth0     = sc.oCaptureWidth0;
		this.oCaptureHeight0    = sc.oCaptureHeight0;

		this.oCaptureWidth1 	= sc.oCaptureWidth1;
		this.oCaptureHeight1 	= sc.oCaptureHeight1;

		this.oCaptureWidth2 	= sc.oCaptureWidth2;
		this.oCaptureHeight2	= sc.oCaptureHeight2;

		this.oCaptureWidth3	 	= sc.oCaptureWidth3;
		this.oCaptureHeight3 	= sc.oCaptureHeight3;
	}

	/**
	 * Fills buffer in this order: tag at bytes 0 to 3, seven ints at 4 to 31, mark at 32 to 63,
	 * seven request ints at 64 to 91, fourteen response ints at 92 to 147, and eight per-display
	 * sizes at 148 to 179. Each intToByteArray call returns the offset for the next field, 4 bytes
	 * on.
	 */
	public byte[] getBuffer()
	{
		int i = 0;
		int offset = 0;
		// Zeroing all 512 bytes first means the unused tail and any data from an earlier call read
		// as zero.
		for(i = 0; i < 512; i++)
			buffer[i] = 0;
		buffer[0] =	(byte)(format[0]);
		buffer[1] =	(byte)(format[1]);
		buffer[2] =	(byte)(format[2]);
		buffer[3] =	(byte)(format[3]);
		offset += 4;
		offset = Utilities.intToByteArray(dataType,buffer,offset);
		
		offset = Utilities.intToByteArray(totalsize,buffer,offset);
		
		offset = Utilities.intToByteArray(headersize,buffer,offset);
		
		offset = Utilities.intToByteArray(commonHeaderSize,buffer,offset);
		
		offset = Utilities.intToByteArray(requestHeaderSize,buffer,offset);
		
		offset = Utilities.intToByteArray(responseHeaderSize,buffer,offset);
		
		offset = Utilities.intToByteArray(action,buffer,offset);
		
		for(i = 0; i < 32; i++)
		{
			buffer[offset + i] = mark[i];
		}
		// offset is 64 here, the end of the common part.
		offset += 32;
		offset = Utilities.intToByteArray(mCaptureWidth,buffer,offset);
		
		offset = Utilities.intToByteArray(mCaptureHeight,buffer,offset);
		
		offset = Utilities.intToByteArray(mPixelFormat,buffer,offset);
		
		offset = Utilities.intToByteArray(mPixelSize,buffer,offset);
		
		offset = Utilities.intToByteArray(mEncodingType,buffer,offset);
		
		offset = Utilities.intToByteArray(mScreenOrientation,buffer,offset);
		
		offset = Utilities.intToByteArray(mScreenDirect,buffer,offset);
		
		// offset is 92 here, the start of the response part.
		offset = Utilities.intToByteArray(oCaptureDataSize,buffer,offset);
		
		offset = Utilities.intToByteArray(oNo,buffer,offset);
		
		offset = Utilities.intToByteArray(oScreenWidth,buffer,offset);
		
		offset = Utilities.intToByteArray(oScreenHeight,buffer,offset);
		
		offset = Utilities.intToByteArray(oScreenPixelFormat,buffer,offset);
		
		offset = Utilities.intToByteArray(oScreenPixelSize,buffer,offset);
		
		offset = Utilities.intToByteArray(oCaptureWidth,buffer,offset);
		
		offset = Utilities.intToByteArray(oCaptureHeight,buffer,offset);
		
		offset = Utilities.intToByteArray(oCapturePixelFormat,buffer,offset);
		
		offset = Utilities.intToByteArray(oCapturePixelSize,buffer,offset);
		
		offset = Utilities.intToByteArray(oCaptureEncodingType,buffer,offset);
		
		offset = Utilities.intToByteArray(oScreenOrientation,buffer,offset);
		
		offset = Utilities.intToByteArray(oScreenDirect,buffer,offset);
		
		offset = Utilities.intToByteArray(oCaptureDisplayCount,buffer,offset);
		
		// offset is 148 here; the last write ends at 180.
		offset = Utilities.intToByteArray(oCaptureWidth0,buffer,offset);
		offset = Utilities.intToByteArray(oCaptureHeight0,buffer,offset);

		offset = Utilities.intToByteArray(oCaptureWidth1,buffer,offset);
		offset = Utilities.intToByteArray(oCaptureHeight1,buffer,offset);

		offset = Utilities.intToByteArray(oCaptureWidth2,buffer,offset);
		offset = Utilities.intToByteArray(oCaptureHeight2,buffer,offset);

		offset = Utilities.intToByteArray(oCaptureWidth3,buffer,offset);
		offset = Utilities.intToByteArray(oCaptureHeight3,buffer,offset);
		
		return buffer;
	}
	
	/**
	 * Reads the layout getBuffer writes. It skips the 4 tag bytes without checking them and moves
	 * offset 4 bytes after each int, so inBuffer must hold at least 180 bytes. format and buffer
	 * are left unchanged.
	 */
	public void setValueByBuffer(byte[] inBuffer)
	{
		int offset = 0;
		int i;
		offset += 4;
		this.dataType = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.totalsize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.headersize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.commonHeaderSize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.requestHeaderSize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.responseHeaderSize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.action = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;

		for(i = 0; i < 32; i++)
		{
			// offset is 32 at this point, so i+32 reads the same bytes as offset+i.
			this.mark[i] = inBuffer[i+32];
		}
		offset += 32;
		this.mCaptureWidth = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.mCaptureHeight = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.mPixelFormat = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.mPixelSize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;

		this.mEncodingType = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;

		this.mScreenOrientation = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.mScreenDirect = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;

		this.oCaptureDataSize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oNo = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		// These two fields read no bytes; they take widthPixels and heightPixels instead. offset
		// still moves past their 4-byte slots so the later fields line up.
		this.oScreenWidth = widthPixels;
		offset += 4;
		this.oScreenHeight = heightPixels;
		offset += 4;
		this.oScreenPixelFormat = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oScreenPixelSize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCaptureWidth = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCaptureHeight = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCapturePixelFormat = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCapturePixelSize = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCaptureEncodingType = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oScreenOrientation = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oScreenDirect = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCaptureDisplayCount = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		
		this.oCaptureWidth0 = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCaptureHeight0 = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;

		this.oCaptureWidth1 = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCaptureHeight1 = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
	
		this.oCaptureWidth2 = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCaptureHeight2 = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;

		this.oCaptureWidth3 = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
		this.oCaptureHeight3 = Utilities.byteArrayToInt(inBuffer, offset);
		offset += 4;
	}
}
