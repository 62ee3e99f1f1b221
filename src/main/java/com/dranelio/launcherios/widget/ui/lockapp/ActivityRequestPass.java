/*
 * Asks for the app-lock password and finishes with RESULT_OK only when the entry matches the
 * stored one. The digit count comes from a stored flag: true gives 4 and false gives 6. Cancelling
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.dranelio.launcherios.widget.ui.lockapp;

import android.os.Bundle;

import com.dranelio.launcherios.widget.BaseActivity;
import com.dranelio.launcherios.widget.ui.lockapp.custom.ViewPassLockApp;
import com.dranelio.launcherios.widget.ui.lockapp.custom.ViewPassResult;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ActivityRequestPass extends BaseActivity implements ViewPassResult {
    private ViewPassLockApp viewPassLockApp;
    private String pass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPassLockApp = new ViewPassLockApp(this);
        viewPassLockApp.setViewPassResult(this);
        if (MyShare.getPassSizeApp(this)) viewPassLockApp.setPassSize(4);
        else viewPassLockApp.setPassSize(6);
        setContentView(viewPassLockApp);
        pass = MyShare.getPasswordApp(this);
    }
    @Override
    public void onCancel() {
        finish();
    }
    @Override
    public void onResultPass(String result) {
        if(pass.equals(result)){
            setResult(RESULT_OK);
            finish();
        }else {
            // A wrong entry keeps the activity open and lets the view show its error state.
            viewPassLockApp.onPassError();
        }
    }
}
