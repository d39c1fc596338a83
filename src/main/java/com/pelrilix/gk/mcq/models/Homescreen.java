package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One category or subcategory. Its id is the nested_id of the entries below it.
 */
@Keep
public class Homescreen {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("AssignRightsId")
    private String assignRightsId;
    @SerializedName("logoImg")
    private String logoImg;

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAssignRightsId() {
        return this.assignRightsId;
    }

    public String getLogoImg() {
        return this.logoImg;
    }
}
