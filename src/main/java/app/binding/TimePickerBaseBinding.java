/*
 * Base binding for a time-picking screen. Its views are exposed as final public fields, grouped
 * around a time-point card with a list, a time-gap section with start and end pickers and their
 * descriptions, and a repeat card. The only behaviour is the protected constructor, which copies
 * each argument into the field of the same name. A subclass must pass all 28 views in parameter
 * order; many parameters share a type, so a swapped pair would still compile.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.cardview.COUICardView;
import com.google.android.material.divider.MaterialDivider;

public abstract class TimePickerBaseBinding extends ViewDataBinding {


    /**
     * The start and end picker rows each have a container, an icon, a text and a close image; the
     * end row's fields are declared first.
     */
    public final ImageView endTimeClose;


    public final ImageView endTimeIv;


    public final TextView endTimeTv;


    public final LinearLayout multiplyTimesLayout;


    public final RelativeLayout pickEndTimeLayout;


    public final RelativeLayout pickStartTimeLayout;


    public final LinearLayout pickTimeLayout;


    public final TextView repeatTitle;


    public final TextView repeatWayDesc;


    public final ImageView startTimeClose;


    public final ImageView startTimeIcon;


    public final TextView startTimeText;


    public final TextView timeGapText;


    /**
     * There are two divider pairs, one for the gap section and one for the point section, each
     * made of a divider and a bottom divider.
     */
    public final MaterialDivider timeGapBottomDivider;


    /**
     * Both selection fields named CheckBox are RadioButton views.
     */
    public final RadioButton timeGapCheckBox;


    public final TextView timeGapDesc;


    public final LinearLayout timeGapDescLayout;


    public final MaterialDivider timeGapDivider;


    public final TextView timeGapEndDesc;


    public final LinearLayout timeGapEndDescLayout;


    public final LinearLayout timeGapLayout;


    public final TextView timePointText;


    /**
     * timePointCard and repeatCard are card views, and timePointList is the only list in this
     * binding.
     */
    public final COUICardView timePointCard;


    public final MaterialDivider timePointBottomDivider;


    public final RadioButton timePointCheckBox;


    public final MaterialDivider timePointDivider;


    public final COUIRecyclerView timePointList;


    public final COUICardView repeatCard;

    /**
     * Parameters run in the same order as the field declarations and end with repeatCard, so keep
     * the two in step when adding a view.
     */
    protected TimePickerBaseBinding(Object pBindingComponent, View root, int pIndex,
                                    ImageView endTimeClose, ImageView endTimeIv, TextView endTimeTv, LinearLayout multiplyTimesLayout, RelativeLayout pickEndTimeLayout, RelativeLayout pickStartTimeLayout, LinearLayout pickTimeLayout, TextView repeatTitle, TextView repeatWayDesc, ImageView startTimeClose, ImageView startTimeIcon, TextView startTimeText, TextView timeGapText, MaterialDivider timeGapBottomDivider,
                                    RadioButton timeGapCheckBox, TextView timeGapDesc, LinearLayout timeGapDescLayout, MaterialDivider timeGapDivider, TextView timeGapEndDesc, LinearLayout timeGapEndDescLayout,
                                    LinearLayout timeGapLayout,
                                    TextView timePointText, COUICardView timePointCard, MaterialDivider timePointBottomDivider, RadioButton timePointCheckBox, MaterialDivider timePointDivider, COUIRecyclerView timePointList, COUICardView repeatCard) {
        super(pBindingComponent, root, pIndex);

        this.endTimeClose = endTimeClose;
        this.endTimeIv = endTimeIv;
        this.endTimeTv = endTimeTv;
        this.multiplyTimesLayout = multiplyTimesLayout;
        this.pickEndTimeLayout = pickEndTimeLayout;
        this.pickStartTimeLayout = pickStartTimeLayout;
        this.pickTimeLayout = pickTimeLayout;
        this.repeatTitle = repeatTitle;
        this.repeatWayDesc = repeatWayDesc;
        this.startTimeClose = startTimeClose;
        this.startTimeIcon = startTimeIcon;
        this.startTimeText = startTimeText;
        this.timeGapText = timeGapText;
        this.timeGapBottomDivider = timeGapBottomDivider;
        this.timeGapCheckBox = timeGapCheckBox;
        this.timeGapDesc = timeGapDesc;
        this.timeGapDescLayout = timeGapDescLayout;
        this.timeGapDivider = timeGapDivider;
        this.timeGapEndDesc = timeGapEndDesc;
        this.timeGapEndDescLayout = timeGapEndDescLayout;
        this.timeGapLayout = timeGapLayout;
        this.timePointText = timePointText;
        this.timePointCard = timePointCard;
        this.timePointBottomDivider = timePointBottomDivider;
        this.timePointCheckBox = timePointCheckBox;
        this.timePointDivider = timePointDivider;
        this.timePointList = timePointList;
        this.repeatCard = repeatCard;
    }
}
