package com.quaretec.wiseon.activity;

import com.quaretec.wiseon.R;

/**
 * The first-run help: how the main screen is used, and a button that closes it.
 */
public class MainHelpActivity extends IntroActivity {
    @Override
    protected int getTextId() {
        return R.string.help_text;
    }
}
