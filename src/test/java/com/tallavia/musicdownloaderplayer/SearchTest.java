/*
 * Checks the search setup under plain JUnit against a local VideoSite holding three titled videos.
 * One test expects a single request, with the query's space encoded as + plus a videos filter, and
 * a fetched extractor. The other stops the site first and expects IOException, with the static
 * extractor left holding the instance that never fetched.
 */
package com.tallavia.musicdownloaderplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tallavia.musicdownloaderplayer.utils.YoutubeSearchExtractorTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import videosite.VideoSite;

public class SearchTest {

    @Rule
    public TemporaryFolder catalogue = new TemporaryFolder();

    private VideoSite site;

    @Before
    public void setUp() throws IOException {
        for (String title : new String[]{"Blue Sky", "Blue Moon", "Red Sky"}) {
            File folder = catalogue.newFolder(title.replace(' ', '-'));
            Files.writeString(new File(folder, "video.properties").toPath(), "title=" + title + "\nauthor=Artist\n");
        }
        site = new VideoSite(catalogue.getRoot());
        site.start();
    }

    @Test
    public void setUpFetchesTheVideoSearchForTheQuery() throws Exception {
        YoutubeSearchExtractorTest.Videos.setUp("blue sky");
        site.stop();
        assertTrue(YoutubeSearchExtractorTest.Videos.extractor.pageFetched);
        assertEquals(List.of("/results?search_query=blue+sky&filter=videos"), site.requests);
    }

    @Test
    public void setUpWhileTheSiteIsDownThrowsAndKeepsTheUnfetchedExtractor() {
        site.stop();
        assertThrows(IOException.class, () -> YoutubeSearchExtractorTest.Videos.setUp("blue"));
        assertFalse(YoutubeSearchExtractorTest.Videos.extractor.pageFetched);
    }
}
