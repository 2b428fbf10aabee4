// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor;

public final class ServiceList {

    public static final StreamingService YouTube = new StreamingService();
}
