// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;

/**
 * The video site. Its URLs are built on the base that the system property "youtube.base.url"
 * gives, read at each use; by default the real site.
 */
public class StreamingService {

    public String getBaseUrl() {
        return System.getProperty("youtube.base.url", "https://www.youtube.com");
    }

    public LinkHandlerFactory getStreamLHFactory() {
        return new LinkHandlerFactory(this);
    }

    public YoutubeStreamExtractor getStreamExtractor(LinkHandler linkHandler) {
        return new YoutubeStreamExtractor(linkHandler);
    }

    public SearchQueryHandlerFactory getSearchQHFactory() {
        return new SearchQueryHandlerFactory(this);
    }

    public SearchExtractor getSearchExtractor(SearchQueryHandler handler) {
        return new SearchExtractor(handler);
    }
}
