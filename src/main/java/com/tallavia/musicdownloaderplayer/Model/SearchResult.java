/*
 * Holds one search hit as a URL and title given to the constructor.
 */
package com.tallavia.musicdownloaderplayer.Model;

public class SearchResult {
    public String url;
    public String title;

    public SearchResult(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
