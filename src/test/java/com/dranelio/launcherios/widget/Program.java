package com.dranelio.launcherios.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test helper: starts the program's screens the way Android does, from the manifest, and installs
 * other apps into the device's package manager and launcher list.
 */
public final class Program {

    private Program() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity the manifest resolves for the intent, up to resumed and visible.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch(Intent intent) {
        Intent resolved = new Intent(intent);
        if (resolved.getComponent() == null) {
            List<ResolveInfo> list = context().getPackageManager().queryIntentActivities(resolved, 0);
            ActivityInfo info = list.get(0).activityInfo;
            resolved.setComponent(new ComponentName(info.packageName, info.name));
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(resolved.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, resolved).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static ActivityController<? extends Activity> launcher() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<HomeActivity> home() {
        return (ActivityController<HomeActivity>) launch(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setPackage(context().getPackageName()));
    }

    /**
     * The next activity that the given one started, or null.
     */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Starts the next activity that the given one started, as the system would.
     */
    public static ActivityController<? extends Activity> follow(Activity from) {
        Intent intent = next(from);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return launch(intent);
    }

    /**
     * Runs the main looper, giving background threads time to post back.
     */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Waits for work on plain threads, running the main looper in between and moving its clock
     * along with real time, so that what a thread's answer posts with a delay runs too.
     */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(20);
        }
    }

    /**
     * Points the program's requests at a server answering every path with the body. (The stand-in
     * server is started first, for its https redirect.)
     */
    public static HttpServer serverAnswering(String body) throws IOException {
        return serverAnswering("", body);
    }

    /**
     * The same, for the paths that end with pathEnd; any other path is not found (404).
     */
    public static HttpServer serverAnswering(String pathEnd, String body) throws IOException {
        StandInServer.start();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().endsWith(pathEnd);
            byte[] b = (found ? body : "not found").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(found ? 200 : 404, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty(StandInServer.PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /**
     * Installs an app with one LAUNCHER activity into the package manager and the launcher list.
     */
    public static void install(String pkg, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        app.category = ApplicationInfo.CATEGORY_UNDEFINED;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context().getPackageManager()).installPackage(info);
        installActivity(app, pkg + ".MainActivity", label);
    }

    /**
     * Adds one more LAUNCHER activity, of the given class, to an installed app.
     */
    public static void installActivity(String pkg, String name) throws Exception {
        installActivity(context().getPackageManager().getApplicationInfo(pkg, 0), name, pkg);
    }

    private static void installActivity(ApplicationInfo app, String name, String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = app.packageName;
        activity.name = name;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        shadowOf(context().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName component = new ComponentName(app.packageName, activity.name);
        try {
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        addToLauncher(activity);
    }

    /**
     * Lists this program's own LAUNCHER activity in the launcher list, as a device does.
     */
    public static void installSelf() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        addToLauncher(context().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo);
    }

    private static void addToLauncher(ActivityInfo activity) {
        IncrementalStatesInfo states = ReflectionHelpers.callConstructor(IncrementalStatesInfo.class,
                ClassParameter.from(boolean.class, false), ClassParameter.from(float.class, 1f),
                ClassParameter.from(long.class, 0L));
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity, states, Process.myUserHandle());
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context()),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        LauncherApps launcherApps = (LauncherApps) context().getSystemService(Context.LAUNCHER_APPS_SERVICE);
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), info);
    }

    /**
     * The first view under root showing the text, or null.
     */
    public static View findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, int textId) {
        View view = findText(root, root.getContext().getString(textId));
        if (view == null) {
            throw new AssertionError("no view shows " + root.getContext().getString(textId));
        }
        view.performClick();
        idle();
    }

    /**
     * Draws the activity's window into a PNG under target/, a true screenshot in native graphics.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity, name, null);
    }

    /**
     * The same over the given wallpaper, which the system draws behind a window that shows it.
     */
    public static File screenshot(Activity activity, String name, Bitmap wallpaper) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (wallpaper != null) {
            canvas.drawBitmap(wallpaper, null, new android.graphics.Rect(0, 0, w, h), null);
        }
        decor.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
