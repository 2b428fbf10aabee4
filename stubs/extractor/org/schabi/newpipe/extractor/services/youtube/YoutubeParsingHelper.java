// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.services.youtube;

import com.grack.nanojson.JsonObject;

public final class YoutubeParsingHelper {

    /**
     * The text of a text object: its simpleText, else its runs joined; null when it has neither.
     */
    public static String getTextFromObject(JsonObject textObject) {
        if (textObject.has("simpleText")) {
            return textObject.getString("simpleText");
        }
        if (!textObject.has("runs")) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object run : textObject.getArray("runs")) {
            text.append(((JsonObject) run).getString("text", ""));
        }
        return text.toString();
    }
}
