// Stand-in for the OEM card-service SDK's com.oplus.card.request.ReqCallBack: the result of a request
// to the card service, its data or an error code and message. It only consumes the data, so it is
// contravariant in it.
package com.oplus.card.request

interface ReqCallBack<in T> {

    fun onSuccess(data: T)

    fun onFail(errorCode: Int, errorMsg: String?)
}
