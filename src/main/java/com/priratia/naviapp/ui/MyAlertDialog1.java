/*
 * Shows a titled message dialog from the update_alertdialog layout and keeps the theme's own
 * window background. Constructors only store the title, message and an optional listener.
 * onCreate, run on first show, fills the title and message views. It then binds the cancelButton
 * either to that listener or to this class, whose onClick dismisses.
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

/**
 *
 * 带标题的提示对话框
 */
public class MyAlertDialog1 extends Dialog implements
        View.OnClickListener {
    private Button cancelbutton;
    private Button confirmbutton;
    private int layout;
    private View.OnClickListener cancelbuttonListener;
    private int cancelid;
    private View.OnClickListener confirmbuttonListener;
    private String title;
    private String message;

    /**
     * Sets no title or message, so both views show empty text when the dialog opens.
     */
    public MyAlertDialog1(Context context, int theme, int layout,
                         View.OnClickListener cancelbutton, int cancelid) {
        super(context, theme);
        this.layout = layout;
        this.cancelbuttonListener = cancelbutton;
        this.cancelid = cancelid;
        Util.Log("1", "1");
    }


    public MyAlertDialog1(Context context, int theme, int layout,
                         View.OnClickListener confirmbutton, View.OnClickListener cancelbutton) {
        super(context, theme);
        this.layout = layout;
        this.cancelbuttonListener = cancelbutton;
        this.confirmbuttonListener = confirmbutton;
    }


    public MyAlertDialog1(Context context, int theme, String title, String message) {
        super(context, theme);
        this.title = title;
        this.message = message;
    }


    /**
     * The okbutton listener becomes the cancel listener, so it is what the single cancelButton
     * runs instead of dismissing.
     */
    public MyAlertDialog1(Context context, int theme, String title, String message, View.OnClickListener okbutton) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.cancelbuttonListener = okbutton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_alertdialog);
        // Outside touches do not close the dialog; the back key still does, since cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        cancelbutton = (Button) findViewById(R.id.cancelButton);
        TextView title = (TextView) findViewById(R.id.title);
        TextView message = (TextView) findViewById(R.id.message);
        title.setText(this.title);
        message.setText(this.message);
        // When a listener was supplied, clicking the button no longer dismisses automatically, and
        // that listener decides whether the dialog closes.
        if (cancelbuttonListener == null) {
            cancelbutton.setOnClickListener(this);
        } else
            cancelbutton.setOnClickListener(cancelbuttonListener);
    }

    /**
     * 点击非确认按钮都dismiss
     */
    public void onClick(View v) {
        dismiss();
    }
}
