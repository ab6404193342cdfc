/*
 * Callback for a status category click, giving only its position.
 */
package com.welreren.allstatus.listener;

public interface StatusCategoryClickListener {
    public void categoryItemClick(int position);
}
