/*
 * Holds one report about a question together with the device's id, model name and OS version, as
 * five mutable strings.
 */
package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

@Keep
public class ClaimModel {
    public String QuesId;
    public String DeviceId;
    public String ModelName;
    public String OsVersion;
    public String ReportText;

    /**
     * All five parameters are strings in the order question id, device id, model, OS version,
     * report text, so swapped arguments still compile.
     */
    public ClaimModel(String quesId, String deviceId, String modelName, String osVersion, String reportText) {
        this.QuesId = quesId;
        this.DeviceId = deviceId;
        this.ModelName = modelName;
        this.OsVersion = osVersion;
        this.ReportText = reportText;
    }

    public String getDeviceId() {
        return this.DeviceId;
    }

    public String getModelName() {
        return this.ModelName;
    }

    public String getOsVersion() {
        return this.OsVersion;
    }

    public String getQuesId() {
        return this.QuesId;
    }

    public String getReportText() {
        return this.ReportText;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public void setModelName(String modelName) {
        this.ModelName = modelName;
    }

    public void setOsVersion(String osVersion) {
        this.OsVersion = osVersion;
    }

    public void setQuesId(String quesId) {
        this.QuesId = quesId;
    }

    public void setReportText(String reportText) {
        this.ReportText = reportText;
    }
}
