package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void launcherOpensGuideOnFirstRun() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, list.size());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(list.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(cls, main).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.dranelio.launcherios.widget.ui.guild.ActivityGuild", next.getComponent().getClassName());
    }
}
