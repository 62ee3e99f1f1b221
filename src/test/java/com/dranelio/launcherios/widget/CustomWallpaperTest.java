/*
 * Robolectric tests that drive the wallpaper screens from the settings row through the category
 * tabs, the tile grid, the gallery pick and crop, and the preview's save, set and share buttons.
 * Before each test, setup starts StandInServer and registers the in-memory Media provider under
 * the MediaStore authority, so the program's image inserts, queries and file opens go to that
 * table. openWallpapers reaches the list and waits for the categories. grid and buttons find the
 * current tab's RecyclerView and the preview's button row by layout shape rather than by id. The
 * static controller keeps the list activity last opened so a test can pause and resume it.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranelio.launcherios.widget.ui.wallpaper.ActivityShowWallpaper;
import com.dranelio.launcherios.widget.ui.wallpaper.ActivityWallpaper;
import com.dranelio.launcherios.widget.utils.OtherUtils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/** P1–P5: wallpapers from the stand-in server and the gallery, previewed, saved, set and shared. */
@RunWith(RobolectricTestRunner.class)
public class CustomWallpaperTest extends CustomBase {

    /**
     * URL of the first Aurora tile. The tile test expects exactly this string as the preview
     * intent's "data_show_app" extra, so it must match the first entry the server lists for
     * Aurora.
     */
    private static final String AURORA0 = "https://dl.dropboxusercontent.com/s/standin/img/Aurora0-1080x1920.jpg?dl=0";

    /**
     * Test-host MediaStore images table (Robolectric has none): rows inserted by the program, their
     * bytes in files, queried by id, bucket and path.
     */
    public static class Media extends ContentProvider {
        /**
         * One ContentValues per insert, kept in insert order. A row's id is its index plus one,
         * and a deleted row is cleared in place rather than removed, so the ids of later rows stay
         * valid.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds the backing file as cacheDir/media/<relative_path>/<_display_name> for row i and
         * creates its parent folders. Two rows with the same path and name share one file.
         */
        private File file(int i) {
            ContentValues v = rows.get(i);
            File f = new File(getContext().getCacheDir(), "media/" + v.getAsString("relative_path") + "/" + v.getAsString("_display_name"));
            f.getParentFile().mkdirs();
            return f;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row is a copy of the values, so later changes by the caller to its ContentValues
            // do not reach the stored row.
            rows.add(new ContentValues(values));
            // The id is the new row count. The first insert therefore yields .../images/media/1,
            // the uri the share test expects.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Walks the rows newest first, so the most recently saved image comes first in the
            // cursor.
            for (int i = rows.size() - 1; i >= 0; i--) {
                String path = rows.get(i).getAsString("relative_path");
                // Skips cleared (deleted) rows before their null path is used. When selection args
                // are given, it also skips any row whose file path differs from args[0]; the
                // selection text itself is never read.
                if (rows.get(i).size() == 0 || (args != null && !args[0].equals(file(i).getPath()))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _id gives index plus one and _data gives the backing file path. Any other
                    // requested column gets the last segment of relative_path: "DCIM/Launcher
                    // Wallpaper" gives "Launcher Wallpaper".
                    row[c] = projection[c].equals("_id") ? i + 1 : projection[c].equals("_data") ? file(i).getPath()
                            : path.substring(path.lastIndexOf('/') + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The uri's last segment is the id, so it opens the file of row id minus one. Bytes
            // the program writes therefore land in the file that query reports as _data.
            return ParcelFileDescriptor.open(file((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Clears the row instead of removing it, so later ids keep pointing at their rows. It
            // reports one deleted row whatever the selection.
            rows.get((int) ContentUris.parseId(uri) - 1).clear();
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the JPEG type.
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are not stored and report zero rows changed.
            return 0;
        }
    }

    @Before
    public void server() throws Exception {
        StandInServer.start();
        // Registered anew before each test, so each test starts with an empty images table.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Settings' Wallpapers row → ActivityWallpaper, with its categories loaded. */
    private static org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    /**
     * Taps Wallpapers in settings and checks that the started intent targets ActivityWallpaper. It
     * then launches that intent and waits until the "Aurora" tab text exists, which shows the
     * server categories have loaded.
     */
    private static Activity openWallpapers() {
        Activity settings = startSettings();
        tap(settings, R.string.wallpapers);
        Intent next = Program.next(settings);
        assertEquals(ActivityWallpaper.class.getName(), next.getComponent().getClassName());
        // Kept in the static field so a test can later pause and resume this same list activity.
        controller = Program.launch(next);
        Activity wallpapers = controller.get();
        await(() -> Program.findText(root(wallpapers), "Aurora") != null);
        return wallpapers;
    }

    /**
     * The grid of the pager's current tab once it holds n tiles. (The host draws no frames, so a
     * smooth scroll to the tab never runs; the current item is what the tap set.)
     */
    private static RecyclerView grid(Activity wallpapers, int n) {
        ViewPager pager = find(root(wallpapers), ViewPager.class);
        RecyclerView[] rv = new RecyclerView[1];
        await(() -> {
            // The current tab's page is the pager child whose left edge equals current item times
            // pager width: item 1 in a 1080-wide pager is the child at left 1080.
            int left = pager.getCurrentItem() * pager.getWidth();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == left) {
                    rv[0] = find(pager.getChildAt(i), RecyclerView.class, x -> true);
                }
            }
            // Waits for at least n adapter items and at least one laid-out child, so callers can
            // use getChildAt(0) without getting null.
            return rv[0] != null && rv[0].getAdapter().getItemCount() >= n && rv[0].getChildCount() > 0;
        });
        return rv[0];
    }

    @Test
    public void categoriesFromServer() {
        Activity wallpapers = openWallpapers();
        // The local tab's title from resources plus the five category names the server returns.
        for (String tab : new String[]{wallpapers.getString(R.string.my_wallpaper), "Aurora", "Sunset", "Ocean", "Forest", "Night"}) {
            assertNotNull(tab, Program.findText(root(wallpapers), tab));
        }
    }

    @Test
    public void categoryGridAndLocalAddSlot() {
        Activity wallpapers = openWallpapers();
        // With nothing saved yet, the local tab holds only the add slot.
        assertEquals(1, grid(wallpapers, 1).getAdapter().getItemCount());
        tap(root(wallpapers), "Aurora");
        // After tapping Aurora, the grid switches to that tab's nine tiles.
        assertEquals(9, grid(wallpapers, 9).getAdapter().getItemCount());
    }

    /** Each tile opens the preview; every 2nd open tries an interstitial first (the stand-in has none). */
    @Test
    public void openWallpaperEverySecondWithAdAttempt() {
        Activity wallpapers = openWallpapers();
        tap(root(wallpapers), "Aurora");
        RecyclerView rv = grid(wallpapers, 9);
        // Three opens of the same tile cover both the plain open and the open that first tries an
        // ad. Each must still reach the preview with the same URL.
        for (int i = 0; i < 3; i++) {
            rv.getChildAt(0).performClick();
            Program.idle(400);
            Intent show = Program.next(wallpapers);
            assertEquals(ActivityShowWallpaper.class.getName(), show.getComponent().getClassName());
            assertEquals(AURORA0, show.getStringExtra("data_show_app"));
        }
    }

    /** Add slot → gallery (3) → crop (69) → saved to DCIM/Launcher Wallpaper → preview of the saved image. */
    @Test
    public void pickAndCropOwnWallpaper() throws Exception {
        Activity wallpapers = openWallpapers();
        // Tile 0 on the local tab is the add slot.
        grid(wallpapers, 1).getChildAt(0).performClick();
        Program.idle(400);
        Intent chooser = Program.next(wallpapers);
        // The chooser carries the GET_CONTENT request in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Answers the chooser as if the user picked a 1200x2000 image.
        shadowOf(wallpapers).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo(1200, 2000)));
        runForResult(wallpapers);
        await(() -> shadowOf(wallpapers).peekNextStartedActivity() != null);
        Intent show = Program.next(wallpapers);
        assertEquals(ActivityShowWallpaper.class.getName(), show.getComponent().getClassName());
        String saved = show.getStringExtra("data_show_app");
        // The preview gets the MediaStore uri of the saved image, not a file path.
        assertTrue(saved, saved.startsWith("content://media/"));
        // The folder from makePathWallpaper stays empty: the image is kept only through the Media
        // table.
        assertEquals(0, new File(OtherUtils.makePathWallpaper(wallpapers)).list().length);
        // back on the list, the local tab shows the saved image after the add slot
        controller.pause().resume();
        // After resume the local tab lists the add slot plus the one saved image, so two items.
        assertEquals(2, grid(wallpapers, 2).getAdapter().getItemCount());
        Activity preview = Program.launch(show).get();
        // Child 4, the save button, is hidden when the previewed image is already saved.
        assertEquals(View.GONE, buttons(preview).getChildAt(4).getVisibility());
    }

    /** The preview's buttons: back, spacer, set, share, save, remove ads. */
    private static LinearLayout buttons(Activity preview) {
        // Matches a horizontal LinearLayout with at least five children. Indexes follow the order
        // above: 2 set, 3 share, 4 save.
        return find(root(preview), LinearLayout.class, l -> l.getOrientation() == LinearLayout.HORIZONTAL && l.getChildCount() >= 5);
    }

    private static void press(Activity preview, int index) {
        // After the click, Program.idle(400) lets posted work run before the caller asserts.
        buttons(preview).getChildAt(index).performClick();
        Program.idle(400);
    }

    /** A remote wallpaper is downloaded and saved once (DCIM/Launcher Wallpaper); Set and Share then use the saved image. */
    @Test
    public void previewSaveSetShare() throws Exception {
        Activity wallpapers = openWallpapers();
        tap(root(wallpapers), "Aurora");
        grid(wallpapers, 9).getChildAt(0).performClick();
        Program.idle(400);
        Activity preview = Program.follow(wallpapers).get();
        // Index 4 is Save, which downloads the remote image.
        press(preview, 4);
        await(() -> ctx().getString(R.string.complete).equals(ShadowToast.getTextOfLatestToast()));
        // The first insert went to the DCIM/Launcher Wallpaper folder.
        ContentValues row = shadowOf(preview.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/Launcher Wallpaper", row.getAsString("relative_path"));
        Program.idle(400);
        // Saving starts no activity.
        assertNull(Program.next(preview));

        // Cleared so the next wait sees only the toast from Set.
        ShadowToast.reset();
        press(preview, 2);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ctx().getString(R.string.complete), ShadowToast.getTextOfLatestToast());
        // The system wallpaper is the saved image, 1080 wide like the 1080x1920 source.
        assertEquals(1080, shadowOf(WallpaperManager.getInstance(ctx())).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        press(preview, 3);
        Intent share = ((Intent) Program.next(preview).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends row 1, the image saved by the first press.
        assertEquals(Uri.parse("content://media/external/images/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Still one insert, so Set and Share reused the saved image instead of saving again.
        assertEquals(1, shadowOf(preview.getContentResolver()).getInsertStatements().size());
    }

    /** An error page for the catalogue leaves the local tab alone; one for the image tells the error. */
    @Test
    public void errorPagesFromTheServerAreHandled() throws Exception {
        Activity settings = startSettings();
        // Every request now gets an HTML error page. The catalogue load fails but the local tab
        // must still appear.
        HttpServer server = Program.serverAnswering("<html><body>Error</body></html>");
        try {
            tap(settings, R.string.wallpapers);
            Activity wallpapers = Program.launch(Program.next(settings)).get();
            await(() -> Program.findText(root(wallpapers), wallpapers.getString(R.string.my_wallpaper)) != null);
            // No category tab is shown when the catalogue is an error page.
            assertNull(Program.findText(root(wallpapers), "Aurora"));
        } finally {
            server.stop(0);
            // StandInServer is started again so the steps that follow load the real catalogue.
            StandInServer.start();
        }
        Activity wallpapers = openWallpapers();
        tap(root(wallpapers), "Aurora");
        grid(wallpapers, 9).getChildAt(0).performClick();
        Program.idle(400);
        Activity preview = Program.follow(wallpapers).get();
        ShadowToast.reset();
        // As on a device, data that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        server = Program.serverAnswering("<html><body>Error</body></html>");
        try {
            // Save now fetches the HTML page. It decodes to null and must end in the error toast,
            // not the complete one.
            press(preview, 4);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            server.stop(0);
            StandInServer.start();
        }
        assertEquals(ctx().getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
