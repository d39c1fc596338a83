/*
 * Gson target for the paper-data call: a status flag and the papers under the requested nested id,
 * each mapped to PaperDataModal.
 */
package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class getPaperDataModal {
    @SerializedName("status")
    private boolean status;
    @SerializedName("response")
    private List<PaperDataModal> response;

    public boolean getStatus() {
        return this.status;
    }

    public List<PaperDataModal> getResponse() {
        return this.response;
    }
}
