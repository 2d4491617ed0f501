/*
 * Holds an intent's action string, its type and a persist flag, which IntentClientImpl reads when
 * querying or subscribing. An instance can be made through the public constructors and setters or
 * through Builder, and all fields stay mutable afterwards.
 */
package com.oplus.contextaware.intent;

/**
 * 意图的抽象。
 */
public class ContextAwareIntent {
    /**
     * Neither setType nor withType checks its argument, so any int is stored and later passed on
     * as the type.
     */
    public static final int INTENT_TYPE_CORE = 1;
    public static final int INTENT_TYPE_CUSTOM = 2;

    /**
     * 意图的描述内容这个意图的标识
     */
    private String mAction;

    /**
     * 意图的类型
     */
    private int mType = INTENT_TYPE_CORE;

    /**
     * 是否持久化,默认不持久化
     */
    private boolean mIsPersist = false;

    /**
     * This is the only way to get a Builder, because the Builder constructor is private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAction() {
        return mAction;
    }

    public int getType() {
        return mType;
    }

    public boolean isPersist() {
        return mIsPersist;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    public void setPersist(boolean mIsPersist) {
        this.mIsPersist = mIsPersist;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * @param action 意图的描述内容
     * @param type   意图的类型
     */
    public ContextAwareIntent(String action, int type) {
        this.mAction = action;
        this.mType = type;
    }

    /**
     * @param action 意图的描述内容
     */
    public ContextAwareIntent(String action) {
        // mType stays INTENT_TYPE_CORE and mIsPersist stays false, taken from the field
        // initialisers.
        this.mAction = action;
    }


    /**
     * All three builder fields are copied by value. Later calls on the same builder therefore do
     * not change an intent that was already built.
     */
    private ContextAwareIntent(Builder builder) {
        mAction = builder.mAction;
        mType = builder.mType;
        mIsPersist = builder.mIsPersist;
    }


    public static final class Builder {
        private String mAction;
        /**
         * This is 0 when withType is never called, whereas an intent made through its constructors
         * starts at INTENT_TYPE_CORE.
         */
        private int mType;
        private boolean mIsPersist = false;

        /**
         * 构建ContextAwareIntent
         */
        public ContextAwareIntent build() {
            return new ContextAwareIntent(this);
        }

        /**
         * @param action 意图的描述内容
         * @return ContextAwareIntent的构建器
         */
        public Builder withAction(String action) {
            this.mAction = action;
            return this;
        }

        /**
         * @param persist 是否持久化
         * @return ContextAwareIntent的构建器
         */
        public Builder withIsPersist(boolean persist) {
            this.mIsPersist = persist;
            return this;
        }

        /**
         * @param type 意图的类型
         * @return ContextAwareIntent的构建器
         */
        public Builder withType(int type) {
            this.mType = type;
            return this;
        }

        private Builder() {
        }
    }
}
