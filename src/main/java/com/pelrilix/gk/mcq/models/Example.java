package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import java.util.List;

import k7.b_2;

@Keep
public class Example {
    @b_2("message")
    private String message;
    /**
     * Starts as null, so getResponse() returns null, not an empty list, until a value is set.
     */
    @b_2("response")
    private List<Response> response = null;
    /**
     * Boxed Boolean, so it can be null. Unboxing it in a condition would then throw
     * NullPointerException.
     */
    @b_2("status")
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
