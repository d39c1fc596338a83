/*
 * Gson envelope for a reply: a message, a status flag and a list of Response items.
 */
package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Example {
    @SerializedName("message")
    private String message;
    /**
     * Stays null when the JSON has no "response" key.
     */
    @SerializedName("response")
    private List<Response> response = null;
    /**
     * Boxed, so it is null when the key is absent, and unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    public String getMessage() {
        return this.message;
    }

    public List<Response> getResponse() {
        return this.response;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
