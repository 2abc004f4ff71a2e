/*
 * Shows a two-button confirm dialog from the dialog_confirm layout. Constructors and setters store
 * the title, message, an optional confirm label and the listeners; onCreate, run on first show,
 * copies them into the views and binds both buttons. The cancel button dismisses unless a cancel
 * listener was given. The confirm button only runs its stored listener, so closing after confirm
 * is up to that listener. setConfirmbuttonListener can swap the confirm action either before or
 * after the views exist.
 */
package com.priratia.naviapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priratia.api.util.Util;
import com.priratia.naviapp.R;

public class MyConfirmDialog extends Dialog implements
        View.OnClickListener {
    private Button cancelbutton;
    private Button confirmbutton;
    private int layout;
    private View.OnClickListener cancelbuttonListener;
    private int cancelid;
    private View.OnClickListener confirmbuttonListener;
    private String title;
    private String message;
    private String okButText;

    /**
     * Sets no title, message or confirm listener, so both text views are empty and the confirm
     * button does nothing.
     */
    public MyConfirmDialog(Context context, int theme, int layout,
                         View.OnClickListener cancelbutton, int cancelid) {
        super(context, theme);
        this.layout = layout;
        this.cancelbuttonListener = cancelbutton;
        this.cancelid = cancelid;
        Util.Log("1", "1");
    }

    /**
     * 创建带标题和取消按钮的confirm dialog
     */
    public MyConfirmDialog(Context context, int theme, String title,
                           String message, View.OnClickListener confirmbutton) {
        super(context, theme);
        this.confirmbuttonListener = confirmbutton;
        this.title = title;
        this.message = message;
    }

    /**
     * Only updates the stored text, which the message view reads in onCreate; a call after the
     * first show does not change what is displayed.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 创建带标题和取消按钮通过常量设置显示的文字
     * @param context
     * @param theme
     * @param title
     * @param message
     * @param okButText 
     * @param confirmbutton
     */
    public MyConfirmDialog(Context context, int theme, String title,
    		String message, String okButText, View.OnClickListener confirmbutton) {
        super(context, theme);
        this.confirmbuttonListener = confirmbutton;
        this.title = title;
        this.message = message;
        this.okButText=okButText;
    }
    /**
     * 创建带标题和确认、取消按钮的confirm dialog
     */
    public MyConfirmDialog(Context context, int theme, String title,
    		String message, View.OnClickListener confirmOKbutton, View.OnClickListener confirmCanclebutton) {
    	super(context, theme);
    	this.confirmbuttonListener = confirmOKbutton;
    	this.cancelbuttonListener = confirmCanclebutton;
    	this.title = title;
    	this.message = message;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the layout's own drawing visible, and
        // outside touches cannot close the dialog.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView title = (TextView) findViewById(R.id.title);
        TextView message = (TextView) findViewById(R.id.message);
        
        title.setText(this.title);
        message.setText(this.message);
        this.confirmbutton = (Button) findViewById(R.id.common_ok);
        this.cancelbutton = (Button) findViewById(R.id.cancelButton);
        if (cancelbuttonListener == null) {
            cancelbutton.setOnClickListener(this);
        } else
            cancelbutton.setOnClickListener(cancelbuttonListener);
        // A null confirm listener leaves the confirm button with no action, and it never dismisses
        // the dialog by itself.
        confirmbutton.setOnClickListener(confirmbuttonListener);
        // A null okButText keeps the label defined in the layout.
        if (okButText!=null)
        confirmbutton.setText(okButText);
    }

    /**
     * 点击非确认按钮都dismiss
     */
    public void onClick(View v) {
        dismiss();
    }
    /**重新绑定确认按钮点击事件
     * 
     * @param confirmbuttonListener
     */
    public void setConfirmbuttonListener(View.OnClickListener confirmbuttonListener) {
		this.confirmbuttonListener = confirmbuttonListener;
		// Before onCreate the button is still null, so the listener is only stored and picked up
		// when the views are built. After onCreate it is applied to the button at once.
		if (confirmbutton != null)
			confirmbutton.setOnClickListener(confirmbuttonListener);
	}

}
