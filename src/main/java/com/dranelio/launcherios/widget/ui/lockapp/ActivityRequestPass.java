package com.dranelio.launcherios.widget.ui.lockapp;

import android.os.Bundle;

import com.dranelio.launcherios.widget.BaseActivity;
import com.dranelio.launcherios.widget.ui.lockapp.custom.ViewPassLockApp;
import com.dranelio.launcherios.widget.ui.lockapp.custom.ViewPassResult;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ActivityRequestPass extends BaseActivity implements ViewPassResult {
    private ViewPassLockApp viewPassSetup;
    private String pass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPassSetup = new ViewPassLockApp(this);
        viewPassSetup.setViewPassResult(this);
        if (MyShare.getPassSizeApp(this)) viewPassSetup.setPassSize(4);
        else viewPassSetup.setPassSize(6);
        setContentView(viewPassSetup);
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
            viewPassSetup.onPassError();
        }
    }
}
