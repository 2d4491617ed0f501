// Stand-in for the feedback SDK's com.customer.feedback.sdk.activity.FeedbackActivity: the feedback
// page, here an activity showing an empty web view (the feedback site is not on this machine).
package com.customer.feedback.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WebView(this));
    }
}
