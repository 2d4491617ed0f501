// Stand-in for the OEM card-widget SDK's com.oplus.cardwidget.domain.event.IClientEvent: the marker
// of a card client's event interface.
package com.oplus.cardwidget.domain.event;

public interface IClientEvent {
}
