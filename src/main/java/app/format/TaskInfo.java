/*
 * Mutable data holder describing one task, whose getters and setters store and return values
 * without checks; only the thread name and thread id get values at construction, taken from
 * whichever thread creates the instance.
 */
package app.format;

public class TaskInfo {

    private String label;

    /**
     * Stored as a byte, so only -128 to 127 fit; an int such as 200 cast by the caller becomes
     * -56.
     */
    private byte priority;

    private String packageName;

    /**
     * 线程名字,默认为创建时所在的线程
     */
    private String threadName;

    /**
     * 线程编号，默认为创建时所在的线程的编号
     */
    private long threadId;

    /**
     * Starts false, so a new task reads as disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;

    private int retryCount;

    public TaskInfo(){
        // Name and id both come from the constructing thread, so they agree until a setter changes
        // only one of them.
        this.threadName = Thread.currentThread().getName();
        threadId = Thread.currentThread().getId();
    }

    // getter and setter

    public String getLabel() {
        return label;
    }

    public byte getPriority() {
        return priority;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getThreadName() {
        return threadName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
