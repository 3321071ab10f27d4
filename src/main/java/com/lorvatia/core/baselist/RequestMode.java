package com.lorvatia.core.baselist;

/**
 * How a list request was started: first page, next page, or pull to refresh.
 */
public enum RequestMode {
    HOME_PAGE,
    LOAD_MORE,
    REFRESH
}
