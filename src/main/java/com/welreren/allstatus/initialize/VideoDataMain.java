/*
 * Gson target for one page of videos; data is null when the DATA key is missing, so callers check
 * for null as well as for an empty list.
 */
package com.welreren.allstatus.initialize;

import com.google.gson.annotations.SerializedName;
import com.welreren.allstatus.config.Constants;

import java.util.List;

/**
 * The video API's reply for one page of a category's videos; past the last page the list is empty.
 */
public class VideoDataMain {
    @SerializedName(Constants.JSON_KEY.DATA)
    private List<VideoCatData> data;

    public List<VideoCatData> getData() {
        return data;
    }
}
