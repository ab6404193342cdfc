/*
 * Callback for a category item click, giving the item and its position.
 */
package com.welreren.allstatus.listener;

public interface CategoryClickListener {

    public void categoryItemClick(Object object, int position);
}
