package com.norleto.learn.english.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the PayU option screens. It keeps the extras it was started with (payment params,
 * hashes, payuConfig) in bundle, which its fragments read.
 */
public class PayUBaseActivity extends AppCompatActivity {
    public Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
    }
}
