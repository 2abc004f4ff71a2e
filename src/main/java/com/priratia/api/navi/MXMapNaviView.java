/*
 * FrameLayout for the navigation view; both constructors run the shared init after the superclass
 * constructor.
 */
package com.priratia.api.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MXMapNaviView extends FrameLayout {
    public MXMapNaviView(Context context) {
        super(context);
        init();
    }

    public MXMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }
}
