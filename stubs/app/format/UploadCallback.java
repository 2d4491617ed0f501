// Stand-in for the HLog SDK's app.format.UploadCallback, the upload callback a log config may carry.
// The app sets none (LogConfig.getUploadCallback() gives null), so no member of it is called.
package app.format;

public interface UploadCallback {
}
