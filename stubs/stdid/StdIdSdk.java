// Stand-in for the OEM standard-id SDK's stdid.StdIdSdk: gives the device's standard ids for the id
// kinds named by its flags. The ids are derived from the device's ANDROID_ID (and, for the
// developer-scoped DUID, the app's package), so they stay the same for the same device and app.
package stdid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class StdIdSdk {

    public static final int FLAG_H = 1;
    public static final int FLAG_I = 1 << 1;

    private final Context context;
    private final int flags;

    public StdIdSdk(Context context, int flags) {
        this.context = context;
        this.flags = flags;
    }

    private String androidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String derive(String seed) {
        String androidId = androidId();
        if (androidId == null || androidId.isEmpty()) {
            return "";
        }
        return UUID.nameUUIDFromBytes((androidId + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String stdId() {
        return derive("std:" + flags);
    }

    public String duid() {
        return derive("duid:" + context.getPackageName());
    }
}
