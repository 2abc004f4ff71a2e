/*
 * Shows a standard Toast for either plain text or a string resource, depending on which overload
 * is called.
 */
package com.priratia.naviapp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.priratia.naviapp.R;

public class MyToast {
	public void makeText(Context context, CharSequence text, int duration) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mytoast, null);
		// A Toast from makeText has the standard view that setText needs.
		Toast to = Toast.makeText(context, text, duration);
		to.setText(text);
		to.setDuration(duration);
		to.show();
	}

	public void makeText(Context context, int resId, int duration)
			throws Resources.NotFoundException {
		// Resolves the resource to text first, so a missing id throws Resources.NotFoundException
		// before any toast is built.
		makeText(context, context.getResources().getText(resId), duration);
	}
}
