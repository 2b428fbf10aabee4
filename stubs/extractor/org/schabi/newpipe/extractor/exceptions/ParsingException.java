// Stand-in for NewPipe's extractor, which no reachable registry serves: written for this app from its callers.
package org.schabi.newpipe.extractor.exceptions;

public class ParsingException extends ExtractionException {

    public ParsingException(String message) {
        super(message, null);
    }

    public ParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
