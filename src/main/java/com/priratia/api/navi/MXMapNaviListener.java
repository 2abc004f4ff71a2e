/*
 * Callback contract through which the navigation layer reports GPS state, guidance text with an
 * icon, init and route-calculation results, guidance start, arrival at the destination or a
 * waypoint, reroutes, traffic updates and the end of simulated guidance. MXMapNavi passes the
 * implementation to NaviCore.
 */
package com.priratia.api.navi;

/**
 * 导航接口
 */
public interface MXMapNaviListener {

    /**
     * 返回键回调
     */
    interface CallBackOnClickBack {
        /**
         * A separate nested callback holding only the back-key notification.
         */
        void callBackKeyBack();
    }

    /**
     * GPS开启状态回调
     */
    void onGpsOpenStatus(boolean enabled);


    /**
     * 导航后台返回引导文字
     */
    void onGetNavigationText(int icon,String text);

    /**
     * 初始化成功
     */
    void onInitNaviSuccess();

    /**
     * 初始化失败
     */
    void onInitNaviFailure();

    /**
     * 路径规划成功
     */
    void onCalculateRouteSuccess();

    /**
     * 路径规划失败
     */
    void onCalculateRouteFailure(int code);

    /**
     * 开始导航
     */
    void onStartNavi(int type);

    /**
     * 到达目的地
     */
    void onArriveDestination();

    /**
     * 到达途经点
     * @param waypointID 途经点的编号
     */
    void onArrivedWayPoint(int waypointID);

    /**
     * 路线在规划途中出现偏航
     */
    void onReCalculateRouteForYaw();

    /**
     * 在规划路途中出现交通拥堵
     */
    void onReCalculateRouteForTrafficJam();

    /**
     * 交通信息已更新
     */
    void onTrafficStatusUpdate();

    /**
     * 停止模拟导航
     */
    void onEndEmulatorNavi();

}
