/*
 * Declares a final subclass of BridgeBase that adds no members of its own.
 */
package app.io;

public final class FeedbackBridge extends BridgeBase {
}
