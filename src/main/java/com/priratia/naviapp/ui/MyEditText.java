/*
 * Resizes, once in the XML constructor, the compound drawables the layout already set; the
 * one-argument constructor and drawables set later keep their own bounds.
 */
package com.priratia.naviapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.priratia.naviapp.R;

/**
 * An EditText whose compound drawables are drawn drawableSize square (attribute
 * myedittext_drawableSize); without it they keep their own size.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.myedittext);
		int drawableSize = a.getDimensionPixelSize(R.styleable.myedittext_drawableSize, 0);
		a.recycle();
		// A missing or zero attribute gives 0 and changes nothing.
		if (drawableSize > 0) {
			Drawable[] drawables = getCompoundDrawables();
			for (Drawable drawable : drawables) {
				if (drawable != null) {
					drawable.setBounds(0, 0, drawableSize, drawableSize);
				}
			}
			// Handing the resized drawables back makes the view recompute its drawable sizes and
			// padding from the new bounds.
			setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		}
	}
}
