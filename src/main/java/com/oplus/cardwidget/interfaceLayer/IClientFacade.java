/*
 * Client-side card interface: listeners are registered per card code for raw byte data, or for a
 * list of codes for state events. Requests send proto bytes and report back through a callback.
 */
package com.oplus.cardwidget.interfaceLayer;

import com.oplus.cardwidget.domain.event.IClientEvent;
import com.oplus.cardwidget.domain.event.data.CardEvent;
import com.oplus.cardwidget.domain.event.data.CardStateEvent;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface IClientFacade<T extends CardEvent>
        extends IClientEvent {
    void observe(String cardCode, Function1<? super byte[], Unit> listener);

    void observes(List<String> codeList, Function1<? super CardStateEvent, Unit> listener);

    void unObserve(String cardCode);

    /**
     * The callback receives the event type T that parameterises this facade.
     */
    void request(byte[] proto, Function1<? super T, Unit> resultCallback);
}
