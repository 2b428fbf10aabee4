// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.utils;

public final class Utils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
