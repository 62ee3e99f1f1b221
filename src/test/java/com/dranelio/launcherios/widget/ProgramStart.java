package com.dranelio.launcherios.widget;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The start command (see README): runs the program in Robolectric as Android starts it, from the
 * LAUNCHER activity through each screen it opens, then the HOME activity, and saves a PNG of each
 * screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    private int count;
    private Bitmap wallpaper;

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        // The home's window shows the wallpaper, which the system draws behind it.
        Bitmap behind = activity instanceof HomeActivity ? wallpaper : null;
        System.out.println("Screen opened: " + name + " -> " + Program.screenshot(activity, ++count + "-" + name, behind));
    }

    private static Paint gradient(int height) {
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, height, Color.parseColor("#1E3C72"), Color.parseColor("#E96443"), Shader.TileMode.CLAMP));
        return paint;
    }

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Program.installSelf();
        Program.install("com.android.chrome", "Chrome", true);
        Program.install("com.google.android.gm", "Gmail", true);
        Program.install("com.example.notes", "Notes", false);
        // The device's wallpaper, shown behind the home screen once the user lets it read storage.
        wallpaper = Bitmap.createBitmap(270, 585, Bitmap.Config.ARGB_8888);
        new Canvas(wallpaper).drawPaint(gradient(wallpaper.getHeight()));
        WallpaperManager.getInstance(Program.context()).setBitmap(wallpaper);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity splash = Program.launcher().get();
        show(splash);
        Activity guide = Program.follow(splash).get();
        show(guide);
        while (!guide.isFinishing()) {
            Program.click(guide.getWindow().getDecorView(), R.string.next);
        }
        Activity splash2 = Program.follow(guide).get();
        show(splash2);
        Program.idle(15000);
        Activity settings = Program.follow(splash2).get();
        show(settings);
        Intent preview = Program.next(settings);
        if (preview != null) {
            show(Program.launch(preview).get());
        }

        ActivityController<HomeActivity> home = Program.home();
        Program.waitUntil(() -> Program.findText(home.get().getWindow().getDecorView(), "Notes") != null);
        Program.idle(1000);
        show(home.get());
    }
}
