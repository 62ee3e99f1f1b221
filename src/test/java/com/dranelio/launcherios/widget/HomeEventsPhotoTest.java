/*
 * Drives the photo widget end to end under Robolectric with native graphics, so bitmaps are really
 * encoded and decoded. The test enters edit mode, opens the photo widget's setup sheet and follows
 * two activity-for-result round trips that ShadowActivity records. The first is an intent carrying
 * a GET_CONTENT intent as its EXTRA_INTENT, answered with a JPEG written to the cache. The second
 * is the crop screen, which is actually launched and whose own result is fed back to the home. It
 * then checks the pixel size of the saved photo and that removing the widget deletes that file.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A photo for the photo widget (H27): the gallery pick, the crop screen at the widget's ratio, the
 * photo in the setup sheet and on the widget; removing the widget deletes its file (H21).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeEventsPhotoTest {

    @Test
    public void aPickedPhotoIsCroppedForTheWideWidgetAndDeletedWithIt() throws Exception {
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        // A press held past the long-press timeout on empty page space, then lifted, puts the home
        // in edit mode, where openSheet finds the Done button it needs.
        HomeEventsHelper.press(home, 540, 1500);
        HomeEventsHelper.release(home, 540, 1500);
        HomeEventsHelper.openSheet(home, org, R.string.photo);
        // The 4x2 page of the sheet, then its "+" for a photo.
        HomeEventsHelper.swipe(home, 900, 100, 1200);
        ((ViewGroup) HomeEventsHelper.root(home).findViewById(11111)).getChildAt(0).performClick();

        // getNextStartedActivityForResult takes the oldest unread request, so each call sees the
        // next screen the home asked for, in order.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        Intent getContent = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // A 1600x1200 (4:3) JPEG goes into the app's cache, so the home can read it through the
        // file Uri returned as the picker's result data.
        File picked = new File(home.getCacheDir(), "beach.jpg");
        Bitmap beach = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            beach.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        // The cropper finishes itself when done; its recorded result code and data are then
        // delivered to the home as that screen's result.
        Activity cropScreen = Program.launch(crop.intent).get();
        Program.waitUntil(cropScreen::isFinishing);
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        Program.idle(600);
        // After the crop the sheet holds the photo, and "Add widget" places the widget.
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.add_widget);

        ViewWidget widget = HomeEventsHelper.find(org, ViewWidget.class);
        File photo = new File(((ItemWidgetPhoto) widget.getApps()).getPhoto());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
        // decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), size);
        // The 4:3 source must come out 900x416, the shape of the wide widget rather than the
        // picked image.
        assertEquals(900, size.outWidth);
        assertEquals(416, size.outHeight);

        // Leaving edit mode makes the long press open the widget's menu instead of starting a
        // drag.
        Program.click(org, R.string.done);
        HomeEventsHelper.longPress(home, widget);
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.remove_widget);
        HomeEventsHelper.clickInDialog(R.string.remove);
        // The wait polls until the file is gone, so the deletion need not finish within the dialog
        // click.
        Program.waitUntil(() -> !photo.exists());
        assertFalse(photo.exists());
    }
}
