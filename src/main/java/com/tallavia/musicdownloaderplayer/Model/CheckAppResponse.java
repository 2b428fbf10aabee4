/*
 * Carries an app-check JSON reply that Gson maps into public fields: alert text, app version and
 * status, custom ad content, an error flag and two API link strings.
 */
package com.tallavia.musicdownloaderplayer.Model;

import com.google.gson.annotations.SerializedName;

public class CheckAppResponse {

    @SerializedName("alertTitle")
    public String alertTitle;
    @SerializedName("alertMessage")
    public String alertMessage;
    @SerializedName("appLink")
    public String appLink;
    /**
     * appVersion and appStatus are boxed, so they are null when absent and must be checked before
     * unboxing.
     */
    @SerializedName("appVersion")
    public Integer appVersion;
    @SerializedName("appStatus")
    public Integer appStatus;

    @SerializedName("customAd")
    public Boolean customAd;

    @SerializedName("customAdImage")
    public String customAdImage;

    @SerializedName("customAdTitle")
    public String customAdTitle;

    @SerializedName("customAdDesc")
    public String customAdDesc;

    @SerializedName("customAdLink")
    public String customAdLink;
    @SerializedName("error")
    public Boolean error;
    @SerializedName("APILink1")
    public String APILink1;
    @SerializedName("APILink2")
    public String APILink2;

}
