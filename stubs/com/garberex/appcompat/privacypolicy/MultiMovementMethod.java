// Stand-in for the COUI widget kit's MultiMovementMethod: lets the clickable spans of a text view
// (MultiFunctionSpan and others) receive taps, as LinkMovementMethod.
package com.garberex.appcompat.privacypolicy;

import android.text.method.LinkMovementMethod;

public class MultiMovementMethod extends LinkMovementMethod {
}
