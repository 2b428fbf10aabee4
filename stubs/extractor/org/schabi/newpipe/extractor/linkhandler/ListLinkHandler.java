// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

public class ListLinkHandler extends LinkHandler {

    public final List<String> contentFilters;
    public final String sortFilter;

    public ListLinkHandler(String url, String originalUrl, String id, List<String> contentFilters,
                           String sortFilter) {
        super(url, originalUrl, id);
        this.contentFilters = contentFilters;
        this.sortFilter = sortFilter;
    }
}
