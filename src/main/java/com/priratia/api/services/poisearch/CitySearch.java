/*
 * Wraps the engine's area-menu search: a synchronous level-by-level city listing, plus
 * asynchronous name and reading filters whose results are paged out afterwards. Engine results
 * arrive as GBK-encoded JSON and are mapped into CityItem beans with code, name, location and menu
 * counts. For the filters, a caller starts a search with a filter…Async method, can hear of
 * completion through the listener set with setFilterDoneListener once bindME has subscribed to the
 * engine's search-done event, then reads the list size and pages. cancelSearchAsync requests
 * cancellation and publishes the engine's result in PoiSearch.canceledTaskId. All instances share
 * one static engine handle.
 */
package com.priratia.api.services.poisearch;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.model.LonLat;
import com.priratia.api.services.poisearch.beans.CityItem;
import com.priratia.api.services.poisearch.beans.CityQuery;
import com.priratia.api.services.poisearch.beans.SearchCityLevelEnum;
import com.priratia.api.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 城市搜索
 */
public class CitySearch {
    /**
     * Static, so every CitySearch instance shares this handle, created when the class is first
     * initialised.
     */
    private static IF_Search m_objSearchInterface = new IF_Search().GetInstance();
    /**
     * Read by the event callback each time the event fires, so it can be set or replaced after
     * bindME.
     */
    FilterDoneListener filterDoneListener;
    /**
     * Passed unchanged as the second argument of the synchronous area search and both async
     * filters.
     */
    private int mdKind = 4;

    public CitySearch() {
    }

    public interface FilterDoneListener {
        public void onFilterDone();
    }

    public void setFilterDoneListener(FilterDoneListener filterDoneListener) {
        this.filterDoneListener = filterDoneListener;
    }

    /**
     * Each call subscribes a new callback object for the search-done event; the callback calls
     * whatever listener is set at that moment and does nothing if none is.
     */
    public void bindME() {
        MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_SF_SEARCH_DONE.getValue(), new MapNatvieCallback.CDealEventFunc() {
            @Override
            public void callBack(long lEvent, long lParam) {
                Util.Log("CitySearch", "ME_SF_FILTER_DONE");
                if (filterDoneListener != null) {
                    filterDoneListener.onFilterDone();
                }
            }
        });
    }

    /**
     * 查询城市列表
     *
     * @param cityQuery 城市查询条件
     * @return 城市集合
     */
    public List<CityItem> searchCity(CityQuery cityQuery) {
        IF_Search.PIF_SRH_AMenuSrhParam_t param = new IF_Search.PIF_SRH_AMenuSrhParam_t();
        // The level value, parent address code and recursion flag from the query go straight into
        // the engine parameters.
        param.level = cityQuery.getLevel().getValue();
        param.lAddressCode = cityQuery.getParentCityCode();
        param.bRecursive = cityQuery.isRecursive();
        // The search is synchronous, so the size and fetch calls right after it read its results.
        IF_Search.PIF_SRH_AMENU_SearchSync(IF_Search.m_iUserID, mdKind, param);
        int cityCount = IF_Search.PIF_SRH_GetMenuSize(0);
        //取出结果
        byte[] bytesCityList = IF_Search.PIF_SRH_AMENU_GetMenu(cityQuery.getUsrID(), cityCount);

        List<CityItem> cityList = new ArrayList<CityItem>();

        // No bytes from the engine gives an empty list.
        if (bytesCityList == null) {
            return cityList;
        }
        String inputData = null;
        try {
            inputData = new String(bytesCityList, "GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return cityList;
        }

        if (inputData == null || inputData.length() <= 0) {
            return cityList;
        }
        try {
            JSONTokener jsonTokener = new JSONTokener(inputData);
            JSONObject json = (JSONObject) jsonTokener.nextValue();
            // Unlike the category parsers, a null object and a JSON error both return the list
            // built so far, never null.
            if (json == null) {
                return cityList;
            }

            // The loop runs uiOutCount times and indexes pstAMenuList directly, so a count above
            // the array length throws a JSONException, caught below, which keeps the items added
            // before it.
            int uiOutCount = json.getInt(("uiOutCount"));

            JSONArray array = (JSONArray) json.get("pstAMenuList");
            for (int iCnt = 0; iCnt < uiOutCount; ++iCnt) {
                JSONObject subJson = (JSONObject) array.get(iCnt);
                CityItem cityItem = new CityItem();
                // The level is copied from the query, not read from the JSON entry.
                cityItem.setLevel(cityQuery.getLevel());
                cityItem.setCityCode(subJson.getLong("lAddressCode"));
                cityItem.setCityName(subJson.getString(("cName")));

                JSONObject Json_stLocation = subJson.getJSONObject("stLocation");
                LonLat cityLocation = new LonLat();
                // Latitude and longitude are read as ints and stored without conversion, in
                // whatever unit the engine uses.
                cityLocation.setLat(Json_stLocation.getInt("Latitude"));
                cityLocation.setLon(Json_stLocation.getInt("Longitude"));
                cityItem.setCityLocation(cityLocation);

                cityItem.setFeedBackCode(subJson.getInt("ulFeedBackCode"));
                cityItem.setBroMenuCnt(subJson.getInt("uiBroMenuCnt"));
                cityItem.setSubMenuFrm(subJson.getInt("uiSubMenuFrm"));
                cityItem.setSubMenuCnt(subJson.getInt("uiSubMenuCnt"));
                // The entry's position in this result (0, 1, 2, …) is stored as the item's
                // location.
                cityItem.setLocation(iCnt);
                cityList.add(cityItem);
            }
        } catch (JSONException e) {
            // On a JSON error the items parsed before the failure are still returned.
            e.printStackTrace();
        }
        return cityList;
    }

    public void getCityList() {

    }

    /**
     * Maps an engine level value to an enum constant by scanning all constants except COUNT for an
     * equal value. A value that no other constant has gives back the COUNT constant with its value
     * set to that number, so that single enum object is reused and overwritten by every such call.
     */
    private static SearchCityLevelEnum levelOf(int value) {
        for (SearchCityLevelEnum level : SearchCityLevelEnum.values()) {
            if (level != SearchCityLevelEnum.PIF_SRH_AMENU_LEVEL_COUNT && level.getValue() == value) {
                return level;
            }
        }
        SearchCityLevelEnum level = SearchCityLevelEnum.PIF_SRH_AMENU_LEVEL_COUNT;
        level.setValue(value);
        return level;
    }

    /**
     * 根据名字异步过滤城市
     *
     * @param areaName 地区名字
     * @return 搜索结果
     */
    public int filterCityByNameAsync(String areaName) {
        // The keyword goes out as {"acKeyWord": areaName}; if put throws, the error is printed and
        // the object is sent without the keyword.
        int Searchresult = 0;
        JSONObject json = new JSONObject();
        try {
            json.put("acKeyWord", areaName);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The engine's result is returned directly; matches are read afterwards through
        // filterCityByNameGetListSize and filterCityByNameGetList, which use the matching CTR
        // engine calls. The last argument is always 0.
        Searchresult = m_objSearchInterface.PIF_SRH_AMENU_CTR_SearchAsync(IF_Search.m_iUserID, mdKind, json.toString(), 0);
        return Searchresult;
    }

    /**
     * 根据拼音异步过滤城市
     *
     * @param reading 输入字符串
     * @return 过滤结果
     */
    public int filterCityByReadingAsync(String reading) {
        int Searchresult = 0;
        JSONObject json = new JSONObject();
        try {
            json.put("acKeyWord", reading);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Same request shape as the name filter, sent to the reading variant of the engine search;
        // its matches are paged through the CTRReading calls.
        Searchresult = m_objSearchInterface.PIF_SRH_AMENU_CTRReading_SearchAsync(IF_Search.m_iUserID, mdKind, json.toString(), 0);
        return Searchresult;
    }

    /**
     * 根据拼音过滤城市的列表数量
     *
     * @return 列表数量
     */
    public int filterCityByReadingGetListSize() {
        int size = m_objSearchInterface.PIF_SRH_AMENU_CTRReading_GetListSize(IF_Search.m_iUserID);
        return size;
    }

    /**
     * 根据拼音过滤城市列表
     *
     * @param uiStartIdx 起始点
     * @param uiCount    获取数量
     * @return 过滤的城市集合
     */
    public List<CityItem> filterCityByReadingGetList(int uiStartIdx, int uiCount) {
        List<CityItem> cityList = new ArrayList<CityItem>();
        byte[] result = null;
        // The count is uiCount, limited to the entries the engine has after uiStartIdx.
        int incount = Math.min(uiCount, m_objSearchInterface.PIF_SRH_AMENU_CTRReading_GetListSize(IF_Search.m_iUserID) - uiStartIdx);
        // With 10 entries, uiStartIdx 8 and uiCount 5, incount is min(5, 2) = 2; with uiStartIdx
        // 10 or more it is 0 or less, no fetch is made and an empty list is returned.
        if (incount > 0) {
            result = m_objSearchInterface.PIF_SRH_AMENU_CTRReading_GetList(IF_Search.m_iUserID, uiStartIdx, incount);
        }
        if (result == null) {
            return cityList;
        }
        String inputData = null;
        try {
            inputData = new String(result, "GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return cityList;
        }

        if (inputData == null || inputData.length() <= 0) {
            return cityList;
        }
        try {
            JSONTokener jsonTokener = new JSONTokener(inputData);
            JSONObject json = (JSONObject) jsonTokener.nextValue();
            if (json == null) {
                return cityList;
            }

            // Paged results come under ListInfoArray, not pstAMenuList, and the loop runs incount
            // times, the number requested, not a count read from the JSON.
            JSONArray array = (JSONArray) json.get("ListInfoArray");
            for (int iCnt = 0; iCnt < incount; ++iCnt) {
                JSONObject subJson = (JSONObject) array.get(iCnt);
                CityItem cityItem = new CityItem();

                // The level constant matching the JSON level is set; an unknown level falls back
                // to the COUNT constant holding that value.
                cityItem.setLevel(levelOf(subJson.getInt("level")));
                cityItem.setCityCode(subJson.getLong("lAddressCode"));
                // Names are normalised: full-width commas are removed and full-width parentheses
                // become ASCII ones, so "（A）" becomes "(A)".
                cityItem.setCityName(subJson.getString("cName").replaceAll("，", "").replaceAll("（", "(").replaceAll("）", ")"));

                JSONObject Json_stLocation = subJson.getJSONObject("stLocation");
                LonLat cityLocation = new LonLat();
                cityLocation.setLat(Json_stLocation.getInt("Latitude"));
                cityLocation.setLon(Json_stLocation.getInt("Longitude"));
                cityItem.setCityLocation(cityLocation);

                cityItem.setFeedBackCode(subJson.getInt("ulFeedBackCode"));
                cityItem.setBroMenuCnt(subJson.getInt("uiBroMenuCnt"));
                cityItem.setSubMenuFrm(subJson.getInt("uiSubMenuFrm"));
                cityItem.setSubMenuCnt(subJson.getInt("uiSubMenuCnt"));
                cityList.add(cityItem);

            }

        } catch (JSONException e) {
            // A JSON error stops parsing and returns the items added so far.
            e.printStackTrace();
        }

        return cityList;
    }

    /**
     * 根据名称过滤城市的列表数量
     *
     * @return 列表数量
     */
    public int filterCityByNameGetListSize() {
        int size = m_objSearchInterface.PIF_SRH_AMENU_CTR_GetListSize(IF_Search.m_iUserID);
        return size;
    }

    /**
     * 根据名称过滤城市列表
     *
     * @param uiStartIdx 起始点
     * @param uiCount    获取数量
     * @return 过滤的城市集合
     */
    public List<CityItem> filterCityByNameGetList(int uiStartIdx, int uiCount) {
        List<CityItem> cityList = new ArrayList<CityItem>();
        byte[] result = null;
        // As in the reading variant, incount is uiCount limited to the remaining entries. When
        // incount is 0 or less, nothing is fetched and an empty list is returned.
        int incount = Math.min(uiCount, m_objSearchInterface.PIF_SRH_AMENU_CTR_GetListSize(IF_Search.m_iUserID) - uiStartIdx);
        if (incount > 0) {
            result = m_objSearchInterface.PIF_SRH_AMENU_CTR_GetList(IF_Search.m_iUserID, uiStartIdx, incount);
        }
        if (result == null) {
            return cityList;
        }
        String inputData = null;
        try {
            inputData = new String(result, "GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return cityList;
        }

        if (inputData == null || inputData.length() <= 0) {
            return cityList;
        }
        try {
            JSONTokener jsonTokener = new JSONTokener(inputData);
            JSONObject json = (JSONObject) jsonTokener.nextValue();
            if (json == null) {
                return cityList;
            }

            // Same layout and mapping as the reading variant, including the level lookup through
            // levelOf and the name normalisation.
            JSONArray array = (JSONArray) json.get("ListInfoArray");
            for (int iCnt = 0; iCnt < incount; ++iCnt) {
                JSONObject subJson = (JSONObject) array.get(iCnt);
                CityItem cityItem = new CityItem();

                cityItem.setLevel(levelOf(subJson.getInt("level")));

                cityItem.setCityCode(subJson.getLong("lAddressCode"));
                cityItem.setCityName(subJson.getString("cName").replaceAll("，", "").replaceAll("（", "(").replaceAll("）", ")"));

                JSONObject Json_stLocation = subJson.getJSONObject("stLocation");
                LonLat cityLocation = new LonLat();
                cityLocation.setLat(Json_stLocation.getInt("Latitude"));
                cityLocation.setLon(Json_stLocation.getInt("Longitude"));
                cityItem.setCityLocation(cityLocation);

                cityItem.setFeedBackCode(subJson.getInt("ulFeedBackCode"));
                cityItem.setBroMenuCnt(subJson.getInt("uiBroMenuCnt"));
                cityItem.setSubMenuFrm(subJson.getInt("uiSubMenuFrm"));
                cityItem.setSubMenuCnt(subJson.getInt("uiSubMenuCnt"));
                cityList.add(cityItem);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityList;
    }

    /**
     * 取消搜索
     *
     * @return 取消的任务号
     */
    public int cancelSearchAsync() {
        Util.Log("CitySearch", "cancelSearchAsync--start");
        int IResult = m_objSearchInterface.PIF_SRH_CancelSearchAsync(IF_Search.m_iUserID);
        Util.Log("CitySearch", "cancelSearchAsync--end");
        // The engine's result is both returned and kept in the static PoiSearch.canceledTaskId,
        // where other code can read it after this call.
        PoiSearch.canceledTaskId = IResult;
        return IResult;
    }
}
