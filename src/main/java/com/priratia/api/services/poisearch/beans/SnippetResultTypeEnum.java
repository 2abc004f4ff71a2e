/*
 * Modes for finding nearby place names for snippets, coded 0 to 3, with PIF_SRH_SNIPPET_SEARCH_END
 * coded 4 after them. Each code equals the constant's ordinal.
 */
package com.priratia.api.services.poisearch.beans;

public enum SnippetResultTypeEnum {
    PIF_SRH_SNIPPET_SEARCH_NONE(0),           // 不优化，按变位范围区服务器查找周边地名
    PIF_SRH_SNIPPET_SEARCH_HOT(1),            // 优化，按变位范围去服务器查找周边地名
    PIF_SRH_SNIPPET_SEARCH_HISTORY(2),        // 使用历史数据上的周边地名
    PIF_SRH_SNIPPET_SEARCH_ONLINE(3),
    PIF_SRH_SNIPPET_SEARCH_END(4);
    private int value = 0;
    SnippetResultTypeEnum(int value) {    //    必须是private的，否则编译错误
        this.value = value;
    }
    public void setValue(int iValue) {
        this.value = iValue;
    }
    public int getValue() {
        return value;
    }
}
