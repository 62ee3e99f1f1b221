package com.dranelio.launcherios.widget.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranelio.launcherios.widget.ui.main.MainActivity;

/**
 * Started by the settings screen after the theme changed (that screen finishes itself). It opens
 * the settings screen again, which builds in the new theme, and closes with a fade.
 */
public class ActivityApplyTheme extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
