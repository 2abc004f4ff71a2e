/*
 * Shows a one-button message dialog built from the alertdialog layout. Constructors only store the
 * title, message and an optional click listener. onCreate, which runs when the dialog is first
 * shown, copies the title and message into the views and wires the layout's cancelButton. Without
 * a supplied listener, the dialog handles the click itself and dismisses.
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

public class MyAlertDialog extends Dialog implements View.OnClickListener {
    private Button cancelbutton;
    private Button confirmbutton;
    private int layout;
    private View.OnClickListener cancelbuttonListener;
    private int cancelid;
    private View.OnClickListener confirmbuttonListener;
    private String title;
    private String message;

    /**
     * Sets no title or message, so both text views come up empty when the dialog is shown.
     */
    public MyAlertDialog(Context context, int theme, int layout,
                         View.OnClickListener cancelbutton, int cancelid) {
        super(context, theme);
        this.layout = layout;
        this.cancelbuttonListener = cancelbutton;
        this.cancelid = cancelid;
        Util.Log("1", "1");
    }

    public MyAlertDialog(Context context, int theme, int layout,
                         View.OnClickListener confirmbutton, View.OnClickListener cancelbutton) {
        super(context, theme);
        this.layout = layout;
        this.cancelbuttonListener = cancelbutton;
        this.confirmbuttonListener = confirmbutton;
    }

    /**
     * 创建带标题和消息体的alert dialog
     */
    public MyAlertDialog(Context context, int theme, String title, String message) {
        super(context, theme);
        this.title = title;
        this.message = message;
    }

    /**
     * The okbutton listener is kept as the cancel listener, so it runs on the layout's only wired
     * button in place of the default dismiss. It must call dismiss itself if the dialog should
     * close.
     */
    public MyAlertDialog(Context context, int theme, String title, String message, View.OnClickListener okbutton) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.cancelbuttonListener = okbutton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alertdialog);
        // Touches outside the window do not close the dialog, but the back key still cancels it
        // because cancelable keeps its default.
        setCanceledOnTouchOutside(false);
        // The transparent window background means only the shapes drawn by the layout itself are
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancelbutton = (Button) findViewById(R.id.cancelButton);
        TextView title = (TextView) findViewById(R.id.title);
        TextView message = (TextView) findViewById(R.id.message);
        title.setText(this.title);
        message.setText(this.message);
        // A supplied listener replaces dismissal entirely, so the dialog stays open unless that
        // listener closes it.
        if (cancelbuttonListener == null) {
            cancelbutton.setOnClickListener(this);
        } else
            cancelbutton.setOnClickListener(cancelbuttonListener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
