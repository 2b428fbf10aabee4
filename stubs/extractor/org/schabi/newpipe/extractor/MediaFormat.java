// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    M4A("audio/mp4"),
    WEBMA("audio/webm");

    private final String mimeType;

    MediaFormat(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * The format of a mime type such as 'audio/mp4; codecs="mp4a.40.2"', or null when unknown.
     */
    public static MediaFormat getFromMimeType(String mimeType) {
        for (MediaFormat format : values()) {
            if (mimeType.split(";")[0].trim().equals(format.mimeType)) {
                return format;
            }
        }
        return null;
    }
}
