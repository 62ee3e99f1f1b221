/*
 * Robolectric tests of the premium preview and the purchase screen reached from settings. Before
 * each test, the process state and the billing shadow are reset. `openPreview` follows the
 * activities started from the launcher entry, and `openPurchaseScreen` goes one step further. The
 * tests check activity hand-offs, pixels drawn by the close button, and purchase outcomes with and
 * without `PremiumBillingShadow`. They also check which plan rows show for each pay state, which
 * `pay` writes straight into the "rm_save" preferences.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.PremiumBillingShadow;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.premium.ActivityGoPremium;
import com.dranelio.launcherios.widget.ui.premium.ViewPreviewPremium;
import com.dranelio.launcherios.widget.utils.MyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The premium preview and the purchase screen, reached from the settings screen an unpaid user
 * opens; paid states are set by test code only.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final Context ctx = Program.context();

    /**
     * Runs before each test so that preferences and billing state from one test do not leak into
     * the next.
     */
    @Before
    public void freshProcess() {
        SettingsTest.newProcess();
        PremiumBillingShadow.reset();
    }

    /**
     * Records a purchase the way only test code may: straight into the pay state's preferences.
     */
    static void pay(boolean payOnly, String subType) {
        // Writes the three keys under `pay`, `pay_only` and `sub_type`; `assertPlans` reads the
        // outcome through a freshly launched screen.
        Program.context().getSharedPreferences("rm_save", 0).edit().putBoolean("pay", true)
                .putBoolean("pay_only", payOnly).putString("sub_type", subType).apply();
    }

    /**
     * Launcher icon (guide seen) → splash → no ad → settings → the premium preview on top.
     */
    private static Activity openPreview() {
        // Marking the guide as seen lets the splash move on. After 1000 ms of idling, the first
        // `follow` starts settings and the second starts the preview that settings opened.
        MyShare.putGuild(Program.context());
        Activity splash = Program.launcher().get();
        Program.idle(1000);
        return Program.follow(Program.follow(splash).get()).get();
    }

    private static Activity openPurchaseScreen() {
        Activity preview = openPreview();
        SettingsTest.tap(preview.getWindow().getDecorView(), R.string.go_premium_not_tran);
        // The tap on Go Premium makes the preview start the purchase screen, which `follow` then
        // launches.
        return Program.follow(preview).get();
    }

    private static void buyMonth(Activity premium) {
        View root = premium.getWindow().getDecorView();
        // Selects the row labelled "N/A/Month" before pressing Upgrade.
        SettingsTest.tap(root, "N/A/Month");
        SettingsTest.tap(root, R.string.upgrade);
    }

    @Test
    public void previewGoPremiumOpensPurchaseScreenInItsPlace() {
        Activity preview = openPreview();
        SettingsTest.tap(preview.getWindow().getDecorView(), R.string.go_premium_not_tran);
        assertEquals(ActivityGoPremium.class.getName(), Program.next(preview).getComponent().getClassName());
        // The preview hands over to the purchase screen and finishes itself.
        assertTrue(preview.isFinishing());
    }

    /** The tinted close button shows a cross: clear beside it on the middle row, painted at its centre. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewCloseButtonIsACrossOnAClearGround() {
        Activity preview = openPreview();
        ImageView close = (ImageView) SettingsTest.find(preview.getWindow().getDecorView(), ViewPreviewPremium.class).getChildAt(0);
        Bitmap bm = Bitmap.createBitmap(close.getWidth(), close.getHeight(), Bitmap.Config.ARGB_8888);
        close.draw(new Canvas(bm));
        // `inner` is the width inside the padding. For example, with width 100 and 10 px padding
        // on each side, `inner` is 80 and the left sample is taken at x = 30 on the middle row.
        int inner = close.getWidth() - close.getPaddingLeft() - close.getPaddingRight();
        assertEquals(0, Color.alpha(bm.getPixel(close.getPaddingLeft() + inner / 4, bm.getHeight() / 2)));
        assertEquals(255, Color.alpha(bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2)));
    }

    @Test
    public void buyingWithStandInBillingStaysUnpaid() {
        Activity premium = openPurchaseScreen();
        buyMonth(premium);
        // Without the billing shadow the purchase never completes: the screen stays open with
        // `RESULT_CANCELED` and no pay flag.
        Program.idle(500);
        assertFalse(premium.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(premium).getResultCode());
        assertFalse(RmSave.getPay(ctx));
    }

    @Test
    @Config(shadows = PremiumBillingShadow.class, instrumentedPackages = PremiumBillingShadow.CLIENT)
    public void purchaseScreenReturnsOkOnceBillingOwnsTheSubscription() {
        Activity premium = openPurchaseScreen();
        buyMonth(premium);
        // Completion is not immediate; only after the 500 ms idle does the screen finish with
        // `RESULT_OK` and record the monthly subscription id.
        assertFalse(premium.isFinishing());
        Program.idle(500);
        assertTrue(premium.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(premium).getResultCode());
        assertTrue(RmSave.getPay(ctx));
        assertEquals(ctx.getString(R.string.id_sub_month), RmSave.getSubType(ctx));
    }

    @Test
    public void planRowsFollowPayState() {
        // Letters stand for Year, Month and Week. Unpaid and `pay_only` show all three rows, a
        // monthly subscriber sees only Year, and a yearly subscriber sees Year and Month.
        assertPlans("YMW");
        pay(true, null);
        assertPlans("YMW");
        pay(false, ctx.getString(R.string.id_sub_month));
        assertPlans("Y");
        pay(false, ctx.getString(R.string.id_sub_year));
        assertPlans("YM");
    }

    private void assertPlans(String shown) {
        // A new purchase screen is launched for each check so that it reads the current pay state.
        View root = Program.launch(new Intent(ctx, ActivityGoPremium.class)).get().getWindow().getDecorView();
        String[] plans = {"Year", "Month", "Week"};
        for (String plan : plans) {
            boolean visible = Program.findText(root, "N/A/" + plan).isShown();
            // A plan's first letter decides whether its row must be shown; the plan name is the
            // failure message.
            assertEquals(plan, shown.contains(plan.substring(0, 1)), visible);
        }
    }
}
