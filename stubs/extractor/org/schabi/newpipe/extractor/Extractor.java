// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor;

import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;

import java.io.IOException;

public abstract class Extractor {

    public boolean pageFetched;
    protected final LinkHandler linkHandler;

    protected Extractor(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    /**
     * Downloads the handler's URL through NewPipe's Downloader and parses it as JSON.
     * IOException when the download fails, ParsingException when the page isn't the one expected.
     */
    public void fetchPage() throws IOException, ExtractionException {
        JsonObject page;
        try {
            page = JsonParser.object().from(NewPipe.getDownloader().download(linkHandler.url));
        } catch (JsonParserException e) {
            throw new ParsingException("Not a JSON page: " + linkHandler.url, e);
        }
        onFetchPage(page);
        pageFetched = true;
    }

    protected abstract void onFetchPage(JsonObject page) throws ParsingException;
}
