// Stand-in for the self-update SDK's upgrade.ApkUpdateListener: the callbacks through which
// ApkUpdater reports the result of an update check and the progress of a download.
package upgrade;

public abstract class ApkUpdateListener {

    /** result: 1 when a newer version is offered, 0 when not, -32764 when the request timed out. */
    public void onCheckResult(String persistentId, int result) {
    }

    /** status follows android.app.DownloadManager: 2 running, 8 successful, 16 failed. */
    public void onDownloadProgress(String persistentId, long downloadSize, long fileSize, long downloadId,
            int status) {
    }
}
