// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.StreamingService;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SearchQueryHandlerFactory {

    private final StreamingService service;

    public SearchQueryHandlerFactory(StreamingService service) {
        this.service = service;
    }

    /**
     * The search URL for query, narrowed by the content filters; the site has one sort order.
     */
    public String getUrl(String query, List<String> contentFilter, String sortFilter) {
        String url = service.getBaseUrl() + "/results?search_query=" + URLEncoder.encode(query, StandardCharsets.UTF_8);
        return contentFilter.isEmpty() ? url : url + "&filter=" + String.join(",", contentFilter);
    }
}
