/*
 * Numbered levels from 0 to 4 for city-related search, with a hand-written lookup from int to
 * constant.
 */
package com.priratia.api.services.poisearch.beans;

 public enum  SearchCityLevelEnum {
     CITY_LEVEL(0),DIST_LEVEL(1),PIF_SRH_AMENU_LEVEL_3(2),PIF_SRH_AMENU_LEVEL_COUNT(3),PROVINCE_LEVEL(4);
     private int value = 0;
     SearchCityLevelEnum(int value) {    //    必须是private的，否则编译错误
         this.value = value;
     }
     public void setValue(int iValue) {
         this.value = iValue;
     }
     public int getValue() {
         return value;
     }

     /**
      * Overloads Enum.valueOf(String) and matches fixed case labels rather than getValue. It
      * therefore returns null for anything outside 0 to 4 (valueOf(5) is null) and ignores codes
      * changed through setValue.
      */
     public static SearchCityLevelEnum  valueOf(int value) {    //    手写的从int到enum的转换函数
         switch(value)
         {
             case 0:
                 return CITY_LEVEL;
             case 1:
                 return DIST_LEVEL;
             case 2:
                 return PIF_SRH_AMENU_LEVEL_3;
             case 3:
                 return PIF_SRH_AMENU_LEVEL_COUNT;
             case 4:
                 return PROVINCE_LEVEL;
             default:
                 return  null;
         }
     }
}
