/*
 * Answers every request at once with success: buildReply gets OK and the base success message, so
 * the caller receives the status pair plus the context's extraParams.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract

internal class ReplyDirectlyAdapter(ctx: Context?) : BaseApiAdapter(ctx!!) {
    companion object {}

    private fun onRequest(resultContext: BaseContext) {
        buildReply(resultContext, true, ResultCodeE.OK, successMessage)
    }

    override fun onResponse(resultContract: ResultContract?) {
        onRequest(resultContract as BaseContext)
    }
}
