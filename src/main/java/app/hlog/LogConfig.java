/*
 * Mutable settings holder with defaults, filled by HLogger.Builder and read by HLogger.init and
 * HLog. Directory, retention, cache and file limits, level and upload settings flow through it
 * into the writer, monitor, logger and reporter. The nested interfaces let the host app supply
 * device and identity data.
 */
package app.hlog;

import app.format.UploadCallback;
import crypto.Cipher2;
import upload.HttpDelegate;

public class LogConfig {
    /**
     * Must be set to a non-empty value, or Builder.build returns null.
     */
    private String appId = "";
    private InfoProvider infoProvider;
    private HttpDelegate uploadConfig;
    /**
     * Left empty, Builder.build uses the context files directory as the base.
     */
    private String dirPath = "";
    private String processName = "";
    /**
     * Has no setter and is passed to LoganConfig as the file prefix.
     */
    private String filePrefix = "HLog_File_";
    private String encryptKey = "";
    /**
     * Used by HLogger as the monitor's file limit and as the logger source id.
     */
    private int fileCount = 3;
    /**
     * Used by HLogger as the monitor's cache limit.
     */
    private int cacheCount = 3;
    private int keepDays = 7;
    private String cacheDir = "";
    private String extraKey = "";
    private String extraTag = "";
    /**
     * HLog passes this as the access-token argument when uploading.
     */
    private String logTag = "";
    private long uploadDelay = 500L;
    private int level = 0;
    private boolean enabled = true;
    private String namespace = null;
    private boolean consoleEnabled = true;
    private boolean debugMode = false;

    public String getCacheDir() { return cacheDir; }
    public String getDirPath() { return dirPath; }
    public int getCacheCount() { return cacheCount; }
    public int getLevel() { return level; }
    public int getKeepDays() { return keepDays; }
    public int getFileCount() { return fileCount; }
    public HttpDelegate getUploadConfig() { return uploadConfig; }
    public InfoProvider getInfoProvider() { return infoProvider; }
    public String getAppId() { return appId; }
    public String getEncryptKey() { return encryptKey; }
    public String getProcessName() { return processName; }
    public String getLogTag() { return logTag; }
    public String getFilePrefix() { return filePrefix; }

    /**
     * These four accessors always return null.
     */
    public NameProvider getNameProvider() { return null; }
    public Cipher2 getCipher() { return null; }
    public UploadCallback getUploadCallback() { return null; }
    public WriteHandler getWriteHandler() { return null; }

    public void setDirPath(String path) { this.dirPath = path; }
    public void setCacheCount(int count) { this.cacheCount = count; }
    public void setCacheDir(String cacheDir) { this.cacheDir = cacheDir; }
    public void setLevel(int level) { this.level = level; }

    /**
     * A negative value such as -1 leaves the previous setting (7 by default); zero is accepted.
     */
    public void setKeepDays(int days) {
        if (days < 0) return;
        this.keepDays = days;
    }

    public void setFileCount(int count) { this.fileCount = count; }
    public void setUploadConfig(HttpDelegate uploadConfig) { this.uploadConfig = uploadConfig; }
    public void setInfoProvider(InfoProvider provider) { this.infoProvider = provider; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setEncryptKey(String encryptKey) { this.encryptKey = encryptKey; }
    public void setProcessName(String processName) { this.processName = processName; }

    /**
     * Has no methods; HLog.getListener returns null for it.
     */
    public interface Listener {
    }

    /**
     * Implemented by the host app to supply the device id, app version and auth token.
     */
    public interface InfoProvider {
        String getDeviceId();
        String getAppVersion();
        String getAuthToken();
    }

    public interface NameProvider {
        String getName();
    }
}
