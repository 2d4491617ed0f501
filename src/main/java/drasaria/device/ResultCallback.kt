/*
 * Callback pair that reports a nullable Result on success or on failure.
 */
package drasaria.device

import com.oplus.pantanal.drasaria.base.Result

interface ResultCallback {
    /**
     * 成功回调
     */
    fun onSuccess(response: Result?)

    /**
     * 失败回调
     */
    fun onFailure(response: Result?)
}
