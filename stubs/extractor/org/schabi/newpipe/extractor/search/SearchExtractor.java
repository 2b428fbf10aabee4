// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.search;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

public class SearchExtractor extends ListExtractor<InfoItem> {

    public SearchExtractor(SearchQueryHandler handler) {
        super(handler);
    }

    @Override
    protected void onFetchPage(JsonObject page) throws ParsingException {
        if (page.getArray("contents", null) == null) {
            throw new ParsingException("Not a search answer: " + linkHandler.url);
        }
    }
}
