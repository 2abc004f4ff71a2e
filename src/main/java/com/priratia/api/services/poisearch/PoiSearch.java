/*
 * Runs asynchronous POI searches through the engine singletons IF_Search and IF_EDB, and turns the
 * engine's GBK-encoded JSON byte results into PoiItem, PoiDetail and SnippetItem objects. The
 * searches cover initial letter, keyword, around a point, along a route and within a radius, plus
 * keyword completion. A caller starts a search with one of the *Async methods, which sends a JSON
 * request and, on success, records searchMode; most of them first cancel the engine's previous
 * task. Once bindME has subscribed to engine events, the done handlers read searchMode, request a
 * first page of rows, keep the per-mode loaded counters and notify the SearchDoneListener. Pages
 * are then read through searchPOI or searchPOIAround; in online mode these ask the engine for more
 * rows and return null while the start index is at or past the loaded count. The counters,
 * searchMode and the static canceledTaskId are state shared between the public methods and the
 * event handlers.
 */
package com.priratia.api.services.poisearch;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.model.LonLat;
import com.priratia.api.services.MapServicesException;
import com.priratia.api.services.poisearch.beans.PoiAroundQuery;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.api.services.poisearch.beans.PoiResult;
import com.priratia.api.services.poisearch.beans.SearchDirectionEnum;
import com.priratia.api.services.poisearch.beans.SearchKindEnum;
import com.priratia.api.services.poisearch.beans.SearhWrpKindEnum;
import com.priratia.api.services.poisearch.beans.SnippetItem;
import com.priratia.api.services.poisearch.beans.SnippetResultTypeEnum;
import com.priratia.api.util.Util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <strong>[搜索包]</strong>
 */
public class PoiSearch {


    /**
     * Passed as the kind argument to every engine initialize and search call in this class; it is
     * static and nothing here changes it.
     */
    private static int mdKind = 4;   // 地图库运行类型
    /**
     * Engine user-data interface: it supplies the current search area code and receives keyword
     * history entries.
     */
    private IF_EDB m_objEDBInterface = null;                                // EDB接口对象指针
    /**
     * Area code sent with the initial-letter, keyword and completion requests. It is read at
     * construction and re-read by several methods before they build a request, so
     * searchPOINameAsync, which does not re-read it, sends whatever value was stored last.
     */
    private int ulAddrCode;  //搜索区域顺序，城市ID

    /*****当前搜索类型*****/
    private int searchMode = 0;
    /*****类型****/
    public static final int SRH_SNIPPET_SEARCH_NONE = 0;
    public static final int SRH_SNIPPET_SEARCH_HISTORY = 1;// 历史
    public static final int SRH_SNIPPET_SEARCH_ONLINE = 2;// 在线
    public static final int SRH_SNIPPET_SEARCH_END = 3;

    /*******请求条数******/
    private static final int POI_SEARCH_REQUEST_NUMS = 30;

    /**
     * Receiver of every event handler's result; while it is null the handlers still run and update
     * counters but notify nobody.
     */
    SearchDoneListener searchDoneListener;


    /*******已加载的数据条数***********/
    private int POIReadingCnt = 0;
    /**
     * Together with POIReadingCnt above, these hold how many rows of each mode have been fetched
     * from the engine in online mode. searchPOI and searchPOIAround compare a requested start
     * index against them to decide whether to ask for more rows, ME_SF_LIST_DONE adds each
     * delivered batch, and ME_SF_SEARCH_DONE resets them to zero for a new result set.
     */
    private int POINameCnt = 0;
    private int POIAroundCnt = 0;
    private int POIArdRouteCnt = 0;
    private int POIInboundsCnt = 0;

    /* 排序方式 */
    public static final int PIF_SRH_SORT_NONE = 0;
    /**
     * Every value from here on is a distinct single bit, so combinations built with OR stay
     * distinguishable; for example PIF_SRH_SORT_DISTANCE | PIF_SRH_SORT_REVERSE is 0x10000002. The
     * searches here pass PIF_SRH_SORT_MATCH, except the around-map search, which passes the
     * query's own sort kind.
     */
    public static final int PIF_SRH_SORT_READING = 1;
    public static final int PIF_SRH_SORT_DISTANCE = 2;
    public static final int PIF_SRH_SORT_CLASS = 4;
    public static final int PIF_SRH_SORT_ADDR = 8;
    public static final int PIF_SRH_SORT_MATCH = 16;
    public static final int PIF_SRH_SORT_REVERSE = 0x10000000;

    /**
     * Task id returned by the cancel made when a new search starts. In online mode the search-done
     * and snippet-done handlers drop any event whose second parameter is not greater than it, so
     * events from the cancelled or an earlier task are ignored. Because the field is static, all
     * PoiSearch instances share one value.
     */
    protected static int canceledTaskId = -1;
    /**
     * Modes follow the numbering used by the handlers and the *Async methods: 1 initial letter, 2
     * keyword, 3 around, 4 along route, 5 in bounds. The count is added to the matching counter,
     * not stored, so two calls with 10 leave it at 20. Any other mode value changes searchMode but
     * no counter.
     */
    public void setSearchMode(int searchMode, int hasLoadListCount) {
        this.searchMode = searchMode;
        switch (searchMode) {
            case 1:// 首字母
                POIReadingCnt += hasLoadListCount;
                break;
            case 2:// 关键字搜索
                POINameCnt += hasLoadListCount;
                break;
            case 3:// 周边
                POIAroundCnt += hasLoadListCount;
                break;
            case 4:// 沿路
                POIArdRouteCnt += hasLoadListCount;
                break;
            case 5:// 范围内搜索
                POIInboundsCnt += hasLoadListCount;
                break;
        }
    }

    /**
     * Chooses which engine list searchPOIDetail reads. The constants are listed in the same order
     * as modes 1 to 5, so ordinal 0 corresponds to mode 1, but the two numberings are not
     * converted anywhere here.
     */
    public enum SearchPOIKindEnum implements Serializable {
        SRH_KIND_POI_READING,       // item POI首字母
        SRH_KIND_POI_NAME,          // item POI关键字
        SRH_KIND_AROUND_MAP,        // item 周边搜索
        SRH_KIND_AROUND_ROUTE,      // item 沿路搜索
        SRH_KIND_INBOUNDS,          // item 范围内搜索
    }

    /**
     * Engine instance used for the calls that are instance methods; the remaining engine calls go
     * through static members of IF_Search.
     */
    IF_Search if_search;

    /*搜索PoiSearch类初始化工作*/
    public PoiSearch() {
        // Both engine singletons are captured once, and the area code is read immediately so that
        // searches made before any refresh still have a value.
        if_search=IF_Search.GetInstance();
        m_objEDBInterface = IF_EDB.GetInstance();
        ulAddrCode = m_objEDBInterface.PIF_UD_GetSearchAear();
    }

    /**
     * The area is re-read so the follow list is initialized for the area that is current now, not
     * the one captured at construction.
     */
    public void poiReadingFollowInitialize() {
        ulAddrCode = m_objEDBInterface.PIF_UD_GetSearchAear();
        IF_Search.PIF_SRH_POIReadingFollow_Initialize(IF_Search.m_iUserID, mdKind, ulAddrCode);
    }

    public void poiNameFollowInitialize() {
        ulAddrCode = m_objEDBInterface.PIF_UD_GetSearchAear();
        IF_Search.PIF_SRH_POINameFollow_Initialize(IF_Search.m_iUserID, mdKind, ulAddrCode);
    }

    public void poiReadingFollowUnInitialize() {
        IF_Search.PIF_SRH_POIReadingFollow_Uninitialize();
    }

    public void poiNameFollowUnInitialize() {
        IF_Search.PIF_SRH_POINameFollow_UnInitialize();
    }

    /**
     * Uninitialize runs before initialize, so the engine's reading-follow state is torn down
     * before it is rebuilt with the freshly read area code.
     */
    public void poiReadingFollowReInitialize() {
        poiReadingFollowUnInitialize();
        poiReadingFollowInitialize();
    }

    /**
     * Same teardown-then-rebuild order as the reading variant, applied to the keyword follow list.
     */
    public void poiNameFollowReInitialize() {
        poiNameFollowUnInitialize();
        poiNameFollowInitialize();
    }

    /**
     * 获取当前搜索区域
     *
     * @return 返回字符串
     */
    public String getUserCityName() {
        // This local shadows the field, so the stored ulAddrCode is not updated by this call.
        int ulAddrCode = m_objEDBInterface.PIF_UD_GetSearchAear();
        // The engine returns name parts for the area. Index 2 is tried first, then 1, then 0, and
        // the first non-empty one is converted with SBCchange; for ["A","B",""] the result is the
        // converted "B", and if all three are empty the result is "". The array must hold at least
        // three entries, or indexing throws.
        String userCity[] = IF_Search.PIF_SRH_AMENU_GetAddressNameUseAddrCode(ulAddrCode);
        if (userCity[2].length() != 0) {
            return IF_Search.SBCchange(userCity[2]);
        } else if (userCity[1].length() != 0) {
            return IF_Search.SBCchange(userCity[1]);
        } else if (userCity[0].length() != 0) {
            return IF_Search.SBCchange(userCity[0]);
        }
        return "";
    }

    /**
     * 获取当前城市Code(地图库内部规定)
     *
     * @return 城市Code
     */
    public int getUserCityCode() {
        // Reads the engine's current value on every call and, like getUserCityName, leaves the
        // ulAddrCode field unchanged.
        int ulAddrCode = m_objEDBInterface.PIF_UD_GetSearchAear();
        return ulAddrCode;
    }

    /**
     * 订阅搜索相关事件
     */
    public void bindME() {
        // Each call registers four fresh handlers with MapNatvieCallback: search done, snippet
        // done, list done and network bad.
        MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_SF_SEARCH_DONE.getValue(), new MapNatvieCallback.CDealEventFunc() {
            @Override
            public void callBack(long lEvent, long lParam2) {
                // Online events whose task id is at or below canceledTaskId are stale and are
                // dropped. Offline results need no paging request, so the listener is told at once
                // and the handler returns before the mode switch. A search type that is neither
                // online nor offline takes the same path as online, but without the task-id check.
                if (IF_Search.PIF_SRH_SearchType.PIF_SRH_SearchType_Online.getValue() == if_search.PIF_GetCurrentSearchType()) {
                    if (canceledTaskId >= lParam2) return;
                } else if (IF_Search.PIF_SRH_SearchType.PIF_SRH_SearchType_Offline.getValue() == if_search.PIF_GetCurrentSearchType()) {
                    if (searchDoneListener != null) {
                        int totalRows = getTotalRowsOffline(searchMode);
                        Util.Log(TAG, "onSearchDone-offline===================" + totalRows);
                        // The offline count sent to the listener is capped at 10: 25 rows are
                        // reported as 10, and 4 rows as 4.
                        final int hasLoadListCount = totalRows > 10 ? 10
                                : totalRows;
                        searchDoneListener.onListDone(hasLoadListCount);
                    }
                    return;
                }
                Util.Log(TAG, "ME_SF_SEARCH_DONE");
                // For each mode the engine's reported size decides the next step. When it is
                // positive, the first page is requested and the counter reset, and the listener is
                // told later by ME_SF_LIST_DONE; when it is zero, no page is requested and the
                // check after the switch reports 0 directly.
                int thisLoadCnt = 0;
                switch (searchMode) {
                    case 1:
                        try {
                            int follReadingSize = getPOIReadingFollowRequestListCnt();
                            thisLoadCnt = follReadingSize;
                            if (follReadingSize > 0) {
                                searchPOIReadingRequestListAsync(0, 30);
                                // The reset follows the page request, so the ME_SF_LIST_DONE
                                // addition for that page starts counting from zero for the new
                                // result set.
                                POIReadingCnt = 0;
                            }
                        } catch (MapServicesException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            int follNameSize = getPOINameFollowRequestListCnt();
                            thisLoadCnt = follNameSize;
                            if (follNameSize > 0) {
                                searchPOINameRequestListAsync(0, 30);
                                POINameCnt = 0;
                            }
                        } catch (MapServicesException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            int aroundsize = getPOIAroundRequestListCnt();
                            thisLoadCnt = aroundsize;
                            if (aroundsize > 0) {
                                searchAroundRequestListAsync(0, 30);
                                POIAroundCnt = 0;
                            }
                        } catch (MapServicesException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            // Along-route mode checks the total list size rather than the
                            // request-list count. It resets its counter after the try block, so
                            // the reset also happens when the size is 0 or the request throws.
                            int ardroutesize = getPOIGetListSize();
                            thisLoadCnt = ardroutesize;
                            if (ardroutesize > 0) {
                                searchArdRouteRequestListAsync(0, POI_SEARCH_REQUEST_NUMS);
                            }
                        } catch (MapServicesException e) {
                            e.printStackTrace();
                        }
                        POIArdRouteCnt = 0;
                        break;
                    case 5:
                        try {
                            int Inboundsize = getPOIInboundsListCnt();
                            thisLoadCnt = Inboundsize;
                            if (Inboundsize > 0) {
                                searchPOIInboundsRequestListAsync(0, POI_SEARCH_REQUEST_NUMS);
                                POIInboundsCnt = 0;
                            }
                        } catch (MapServicesException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Only the empty case is reported here. If a page request throws after a positive
                // size was recorded, thisLoadCnt stays positive and this handler sends no
                // notification.
                if (searchDoneListener != null && thisLoadCnt == 0) {
                    searchDoneListener.onListDone(thisLoadCnt);
                }
            }
        });

        // Completion results use the same online stale-task filter. snippetGetList can return
        // null, and that null is passed on to the listener unchanged.
        MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_SF_SNIPPET_DONE.getValue(), new MapNatvieCallback.CDealEventFunc() {

            @Override
            public void callBack(long lEvent, long lParam2) {
                if (IF_Search.PIF_SRH_SearchType.PIF_SRH_SearchType_Online.getValue() == if_search.PIF_GetCurrentSearchType()) {
                    if (canceledTaskId >= lParam2) return;
                }
                Util.Log(TAG, "ME_SF_SNIPPET_DONE");
                if (searchDoneListener != null) {
                    List<SnippetItem> list = snippetGetList();
                    searchDoneListener.onSnippetDone(list);
                }
            }
        });

        // This handler makes no task-id or search-type check. Modes 1 to 4 update their own
        // counter, and every other value, including 0 and 5, goes to the in-bounds counter. For
        // example, a counter at 30 plus a batch of 30 becomes 60, so the next searchPOI with start
        // 60 triggers another request.
        MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_SF_LIST_DONE.getValue(), new MapNatvieCallback.CDealEventFunc() {
            @Override
            public void callBack(long lParam1, long lParam2) {
                Util.Log(TAG, "ME_SF_LIST_DONE");
                int thisLoadCnt = 0;
                if (searchMode == 1) {
                    thisLoadCnt = getPOIReadingFollowRequestListCnt();
                    POIReadingCnt = POIReadingCnt + thisLoadCnt;
                } else if (searchMode == 2) {
                    thisLoadCnt = getPOINameFollowRequestListCnt();
                    POINameCnt = POINameCnt + thisLoadCnt;
                } else if (searchMode == 3) {
                    thisLoadCnt = getPOIAroundRequestListCnt();
                    POIAroundCnt = POIAroundCnt + thisLoadCnt;
                } else if (searchMode == 4) {
                    thisLoadCnt = getPOIArdRouteListCnt();
                    POIArdRouteCnt = POIArdRouteCnt + thisLoadCnt;
                } else {
                    thisLoadCnt = getPOIInboundsListCnt();
                    POIInboundsCnt = POIInboundsCnt + thisLoadCnt;
                }
                if (searchDoneListener != null) {
                    searchDoneListener.onListDone(thisLoadCnt);
                }
            }
        });
        // Forwarded to the listener with no mode or task filtering.
        MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_SF_NETBAD.getValue(), new MapNatvieCallback.CDealEventFunc() {
            @Override
            public void callBack(long lEvent, long lParam2) {
                if (searchDoneListener != null) {
                    searchDoneListener.onNetBad();
                }
            }
        });

    }

    public void setSearchDoneListener(SearchDoneListener MSearchDoneListener) {
        this.searchDoneListener = MSearchDoneListener;
    }

    /**
     * Log tag used by most of the Util.Log calls in this class; a few calls pass their own literal
     * tags instead.
     */
    String TAG = "PoiSearch";


    /**
     * onListDone gets the size of the latest batch, or the capped offline count, or 0 when a
     * search found nothing. onSnippetDone may receive null when no completion list could be built.
     * onNetBad carries no data.
     */
    public interface SearchDoneListener {

        // 搜索结果
        public void onListDone(int thisLoadCnt);

        // 补全回调
        public void onSnippetDone(List<SnippetItem> snippetitemlist);

        //网络不好
        public void onNetBad();
    }

    /**
     * 获取离线搜索的总count
     *
     * @param searchMode 搜索模式
     * @return count
     */
    private int getTotalRowsOffline(int searchMode) {
        // Maps a mode to the engine's total list size. Mode 3, 0 and any other unlisted value fall
        // to the default branch and read the around-map list.
        int totalRows = 0;
        switch (searchMode) {
            case 1:
                totalRows = IF_Search.PIF_SRH_POIReadingFollow_GetListSize(IF_Search.m_iUserID);
                break;
            case 2:
                totalRows = IF_Search.PIF_SRH_POINameFollow_GetListSize(IF_Search.m_iUserID);
                break;
            case 4:
                totalRows = IF_Search.PIF_SRH_ARDROUTE_GetListSize(IF_Search.m_iUserID);
                break;
            case 5:
                totalRows = if_search.PIF_SRH_PoiSearchInbounds_GetListSize(IF_Search.m_iUserID);
                break;
            default:
                totalRows = IF_Search.PIF_SRH_ARNDMAP_GetListSize(IF_Search.m_iUserID);
                break;
        }
        return totalRows;
    }


    /**
     * 根据搜索的时的相应类型，加载搜索的相应结果
     *
     * @param searchKind,uiStartIdx,uiCount 返回搜索的结果集 PoiResult
     */
    public PoiResult searchPOI(int searchKind, int uiStartIdx, int uiCount) {
        // Kind 1 reads the initial-letter list, kind 2 the keyword list, and every other kind the
        // in-bounds list. Online, the loaded counter gates reading: a start index at or past it
        // triggers a request for POI_SEARCH_REQUEST_NUMS rows and a null return, and the caller is
        // expected to ask again after onListDone. Otherwise the engine's total size is used.
        PoiResult retResult = new PoiResult();
        byte result[] = null;
        int totalRows = 0;
        Util.Log(TAG, "searchPOI-uiStartIdx===================" + uiStartIdx);
        if (IF_Search.PIF_SRH_SearchType.PIF_SRH_SearchType_Online.getValue() == if_search.PIF_GetCurrentSearchType()) {
            if (searchKind == 1) {
                // Example: with POIReadingCnt at 30, a start of 30 requests rows 30 onward, 30 of
                // them, and returns null; a start of 0 or 29 reads directly.
                if (uiStartIdx >= POIReadingCnt) {
                    try {
                        searchPOIReadingRequestListAsync(uiStartIdx, POI_SEARCH_REQUEST_NUMS);
                    } catch (MapServicesException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                totalRows = IF_Search.PIF_SRH_POIReadingFollow_GetListSize(IF_Search.m_iUserID);
            } else if (searchKind == 2) {
                Util.Log(TAG, "searchPOI-POINameCnt===================" + POINameCnt);
                if (uiStartIdx >= POINameCnt) {
                    try {
                        searchPOINameRequestListAsync(uiStartIdx, POI_SEARCH_REQUEST_NUMS);
                    } catch (MapServicesException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                totalRows = IF_Search.PIF_SRH_POINameFollow_GetListSize(IF_Search.m_iUserID);
            } else {
                if (uiStartIdx >= POIInboundsCnt) {
                    try {
                        searchPOIInboundsRequestListAsync(uiStartIdx, POI_SEARCH_REQUEST_NUMS);
                    } catch (MapServicesException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                totalRows = if_search.PIF_SRH_PoiSearchInbounds_GetListSize(IF_Search.m_iUserID);
            }
        } else {
            Util.Log(TAG, "searchPOI-totalRows-offline===================" + totalRows);
            // Kinds other than 1 and 2 read their rows from the in-bounds list below.
            totalRows = getTotalRowsOffline(searchKind == 1 || searchKind == 2 ? searchKind : 5);
        }
        Util.Log(TAG, "searchPOI-totalRows===================" + totalRows);
        retResult.setTotalRows(totalRows);
        // The count is clipped to the rows that remain: total 45, start 30 and count 30 gives 15.
        // A start past the total makes the count negative, so the offline loop reads nothing.
        if ((totalRows - uiStartIdx) <= uiCount) {
            uiCount = totalRows - uiStartIdx;
        }

        List<PoiItem> poilist = new ArrayList<PoiItem>();

        // Offline reads one row per engine call. An empty or null row stops reading and returns
        // retResult with only the total set, since the list is attached only after the loop; a row
        // that fails to parse makes the whole method return null.
        if (IF_Search.PIF_SRH_SearchType.PIF_SRH_SearchType_Online.getValue() != if_search.PIF_GetCurrentSearchType()) {
            for (int i = 0; i < uiCount; i++) {
                if (searchKind == 1) {
                    result = IF_Search.PIF_SRH_POIReadingFollow_GetList(IF_Search.m_iUserID, uiStartIdx + i, 1);
                } else if (searchKind == 2) {
                    result = IF_Search.PIF_SRH_POINameFollow_GetList(IF_Search.m_iUserID, uiStartIdx + i, 1);
                } else {
                    result = if_search.PIF_SRH_PoiSearchInbounds_GetList(IF_Search.m_iUserID, uiStartIdx + i, 1);
                }
                if (result == null || result.length == 0) {
                    Util.Log(TAG, "searchPOI-result-offline===================result=null");
                    return retResult;
                }
                if (!changeByteToList(uiCount, result, poilist)) {
                    return null;
                }
            }
            retResult.setPoiList(poilist);
        } else {
            // Online fetches the whole clipped range in one call. A parse failure still returns
            // retResult with its total set, but without the list.
            if (searchKind == 1) {
                result = IF_Search.PIF_SRH_POIReadingFollow_GetList(IF_Search.m_iUserID, uiStartIdx, uiCount);
            } else if (searchKind == 2) {
                result = IF_Search.PIF_SRH_POINameFollow_GetList(IF_Search.m_iUserID, uiStartIdx, uiCount);

            } else {
                result = if_search.PIF_SRH_PoiSearchInbounds_GetList(IF_Search.m_iUserID, uiStartIdx, uiCount);

            }

            if (result == null || result.length == 0) {
                Util.Log(TAG, "searchPOI-result-online===================result=null");
                return retResult;
            }

            if (changeByteToList(uiCount, result, poilist)) {
                retResult.setPoiList(poilist);
            }
        }
        return retResult;
    }

    /**
     * 根据搜索的时的uiCount，字节转成了List列表
     *
     * @param uiCount,result,poilist 返回成功或者失败状态
     */
    private boolean changeByteToListAround(int uiCount, byte[] result, List<PoiItem> poilist) {
        // The bytes are decoded as GBK and parsed as an object whose ListInfoArray is walked in
        // full, so every element becomes one appended PoiItem. A decode failure, an empty string
        // or any JSONException returns false, and items appended before the failure stay in
        // poilist.
        String inputData = null;

        try {
            inputData = new String(result, "GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return false;
        }

        if (inputData != null && inputData.length() > 0) {
            try {
                JSONTokener jsonTokener = new JSONTokener(inputData);
                JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();

                if (jsonObj == null) {
                    return false;
                }
                JSONArray jsonArray = (JSONArray) jsonObj.get("ListInfoArray");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsontemp = (JSONObject) jsonArray.get(i);
                    PoiItem poiItem = new PoiItem();
                    // Name and address go through Util.SBCchange here, while changeByteToList
                    // stores them unconverted.
                    poiItem.setcName(Util.SBCchange(jsontemp.getString("cName")));
                    poiItem.setAcTel(jsontemp.getString("acTel"));

                    // The integer is cast to char, which keeps its low 16 bits.
                    char cReadingCode = (char) jsontemp.getInt("cReadCode");
                    poiItem.setcReadCode(cReadingCode);
                    poiItem.setlAddrCode(jsontemp.getInt("lAddrCode"));
                    poiItem.setOffsetToDtl(jsontemp.getInt("offsetToDtl"));
                    poiItem.setSrhKind(SearchKindEnum.PIF_SRH_KIND_NONE);
                    poiItem.getSrhKind().setValue(jsontemp.getInt("srhKind"));

                    // The sub-objects read here are not kept, but each getJSONObject still throws
                    // when its key is absent. A row missing any of them therefore fails the whole
                    // parse.
                    JSONObject jsonAttr = jsontemp.getJSONObject("stAttr");

                    jsonAttr.getJSONObject("stArdRoute");

                    jsonAttr.getJSONObject("stRoad");

                    jsonAttr.getJSONObject("stCrsRoad");

                    jsonAttr.getJSONObject("stPOINameF_Ex");

                    LonLat location1 = new LonLat();
                    JSONObject locationTemp = jsontemp.getJSONObject("stLocation");
                    location1.setLat(locationTemp.getInt("Latitude"));
                    location1.setLon(locationTemp.getInt("Longitude"));

                    // 地址为空时用坐标所在行政区名称代替
                    poiItem.setStLocation(location1);
                    String acAddrname = Util.SBCchange(jsontemp.getString("acAddrName"));
                    if (acAddrname == null || acAddrname.length() == 0) {
                        // The area names are joined with no separator, so province "P", city "C"
                        // and county "X" become "PCX".
                        IF_RouteGuide.PIF_AreaName_t areaname = Util.getAreaNameByLocation(location1);
                        acAddrname = new StringBuilder().append(areaname.strProvinceName).append(
                                areaname.strCityName).append(areaname.strCountyName).toString();
                    }

                    poiItem.setcAddressName(acAddrname);

                    char ucScaleCode = (char) jsontemp.getInt("ucScaleCode");
                    poiItem.setUcScaleCode(ucScaleCode);
                    poiItem.setUlDistance(jsontemp.getInt("ulDistance"));
                    poiItem.setUsClassCode(jsontemp.getInt("usClassCode"));
                    poilist.add(poiItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 根据搜索的时的uiCount，字节转成了List列表
     *
     * @param uiCount,result,poilist 返回成功或者失败状态
     */

    private boolean changeByteToList(int uiCount, byte[] result, List<PoiItem> poilist) {

        // This parser follows the same decode and error rules as changeByteToListAround but reads
        // more. It also reads the along-route direction and distance, the crossroad offsets and
        // counts, and the wrapper kind, and it derives an mcode from the location. Name and
        // address are stored as received, with no fallback for an empty address. The location is
        // written into the object that getStLocation already returns, so a new PoiItem must come
        // with one.
        String inputData = null;

        try {
            inputData = new String(result, "GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return false;
        }

        if (inputData != null && inputData.length() > 0) {
            try {
                if (null != inputData
                        && inputData.length() > 0) {
                    JSONTokener jsonTokener = new JSONTokener(inputData);
                    JSONObject jsonObj = (JSONObject) jsonTokener
                            .nextValue();

                    if (jsonObj == null) {
                        return false;
                    }
                    JSONArray jsonArray = (JSONArray) jsonObj
                            .get("ListInfoArray");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsontemp = (JSONObject) jsonArray
                                .get(i);
                        PoiItem poiItem = new PoiItem();


                        poiItem.setcName(jsontemp.getString("cName"));

                        poiItem.setcAddressName(jsontemp.getString("acAddrName"));

                        char cReadingCode = (char) jsontemp
                                .getInt("cReadCode");
                        poiItem.setcReadCode(cReadingCode);
                        poiItem.setlAddrCode(jsontemp.getInt("lAddrCode"));
                        poiItem.setOffsetToDtl(jsontemp.getInt("offsetToDtl"));
                        poiItem.setSrhKind(SearchKindEnum.PIF_SRH_KIND_NONE);
                        poiItem.getSrhKind().setValue(
                                jsontemp.getInt("srhKind"));

                        JSONObject jsonAttr = jsontemp.getJSONObject("stAttr");

                        JSONObject jsonAttArdRoute = jsonAttr.getJSONObject("stArdRoute");
                        JSONObject jsonAttRoad = jsonAttr.getJSONObject("stRoad");
                        JSONObject jsonAttCrsRoad = jsonAttr.getJSONObject("stCrsRoad");
                        JSONObject jsonAttPOINameFEx = jsonAttr.getJSONObject("stPOINameF_Ex");


                        // The direction starts as PIF_SRH_DIRECTION_ALL and is then given the
                        // row's Direction value through setValue. The wrapper kind below follows
                        // the same pattern.
                        poiItem.setArdRouteDirection(
                                SearchDirectionEnum.PIF_SRH_DIRECTION_ALL);
                        poiItem.getArdRouteDirection().setValue(
                                jsonAttArdRoute.getInt("Direction"));
                        poiItem.setArdRouteUlDistance(jsonAttArdRoute.getInt("ulDistance"));
                        poiItem.setOffsetToCrossRoad(jsonAttRoad
                                .getInt("offsetToCrossRoad"));
                        poiItem.setUiCrossRoadCnt(jsonAttRoad
                                .getInt("uiCrossRoadCnt"));
                        poiItem.setOffsetToCrossPoint(jsonAttCrsRoad
                                .getInt("offsetToCrossPoint"));
                        poiItem.setUiCrossPointCnt(jsonAttCrsRoad
                                .getInt("uiCrossPointCnt"));
                        poiItem.setSearhWrpKindEnum(SearhWrpKindEnum.PIF_IS_SRH_TYPE_4S);
                        poiItem.getSearhWrpKindEnum().setValue(
                                jsonAttPOINameFEx
                                        .getInt("SearhWrpKind_enum"));
                        JSONObject locationTemp = jsontemp.getJSONObject("stLocation");
                        poiItem.getStLocation().setLat(locationTemp.getInt("Latitude"));
                        poiItem.getStLocation().setLon(locationTemp.getInt("Longitude"));

                        // The mcode is computed from the same latitude and longitude that were
                        // just written into the item's location.
                        IF_Search.GeoLocation_t geoLocation = new IF_Search.GeoLocation_t();
                        geoLocation.Latitude = locationTemp.getInt("Latitude");
                        geoLocation.Longitude = locationTemp.getInt("Longitude");
                        poiItem.setMcode(IF_Search.Lib_convertGeoToMcode(geoLocation));
                        char ucScaleCode = (char) jsontemp.getInt("ucScaleCode");
                        poiItem.setUcScaleCode(ucScaleCode);
                        poiItem.setUlDistance(jsontemp.getInt("ulDistance"));
                        poiItem.setUsClassCode(jsontemp.getInt("usClassCode"));
                        poilist.add(poiItem);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        return false;
    }

    /****首字母搜索***************/

    /**
     * 首字母搜索POI 异步
     *
     * @param key 查询的关键字
     * @throws MapServicesException
     */
    public void searchPOIReadingAsync(String key) throws MapServicesException {
        // The previous task is cancelled before the key is checked, so an invalid key still stops
        // the running search. The synchronous follow setup uses the stored ulAddrCode, and the
        // area is re-read only afterwards, so the asynchronous request may carry a newer area than
        // the follow parameters.
        canceledTaskId = cancelSearchAsync();
        if (key == null || key.length() == 0)
            throw new MapServicesException("无效的参数 - IllegalArgumentException");
        IF_Search.PIF_SRH_POINameRSrhParam_t mPstParam = new IF_Search.PIF_SRH_POINameRSrhParam_t();
        try {
            mPstParam.acKeyWord = key;
            mPstParam.ulAddrCode = ulAddrCode;
        } catch (Exception e) {
            e.printStackTrace();
            throw new MapServicesException("IO 操作异常 - IOException");
        }
        //******设置跟随列表参数 同步*********
        IF_Search.PIF_SRH_POIReadingFollow_MakeFollowSync(IF_Search.m_iUserID, mdKind, mPstParam);
        ulAddrCode = m_objEDBInterface.PIF_UD_GetSearchAear();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ulAddrCode", ulAddrCode);
            jsonObj.put("acKeyWord", key);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new MapServicesException("IO 操作异常 - IOException");
        }

        //******异步搜索*********
        IF_Search.PIF_SRH_RetStatus retStatus = IF_Search.PIF_SRH_POIReadingFollow_SearchAsync(
                IF_Search.m_iUserID, mdKind, jsonObj, PIF_SRH_SORT_MATCH);
        if (retStatus.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue())
            throw new MapServicesException("异步首字母查询失败");
        // searchMode changes only after the engine accepts the request; on failure the handlers
        // keep working with the previous mode.
        searchMode = 1;

    }

    /**
     * 关键字搜索POI 异步
     *
     * @param key 查询的关键字
     * @throws MapServicesException
     */
    public void searchPOINameAsync(String key) throws MapServicesException {
        // Here the key is validated before anything else, including the cancel, which comes later
        // in this method than in the initial-letter search.
        if (key == null || key.length() == 0) {
            throw new MapServicesException("无效的参数 - IllegalArgumentException");
        }

        // The last character of the key, such as "c" for "abc", is sent as acChara.
        String tempString = key.substring(key.length() - 1, key.length());
        IF_Search.PIF_SRH_POINameFollowSrhParm_t param = new IF_Search.PIF_SRH_POINameFollowSrhParm_t();
        // The raw key is stored in the input history before any '%' stripping or decoding.
        m_objEDBInterface.PIF_UD_AddSearchInputHist(key);


        //******设置关键搜索下跟随列表参数 同步*********
        try {
            // Every '%' is removed and the rest is URL-decoded as GBK; URLDecoder also turns '+'
            // into a space, so "a+b%" becomes "a b".
            param.acKeyWord = URLDecoder.decode(key.replaceAll("\\%", ""), "GBK");
            param.ulAddrCode = ulAddrCode;
            tempString = tempString.replaceAll("\\%", "");
            param.acChara = URLDecoder.decode(tempString, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new MapServicesException("IO 操作异常 - IOException");
        }
        IF_Search.PIF_SRH_POINameFollow_MakeFollowSync(IF_Search.m_iUserID, mdKind, param);
        // The JSON request carries the raw key and the '%'-stripped but undecoded last character.
        // The synchronous parameters above received the decoded forms.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ulAddrCode", ulAddrCode);
            jsonObj.put("acKeyWord", key);
            jsonObj.put("acChara", tempString);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new MapServicesException("IO 操作异常 - IOException");
        }

        canceledTaskId = cancelSearchAsync();
        Util.Log(" Search", "PIF_SRH_POINameFollow_SearchAsync-start");
        IF_Search.PIF_SRH_RetStatus retstatus = IF_Search.PIF_SRH_POINameFollow_SearchAsync(
                IF_Search.m_iUserID, mdKind, jsonObj, PIF_SRH_SORT_MATCH);
        Util.Log(" Search", "PIF_SRH_POINameFollow_SearchAsync-end");
        Util.Log(" Search", "retStatus.getValue()=" + retstatus.getValue());
        if (retstatus.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {
            throw new MapServicesException("异步关键字查询失败");
        }
        // Mode 2 is recorded only after the engine accepts, so a failed request leaves earlier
        // result handling unchanged.
        searchMode = 2;

    }

    /**
     * 异步首字母查询请求结果
     *
     * @param uiStartIdx 开始请求位置
     * @param uiCount    请求个数
     * @throws MapServicesException
     */
    private void searchPOIReadingRequestListAsync(int uiStartIdx, int uiCount) throws MapServicesException {
        // Asks the engine for uiCount rows starting at uiStartIdx. The handlers learn the
        // delivered batch size through getPOIReadingFollowRequestListCnt once ME_SF_LIST_DONE
        // arrives. A non-success status becomes a MapServicesException, which the callers in this
        // class print and swallow.
        IF_Search.PIF_SRH_RetStatus retstatus = if_search.PIF_SRH_POIReadingFollow_RequestListAsync(
                IF_Search.m_iUserID, uiStartIdx, uiCount);
        if (retstatus.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {
            throw new MapServicesException("异步首字母查询失败");
        }
    }

    /**
     * 异步根据name检索查询请求结果
     *
     * @param uiStartIdx 开始请求位置
     * @param uiCount    请求个数
     * @throws MapServicesException
     */
    private void searchPOINameRequestListAsync(int uiStartIdx, int uiCount) throws MapServicesException {
        // Same request pattern for the keyword list; its batch size is read back through
        // getPOINameFollowRequestListCnt.
        IF_Search.PIF_SRH_RetStatus retstatus2 = if_search.PIF_SRH_POINameFollow_RequestListAsync(
                IF_Search.m_iUserID, uiStartIdx, uiCount);
        if (retstatus2.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {
            throw new MapServicesException("异步首字母查询失败");
        }

    }

    /**
     * 异步Around检索查询请求结果
     *
     * @param uiStartIdx 开始请求位置
     * @param uiCount    请求个数
     * @throws MapServicesException
     */
    private void searchAroundRequestListAsync(int uiStartIdx, int uiCount) throws MapServicesException {
        // Same request pattern for the around-map list, paired with getPOIAroundRequestListCnt.
        IF_Search.PIF_SRH_RetStatus retstatus3 = if_search.PIF_SRH_ARNDMAP_RequestListAsync(
                IF_Search.m_iUserID, uiStartIdx, uiCount);
        if (retstatus3.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {

            throw new MapServicesException("异步周边检索查询失败");

        }
    }

    /**
     * 异步ArdRoute检索查询请求结果
     *
     * @param uiStartIdx 开始请求位置
     * @param uiCount    请求个数
     * @throws MapServicesException
     */
    private void searchArdRouteRequestListAsync(int uiStartIdx, int uiCount) throws MapServicesException {
        // Same request pattern for the along-route list, paired with getPOIArdRouteListCnt.
        IF_Search.PIF_SRH_RetStatus retstatus4 = if_search.PIF_SRH_ARDROUTE_RequestListAsync(
                IF_Search.m_iUserID, uiStartIdx, uiCount);
        if (retstatus4.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {
            throw new MapServicesException("异步沿路检索查询失败");
        }
    }

    /**
     * 跟随列表请求缓冲区
     */
    public int getPOIReadingFollowRequestListCnt() {
        // Size of the most recent requested batch of the initial-letter list; ME_SF_LIST_DONE adds
        // it to the loaded counter.
        return IF_Search.PIF_SRH_POIReadingFollow_GetRequestListCnt();
    }

    /**
     * 搜索名称简要查询结果
     */
    public int getPOINameFollowRequestListCnt() {
        return IF_Search.PIF_SRH_POINameFollow_GetRequestListCnt();
    }

    /**
     * 周边查询结果
     */
    public int getPOIAroundRequestListCnt() {
        return IF_Search.PIF_SRH_ARNDMAP_GetRequestListCnt();
    }

    /**
     * 沿路检索查询结果
     */
    public int getPOIArdRouteListCnt() {
        return IF_Search.PIF_SRH_ARDROUTE_GetRequestListCnt();
    }

    /**
     * Total size of the along-route result list. ME_SF_SEARCH_DONE uses it in mode 4 in place of a
     * request-list count.
     */
    public int getPOIGetListSize() {
        return IF_Search.PIF_SRH_ARDROUTE_GetListSize(IF_Search.m_iUserID);
    }

    /**
     * 范围内搜索请求结果条数
     */
    public int getPOIInboundsListCnt() {
        // Size of the most recent requested batch of the in-bounds list; the other modes' batch
        // sizes are read the same way.
        return IF_Search.PIF_SRH_PoiSearchInbounds_GetRequestListCnt();
    }

    /****周边搜索***************/
    public void searchPOIAroundAsync(PoiAroundQuery poiAroundQuery) throws MapServicesException {

        // Unlike the other search starters, this one does not cancel the previous task, so
        // canceledTaskId keeps its old value. The request uses a fixed ulDistance of 10000 and the
        // query's location and sort kind. Class codes become brand entries: [5, 7] gives
        // uiBrandCnt 2 and brandCodeArray [{usBrandCode:5},{usBrandCode:7}].
        JSONObject mJSONObject = new JSONObject();
        try {

            mJSONObject.put("ulDistance", 10000);
            int[] classCodes = poiAroundQuery.getUsClassCode();
            if (classCodes == null) {
                // This MapServicesException is not a JSONException, so it passes through the catch
                // below to the caller unchanged.
                throw new MapServicesException("无效的参数 - IllegalArgumentException");
            }
            mJSONObject.put("uiBrandCnt", classCodes.length);
            JSONArray mArray = new JSONArray();
            for (int i = 0; i < classCodes.length; i++) {
                JSONObject mItem = new JSONObject();
                mItem.put("usBrandCode", classCodes[i]);
                mArray.put(i, mItem);
            }
            mJSONObject.put("brandCodeArray", mArray);
            JSONObject mJSONObjectLocation = new JSONObject();
            mJSONObjectLocation.put("Latitude", poiAroundQuery.getLocation().getLat());
            mJSONObjectLocation.put("Longitude", poiAroundQuery.getLocation().getLon());
            mJSONObject.put("stLocation", mJSONObjectLocation);
            String jsonstring = mJSONObject.toString();
            Util.Log("POIsearch==", jsonstring);
            IF_Search.PIF_SRH_RetStatus retStatus = IF_Search.PIF_SRH_ARNDMAP_SearchAsync(
                    IF_Search.m_iUserID, mdKind, jsonstring, poiAroundQuery.getSortKind());
            if (retStatus.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {

                throw new MapServicesException("异步周边检索POI失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new MapServicesException("IO 操作异常 - IOException");
        }
        // searchMode is set only when no exception was thrown.
        searchMode = 3;
    }

    /**
     * 根据搜索的时的相应类型，加载搜索的相应结果
     *
     * @param searchKind,uiStartIdx,uiCount 返回搜索的结果集 PoiResult
     */
    public PoiResult searchPOIAround(int searchKind, int uiStartIdx, int uiCount) {
        // Kind 1 reads the around-map list and any other kind the along-route list. The total is
        // read first. Online, a start index at or past the mode's loaded counter requests
        // POI_SEARCH_REQUEST_NUMS more rows and returns null. Rows are then read one per call.
        // Unlike searchPOI, a null row or a parse failure here returns retResult with only the
        // total set, not null.
        Util.Log("searchPOIAround-uiStartIdx===================", uiStartIdx + "");
        PoiResult retResult = new PoiResult();
        int totalRows = 0;
        List<PoiItem> poilist = new ArrayList<PoiItem>();

        if (searchKind == 1) {
            totalRows = IF_Search.PIF_SRH_ARNDMAP_GetListSize(IF_Search.m_iUserID);
            Util.Log("searchPOIAround-totalRows===================", totalRows + "");
            Util.Log("searchPOIAround-POIAroundCnt===================", POIAroundCnt + "");
            if (IF_Search.GetInstance().PIF_GetCurrentSearchType() == IF_Search.PIF_SRH_SearchType.PIF_SRH_SearchType_Online.getValue()) {
                if (uiStartIdx >= POIAroundCnt) {
                    try {
                        searchAroundRequestListAsync(uiStartIdx, POI_SEARCH_REQUEST_NUMS);
                    } catch (MapServicesException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        } else {
            totalRows = IF_Search.PIF_SRH_ARDROUTE_GetListSize(IF_Search.m_iUserID);
            Util.Log("searchPOIAround-totalRows===================", totalRows + "");
            Util.Log("searchPOIAround-POIAroundCnt===================", POIAroundCnt + "");
            if (IF_Search.GetInstance().PIF_GetCurrentSearchType() == IF_Search.PIF_SRH_SearchType.PIF_SRH_SearchType_Online.getValue()) {
                if (uiStartIdx >= POIArdRouteCnt) {
                    try {
                        searchArdRouteRequestListAsync(uiStartIdx, POI_SEARCH_REQUEST_NUMS);
                    } catch (MapServicesException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        }
        retResult.setTotalRows(totalRows);
        // The clipping works as in searchPOI: total 12, start 10 and count 30 reads 2 rows.
        if ((totalRows - uiStartIdx) <= uiCount) {
            uiCount = totalRows - uiStartIdx;
        }
        byte result[] = null;
        for (int i = 0; i < uiCount; i++) {
            if (searchKind == 1) {
                result = IF_Search.PIF_SRH_ARNDMAP_GetList(IF_Search.m_iUserID, uiStartIdx + i, 1);
            } else {
                result = IF_Search.PIF_SRH_ARDROUTE_GetList(IF_Search.m_iUserID, uiStartIdx + i, 1);
            }
            if (result == null) {
                Util.Log("searchPOIAround", "nulllllllllllllll");
                return retResult;
            }
            if (!changeByteToListAround(uiCount, result, poilist)) {
                return retResult;
            }
        }
        Util.getUFOInfo();
        retResult.setPoiList(poilist);

        return retResult;
    }

    //返回详细detail-----------------------------------
    public PoiDetail searchPOIDetail(SearchPOIKindEnum searchKind, int position) {
        // The position is passed straight to the engine list chosen by searchKind. A null or empty
        // result, a decode failure or any JSONException makes the method return null instead of a
        // partly filled PoiDetail.
        PoiDetail poiDetail = new PoiDetail();
        byte result[] = null;
        switch (searchKind) {
            case SRH_KIND_POI_READING:
                result = IF_Search.PIF_SRH_POIReadingFollow_GetDetailInfo(IF_Search.m_iUserID,
                        position);
                break;
            case SRH_KIND_POI_NAME:
                result = IF_Search.PIF_SRH_POINameFollow_GetDetailInfo(IF_Search.m_iUserID, position);
                break;
            case SRH_KIND_AROUND_MAP:
                result = IF_Search.PIF_SRH_ARNDMAP_GetDetailInfo(IF_Search.m_iUserID, position);
                break;
            case SRH_KIND_AROUND_ROUTE:
                result = IF_Search.PIF_SRH_ARDROUTE_GetDetailInfo(IF_Search.m_iUserID, position);
                break;
            case SRH_KIND_INBOUNDS:
                result = if_search.PIF_SRH_PoiSearchInbounds_GetDetailInfo(IF_Search.m_iUserID, position);
                break;
        }
        if (result == null) {
            poiDetail = null;
        } else {
            String inputData = null;
            try {
                inputData = new String(result, "GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return null;
            }

            try {
                if (inputData != null && inputData.length() > 0) {
                    JSONTokener jsonTokener = new JSONTokener(inputData);
                    JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();

                    if (jsonObj == null) {
                        poiDetail = null;
                    } else {
                        poiDetail.setcName(Util.SBCchange(jsonObj.getString("cName")));
                        poiDetail.setcAddrName(Util.SBCchange(jsonObj.getString("cAddrName")));
                        poiDetail.setcAddrReading(jsonObj.getString("cAddrReading"));
                        poiDetail.setcEmail(jsonObj.getString("cEmail"));
                        poiDetail.setcFax(jsonObj.getString("cFax"));
                        poiDetail.setcPostCode(jsonObj.getString("cPostCode"));
                        poiDetail.setcReading(jsonObj.getString("cReading"));
                        poiDetail.setcTelNo(jsonObj.getString("cTelNo"));
                        poiDetail.setcText(jsonObj.getString("cText"));
                        poiDetail.setcWeb(jsonObj.getString("cWeb"));
                        poiDetail.setlAddrCode(jsonObj.getInt("lAddrCode"));
                        LonLat location2 = new LonLat();
                        LonLat stGuideLocation = new LonLat();
                        JSONObject stGuideLocationTemp = jsonObj.getJSONObject("stGuideLocation");
                        stGuideLocation.setLat(stGuideLocationTemp.getInt("Latitude"));
                        stGuideLocation.setLon(stGuideLocationTemp.getInt("Longitude"));
                        JSONObject locationTemp = jsonObj.getJSONObject("stLocation");
                        location2.setLat(locationTemp.getInt("Latitude"));
                        location2.setLon(locationTemp.getInt("Longitude"));
                        poiDetail.setStLocation(location2);
                        IF_Search.GeoLocation_t geoLocation = new IF_Search.GeoLocation_t();
                        geoLocation.Latitude = location2.getLat();
                        geoLocation.Longitude = location2.getLon();
                        // The mcode is derived from stLocation, not from stGuideLocation.
                        poiDetail.setMcode(IF_Search.Lib_convertGeoToMcode(geoLocation));
                        poiDetail.setStGuideLocation(stGuideLocation);
                        poiDetail.setUsClassCode(jsonObj.getInt("usClassCode"));
                        int temp = jsonObj.getInt("stSearchWrpKindEnum");
                        poiDetail.setSearhWrpKindEnum(SearhWrpKindEnum.PIF_IS_SRH_TYPE_4S);
                        poiDetail.getSearhWrpKindEnum().setValue(temp);

                        PoiDetail.SearchLoadLinkInfo stRoadLinkInfo = new PoiDetail.SearchLoadLinkInfo();
                        JSONObject temp2 = jsonObj.getJSONObject("stRoadLinkInfo");
                        stRoadLinkInfo.setUiLinkCnt((temp2.getInt("uiLinkCnt")));
                        // uiLinkCnt sets both the array size and the loop bound, so astLinkRec
                        // must hold at least that many entries. With uiLinkCnt 2, entries 0 and 1
                        // are read; a shorter array throws JSONException and the result becomes
                        // null.
                        int nAraryNumber = (temp2.getInt("uiLinkCnt"));
                        JSONArray jsonArray = (JSONArray) temp2.get("astLinkRec");
                        PoiDetail.SearchLoadRec[] astLinkRec = new PoiDetail.SearchLoadRec[nAraryNumber];
                        for (int i = 0; i < nAraryNumber; i++) {
                            JSONObject jsontemp = (JSONObject) jsonArray
                                    .get(i);
                            astLinkRec[i] = new PoiDetail.SearchLoadRec();
                            astLinkRec[i].ulLinkID = jsontemp.getInt("ulLinkID");
                            astLinkRec[i].usDiffLinkID = jsontemp.getInt("usDiffLinkID");
                        }
                        stRoadLinkInfo.setAstLinkRec(astLinkRec);
                        poiDetail.setStRoadLinkInfo(stRoadLinkInfo);

                    }
                } else {
                    poiDetail = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                poiDetail = null;
            }
        }


        return poiDetail;
    }


    /**
     * 沿路搜索POI 异步
     */
    public void searchPOIAroundRouteAsync(PoiAroundQuery poiAroundQuery) throws MapServicesException {


        // The previous task is cancelled before the request is built. The request carries no
        // location and uses fixed values under ulDistance (10000), ulRouteDist (5000), direction
        // (all) and iResultCnt (100). Sorting is always PIF_SRH_SORT_MATCH; the query's sort kind
        // is not used.
        JSONObject mJSONObject = new JSONObject();
        try {
            canceledTaskId = cancelSearchAsync();
            mJSONObject.put("ulDistance", 10000);
            int[] classCodes = poiAroundQuery.getUsClassCode();
            if (classCodes == null) {
                throw new MapServicesException("无效的参数 - IllegalArgumentException");
            }
            mJSONObject.put("uiBrandCnt", classCodes.length);
            JSONArray mArray = new JSONArray();
            for (int i = 0; i < classCodes.length; i++) {
                JSONObject mItem = new JSONObject();
                mItem.put("usBrandCode", classCodes[i]);
                mArray.put(i, mItem);
            }
            mJSONObject.put("brandCodeArray", mArray);
            mJSONObject.put("ulRouteDist", 5000);
            // The direction is the enum's numeric value, matching what changeByteToList later
            // reads back into each item.
            mJSONObject.put("direction", SearchDirectionEnum.PIF_SRH_DIRECTION_ALL.getValue());
            mJSONObject.put("iResultCnt", 100);

            String jsonstring = mJSONObject.toString();

            Util.Log("searchPOIAroundRouteAsync==", jsonstring);

            IF_Search.PIF_SRH_RetStatus retstatus = if_search.PIF_SRH_ARDROUTE_SearchAsync(
                    IF_Search.m_iUserID, mdKind, jsonstring, PoiSearch.PIF_SRH_SORT_MATCH);
            if (retstatus.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {

                throw new MapServicesException("异步沿路检索POI失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new MapServicesException("IO 操作异常 - IOException");
        }
        searchMode = 4;
    }


	/*****补全*******************/

    public void snippetSearchAsync(String key) throws MapServicesException {
        // A null or empty key returns silently, without cancelling or throwing. searchMode is not
        // changed, so completion results arrive only through ME_SF_SNIPPET_DONE and the search
        // modes are unaffected.
        if (key == null || key.length() == 0) {
            return;
        }
        Util.Log("search", "snippetSearchAsync");
        canceledTaskId = cancelSearchAsync();
        JSONObject jsonObj = new JSONObject();
        // The area is re-read so the completion request matches the currently selected area.
        ulAddrCode = m_objEDBInterface.PIF_UD_GetSearchAear();
        try {
            jsonObj.put("ulAddrCode", ulAddrCode);
            jsonObj.put("acKeyWord", key);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new MapServicesException("IO 操作异常 - IOException");
        }

        String jsonStr = jsonObj.toString();
        IF_Search.PIF_SRH_RetStatus retstatus = if_search.PIF_SRH_Snippet_SearchAsync(IF_Search.m_iUserID, mdKind, jsonStr, PIF_SRH_SORT_MATCH);
        if (retstatus.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {
            throw new MapServicesException("检索建议查询失败");
        }

    }

    /**
     * 获取补全结果列表
     */
    public List<SnippetItem> snippetGetList() {
        // The engine's list size is read first, and all rows are then fetched in one call. A size
        // of 0 leaves result null, so the method returns null rather than an empty list; decode
        // failures and JSON errors also return null.
        byte[] result = null;
        List<SnippetItem> mlist = new ArrayList<SnippetItem>();
        int listCnt = if_search.PIF_SRH_Snippet_GetListSize(IF_Search.m_iUserID);
        if (listCnt > 0) {
            result = if_search.PIF_SRH_Snippet_GetList(IF_Search.m_iUserID, listCnt);
        }

        if (result == null) {
            Util.Log("snippetGetList-result===================", "result=null");
            mlist = null;
        } else {
            String inputData = null;
            try {
                inputData = new String(result, "GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return null;
            }
            if (inputData == null || inputData.length() == 0) {
                mlist = null;
            } else {

                try {
                    if (inputData != null && inputData.length() > 0) {
                        JSONTokener jsonTokener = new JSONTokener(inputData);
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

                        if (jsonObject == null) {
                            mlist = null;

                        } else {
                            JSONArray jsonArray = (JSONArray) jsonObject.get("ListInfoArray");
                            // The loop runs listCnt times over ListInfoArray, so the array must
                            // hold at least that many entries; otherwise get throws and the whole
                            // list becomes null.
                            for (int i = 0; i < listCnt; i++) {
                                JSONObject jsontemp = (JSONObject) jsonArray
                                        .get(i);
                                SnippetItem snippetItem = new SnippetItem();
                                new SnippetItem();
                                snippetItem.setcSnippet(jsontemp.getString("cSnippet"));

                                snippetItem.setAcName(jsontemp.getString("acName"));

                                snippetItem.setType(jsontemp.getInt("type"));
                                // Online and NONE entries also carry a location, address, phone
                                // number, area code and an mcode derived from the location. HOT
                                // entries replace acName with the snippet text. Other types keep
                                // only the snippet, name and type.
                                if (snippetItem.getType() == SnippetResultTypeEnum.PIF_SRH_SNIPPET_SEARCH_ONLINE.getValue()
                                        || snippetItem.getType() == SnippetResultTypeEnum.PIF_SRH_SNIPPET_SEARCH_NONE.getValue()) {
                                    JSONObject jsonLocation = jsontemp.getJSONObject("stLocation");
                                    snippetItem.getStLocation().setLat(jsonLocation.getInt("Latitude"));
                                    snippetItem.getStLocation().setLon(jsonLocation.getInt("Longitude"));
                                    snippetItem.setAcAddrName(jsontemp.getString("acAddrName"));
                                    snippetItem.setAcTel(jsontemp.getString("acTel"));
                                    snippetItem.setlAddrCode(jsontemp.getInt("lAddrCode"));
                                    IF_Search.GeoLocation_t geoLocation = new IF_Search.GeoLocation_t();
                                    geoLocation.Latitude = snippetItem.getStLocation().getLat();
                                    geoLocation.Longitude = snippetItem.getStLocation().getLon();
                                    snippetItem.setMcode(IF_Search.Lib_convertGeoToMcode(geoLocation));
                                } else if (snippetItem.getType() == SnippetResultTypeEnum.PIF_SRH_SNIPPET_SEARCH_HOT.getValue()) {
                                    snippetItem.setAcName(jsontemp.getString("cSnippet"));
                                }
                                mlist.add(snippetItem);


                            }
                        }
                    }
                } catch (JSONException e) {
                    mlist = null;
                    e.printStackTrace();
                }
            }
        }
        return mlist;
    }

    /*****范围内搜索***************/
    public void searchPOIInboundsAsync(PoiAroundQuery poiAroundQuery) throws MapServicesException {

        // The keyword is required and is recorded in the history raw, before '%' stripping and GBK
        // URL-decoding. The radius is fixed at 10000, and the query's location is sent as the
        // centre.
        String acKeyWord = poiAroundQuery.getAcKeyWord();

        if (acKeyWord == null || acKeyWord.length() == 0)
            throw new MapServicesException("无效的参数 - IllegalArgumentException");
        m_objEDBInterface.PIF_UD_AddSearchInputHist(acKeyWord);
        JSONObject jsonObj = new JSONObject();
        String jsonStr = "";
        try {
            jsonObj.put("radius", 10000);
            jsonObj.put("acKeyWord", URLDecoder.decode(acKeyWord.replaceAll("\\%", ""), "GBK"));
            JSONObject Location = new JSONObject();
            Location.put("Latitude", poiAroundQuery.getLocation().getLat());
            Location.put("Longitude", poiAroundQuery.getLocation().getLon());
            jsonObj.put("stLocation", Location);
            jsonStr = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new MapServicesException("IO 操作异常 - IOException");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The cancel comes after the request is built and before it is sent, so canceledTaskId is
        // updated only once the request is ready.
        canceledTaskId = cancelSearchAsync();
        IF_Search.PIF_SRH_RetStatus retstatus = if_search.PIF_SRH_PoiSearchInbounds_Async(IF_Search.m_iUserID, mdKind, jsonStr);
        if (retstatus.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {

            throw new MapServicesException("异步周边名称查询失败");
        }
        // searchMode is set only once the engine has accepted the request.
        searchMode = 5;
    }

    /**
     * 异步范围内搜索请求
     *
     * @param uiStartIdx 开始请求位置
     * @param uiCount    请求个数
     * @throws MapServicesException
     */
    private void searchPOIInboundsRequestListAsync(int uiStartIdx, int uiCount) throws MapServicesException {

        // Same paging request as the other modes, for the in-bounds list; searchPOI calls it
        // online and ME_SF_SEARCH_DONE calls it in mode 5.
        IF_Search.PIF_SRH_RetStatus retstatus = if_search.PIF_SRH_PoiSearchInbounds_RequestListAsync(
                IF_Search.m_iUserID, uiStartIdx, uiCount);
        if (retstatus.getValue() != IF_Search.PIF_SRH_RetStatus.PIF_SRH_SUCCESS.getValue()) {

            throw new MapServicesException("异步周边名称查询失败");
        }
    }

    /**
     * 停止搜索
     *
     * @return 底层返回的任务ID
     */
    public int cancelSearchAsync() {
        // The engine's returned task id is handed back. The search starters store it in
        // canceledTaskId, so that later done events whose id is at or below it are ignored in
        // online mode. A direct public call does not update canceledTaskId.
        Util.Log(" Search", "cancelSearchAsync--start");
        int taskid = if_search.PIF_SRH_CancelSearchAsync(IF_Search.m_iUserID);
        Util.Log(" Search", "cancelSearchAsync--end");
        return taskid;
    }

}
