/*
 * Changes Notes' or Maps' icon through the change-icon overlay in three ways: a preset from the
 * grid, a gallery photo run through the crop screen, and a preset followed by a reset. It then
 * checks the home's record of the app, its icon view and the saved preferences. The home writes an
 * icon as a PNG under OtherUtils.makePathIcon, and isPng checks this by reading the file's
 * signature.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.icon.ViewShowAllIcon;
import com.dranelio.launcherios.widget.utils.OtherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

/** I1–I3: an app's icon changed in the settings overlay reaches the home and is saved there. */
@RunWith(RobolectricTestRunner.class)
public class CustomIconTest extends CustomBase {

    /** Opens the preset grid for the app's row and taps the grid entry at index. */
    private void pick(Activity settings, String pkg, int index) {
        // View 123 on a row is its action button, which here opens the preset grid in the overlay.
        row(settings, pkg).findViewById(123).performClick();
        Program.idle(400);
        // Runs two searches: first the visible ViewShowAllIcon in the settings window, then the
        // visible RecyclerView inside it.
        RecyclerView grid = find(find(root(settings), ViewShowAllIcon.class), RecyclerView.class);
        grid.getChildAt(index).performClick();
        Program.idle(400);
    }

    private static boolean isPng(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            byte[] b = new byte[4];
            // A PNG file starts with byte 0x89 followed by the ASCII letters "PNG", so bytes 1 to
            // 3 are compared.
            return in.read(b) == 4 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        }
    }

    @Test
    public void presetIconReachesHome() throws Exception {
        Activity settings = openOverlay(R.string.change_icon);
        pick(settings, NOTES, 2);
        await(() -> homeApp(NOTES).getPathIcon() != null);
        String path = homeApp(NOTES).getPathIcon();
        assertTrue(path.startsWith(OtherUtils.makePathIcon(settings)) && isPng(path));
        // A preset on an app without a built-in icon stores a file path and leaves appIconChange
        // at 0.
        assertEquals(0, homeApp(NOTES).getAppIconChange());
        // The icon view on the home must hold the updated record, not an older copy.
        assertEquals(path, ((ItemApplication) homeIcon(NOTES).getApps()).getPathIcon());
        await(() -> saved().contains(path));
    }

    @Test
    public void galleryIconIsCroppedAndReachesHome() throws Exception {
        Activity settings = openOverlay(R.string.change_icon);
        row(settings, NOTES).findViewById(123).performClick();
        Program.idle(400);
        tap(settings, R.string.gallery);
        Intent chooser = Program.next(settings);
        // The gallery row starts a chooser that wraps the real GET_CONTENT request in
        // EXTRA_INTENT.
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        // Answers the chooser with a 900x600 photo. The settings screen is then expected to start
        // the crop activity for a result, which runForResult carries out.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo(900, 600)));
        runForResult(settings);
        await(() -> homeApp(NOTES).getPathIcon() != null);
        String path = homeApp(NOTES).getPathIcon();
        assertTrue(isPng(path));
        // the crop's own file is gone; only the PNG icon stays in the icon folder
        assertEquals(1, new File(OtherUtils.makePathIcon(settings)).list().length);
        await(() -> saved().contains(path));
    }

    @Test
    public void resetIconRestoresDefault() throws Exception {
        Activity settings = openOverlay(R.string.change_icon);
        pick(settings, MAPS, 0);
        // Maps has a built-in icon, so preset 0 is expected to set appIconChange to 1 and leave
        // the path null.
        await(() -> homeApp(MAPS).getAppIconChange() == 1);
        assertNull(homeApp(MAPS).getPathIcon());
        // Clicking view 125 on the Maps row should bring appIconChange back to 0, with a PNG path
        // stored again.
        row(settings, MAPS).findViewById(125).performClick();
        await(() -> homeApp(MAPS).getAppIconChange() == 0);
        String path = homeApp(MAPS).getPathIcon();
        assertTrue(isPng(path));
        await(() -> saved().contains(path));
        assertFalse(saved().contains("\"appIconChange\":1"));
    }
}
