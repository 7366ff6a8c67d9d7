/*
 * Shows a fixed how-it-works page in a WebView under a toolbar whose back arrow calls
 * onBackPressed. onCreate inflates the layout, sets up the toolbar and loads the page. Any
 * exception during setup is printed and logged under logTag rather than ending the activity.
 */
package com.garderel.app.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garderel.app.R;

public class HelpAndFaqActivity extends AppCompatActivity {

    public String logTag = "testing";
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_help_and_faq);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle("How It Works");
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            webView = (WebView) findViewById(R.id.webView);
            // Loaded on every creation, including after a configuration change, since no saved
            // WebView state is restored here.
            webView.loadUrl("https://app.example/how-it-works.html");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w(logTag, "onCreate: HelpAndFaqActivity" + ex);
        }

    }
}
