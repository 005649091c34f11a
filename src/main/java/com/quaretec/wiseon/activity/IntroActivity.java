/*
 * Shows a one-screen text with a close button that finishes the activity. Subclasses choose the
 * text by overriding getTextId, which onCreate reads once.
 */
package com.quaretec.wiseon.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.quaretec.wiseon.R;

/**
 * The first-run intro: what the app does, and a button that closes it.
 */
public class IntroActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_run);
        ((TextView) findViewById(R.id.first_run_text)).setText(getTextId());
        findViewById(R.id.first_run_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The string resource shown in the text view. MainHelpActivity returns its help text instead.
     */
    protected int getTextId() {
        return R.string.intro_text;
    }
}
