package com.privomex.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the activity hierarchy. It adds nothing to AppCompatActivity.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
