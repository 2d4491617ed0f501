// Stand-in for the OEM log SDK's app.format.UploadCallback, the upload callback a log config may carry
// (the type alone is used).
package app.format;

public interface UploadCallback {
}
