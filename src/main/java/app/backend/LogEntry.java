/*
 * Queue item for the dispatcher. It carries either a plain log line (type, tag, message) or an
 * event record with flags, plus the name and id of the thread that created it.
 * LogcatLogger.process rewrites the tag and message and sets the persisted flag before storing the
 * entry.
 */
package app.backend;

import app.collect.EventRecord;

public class LogEntry {

    private String tag;

    private byte type;

    private String message;

    private EventRecord record;

    private int flags;

    /**
     * Set by the constructor used: 0 for plain log lines and 1 for event records.
     */
    private int priority = 0;

    private String threadName;

    private long threadId;

    private boolean persisted = false;

    private boolean suppressed = false;

    public LogEntry(byte type, String tag, String message) {
        this.tag = tag;
        this.type = type;
        this.message = message;
        // Captured at construction, so it names the logging caller rather than any thread that
        // handles the entry later.
        this.threadName = Thread.currentThread().getName();
        this.threadId = Thread.currentThread().getId();
    }

    public LogEntry(EventRecord record, int flags) {
        this.record = record;
        this.flags = flags;
        this.priority = 1;
        this.threadName = Thread.currentThread().getName();
        this.threadId = Thread.currentThread().getId();
    }

    public EventRecord getRecord() {
        return this.record;
    }

    public byte getType() {
        return this.type;
    }

    public String getMessage() {
        return this.message;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getTag() {
        return this.tag;
    }

    public long getThreadId() {
        return this.threadId;
    }

    public String getThreadName() {
        return this.threadName;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setPersisted(boolean persisted) {
        this.persisted = persisted;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
