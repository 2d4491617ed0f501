// Stand-in for the COUI widget kit's COUISearchView: AndroidX's SearchView, with its text field
// reachable through getSearchAutoComplete.
package com.garberex.appcompat.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

public class COUISearchView extends SearchView {

    public COUISearchView(Context context) {
        super(context);
    }

    public COUISearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoCompleteTextView getSearchAutoComplete() {
        return findViewById(androidx.appcompat.R.id.search_src_text);
    }
}
