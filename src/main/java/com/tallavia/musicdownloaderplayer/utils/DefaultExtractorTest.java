/*
 * Empty abstract base typed by the NewPipe extractor class it covers.
 */
package com.tallavia.musicdownloaderplayer.utils;

import org.schabi.newpipe.extractor.Extractor;

public abstract class DefaultExtractorTest<T extends Extractor> {
}
