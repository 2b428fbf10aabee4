// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

/**
 * Holds the Downloader that every extractor fetches its page through.
 */
public final class NewPipe {

    private static Downloader downloader;

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }
}
