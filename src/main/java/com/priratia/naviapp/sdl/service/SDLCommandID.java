/*
 * Holds the Chinese display labels and integer command IDs for the SDL menu: a top-level menu ID,
 * entry IDs from 1011 to 1030 plus 0 for the destination entry, and two second-level choice IDs
 * for history and favorites.
 */
package com.priratia.naviapp.sdl.service;

public class SDLCommandID {


    public static final String destionText = "我要去";
    public static final String searchText = "搜索";
    public static final String homeText = "回家";
    public static final String companyText = "回公司";
    public static final String historyText = "历史记录";
    public static final String favText = "收藏夹";
    public static final String nearText = "周边";
    public static final String moreText = "更多";
    public static final String menuText = "菜单";
    public static final String stopGuideText = "停止引导";

    //一级菜单栏
    public static final int menuCommondID = 1000;
    /**
     * The destination entry uses 0, outside the 1011 to 1030 range used by the other entries.
     */
    public static final int destionCommondId = 0;
    public static final int searchCommondId = 1011;
    public static final int homeCommondId = 1012;
    public static final int companyCommondId = 1013;
    public static final int historyCommondId = 1014;
    public static final int favCommondId = 1015;
    public static final int nearCommondId = 1016;
    public static final int moreCommondId = 1020;
    public static final int stopGuideCommondId = 1030;
    //二级菜单
    public static final int hisChoiceID = 1200;
    public static final int favChoiceID = 1100;

}
