/*
 * A final Payload subtype built only from a type and a message id.
 */
package app.payload;

import app.model.Payload;

public final class TextPayload extends Payload {

    public TextPayload(final String type, final String msgId) {
        super(type, msgId);
    }
}
