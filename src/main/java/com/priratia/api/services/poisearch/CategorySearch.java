/*
 * Runs category menu and tag searches through the search engine and turns the GBK-encoded JSON it
 * returns into lists of CategoryItem or CategoryTagItem beans. The search methods share one path:
 * run or request the search, fetch the result bytes, decode them as GBK, then walk a JSON array
 * whose length comes from the puiCnt field. getCategoryList and getFrequentlyUsedGenreList fill
 * CategoryItem with the same field mapping, the first through decodeJson and the second inline,
 * while getSubCategoryByMain reads only names and class codes. No bytes, a failed decode or an
 * empty string give an empty list, but a JSON error or a null object gives null.
 */
package com.priratia.api.services.poisearch;

import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.services.poisearch.beans.CategoryItem;
import com.priratia.api.services.poisearch.beans.CategoryLevelEnum;
import com.priratia.api.services.poisearch.beans.CategoryQuery;
import com.priratia.api.services.poisearch.beans.CategoryRecAttr;
import com.priratia.api.services.poisearch.beans.CategoryTagItem;
import com.priratia.api.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CategorySearch {
    /**
     * Engine instance used by the tag search; getCategoryList and getFrequentlyUsedGenreList call
     * IF_Search through the class instead.
     */
    private IF_Search IF_search;
    public CategorySearch(){
        IF_search = IF_Search.GetInstance();
    }


    /**
     * 获取分类列表
     * @param categoryQuery  分类查询条件
     * @return   分类列表
     */
    public List<CategoryItem> getCategoryList(CategoryQuery categoryQuery){
        // Returned still empty on every early exit before JSON decoding.
        List<CategoryItem> categoryList = new ArrayList<CategoryItem>();
        IF_Search.PIF_SRH_CMenuSrhParam_t param = new IF_Search.PIF_SRH_CMenuSrhParam_t();
        // The level starts as the COUNT constant and then has its value overwritten with the query
        // level's value, so the enum constant object itself carries the request; a query level
        // with value 3 leaves the COUNT constant holding 3.
        param.level = IF_Search.PIF_SRH_CMenuLevel.PIF_SRH_CMENU_LEVEL_COUNT;
        param.level.setValue(categoryQuery.getLevel().getValue());
        param.bRecursive = categoryQuery.isbRecursive();
        param.ulAddrCode = categoryQuery.getUlAddrCode();
        param.usClassCode = categoryQuery.getUsClassCode();
        /*分类搜索*/
        IF_Search.PIF_SRH_CMENU_SearchSync(IF_Search.m_iUserID,4,param);
		/*返回搜索结果数*/
        int ListSize = IF_Search.PIF_SRH_GetMenuSize(IF_Search.m_iUserID);
		/*获取搜索结果列表*/
        byte[] bytesGetMenu = IF_Search.PIF_SRH_CMENU_GetMenu(IF_Search.m_iUserID, ListSize);
        // The search, the size query and the fetch run in that order for the same user ID, and the
        // size tells the fetch how many entries to return; a null fetch result ends with an empty
        // list.
        if (bytesGetMenu == null)
            return categoryList;
        String inputData = null;
        try {
            // Engine strings arrive as GBK bytes; decoding with another charset would garble
            // non-ASCII category names.
            inputData = new String(bytesGetMenu, "GBK");
        } catch (Exception ex) {
            ex.printStackTrace();
            return categoryList;
        }
        // An empty decoded string is treated as no result instead of being handed to the JSON
        // parser.
        if (inputData == null||inputData.length()<=0) {
            return categoryList;
        }
        // decodeJson appends to the list passed in and returns it, or returns null on a JSON
        // error, so this method can return null as well as an empty list.
        categoryList = decodeJson(inputData,categoryList);
        return categoryList;
    }

    /**
     * Expects an object holding puiCnt and the array pstCMenuList, and reads exactly puiCnt
     * entries; a count larger than the array makes the array lookup throw JSONException, and null
     * is returned instead of the partly filled list.
     */
    private List<CategoryItem> decodeJson(String inputData,List<CategoryItem> categoryList){
        try {
            JSONTokener jsonTokener = new JSONTokener(inputData);
            // The first JSON value must be an object; any other type fails this cast with a
            // ClassCastException, which is not caught here and reaches the caller.
            JSONObject json = (JSONObject) jsonTokener.nextValue();
            if (json == null) {
                return null;
            }
            int puiCnt = json.getInt("puiCnt");
            JSONArray eleArray = (JSONArray) json.get("pstCMenuList");
            for (int i = 0; i < puiCnt; ++i) {
                JSONObject jsontemp = (JSONObject) eleArray.get(i);
                CategoryItem categoryItem = new CategoryItem();
                JSONObject jsonstAttr = jsontemp.getJSONObject("stAttr");
                CategoryRecAttr categoryRecAttr = new CategoryRecAttr();
                categoryRecAttr.setUcClsMenuPrty(jsonstAttr.getInt("ucClsMenuPrty"));
                categoryRecAttr.setUcArdMenuPrty(jsonstAttr.getInt("ucArdMenuPrty"));
                categoryRecAttr.setUiDistArdPnt(jsonstAttr.getInt("uiDistArdPnt"));
                categoryRecAttr.setUiDistArdPntEx(jsonstAttr.getInt("uiDistArdPntEx"));
                categoryRecAttr.setUiDistArdRut(jsonstAttr.getInt("uiDistArdRut"));
                categoryItem.setRecAttr(categoryRecAttr);
                categoryItem.setLevel(CategoryLevelEnum.PIF_SRH_CMENU_LEVEL_COUNT);
                // As with the query, the item's level is the COUNT enum constant with its value
                // replaced by the entry's level field.
                categoryItem.getLevel().setValue(jsontemp.getInt("level"));
                int usClassCodeDef = jsontemp.getInt("usClassCodeDef");
                // Class codes sit under numbered keys: usClassCodeDef 2 reads usClassCode0 and
                // usClassCode1, so codes 12 and 34 give the array {12, 34} and the log text
                // "12,34,".
                int[] usClassCode = new int[usClassCodeDef];
                String dbgInfoGenreCode = "";
                for (int k = 0; k < usClassCodeDef; k++) {
                    usClassCode[k] = jsontemp.getInt("usClassCode" + k);
                    dbgInfoGenreCode += usClassCode[k] + ",";
                }
                categoryItem.setUsClassCode(usClassCode);
                categoryItem.setUsClassCnt(jsontemp.getInt("usClassCnt"));
                categoryItem.setName(jsontemp.getString("cName"));
                categoryItem.setUlFeedBackCode(jsontemp.getInt("ulFeedBackCode"));
                categoryItem.setUiBroMenuCnt(jsontemp.getInt("uiBroMenuCnt"));
                categoryItem.setUiSubMenuFrm(jsontemp.getInt("uiSubMenuFrm"));
                categoryItem.setUiSubMenuCnt(jsontemp.getInt("uiSubMenuCnt"));
                // Debug log of each entry's name and its collected class codes.
                Util.Log("CategorySearch", "PIF_SRH_GetFrequentlyUsedGenreList----uiSubMenuCnt = " + jsontemp.getString("cName") +
                        "; + usClassCode =[" + dbgInfoGenreCode + "]");
                categoryList.add(categoryItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return categoryList;
    }
    /**
     * 获取快速分类列表
     * @param uiMaxCnt 最大数量
     * @return 分类列表
     */
    public List<CategoryItem> getFrequentlyUsedGenreList(int uiMaxCnt){
        List<CategoryItem> categoryList = new ArrayList<CategoryItem>();
        // No search runs first; the engine returns this list directly, with uiMaxCnt passed
        // through unchanged.
        byte[] bytesByte = IF_Search.PIF_SRH_GetFrequentlyUsedGenreList(uiMaxCnt);
        if (bytesByte == null) {
            return categoryList;
        }
        String inputData = null;
        try {
            inputData = new String(bytesByte, "GBK");
        } catch (Exception ex) {
            ex.printStackTrace();
            return categoryList;
        }

        if (inputData == null||inputData.length()<=0) {
            return categoryList;
        }
        // Same JSON layout and field mapping as decodeJson, parsed inline; a JSON error or null
        // object returns null.
        try {
            JSONTokener jsonTokener = new JSONTokener(inputData);
            JSONObject json = (JSONObject) jsonTokener.nextValue();
            if (json == null) {
                return null;
            }

            int puiCnt = json.getInt("puiCnt");
            JSONArray eleArray = (JSONArray) json.get("pstCMenuList");
            for (int i = 0; i < puiCnt; ++i) {
                JSONObject jsontemp = (JSONObject) eleArray.get(i);
                CategoryItem mCategoryItem = new CategoryItem();
                JSONObject jsonstAttr = jsontemp.getJSONObject("stAttr");
                CategoryRecAttr categoryRecAttr = new CategoryRecAttr();
                categoryRecAttr.setUcClsMenuPrty(jsonstAttr.getInt("ucClsMenuPrty"));
                categoryRecAttr.setUcArdMenuPrty(jsonstAttr.getInt("ucArdMenuPrty"));
                categoryRecAttr.setUiDistArdPnt(jsonstAttr.getInt("uiDistArdPnt"));
                categoryRecAttr.setUiDistArdPntEx(jsonstAttr.getInt("uiDistArdPntEx"));
                categoryRecAttr.setUiDistArdRut(jsonstAttr.getInt("uiDistArdRut"));
                mCategoryItem.setRecAttr(categoryRecAttr);
                mCategoryItem.setLevel(CategoryLevelEnum.PIF_SRH_CMENU_LEVEL_COUNT);
                mCategoryItem.getLevel().setValue(jsontemp.getInt("level"));
                int usClassCodeDef = jsontemp.getInt("usClassCodeDef");
                int[] usClassCode = new int[usClassCodeDef];
                String dbgInfoGenreCode = "";
                for (int k = 0; k < usClassCodeDef; k++) {
                    usClassCode[k] = jsontemp.getInt("usClassCode" + k);
                    dbgInfoGenreCode += usClassCode[k] + ",";
                }
                mCategoryItem.setUsClassCode(usClassCode);
                mCategoryItem.setUsClassCnt(jsontemp.getInt("usClassCnt"));
                mCategoryItem.setName(jsontemp.getString("cName"));
                mCategoryItem.setUlFeedBackCode(jsontemp.getInt("ulFeedBackCode"));
                mCategoryItem.setUiBroMenuCnt(jsontemp.getInt("uiBroMenuCnt"));
                mCategoryItem.setUiSubMenuFrm(jsontemp.getInt("uiSubMenuFrm"));
                mCategoryItem.setUiSubMenuCnt(jsontemp.getInt("uiSubMenuCnt"));
                Util.Log("CategorySearch", "PIF_SRH_GetFrequentlyUsedGenreList----uiSubMenuCnt = " + jsontemp.getString("cName") +
                        "; + usClassCode =[" + dbgInfoGenreCode + "]");
                categoryList.add(mCategoryItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return categoryList;
    }

    /**
     * 通过分类名获取其下的子分类
     * @param acName 分类名
     * @return 分类标签列表
     */
    public List<CategoryTagItem> getSubCategoryByMain(String acName){
        List<CategoryTagItem> categoryList = new ArrayList<CategoryTagItem>();
        // Any non-zero status from the tag search is treated as no result and gives an empty list
        // before the size or fetch call.
        int iRet = IF_search.PIF_SRH_Tag_SearchSync(IF_Search.m_iUserID,acName);
        if (iRet != 0) {
            return categoryList;
        }
        // The size returned here sets how many entries the fetch below returns.
        int ListSize = IF_search.PIF_SRH_Tag_GetMenuSize(IF_Search.m_iUserID);
        byte[] bytesGetMenu = IF_search.PIF_SRH_Tag_GetMenu(IF_Search.m_iUserID, ListSize);
        if (bytesGetMenu == null) {
            return categoryList;
        }
        String inputData = null;
        try {
            inputData = new String(bytesGetMenu, "GBK");
        } catch (Exception ex) {
            ex.printStackTrace();
            return categoryList;
        }
        if (inputData == null||inputData.length()<=0) {
            return categoryList;
        }
        try {
            JSONTokener jsonTokener = new JSONTokener(inputData);
            JSONObject json = (JSONObject) jsonTokener.nextValue();
            if (json == null) {
                return null;
            }
            int puiCnt = json.getInt("puiCnt");
            JSONArray eleArray = (JSONArray) json.get("pstCMenuList");
            for (int i = 0; i < puiCnt; ++i) {
                JSONObject jsontemp = (JSONObject) eleArray.get(i);
                CategoryTagItem mCarTagItem = new CategoryTagItem();
                mCarTagItem.setcName(jsontemp.getString("cName"));
                // Here the code array's length comes from usClassCnt, which is also stored as the
                // count; an entry with usClassCnt 0 gets an empty array and logs "[]".
                int usClassCnt = jsontemp.getInt("usClassCnt");
                int[] usClassCode = new int[usClassCnt];
                String dbgInfoGenreCode = "";
                for (int k = 0; k < usClassCnt; k++) {
                    usClassCode[k] = jsontemp.getInt("usClassCode" + k);
                    dbgInfoGenreCode += usClassCode[k] + ",";
                }
                mCarTagItem.setUsClassCode(usClassCode);
                mCarTagItem.setUsClassCnt(usClassCnt);
                Util.Log("CategorySearch", "PIF_SRH_GetFrequentlyUsedGenreList----uiSubMenuCnt = " + jsontemp.getString("cName") +
                        "; + usClassCode =[" + dbgInfoGenreCode + "]");
                categoryList.add(mCarTagItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return categoryList;
    }


    /**
     * 获取所有的主分类
     * @return 分类标签列表
     */
    public List<CategoryTagItem> getMainCategory(){
        // Same path and return rules as getSubCategoryByMain, with an empty string as the tag
        // search key.
        return getSubCategoryByMain("");
    }

}
