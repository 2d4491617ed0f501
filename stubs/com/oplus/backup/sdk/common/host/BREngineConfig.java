// Stand-in for the OEM Backup & Restore SDK's com.oplus.backup.sdk.common.host.BREngineConfig: the
// host's configuration of a backup or restore run, read from the Bundle the host sends.
package com.oplus.backup.sdk.common.host;

import android.os.Bundle;

public class BREngineConfig {

    public static final String BACKUP_ROOT_PATH = "backup_root_path";
    public static final String RESTORE_ROOT_PATH = "restore_root_path";

    private final String mBackupRootPath;
    private final String mRestoreRootPath;

    public BREngineConfig(Bundle bundle) {
        mBackupRootPath = bundle == null ? null : bundle.getString(BACKUP_ROOT_PATH);
        mRestoreRootPath = bundle == null ? null : bundle.getString(RESTORE_ROOT_PATH);
    }

    public String getBackupRootPath() {
        return mBackupRootPath;
    }

    public String getRestoreRootPath() {
        return mRestoreRootPath;
    }
}
