/*
 * Gson target for the bookmarks call: a status flag and the papers holding saved questions. Absent
 * keys leave false or null.
 */
package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MyBookmarkModel {
    @SerializedName("status")
    private boolean status;
    @SerializedName("response")
    private List<MyBookmarks> response;

    public boolean getStatus() {
        return this.status;
    }

    public List<MyBookmarks> getResponse() {
        return this.response;
    }
}
