/*
 * Holds the app's settings as public, mutable fields with built-in defaults. Each field has a
 * getter. Only version, updateMessage, packageName, update and ratingInterval also have setters;
 * the other fields can be changed only by assigning them directly.
 */
package com.lorrenix.app.db;

import app.network.DailymotionApi;

public class DB_Config {
    public int version = 102;
    public String updateMessage = "";
    public String packageName = "com.lorrenix.app";
    public int update = 0;

    public int ratingInterval = 10;
    public int sn = 0;
    public int loadLimit = 20;
    public String feedbackEmail = "";

    /**
     * Copied from the DailymotionApi base URL constant each time an instance is built. It has no
     * setter.
     */
    public String apiUrl = DailymotionApi.BASE_URL;

    /**
     * Leaves every field at its declared default.
     */
    public DB_Config() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getRatingInterval() {
        return ratingInterval;
    }

    public int getSn() {
        return sn;
    }

    public int getLoadLimit() {
        return loadLimit;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setRatingInterval(int ratingInterval) {
        this.ratingInterval = ratingInterval;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
