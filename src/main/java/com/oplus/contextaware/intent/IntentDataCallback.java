package com.oplus.contextaware.intent;

import android.os.Bundle;

/**
 * 查询意图的回调
 */
public interface IntentDataCallback {

    /**
     * @param data 参数
     */
    void callback(Bundle data);
}
