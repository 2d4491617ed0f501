// Stand-in for the COUI widget kit's UIConfig: the responsive state of the window (fold status).
package com.garberex.responsiveui.config;

public class UIConfig {

    public enum Status {
        FOLD,
        UNFOLD,
        UNKNOWN
    }
}
