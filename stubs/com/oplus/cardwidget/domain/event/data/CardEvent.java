// Stand-in for the OEM card-widget SDK's com.oplus.cardwidget.domain.event.data.CardEvent: an event of
// a card, addressed by its widget code.
package com.oplus.cardwidget.domain.event.data;

public class CardEvent {

    private final String mWidgetCode;

    public CardEvent(String widgetCode) {
        mWidgetCode = widgetCode;
    }

    public String getWidgetCode() {
        return mWidgetCode;
    }
}
