/*
 * Single-screen guide whose start button opens MainActivity and finishes this activity, so Back
 * does not return here.
 */
package com.gardalor.equipment.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;

/**
 * First-run guide: one page whose button opens MainActivity.
 */
public class HelloActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hello);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelloActivity.this, MainActivity.class));
                // finish removes the guide from the back stack once MainActivity has been started.
                finish();
            }
        });
    }
}
