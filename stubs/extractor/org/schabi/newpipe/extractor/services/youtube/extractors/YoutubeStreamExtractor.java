// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Extractor;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.stream.AudioStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a watch page: its player response (video details and streaming data) and its secondary
 * info renderer (the owner).
 */
public class YoutubeStreamExtractor extends Extractor {

    public JsonObject playerResponse;
    private JsonObject videoSecondaryInfoRenderer;

    public YoutubeStreamExtractor(LinkHandler linkHandler) {
        super(linkHandler);
    }

    @Override
    protected void onFetchPage(JsonObject page) throws ParsingException {
        playerResponse = page.getObject("playerResponse", null);
        if (playerResponse == null || !playerResponse.has("videoDetails")) {
            throw new ParsingException("No player response for " + linkHandler.url);
        }
        videoSecondaryInfoRenderer = page.getObject("videoSecondaryInfoRenderer", null);
    }

    /**
     * One stream per audio adaptive format, in the page's order.
     */
    public List<AudioStream> getAudioStreams() {
        List<AudioStream> audioStreams = new ArrayList<>();
        for (Object item : playerResponse.getObject("streamingData", new JsonObject())
                .getArray("adaptiveFormats", new JsonArray())) {
            JsonObject format = (JsonObject) item;
            String mimeType = format.getString("mimeType", "");
            if (mimeType.startsWith("audio/")) {
                audioStreams.add(new AudioStream(format.getString("url"), MediaFormat.getFromMimeType(mimeType)));
            }
        }
        return audioStreams;
    }

    public JsonObject getVideoSecondaryInfoRenderer() throws ParsingException {
        if (videoSecondaryInfoRenderer == null) {
            throw new ParsingException("No videoSecondaryInfoRenderer for " + linkHandler.url);
        }
        return videoSecondaryInfoRenderer;
    }
}
