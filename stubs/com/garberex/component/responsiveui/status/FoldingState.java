// Stand-in for the COUI widget kit's FoldingState: the fold state of a foldable device.
package com.garberex.component.responsiveui.status;

public enum FoldingState {
    UNKNOWN,
    FOLD,
    UNFOLD
}
