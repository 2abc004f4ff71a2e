package com.priratia.api.services.poisearch.beans;

import java.io.Serializable;

/**
 * Wrapper search types with int codes 0 to 4. The declaration order differs from the codes
 * (UDSERVER comes first but has code 1), so ordinal() and getValue() disagree for the first two
 * constants.
 */
public enum  SearhWrpKindEnum  implements  Serializable {
    PIF_IS_SRH_TYPE_UDSERVER(1), // 上报
    PIF_IS_SRH_TYPE_POI_EXTRA(0), // POI
    PIF_IS_SRH_TYPE_POI(2), // POI
    PIF_IS_SRH_TYPE_ROAD(3), // ROAD
    PIF_IS_SRH_TYPE_4S(4);// 4S POI
    private int value = 0;
    SearhWrpKindEnum(int value) {    //    必须是private的，否则编译错误
        this.value = value;
    }
    public void setValue(int iValue) {
        this.value = iValue;
    }
    public int getValue() {
        return value;
    }
}
