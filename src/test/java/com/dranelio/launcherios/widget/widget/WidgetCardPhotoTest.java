package com.dranelio.launcherios.widget.widget;

import static com.dranelio.launcherios.widget.widget.WidgetCardHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.HomeActivity;
import com.dranelio.launcherios.widget.Program;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.widget.W_photo.SettingPhoto;
import com.dranelio.launcherios.widget.widget.editwidget.edit.PhotoSetting;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewEditWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * W10 (and its editor): the photo widget. Photos are picked from the gallery and cropped to the
 * widget's size; the widget shows the next photo each time the home shows again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetCardPhotoTest {

    /** The "+" of the setup sheet (in card 11111) or of the editor panel (in its title row 121). */
    private static void plus(View parent, int id) {
        for (ImageView im : all(parent.findViewById(id), ImageView.class)) {
            if (im.hasOnClickListeners()) {
                im.performClick();
                Program.idle(500);
                return;
            }
        }
        throw new AssertionError("no +");
    }

    /** The colour (red, green or blue: the photos are JPEG) in the middle of the photo shown, once loaded. */
    private static int shownColor(ViewWidget widget, int not) {
        int[] color = new int[1];
        Program.waitUntil(() -> {
            for (ImageView im : all(widget, ImageView.class)) {
                if (im.getDrawable() instanceof BitmapDrawable && im.getWidth() > 200) {
                    Bitmap bm = shown(im);
                    int c = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
                    color[0] = Color.red(c) > 200 ? Color.RED : Color.green(c) > 200 ? Color.GREEN : Color.BLUE;
                    if (color[0] != not) return true;
                }
            }
            return false;
        });
        return color[0];
    }

    @Test
    public void photoWidget() throws Exception {
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        editMode(home);
        openPicker(home);
        pick(home, R.string.photo);
        SettingPhoto sheet = (SettingPhoto) sheet(home);

        // Without photos nothing is added.
        add(home);
        assertEquals(home.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
        assertTrue(widgets(home).isEmpty());

        // A wide photo for the 4x2 size (cropped 1107:512), then back to 2x2 and two square ones.
        swipe(sheet, -sheet.getWidth() * 0.8f);
        plus(sheet, 11111);
        pickAndCrop(home, image("wide", 1600, 1200, Color.BLUE));
        swipe(sheet, sheet.getWidth() * 0.8f);
        plus(sheet, 11111);
        pickAndCrop(home, image("red", 800, 600, Color.RED));
        plus(sheet, 11111);
        pickAndCrop(home, image("green", 600, 800, Color.GREEN));
        add(home);

        ViewWidget widget = widgets(home).get(0);
        ItemWidgetPhoto item = (ItemWidgetPhoto) widget.getApps();
        ArrayList<String> photos = item.getArrPhoto();
        assertEquals(2, photos.size());
        assertEquals(512, BitmapFactory.decodeFile(photos.get(0)).getWidth());
        assertEquals(512, BitmapFactory.decodeFile(photos.get(0)).getHeight());
        // The wide photo, of the other size, is deleted.
        File folder = new File(photos.get(0)).getParentFile();
        Program.waitUntil(() -> folder.listFiles().length == 2);

        // Each time the home shows again, the next photo.
        int first = shownColor(widget, 0);
        for (int expected : new int[]{first == Color.RED ? Color.GREEN : Color.RED, first}) {
            controller.pause();
            Program.idle(500);
            controller.resume();
            assertEquals(expected, shownColor(widget, expected == first ? 0 : first));
        }

        // Its editor, from the widget's menu (the home left edit mode when paused): one photo
        // added, then all removed but the last.
        int[] at = new int[2];
        widget.getLocationOnScreen(at);
        longPress(decor(home), at[0] + widget.getWidth() / 2f, at[1] + widget.getHeight() / 2f);
        clickText(decor(home), home.getString(R.string.edit_widget));
        Program.idle(1000);
        PhotoSetting panel = find(decor(home), PhotoSetting.class);
        plus(panel, 121);
        pickAndCrop(home, image("blue", 700, 700, Color.BLUE));
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) row(panel.findViewById(332), 0)).getChildAt(1).performClick();
            Program.idle(300);
        }
        find(decor(home), ViewEditWidget.class).performClick();
        Program.idle(1500);
        assertEquals(1, item.getArrPhoto().size());
        assertEquals(Color.BLUE, shownColor(widget, Color.RED));
        Program.waitUntil(() -> folder.listFiles().length == 1);

        // Saved with the apps page, restored by the next home.
        assertEquals(item.getArrPhoto(), savedOnAppPage(s -> s.itemWidgetPhoto.getArrPhoto().size() == 1)
                .itemWidgetPhoto.getArrPhoto());
        controller.pause().stop().destroy();
        HomeActivity again = launch().get();
        assertEquals(item.getArrPhoto(), ((ItemWidgetPhoto) widgets(again).get(0).getApps()).getArrPhoto());
    }
}
