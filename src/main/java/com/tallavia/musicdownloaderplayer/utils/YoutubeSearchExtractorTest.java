/*
 * Runs a video-only search for the tests. setUp registers the app's HTTP downloader with NewPipe,
 * builds the search URL and handler, then fetches the page into the shared static extractor, which
 * holds a new extractor even when fetching throws.
 */
package com.tallavia.musicdownloaderplayer.utils;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.search.SearchExtractor;

public class YoutubeSearchExtractorTest {

    public static class Videos extends DefaultSearchExtractorTest {

        public static SearchExtractor extractor;
        public static void setUp(String searchString) throws Exception {
            NewPipe.init(DownloaderImpl.getInstance());
            final StreamingService service = ServiceList.YouTube;
            final List<String> contentFilter = Collections.singletonList("videos");

            // For "lo fi" this gives the site's base URL plus
            // "/results?search_query=lo+fi&filter=videos".
            final String searchUrl = service.getSearchQHFactory()
                    .getUrl(searchString, contentFilter, "");

            final SearchQueryHandler handler = new SearchQueryHandler(
                new ListLinkHandler(
                    searchUrl, searchUrl, searchString, contentFilter, ""));

            extractor = service.getSearchExtractor(handler);
            // Throws IOException on an HTTP error status and ParsingException when the answer has
            // no "contents" array.
            extractor.fetchPage();
        }
    }
}
