/*
 * Holds one point-of-interest search result as a serializable bean: plain fields with one getter
 * and one setter each, and no checks or other logic. The search kind, the direction relative to a
 * route and the wrapper search type are stored as enums from this package. The location is held in
 * a LonLat that starts out non-null. Counts, offsets and distances are plain ints that read 0
 * until set, and the two char codes read the char zero until set.
 */
package com.priratia.api.services.poisearch.beans;

import com.priratia.api.model.LonLat;

import java.io.Serializable;

public class PoiItem implements Serializable {
    /**
     * Fixed at 1L, so serialized instances stay readable while the field layout stays compatible.
     * Serializing also needs LonLat to be serializable, because stLocation is a non-transient
     * field.
     */
    private final static long serialVersionUID = 1L;

    private String cName;
    private String cAddressName;
    /**
     * Records which SearchKindEnum search produced this item; it is null until set.
     */
    private SearchKindEnum srhKind;
    private SearchDirectionEnum ardRouteDirection;
    /**
     * Starts as a fresh LonLat, so getStLocation is non-null by default. setStLocation stores
     * whatever reference it is given, null included, and the getter returns that same object, so
     * changes made through it alter this item.
     */
    private LonLat stLocation = new LonLat();
    private char      ucScaleCode;                         /* 地图比例尺代码 */
    private char      cReadCode;                           /* 按值读所需字符 */
    private String    mcode;                               /* dtl */
    private int       usClassCode;                         /* 类别 */
    /**
     * Distance is kept twice, as an int here and as text in ulDistance2. The setters do not keep
     * the two in step, so a caller that reads both must set both.
     */
    private int       ulDistance;                          /* 距离 */
    private String    ulDistance2;                         /* 距离 */
    private String    acTel;                               /* 电话号码 */
    private int       lAddrCode;
    /**
     * Each cross-road or cross-point offset pairs with its record count in uiCrossRoadCnt or
     * uiCrossPointCnt. The bean stores these values separately and never checks that an offset and
     * its count agree.
     */
    private int       offsetToCrossRoad;                   /* [叉路]到叉路的偏移量  */
    private int       offsetToCrossPoint;                  /* [交叉点]到交叉点的偏移量  */
    private int       offsetToDtl;                         /* [所有]dtl层偏移量，配合measure */
    private int       uiCrossRoadCnt;                      /* [叉路]叉路记录数   */
    private int       uiCrossPointCnt;                     /* [交叉点]交叉点记录数   */
    /**
     * This route distance and ardRouteDirection are set apart from ulDistance; if unset, they read
     * 0 and null.
     */
    private int       ardRouteUlDistance;                  /* 到路径的距离  */
    private SearhWrpKindEnum searhWrpKindEnum;             /* 搜索类型  */


    /**
     * Accessors put a lowercase letter after get or set when the field has a one-letter prefix
     * (getcName, getlAddrCode), so bean introspection derives property names such as cName and
     * lAddrCode.
     */
    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcAddressName() {
        return cAddressName;
    }

    public void setcAddressName(String cAddressName) {
        this.cAddressName = cAddressName;
    }


    public char getcReadCode() {
        return cReadCode;
    }

    public void setcReadCode(char cReadCode) {
        this.cReadCode = cReadCode;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }


    public LonLat getStLocation() {
        return stLocation;
    }

    public void setStLocation(LonLat stLocation) {
        this.stLocation = stLocation;
    }

    public int getUsClassCode() {
        return usClassCode;
    }

    public void setUsClassCode(int usClassCode) {
        this.usClassCode = usClassCode;
    }

    public int getlAddrCode() {
        return lAddrCode;
    }

    public void setlAddrCode(int lAddrCode) {
        this.lAddrCode = lAddrCode;
    }

    public int getOffsetToDtl() {
        return offsetToDtl;
    }

    public void setOffsetToDtl(int offsetToDtl) {
        this.offsetToDtl = offsetToDtl;
    }

    public int getUlDistance() {
        return ulDistance;
    }

    public void setUlDistance(int ulDistance) {
        this.ulDistance = ulDistance;
    }

    public String getUlDistance2() {
        return ulDistance2;
    }

    public void setUlDistance2(String ulDistance2) {
        this.ulDistance2 = ulDistance2;
    }

    public String getAcTel() {
        return acTel;
    }

    public void setAcTel(String acTel) {
        this.acTel = acTel;
    }

    public char getUcScaleCode() {
        return ucScaleCode;
    }

    public void setUcScaleCode(char ucScaleCode) {
        this.ucScaleCode = ucScaleCode;
    }

    public SearchKindEnum getSrhKind() {
        return srhKind;
    }

    public void setSrhKind(SearchKindEnum srhKind) {
        this.srhKind = srhKind;
    }

    public int getArdRouteUlDistance() {
        return ardRouteUlDistance;
    }

    public void setArdRouteUlDistance(int ardRouteUlDistance) {
        this.ardRouteUlDistance = ardRouteUlDistance;
    }

    public SearchDirectionEnum getArdRouteDirection() {
        return ardRouteDirection;
    }

    public void setArdRouteDirection(SearchDirectionEnum ardRouteDirection) {
        this.ardRouteDirection = ardRouteDirection;
    }

    public int getOffsetToCrossRoad() {
        return offsetToCrossRoad;
    }

    public void setOffsetToCrossRoad(int offsetToCrossRoad) {
        this.offsetToCrossRoad = offsetToCrossRoad;
    }

    public int getUiCrossRoadCnt() {
        return uiCrossRoadCnt;
    }

    public void setUiCrossRoadCnt(int uiCrossRoadCnt) {
        this.uiCrossRoadCnt = uiCrossRoadCnt;
    }

    public int getOffsetToCrossPoint() {
        return offsetToCrossPoint;
    }

    public void setOffsetToCrossPoint(int offsetToCrossPoint) {
        this.offsetToCrossPoint = offsetToCrossPoint;
    }

    public int getUiCrossPointCnt() {
        return uiCrossPointCnt;
    }

    public void setUiCrossPointCnt(int uiCrossPointCnt) {
        this.uiCrossPointCnt = uiCrossPointCnt;
    }

    public SearhWrpKindEnum getSearhWrpKindEnum() {
        return searhWrpKindEnum;
    }

    public void setSearhWrpKindEnum(SearhWrpKindEnum searhWrpKindEnum) {
        this.searhWrpKindEnum = searhWrpKindEnum;
    }

}
