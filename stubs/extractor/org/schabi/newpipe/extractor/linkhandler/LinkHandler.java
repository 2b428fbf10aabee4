// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.linkhandler;

public class LinkHandler {

    public final String url;
    public final String originalUrl;
    public final String id;

    public LinkHandler(String url, String originalUrl, String id) {
        this.url = url;
        this.originalUrl = originalUrl;
        this.id = id;
    }
}
