/*
 * Shows a two-button confirm dialog from the dialog_confirm1 layout. Constructors store the title,
 * message, confirm listener and an optional confirm label. onCreate, run on first show, fills the
 * views and binds the cancel button to this class's onClick, which dismisses. The confirm button
 * gets the stored listener, which must close the dialog itself if that is wanted.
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

public class MyConfirmDialog1 extends Dialog implements
        View.OnClickListener {
    private Button cancelbutton;
    private Button confirmbutton;
    private View.OnClickListener confirmbuttonListener;
    private String title;
    private String message;
    private String okButText;

    /**
     * Passes only context and theme on, so title and message show empty and the confirm button has
     * no action.
     */
    public MyConfirmDialog1(Context context, int theme, int layout,
                         View.OnClickListener cancelbutton, int cancelid) {
        super(context, theme);
        Util.Log("1", "1");
    }

    public MyConfirmDialog1(Context context, int theme, String title,
                           String message, View.OnClickListener confirmbutton) {
        super(context, theme);
        this.confirmbuttonListener = confirmbutton;
        this.title = title;
        this.message = message;
    }

    /**
     * @param context
     * @param theme
     * @param title
     * @param message
     * @param okButText 
     * @param confirmbutton
     */
    public MyConfirmDialog1(Context context, int theme, String title,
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
    public MyConfirmDialog1(Context context, int theme, String title,
    		String message, View.OnClickListener confirmOKbutton, View.OnClickListener confirmCanclebutton) {
    	super(context, theme);
    	this.confirmbuttonListener = confirmOKbutton;
    	this.title = title;
    	this.message = message;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm1);
        // Outside touches do not close the dialog, and the transparent window background shows
        // only what the layout draws.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView title = (TextView) findViewById(R.id.title);
        TextView message = (TextView) findViewById(R.id.message);
        
        title.setText(this.title);
        message.setText(this.message);
        this.confirmbutton = (Button) findViewById(R.id.common_ok);
        this.cancelbutton = (Button) findViewById(R.id.cancelButton);
            // Cancel is bound to this dialog itself, so a click there dismisses it.
            cancelbutton.setOnClickListener(this);
        // The confirm button never dismisses by itself; with a null listener a click does nothing.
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
}
