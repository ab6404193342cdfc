/*
 * Parcelable pair of a category id and name, so a list of them can be put into a Bundle, as
 * CategoryPage does for its pages.
 */
package com.welreren.allstatus.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text status category: its database id and its name.
 */
public class CatagoryList implements Parcelable {
    private int categoryid;
    private String category;

    public CatagoryList(int categoryid, String category) {
        this.categoryid = categoryid;
        this.category = category;
    }

    /**
     * Reads in the order writeToParcel writes, the int and then the string; changing one order
     * without the other swaps data between the fields.
     */
    protected CatagoryList(Parcel in) {
        categoryid = in.readInt();
        category = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<CatagoryList> CREATOR = new Creator<CatagoryList>() {
        @Override
        public CatagoryList createFromParcel(Parcel in) {
            return new CatagoryList(in);
        }

        @Override
        public CatagoryList[] newArray(int size) {
            return new CatagoryList[size];
        }
    };

    public int getCategoryid() {
        return categoryid;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryid);
        dest.writeString(category);
    }
}
