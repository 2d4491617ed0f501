/*
 * Callback pair reporting a transfer's outcome: a result file on success, or a code and message on
 * failure.
 */
package callback;

import java.io.File;

public interface TransferListener {
    void onComplete(int code, String message, File file);

    void onFailure(int code, String message);
}
