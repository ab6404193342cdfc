/*
 * Gson fills both fields from the JSON keys named in Constants.JSON_KEY; being Serializable lets a
 * list of these go into an Intent or Bundle extra.
 */
package com.welreren.allstatus.initialize;

import com.google.gson.annotations.SerializedName;
import com.welreren.allstatus.config.Constants;

import java.io.Serializable;

/**
 * One video category of the video API's category reply.
 */
public class CatObj implements Serializable {
    @SerializedName(Constants.JSON_KEY.CAT_ID)
    private String categoryId;
    @SerializedName(Constants.JSON_KEY.CAT_NAME)
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
