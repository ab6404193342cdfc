/*
 * Gson target for the category reply: the array under the DATA key becomes CatObj items, and data
 * stays null when that key is absent.
 */
package com.welreren.allstatus.initialize;

import com.google.gson.annotations.SerializedName;
import com.welreren.allstatus.config.Constants;

import java.util.List;

/**
 * The video API's category reply.
 */
public class CategoryMain {
    @SerializedName(Constants.JSON_KEY.DATA)
    private List<CatObj> data;

    /**
     * The CatObj list; callers keep it as a list of plain objects, hence the wildcard.
     */
    public List<?> getData() {
        return data;
    }
}
