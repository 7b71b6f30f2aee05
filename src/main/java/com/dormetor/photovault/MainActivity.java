/*
 * Only sets the content view; everything the vault screen does lives in its fragment.
 */
package com.dormetor.photovault;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen. Its layout holds PhotoLockFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
