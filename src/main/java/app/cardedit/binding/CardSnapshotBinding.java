/*
 * Holds typed references to the card snapshot screen's views: two shaped images, the card row, a
 * loading add button and two texts.
 */
package app.cardedit.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberex.appcompat.button.COUILoadingButton;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class CardSnapshotBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each view is stored as passed into a final field, with no null check;
     * ScrollCardSnapshotBinding fills them in parameter order, for example slot 4 as
     * aggregationSnapshot and slot 1 as titleText.
     */
    protected CardSnapshotBinding(Object bindingComponent, View root, int localFieldCount
            , ShapeableImageView aggregationSnapshot
            , ShapeableImageView cardSnapshot
            , LinearLayout cardLayout
            , COUILoadingButton addButton
            , TextView addNoticeText
            , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.aggregationSnapshot = aggregationSnapshot;
        this.cardSnapshot = cardSnapshot;
        this.cardLayout = cardLayout;
        this.addButton = addButton;
        this.addNoticeText = addNoticeText;
        this.titleText = titleText;
    }
    public final ShapeableImageView aggregationSnapshot;
    public final ShapeableImageView cardSnapshot;
    public final LinearLayout cardLayout;
    public final COUILoadingButton addButton;
    public final TextView addNoticeText;
    public final TextView titleText;
}
