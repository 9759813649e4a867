package com.tf.speedwifi.lock;

import android.app.Activity;
import android.os.Bundle;

import com.tf.speedwifi.R;

public class LockActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
    }
}
