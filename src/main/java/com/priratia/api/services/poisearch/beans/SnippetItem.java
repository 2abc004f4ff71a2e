/*
 * Plain mutable bean for one snippet entry: a short place result with name, codes, location, phone
 * and address, one getter and setter per field, and no validation. Unlike PoiItem it does not
 * implement Serializable, though it reuses several PoiItem field names (mcode, usClassCode,
 * stLocation, lAddrCode, acTel). Its name and address fields are named acName and acAddrName, not
 * cName and cAddressName.
 */
package com.priratia.api.services.poisearch.beans;

import com.priratia.api.model.LonLat;

public class SnippetItem {
    private String cSnippet;    //地名
    /**
     * A plain int with no enum attached; the class puts no range on it.
     */
    private int type;            //类型
    private String acName;    //地名
    private String mcode;    //编码
    private int usClassCode;    //分类码
    /**
     * Starts as a fresh LonLat, so getStLocation returns non-null until a caller stores another
     * reference, null included. The getter returns the stored object itself, not a copy.
     */
    private LonLat stLocation = new LonLat();         // 经纬度
    private int lAddrCode;    // [拼音]前6 位addrcode
    private String acTel;
    private String acAddrName;

    public String getcSnippet() {
        return cSnippet;
    }

    public void setcSnippet(String cSnippet) {
        this.cSnippet = cSnippet;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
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

    public String getAcTel() {
        return acTel;
    }

    public void setAcTel(String acTel) {
        this.acTel = acTel;
    }

    public String getAcAddrName() {
        return acAddrName;
    }

    public void setAcAddrName(String acAddrName) {
        this.acAddrName = acAddrName;
    }

}
