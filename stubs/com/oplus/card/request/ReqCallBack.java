// Stand-in for the OEM card-service SDK's com.oplus.card.request.ReqCallBack: the result of a request
// to the card service, its data or an error code and message.
package com.oplus.card.request;

public interface ReqCallBack<T> {

    void onSuccess(T data);

    void onFail(int errorCode, String errorMsg);
}
