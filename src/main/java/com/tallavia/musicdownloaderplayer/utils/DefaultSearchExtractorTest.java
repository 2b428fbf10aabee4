/*
 * Fixes the list extractor type to SearchExtractor; declares no members itself.
 */
package com.tallavia.musicdownloaderplayer.utils;

import org.schabi.newpipe.extractor.search.SearchExtractor;

public abstract class DefaultSearchExtractorTest extends DefaultListExtractorTest<SearchExtractor> {

}
