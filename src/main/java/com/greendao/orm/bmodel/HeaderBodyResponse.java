/*
 * Carries a response, made of a map from header names to value lists plus a body string, across
 * Android components as a Parcelable.
 */
package com.greendao.orm.bmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderBodyResponse implements Parcelable {

    public Map<String, List<String>> headerMap=new HashMap<>();

    public String body="";

    public HeaderBodyResponse(Map<String, List<String>> headerMap, String body) {
        this.headerMap = headerMap;
        this.body = body;
    }

    public HeaderBodyResponse(Parcel in) {
        // Fills the preinitialized HashMap first and then reads the body, matching the order used
        // in writeToParcel; changing either order breaks unparcelling.
        in.readMap(headerMap, String.class.getClassLoader());
        body = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<HeaderBodyResponse> CREATOR = new Creator<HeaderBodyResponse>() {
        @Override
        public HeaderBodyResponse createFromParcel(Parcel in) {
            return new HeaderBodyResponse(in);
        }

        @Override
        public HeaderBodyResponse[] newArray(int size) {
            return new HeaderBodyResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(headerMap);
        dest.writeString(body);
    }
}
