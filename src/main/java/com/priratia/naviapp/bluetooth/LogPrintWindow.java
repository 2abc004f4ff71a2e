/*
 * A scrolling TextView that keeps its log in memory, prefixing each line with a month-day
 * timestamp to the millisecond and setting the full text again on each append or clear.
 */
package com.priratia.naviapp.bluetooth;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @file   LogPrintWindow.java
 * @brief LOG打印窗口类
 */
public class LogPrintWindow extends TextView
{
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	StringBuilder mStringBuilder = new StringBuilder();
	int mCount;
	
	public LogPrintWindow(Context context)
	{
		super(context);
		
		// Each constructor installs a scrolling movement method so long logs can be scrolled
		// inside the view.
		setMovementMethod(new ScrollingMovementMethod());
	}

	public LogPrintWindow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		setMovementMethod(new ScrollingMovementMethod());
	}

	public LogPrintWindow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setMovementMethod(new ScrollingMovementMethod());
	}
	
	public void clear()
	{
		// Deletes as many characters as the view shows, which equals the builder's length because
		// the text is always set from it.
		mStringBuilder.delete(0, this.length());
		mCount = 0;
		this.setText(mStringBuilder.toString());
	}
	public void appendLog(String log)
	{
		mStringBuilder.append(sdf.format(new Date()) + "::" + log + "\n");
		mCount++;
		this.setText(mStringBuilder.toString());
	}
}
