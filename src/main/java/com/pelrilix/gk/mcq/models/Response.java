package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The version check's entry: the latest version code, or -1 when the sent one is current.
 */
@Keep
public class Response {
    @SerializedName("VersionCode")
    private int versionCode;

    public int getVersionCode() {
        return this.versionCode;
    }
}
