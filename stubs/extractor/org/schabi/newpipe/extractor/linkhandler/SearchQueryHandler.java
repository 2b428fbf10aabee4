// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.linkhandler;

/**
 * A list link whose id is the search query.
 */
public class SearchQueryHandler extends ListLinkHandler {

    public SearchQueryHandler(ListLinkHandler handler) {
        super(handler.url, handler.originalUrl, handler.id, handler.contentFilters, handler.sortFilter);
    }
}
