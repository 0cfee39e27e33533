/*
 * An activity base type that adds no behavior and passes creation straight to AppCompatActivity.
 */
package com.cp.turtle.video.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
