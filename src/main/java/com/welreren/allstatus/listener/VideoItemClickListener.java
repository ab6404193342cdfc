/*
 * Callback for a video item click, giving the item and its position.
 */
package com.welreren.allstatus.listener;

public interface VideoItemClickListener {
    public void videoItemClick(Object object, int position);
}
