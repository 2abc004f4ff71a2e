package com.priratia.api.navi;

/**
 * Callbacks for the settings, exit and map mode actions of the navigation view.
 */
public interface MXMapNaviViewListener {
    void onNaviSetting();

    /**
     * 点击退出按钮回调接口
     */
    void onNaviCancel();

    /**
     * 设置导航地图模式
     * @param naviMode 导航地图模式
     */
    void onNaviMapMode(int naviMode);
}
