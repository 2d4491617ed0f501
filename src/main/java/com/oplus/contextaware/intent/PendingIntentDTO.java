/*
 * Builds a JSON description of a component to start. The static factories store a nested
 * AndroidIntentDTO object under androidIntent and the target kind under type, and setFlags adds
 * flag. toString returns the JSON text. Every setter writes straight into the JSON, and any
 * JSONException is logged and swallowed, so a failed put leaves that key out instead of throwing.
 */
package com.oplus.contextaware.intent;

import app.metis.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ContextAware注册监听的PendingIntent.
 */
public final class PendingIntentDTO {
    private static final String TAG = "PendingIntent";
    private int mFlags;
    private String mTargetType;
    private String mTargetPackage;
    private String mTargetClass;
    private String mTargetAction;
    public static final String TYPE_ACTIVITY = "Activity";
    public static final String TYPE_SERVICE = "Service";
    public static final String TYPE_BROADCAST_RECEIVER = "BroadcastReceiver";

    private static final String KEY_FLAG = "flag";
    private static final String KEY_TARGET_TYPE = "type";
    private static final String KEY_ANDROID_INTENT = "androidIntent";

    /**
     * Only keys that were actually put appear in the toString output.
     */
    private JSONObject mJsonObject = new JSONObject();

    private PendingIntentDTO() {
    }

    public static PendingIntentDTO getActivity(AndroidIntentDTO androidIntentDto) {
        PendingIntentDTO pendingIntentDTO = new PendingIntentDTO();
        // The nested JSONObject is stored by reference. Setters called on the AndroidIntentDTO
        // after this factory therefore still change what toString prints.
        pendingIntentDTO.setAndroidIntentDto(androidIntentDto);
        pendingIntentDTO.setTargetType(PendingIntentDTO.TYPE_ACTIVITY);
        return pendingIntentDTO;
    }


    public static PendingIntentDTO getBroadcast(AndroidIntentDTO androidIntentDto) {
        PendingIntentDTO pendingIntentDTO = new PendingIntentDTO();
        pendingIntentDTO.setAndroidIntentDto(androidIntentDto);
        pendingIntentDTO.setTargetType(PendingIntentDTO.TYPE_BROADCAST_RECEIVER);
        return pendingIntentDTO;
    }

    /**
     * return ContextAware PendingIntent.
     *
     * @param androidIntentDto 参数
     * @return get ContextAware PendingIntent.
     */
    public static PendingIntentDTO getService(AndroidIntentDTO androidIntentDto) {
        PendingIntentDTO pendingIntentDTO = new PendingIntentDTO();
        pendingIntentDTO.setAndroidIntentDto(androidIntentDto);
        pendingIntentDTO.setTargetType(PendingIntentDTO.TYPE_SERVICE);
        return pendingIntentDTO;
    }

    public static final class AndroidIntentDTO {
        private static final String KEY_TARGET_ACTION = "action";
        private static final String KEY_TARGET_CLASS = "targetClass";
        private static final String KEY_TARGET_PACKAGE = "targetPackage";
        private JSONObject mJsonObject = new JSONObject();

        /**
         * Package-private, so that PendingIntentDTO can embed this object.
         */
        JSONObject getData() {
            return mJsonObject;
        }

        /**
         * Each setter overwrites its key. With org.json, putting a null value removes the key
         * rather than storing null.
         */
        public void setTargetAction(String action) {
            try {
                mJsonObject.put(KEY_TARGET_ACTION, action);
            } catch (JSONException e) {
                Logger.d(TAG, "setAction: " + e);
            }
        }

        public void setTargetClass(String className) {
            try {
                mJsonObject.put(KEY_TARGET_CLASS, className);
            } catch (JSONException e) {
                Logger.d(TAG, "setTargetClass: " + e);
            }
        }

        public void setTargetPackage(String pkgName) {
            try {
                mJsonObject.put(KEY_TARGET_PACKAGE, pkgName);
            } catch (JSONException e) {
                Logger.d(TAG, "setTargetPackage: " + e);
            }
        }
    }

    /**
     * Private, so the type is fixed by the factory that built the object: getActivity,
     * getBroadcast or getService.
     */
    private void setTargetType(String type) {
        mTargetType = type;
        try {
            mJsonObject.put(KEY_TARGET_TYPE, type);
        } catch (JSONException e) {
            Logger.d(TAG, "setType: " + e);
        }
    }

    /**
     * @param androidIntent 参数
     */
    public void setAndroidIntentDto(AndroidIntentDTO androidIntent) {
        try {
            // A null argument throws NullPointerException from getData, which this catch does not
            // handle.
            mJsonObject.put(KEY_ANDROID_INTENT, androidIntent.getData());
        } catch (JSONException e) {
            Logger.d(TAG, "setAndroidIntentDto: " + e);
        }

    }

    /**
     * @param flags 参数
     */
    public void setFlags(int flags) {
        // mFlags keeps a copy of the value, but only the flag key is emitted by toString.
        mFlags = flags;
        try {
            mJsonObject.put(KEY_FLAG, flags);
        } catch (JSONException e) {
            Logger.d(TAG, "setFlags: " + e);
        }
    }

    /**
     * For example, getService on an AndroidIntentDTO with only setTargetAction("a"), followed by
     * setFlags(1), prints type Service, androidIntent holding action a, and flag 1. JSONObject
     * decides the key order.
     */
    @Override
    public String toString() {
        return mJsonObject.toString();
    }
}
