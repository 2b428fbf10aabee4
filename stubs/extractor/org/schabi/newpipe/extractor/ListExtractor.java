// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public abstract class ListExtractor<R extends InfoItem> extends Extractor {

    protected ListExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }
}
