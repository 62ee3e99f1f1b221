/*
 * Checks how the home draws the system wallpaper behind its pages, under native graphics so pixels
 * can be read back. A shadow of WallpaperManager makes peekDrawable return the bitmap stored
 * through setBitmap. One test sets a red wallpaper, announces it with ACTION_WALLPAPER_CHANGED and
 * reads pixels from the wallpaper view and from the dock background. The other starts the home
 * without the storage grant, launches the permission screen Dexter starts, denies the request and
 * expects the bundled image.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.custom.WallpaperScrollView;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.bottom.ViewBgBot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The wallpaper behind the home (H24): shown and blurred into the dock when storage may be read,
 * the bundled image when the user refuses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HomeEventsWallpaperTest.ShadowWallpaperPeek.class)
public class HomeEventsWallpaperTest {

    /**
     * Test host: Robolectric has no wallpaper service behind peekDrawable (it always answers
     * null); this answers with the wallpaper set through setBitmap, as the service would.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperPeek extends ShadowWallpaperManager {
        @Implementation
        protected Drawable peekDrawable() {
            // getBitmap returns what the shadow recorded from the last setBitmap for the system
            // flag; it stays null until one is set, so the home sees no wallpaper.
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    private static ImageView wallpaperView(ViewOrg org) {
        // The wallpaper image is the first child of WallpaperScrollView.
        return (ImageView) HomeEventsHelper.find(org, WallpaperScrollView.class).getChildAt(0);
    }

    private static int dockCentre(ViewOrg org) {
        // The dock background is a bitmap; its middle pixel shows the colour the blur produced.
        Bitmap dock = ((BitmapDrawable) HomeEventsHelper.find(org, ViewBgBot.class).getDrawable()).getBitmap();
        return dock.getPixel(dock.getWidth() / 2, dock.getHeight() / 2);
    }

    @Test
    public void aNewWallpaperIsShownAndBlurredIntoTheDock() throws Exception {
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        // No wallpaper yet: the view behind the pages is hidden.
        assertEquals(View.GONE, wallpaperView(org).getVisibility());

        // A solid red image stays red under any blur, so its centre can be judged by colour alone.
        Bitmap red = Bitmap.createBitmap(270, 585, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        WallpaperManager.getInstance(home).setBitmap(red);
        // The broadcast is what makes the home read the wallpaper again after setBitmap.
        home.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Program.idle();
        assertEquals(View.VISIBLE, wallpaperView(org).getVisibility());
        Bitmap shown = ((BitmapDrawable) wallpaperView(org).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The dock may be drawn after the wallpaper view, so the wait polls until its centre is
        // clearly red: the red channel more than 40 above green.
        Program.waitUntil(() -> {
            int c = dockCentre(org);
            return Color.red(c) > Color.green(c) + 40;
        });
    }

    @Test
    public void refusingStorageShowsTheBundledImage() {
        // Unlike HomeEventsHelper.home(), no storage permission is granted, so the home has to ask
        // for it.
        HomeEventsHelper.freshDexter();
        Program.installSelf();
        HomeActivity home = Program.home().get();
        // Waits for the home to start Dexter's permission screen, then launches that activity.
        Program.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity dexter = Program.follow(home).get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Answering with PERMISSION_DENIED acts as the user's refusal.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Program.idle();

        ImageView wallpaper = wallpaperView(HomeEventsHelper.org(home));
        assertEquals(View.VISIBLE, wallpaper.getVisibility());
        // getCreatedFromResId identifies the drawable by the resource id it was loaded from.
        assertEquals(R.drawable.im_bg_def, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
    }
}
