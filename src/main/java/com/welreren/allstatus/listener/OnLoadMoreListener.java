/*
 * Callback invoked when a list needs to load more items.
 */
package com.welreren.allstatus.listener;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
