// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

public interface Downloader {

    /**
     * The text at url; IOException when it can't be had.
     */
    String download(String url) throws IOException;
}
