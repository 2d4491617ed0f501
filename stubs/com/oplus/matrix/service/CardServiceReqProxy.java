// Stand-in for the Matrix shortcut-service client's callback com.oplus.matrix.service.CardServiceReqProxy:
// receives a shortcut run's final result and its progress updates.
package com.oplus.matrix.service;

public interface CardServiceReqProxy {

    void onResult(ShortcutResult result);

    void onUpdate(ShortcutResult result);
}
