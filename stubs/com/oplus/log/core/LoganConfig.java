// Stand-in for the OEM log SDK's (Logan) com.oplus.log.core.LoganConfig: where and how the log files
// are kept (cache folder, app id, days kept, file prefix, encryption key and iv), set by its Builder.
package com.oplus.log.core;

public class LoganConfig {

    private final String mCachePath;
    private final String mAppId;
    private final int mKeepDays;
    private final String mFilePrefix;
    private final byte[] mEncryptKey;
    private final byte[] mEncryptIv;

    private LoganConfig(Builder builder) {
        mCachePath = builder.mCachePath;
        mAppId = builder.mAppId;
        mKeepDays = builder.mKeepDays;
        mFilePrefix = builder.mFilePrefix;
        mEncryptKey = builder.mEncryptKey;
        mEncryptIv = builder.mEncryptIv;
    }

    public String getCachePath() {
        return mCachePath;
    }

    public String getAppId() {
        return mAppId;
    }

    public int getKeepDays() {
        return mKeepDays;
    }

    public String getFilePrefix() {
        return mFilePrefix;
    }

    public byte[] getEncryptKey() {
        return mEncryptKey;
    }

    public byte[] getEncryptIv() {
        return mEncryptIv;
    }

    public static class Builder {
        private String mCachePath;
        private String mAppId;
        private int mKeepDays;
        private String mFilePrefix;
        private byte[] mEncryptKey;
        private byte[] mEncryptIv;

        public Builder setCachePath(String cachePath) {
            mCachePath = cachePath;
            return this;
        }

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setKeepDays(int keepDays) {
            mKeepDays = keepDays;
            return this;
        }

        public Builder setFilePrefix(String filePrefix) {
            mFilePrefix = filePrefix;
            return this;
        }

        public Builder setEncryptKey(byte[] encryptKey) {
            mEncryptKey = encryptKey;
            return this;
        }

        public Builder setEncryptIv(byte[] encryptIv) {
            mEncryptIv = encryptIv;
            return this;
        }

        public LoganConfig build() {
            return new LoganConfig(this);
        }
    }
}
