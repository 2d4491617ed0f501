// Stand-in for the OEM card-widget SDK's com.oplus.cardwidget.domain.pack.BaseDataPack: packs one
// card's data into the DSL coder of its layout; onPack returns whether the card is to be updated.
package com.oplus.cardwidget.domain.pack;

import com.oplus.smartenginehelper.dsl.DSLCoder;

public abstract class BaseDataPack {

    public abstract boolean onPack(DSLCoder coder);
}
