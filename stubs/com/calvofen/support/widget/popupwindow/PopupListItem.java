// Stand-in for the oldest widget kit's PopupListItem: the COUI kit's PopupListItem.
package com.calvofen.support.widget.popupwindow;

public class PopupListItem extends com.garberex.appcompat.poplist.PopupListItem {

    public PopupListItem(String title, boolean enable) {
        super(title, enable);
    }
}
