// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a watch URL into its video id and the service's own watch URL for it.
 */
public class LinkHandlerFactory {

    private static final Pattern VIDEO_ID = Pattern.compile("[?&]v=([\\w-]+)");

    private final StreamingService service;

    public LinkHandlerFactory(StreamingService service) {
        this.service = service;
    }

    public LinkHandler fromUrl(String url) throws ParsingException {
        Matcher matcher = VIDEO_ID.matcher(url);
        if (!matcher.find()) {
            throw new ParsingException("No video id in " + url);
        }
        return new LinkHandler(service.getBaseUrl() + "/watch?v=" + matcher.group(1), url, matcher.group(1));
    }
}
