/*
 * Single-method callback that receives a nullable ResultContract when a response arrives.
 */
package drasaria.device

import com.oplus.pantanal.drasaria.adapter.context.ResultContract

interface ResponseListener {
    /**
     * 结果监听
     */
    fun onResponse(resultContract: ResultContract?)
}
