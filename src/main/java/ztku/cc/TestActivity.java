/*
 * Activity whose onCreate passes itself and the saved state to one call, then itself alone to a
 * second.
 */
package ztku.cc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import arm.k;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        k.l_6(72,this,savedInstanceState);

        k.l_5(73,this);

    }
}
