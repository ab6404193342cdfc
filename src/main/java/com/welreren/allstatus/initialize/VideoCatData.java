/*
 * Gson fills the four fields from the JSON keys in Constants.JSON_KEY; Serializable so lists of
 * these can pass between activities as the VIDEO_LIST extra.
 */
package com.welreren.allstatus.initialize;

import com.google.gson.annotations.SerializedName;
import com.welreren.allstatus.config.Constants;

import java.io.Serializable;

/**
 * One video of the video API's page reply. status_url is the video file itself.
 */
public class VideoCatData implements Serializable {
    @SerializedName(Constants.JSON_KEY.ID)
    private String id;
    @SerializedName(Constants.JSON_KEY.CAT_ID)
    private String catId;
    @SerializedName(Constants.JSON_KEY.STATUS_NAME)
    private String name;
    /**
     * Read by VideoPlayActivity both to stream the video and to download it.
     */
    @SerializedName(Constants.JSON_KEY.STATUS_URL)
    private String imgurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }
}
