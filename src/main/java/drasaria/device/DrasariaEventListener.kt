/*
 * Callback contract with one method for a delivered result and another for an error with a code,
 * message and extra bundle.
 */
package drasaria.device

import android.os.Bundle
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract

interface DrasariaEventListener {
    fun onEvent(resultContract: ResultContract?)

    fun onError(errorCode: ResultCodeE?, resultMsg: String?, bundle: Bundle?)
}
