package app.util2;

import android.content.Context;

import cipher.StringCipher;

/**
 * 根据版本号选择不同的解密实现处理字符串
 */
public class VersionedStringHelper {

    /**
     * 根据 versionCode 使用不同解密实现
     * @param context Context
     * @param targetString 目标 String
     * @param key 解密密钥
     * @return 目标 String
     */
    public static String selectByVersion(Context context, String targetString, String key) {
        int versionCode = VersionUtil.getVersionCode(context);
        if (versionCode >= 40100) {
            return StringCipher.decryptV2(targetString, key);
        } else {
            return StringCipher.decrypt(targetString, key);
        }
    }
}
