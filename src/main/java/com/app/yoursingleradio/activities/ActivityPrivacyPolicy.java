/*
 * Reuses the about screen's layout and toolbar, then overwrites the text view once super.onCreate
 * has built it.
 */
package com.app.yoursingleradio.activities;

import android.os.Bundle;

import com.app.yoursingleradio.R;

/**
 * The privacy policy's text screen.
 */
public class ActivityPrivacyPolicy extends ActivityAbout {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv.setText(R.string.privacy_text);
    }
}
