/*
 * Receives an event record together with a source id, either directly or buffered.
 */
package app.backend;

import app.collect.EventRecord;

public interface Reporter {
    void report(EventRecord event, int sourceId);
    void reportBuffered(EventRecord event, int sourceId);
}
