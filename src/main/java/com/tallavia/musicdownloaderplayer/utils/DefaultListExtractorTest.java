/*
 * Narrows the extractor type to list extractors of any InfoItem subtype, adding no members.
 */
package com.tallavia.musicdownloaderplayer.utils;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;

public abstract class DefaultListExtractorTest<T extends ListExtractor<? extends InfoItem>>
        extends DefaultExtractorTest<T> {

}
