/*
 * Holds one entry of a JSON adaptiveFormats array, which Gson fills through the SerializedName
 * keys when a LinkConverter response is parsed.
 */
package com.tallavia.musicdownloaderplayer.ConverterModel;

import com.google.gson.annotations.SerializedName;

public class AdaptiveFormat {

    @SerializedName("init")
    public String init;
    @SerializedName("index")
    public String index;
    @SerializedName("bitrate")
    public String bitrate;
    @SerializedName("url")
    public String url;
    @SerializedName("itag")
    public String itag;
    @SerializedName("type")
    public String type;
    @SerializedName("clen")
    public String clen;
    @SerializedName("lmt")
    public String lmt;
    @SerializedName("projectionType")
    public String projectionType;
    /**
     * fps is the only Integer here; every other field is a String, so bitrate and similar values
     * must be parsed before numeric use.
     */
    @SerializedName("fps")
    public Integer fps;
    @SerializedName("qualityLabel")
    public String qualityLabel;
    @SerializedName("container")
    public String container;
    @SerializedName("encoding")
    public String encoding;
    @SerializedName("resolution")
    public String resolution;

}
