package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A paper holding saved questions; CountQuestion is how many of its questions are saved.
 */
@Keep
public class MyBookmarks {
    @SerializedName("PaperId")
    private Integer paperId;
    @SerializedName("PaperName")
    private String paperName;
    @SerializedName("IsEnglish")
    private boolean isEnglish;
    @SerializedName("IsHindi")
    private boolean isHindi;
    @SerializedName("CountQuestion")
    private Integer countQuestion;

    public Integer getPaperId() {
        return this.paperId;
    }

    public String getPaperName() {
        return this.paperName;
    }

    public boolean isEnglish() {
        return this.isEnglish;
    }

    public boolean isHindi() {
        return this.isHindi;
    }

    public Integer getCountQuestion() {
        return this.countQuestion;
    }
}
