package com.priratia.api.services.poisearch.beans;

/**
 * The result of a POI keyword or around search: one page of PoiItems and the total row count.
 */
public class PoiResult extends PoiAroundResult<PoiItem> {
}
