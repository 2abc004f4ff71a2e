/*
 * Receives drag-end collect results from NaviCore and keeps only the latest one, because each
 * notification overwrites mSearchResult.
 */
package com.priratia.api.navi;

public class MXMapNaviSelectPoint implements NaviCore.MapViewDragEndListener {
    private UISearchResultItem mSearchResult;//选点结果

    @Override
    public void NotifyCollectFinish(UISearchResultItem SearchResult) {
        mSearchResult = SearchResult;
    }

    public void selectPointOK() {
    }

    public interface MXMapNaviSelectPointListener {
        void selectPointOKCallBack();

    }
}
