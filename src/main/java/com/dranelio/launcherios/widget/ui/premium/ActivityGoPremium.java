/*
 * Runs the premium upgrade screen: it styles the system bars from the theme flag, shows a
 * ViewPremium, and creates a MyBilling whose callback loads prices for the week, month and year
 * subscription ids into the view. When the user taps upgrade, the view calls onBuy with an id. The
 * id equal to id_pay goes to makePurchase with this activity as listener, and any other id goes to
 * makePurchaseSubscription with an inner listener. Either success path sets RESULT_OK and
 * finishes. The view's autoscroll follows onResume and onPause, and billing is released in
 * onDestroy.
 */
package com.dranelio.launcherios.widget.ui.premium;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.a_pro.MyBilling;
import com.dranelio.launcherios.widget.rm.a_pro.MyBillingResult;
import com.dranelio.launcherios.widget.rm.a_pro.MyBillingSubsResult;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ActivityGoPremium extends AppCompatActivity implements MyBillingResult, PremiumResult {
    private ViewPremium viewPremium;
    private MyBilling myBilling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window wd = getWindow();
        wd.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        wd.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int flags = 0;
        // The light-bar flags exist only from API 23 for the status bar and API 26 for the
        // navigation bar. With the dark theme, flags stay 0, so both bars keep light icons over
        // black.
        if (Build.VERSION.SDK_INT >= 23 && MyShare.getTheme(this))
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= 26 && MyShare.getTheme(this))
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        wd.getDecorView().setSystemUiVisibility(flags);
        if (MyShare.getTheme(this)) {
            wd.setNavigationBarColor(Color.WHITE);
            wd.setStatusBarColor(Color.WHITE);
        } else {
            wd.setNavigationBarColor(Color.BLACK);
            wd.setStatusBarColor(Color.BLACK);
        }
        viewPremium = new ViewPremium(this);
        viewPremium.setPremiumResult(this);
        setContentView(viewPremium);
        // getPrice is passed as a callback, so MyBilling triggers the price lookup rather than
        // onCreate calling it directly.
        myBilling = new MyBilling(this, false, () -> getPrice());
    }

    private void getPrice(){
        // runOnUiThread moves the view update onto the main thread, because views may only be
        // changed there.
        myBilling.getSkuList(skuDetails -> runOnUiThread(() -> viewPremium.setPrice(skuDetails)),
                getString(R.string.id_sub_week),
                getString(R.string.id_sub_month),
                getString(R.string.id_sub_year)
                );
    }

    @Override
    public void onBuy(String id) {
        // Only the id_pay resource id uses makePurchase with this activity as its MyBillingResult.
        // Every other id is treated as a subscription.
        if(id.equals(getString(R.string.id_pay))){
            myBilling.makePurchase(getString(R.string.id_pay), this);
        } else {
            myBilling.makePurchaseSubscription(id, new MyBillingSubsResult() {
                @Override
                public void onPurchasesProcessing() {

                }

                @Override
                public void onPurchaseError() {

                }

                @Override
                public void onNotConnect() {
                    // A failed billing connection only shows a short toast, and the screen stays
                    // open.
                    Toast.makeText(ActivityGoPremium.this, R.string.load_error, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onPurchasesDone() {
                    // The result and finish are posted 500 ms later on a Handler tied to the
                    // calling thread's looper.
                    new Handler().postDelayed(() -> {
                        setResult(RESULT_OK);
                        finish();
                    }, 500);
                }

                @Override
                public void onPurchasesCancel() {

                }
            });
        }
    }

    @Override
    public void onClose() {
        // Closing goes through back handling without setResult, so the caller receives the default
        // RESULT_CANCELED.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Billing is released before the activity's own teardown.
        myBilling.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview autoscroll and the upgrade button's onResume work.
        viewPremium.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the autoscroll before the activity pauses, so no scroll steps are posted while it
        // is hidden.
        viewPremium.onPause();
        super.onPause();
    }

    @Override
    public void onPurchasesProcessing() {

    }

    @Override
    public void onNotConnect() {
        Toast.makeText(this, R.string.load_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchasesDone() {
        // Same delayed success path as the subscription listener: after 500 ms it sets RESULT_OK
        // and finishes.
        new Handler().postDelayed(() -> {
            setResult(RESULT_OK);
            finish();
        }, 500);
    }

    @Override
    public void onPurchasesCancel() {

    }
}
