/*
 * Direction filter for searches made relative to a route (all, left or right), each carrying an
 * int code that getValue reads and setValue changes.
 */
package com.priratia.api.services.poisearch.beans;

import java.io.Serializable;

public enum SearchDirectionEnum  implements  Serializable {
    PIF_SRH_DIRECTION_ALL(0),PIF_SRH_DIRECTION_LEFT(1),PIF_SRH_DIRECTION_RIGHT(2);
    private int value = 0;
    SearchDirectionEnum(int value) {    //    必须是private的，否则编译错误
        this.value = value;
    }
    public void setValue(int iValue) {
        this.value = iValue;
    }
    public int getValue(){
        return value;
    }
}
