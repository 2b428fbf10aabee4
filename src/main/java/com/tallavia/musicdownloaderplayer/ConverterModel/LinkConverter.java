/*
 * Models a JSON video-details response that Gson deserializes by matching each SerializedName key
 * to a public field. Scalar fields use boxed types, so a key absent from the JSON leaves null
 * rather than a default zero or false. Only adaptiveFormats is typed with a model class; the other
 * lists hold Object, so Gson fills them with its generic map and list structures.
 */
package com.tallavia.musicdownloaderplayer.ConverterModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkConverter {

    @SerializedName("title")
    public String title;
    @SerializedName("videoId")
    public String videoId;
    /**
     * The explicit null initializers stay in place when a key is missing, so a list is null rather
     * than empty and callers must null-check before iterating.
     */
    @SerializedName("videoThumbnails")
    public List<Object> videoThumbnails = null;
    @SerializedName("storyboards")
    public List<Object> storyboards = null;
    @SerializedName("description")
    public String description;
    @SerializedName("descriptionHtml")
    public String descriptionHtml;
    /**
     * published is an Integer, so a JSON number beyond the int range makes Gson fail the whole
     * parse.
     */
    @SerializedName("published")
    public Integer published;
    @SerializedName("publishedText")
    public String publishedText;
    @SerializedName("keywords")
    public List<String> keywords = null;
    @SerializedName("viewCount")
    public Integer viewCount;
    @SerializedName("likeCount")
    public Integer likeCount;
    @SerializedName("dislikeCount")
    public Integer dislikeCount;
    @SerializedName("paid")
    public Boolean paid;
    @SerializedName("premium")
    public Boolean premium;
    @SerializedName("isFamilyFriendly")
    public Boolean isFamilyFriendly;
    @SerializedName("allowedRegions")
    public List<String> allowedRegions = null;
    @SerializedName("genre")
    public String genre;
    @SerializedName("genreUrl")
    public String genreUrl;
    @SerializedName("author")
    public String author;
    @SerializedName("authorId")
    public String authorId;
    @SerializedName("authorUrl")
    public String authorUrl;
    @SerializedName("authorThumbnails")
    public List<Object> authorThumbnails = null;
    @SerializedName("subCountText")
    public String subCountText;
    @SerializedName("lengthSeconds")
    public Integer lengthSeconds;
    @SerializedName("allowRatings")
    public Boolean allowRatings;
    @SerializedName("rating")
    public Double rating;
    @SerializedName("isListed")
    public Boolean isListed;
    @SerializedName("liveNow")
    public Boolean liveNow;
    @SerializedName("isUpcoming")
    public Boolean isUpcoming;
    /**
     * Each element is mapped to AdaptiveFormat, whose fields carry their own SerializedName keys.
     */
    @SerializedName("adaptiveFormats")
    public List<AdaptiveFormat> adaptiveFormats = null;
    @SerializedName("formatStreams")
    public List<Object> formatStreams = null;
    @SerializedName("captions")
    public List<Object> captions = null;
    @SerializedName("recommendedVideos")
    public List<Object> recommendedVideos = null;
    @SerializedName("dashUrl")
    public String dashUrl;
    @SerializedName("type")
    public String type;

}
