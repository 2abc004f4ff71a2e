/*
 * Numeric codes for each kind of POI search, read through getValue. For codes 0 to 17 the code
 * equals ordinal(), and the 17 of PIF_SRH_KIND_COUNT equals the number of kinds declared before
 * it. PIF_SRH_KIND_NONE breaks this pattern with code -1 and ordinal 18.
 */
package com.priratia.api.services.poisearch.beans;

import java.io.Serializable;

public enum  SearchKindEnum implements  Serializable {
    PIF_SRH_KIND_CLASS_MENU(0), // 通过索引搜索
    PIF_SRH_KIND_ADDRESS_MENU(1), // 通过地址搜索
    PIF_SRH_KIND_CLASS(2), // 通过类别编码搜索
    PIF_SRH_KIND_ADDRESS_QUICK(3), //通过关键字搜索
    PIF_SRH_KIND_AROUND_POINT(4), //周边搜索
    PIF_SRH_KIND_AROUND_ROUTE(5), //沿途搜索
    PIF_SRH_KIND_POI_ID(6), //通过ID搜索
    PIF_SRH_KIND_ROAD(7), //通过引导信息搜索(?)
    PIF_SRH_KIND_CROSS_ROAD(8), //交叉点引导
    PIF_SRH_KIND_CLASS_READING(9), //通过类别编码直读
    PIF_SRH_KIND_ROAD_READING(10), //引导信息读
    PIF_SRH_KIND_PARKING(11), //停车场搜索
    PIF_SRH_KIND_AROUND_MAP(12), //地图中心点搜索
    PIF_SRH_KIND_OFFSET_ADDR(13), //顺序向上Offset 偏移读取
    PIF_SRH_KIND_POI_FOLLOW(14),
    PIF_SRH_KIND_AROUND_SERVER(15), //服务器沿途搜索
    PIF_SRH_KIND_POI_READING(16), //通过link表的Offse直读
    PIF_SRH_KIND_COUNT(17),
    PIF_SRH_KIND_NONE(-1);
    private int value = 0;
    SearchKindEnum(int value) {    //    必须是private的，否则编译错误
        this.value = value;
    }
    /**
     * Changes the code of the shared constant for the whole process. Enum serialization writes
     * only the constant's name, so a changed code does not cross serialization.
     */
    public void setValue(int iValue) {
        this.value = iValue;
    }
    public int getValue() {
        return value;
    }
}
