/*
 * Draws a two-state AM/FM slide switch from three bitmaps and tracks a finger drag across it.
 * setImageRes must run before the view is measured or drawn, since sizing and drawing read those
 * bitmaps. Touch events update the drag position; on release, the state is picked by which half of
 * the track the finger was last in. onDraw then paints either the live drag or the settled state,
 * and listeners hear of a change on release or through isNeedChange.
 */
package com.priratia.naviapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义滑动条
 *
 */
public class MySildeButton extends View {

    private Bitmap switch_am_bg = null;//AM背景
    private Bitmap switch_fm_bg = null;//FM背景
    private Bitmap switch_slider_bg = null;//滑动条
    private boolean isSilding;//是否在滑动
    private float currentX;//当前的移动值
    private boolean isAM = false;//默认为FM模式
    private boolean isNowState = false;//临时记录
    private MySildeToggleListener listener = null;//回调

    public MySildeButton(Context context) {
        super(context);
    }

    public MySildeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 图片初始化
     */
    public void setImageRes(int bkgSwitch_on,int bkgSwitch_off,int btn_Slip){
        switch_am_bg = BitmapFactory.decodeResource(getResources(), bkgSwitch_on);
        switch_fm_bg = BitmapFactory.decodeResource(getResources(), bkgSwitch_off);
        switch_slider_bg = BitmapFactory.decodeResource(getResources(), btn_Slip);
    }
    /**
     * 设置切换回调
     */
    public void setOnSildeToggleListener(MySildeToggleListener listener) {
        this.listener = listener;
    }
    /**
     * 回调调整，更新UI
     */
    public void isNeedChange(){
        if(this.listener!=null){
            this.listener.sildeToggle(isAM);
        }
        invalidate();
    }
    /**
     * 测量View的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always sized to the AM background bitmap, whatever the measure specs ask
        // for.
        setMeasuredDimension(switch_am_bg.getWidth(), switch_am_bg.getHeight());
    }
    /**
     * 处理单点触摸事件MotionEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            /*ACTION_DOWN:按下
            ACTION_MOVE:移动
            ACTION_UP:抬起*/
            case MotionEvent.ACTION_DOWN://处理滑动初次触摸事件
                isSilding = true;
                currentX = event.getX();//触摸点坐标
                break;
            case MotionEvent.ACTION_MOVE://更新滑动轨迹的坐标
                currentX = event.getX();
                break;
            // The decision uses the x from the last down or move event, not the release point.
            // With a 200-pixel background, a last x of 130 is past 100 and selects AM.
            case MotionEvent.ACTION_UP:
                isSilding = false;
                if (currentX > switch_fm_bg.getWidth() / 2) {
                    isNowState = true; //切换为AM
                } else {
                    isNowState = false; //切换为FM
                }
            // The listener runs before isAM is updated, so inside the callback isAM still holds
            // the previous state.
            if (listener != null) {
                if (isNowState != isAM)//只有状态不一致才会回调接口
                    listener.sildeToggle(isNowState);
            }
            isAM = isNowState;
            break;
            default:
                break;
            }
        invalidate(); //刷新控件，触发绘制方法onDraw()
        // Returning true claims the gesture, so the move and up events keep arriving here.
        return true;
    }
    /**
     * 绘制(岔开分支)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isSilding) {//处于拖动状态
            if (currentX > switch_fm_bg.getWidth() / 2) {
                canvas.drawBitmap(switch_am_bg, 0, 0, null);
            } else {
                canvas.drawBitmap(switch_fm_bg, 0, 0, null);
            }
            // Centres the slider under the finger and clamps it to the track. With a 200-pixel
            // background and a 60-pixel slider, x runs from 0 to 140, so a finger at 190 gives
            // 160, which is clamped to 140.
            float x = currentX - switch_slider_bg.getWidth() / 2;
            if (x < 0) {
                x = 0;
            } else if (x > switch_am_bg.getWidth() - switch_slider_bg.getWidth()) {
                x = switch_am_bg.getWidth() - switch_slider_bg.getWidth();
            }
            canvas.drawBitmap(switch_slider_bg, x, 0, null);
        } else { //手指抬起，停止滑动后
            if (isAM) {
                canvas.drawBitmap(switch_am_bg, 0, 0, null);
                canvas.drawBitmap(switch_slider_bg,
                        switch_am_bg.getWidth()
                                - switch_slider_bg.getWidth(), 0, null);
            } else { //FM
                canvas.drawBitmap(switch_fm_bg, 0, 0, null);
                canvas.drawBitmap(switch_slider_bg, 0, 0, null);
            }
        }
        super.onDraw(canvas);
    }
    public void setInitRadioFreq(boolean b) {
        this.isAM = b;
    }
}
