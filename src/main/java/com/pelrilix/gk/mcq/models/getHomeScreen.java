/*
 * Gson target for the home-screen call: a status flag and the categories or subcategories returned
 * for the requested nested id.
 */
package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class getHomeScreen {
    @SerializedName("status")
    private boolean status;
    @SerializedName("response")
    private List<Homescreen> response;

    public boolean getStatus() {
        return this.status;
    }

    public List<Homescreen> getResponse() {
        return this.response;
    }
}
