/*
 * Gson target for both test-data calls: a status flag and the paper's questions, kept in the order
 * the JSON lists them.
 */
package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class TestDataModel {
    @SerializedName("status")
    private boolean status;
    @SerializedName("response")
    private List<Questions> response;

    public boolean getStatus() {
        return this.status;
    }

    public List<Questions> getResponse() {
        return this.response;
    }
}
