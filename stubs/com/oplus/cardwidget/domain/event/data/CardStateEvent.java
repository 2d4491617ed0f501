// Stand-in for the OEM card-widget SDK's com.oplus.cardwidget.domain.event.data.CardStateEvent: the
// new state of a card (the host's state code).
package com.oplus.cardwidget.domain.event.data;

public class CardStateEvent extends CardEvent {

    private final int mState;

    public CardStateEvent(String widgetCode, int state) {
        super(widgetCode);
        mState = state;
    }

    public int getState() {
        return mState;
    }
}
