// Stand-in for the OEM seedling (Pantanal card) SDK's com.oplus.pantanal.seedling.file.FileShareHelper:
// the Uri under which a file of the app is given to the card host.
package com.oplus.pantanal.seedling.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileShareHelper {

    public static Uri getShareFileUri(String path, Context context) {
        return Uri.fromFile(new File(path));
    }
}
