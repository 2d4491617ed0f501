package labres;

import com.coloros.shortcuts.R;

/**
 * Layout resource ids of the lab screens.
 */
public final class LabLayout {
    public static int activity_lab = R.layout.activity_lab;
}
