// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor;

/**
 * What a list extractor lists; the app names it only as a type bound.
 */
public abstract class InfoItem {
}
