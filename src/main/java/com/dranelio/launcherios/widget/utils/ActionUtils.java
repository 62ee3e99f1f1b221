package com.dranelio.launcherios.widget.utils;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemPhone;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class ActionUtils {

    /**
     * Starts the intent (in a new task when the context is no Activity). False when no app
     * handles it.
     */
    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static boolean view(Context context, String uri) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    // ---------------------------------------------------------------- apps

    /**
     * Launches the app's activity; an app of another profile (work profile) goes through
     * LauncherApps. A toast tells when it cannot be started.
     */
    public static void openApp(View view, ItemApplication app) {
        Context context = view.getContext();
        ComponentName component = new ComponentName(app.getPkg(), app.getClassName());
        try {
            UserHandle user = app.getUserHandle();
            if (user != null && !user.equals(Process.myUserHandle())) {
                ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                        .startMainActivity(component, user, null, null);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(component);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (start(context, intent)) return;
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
    }

    /**
     * System uninstall dialog for the app (in its own profile when it carries one).
     */
    public static void removeApp(Context context, ItemApplication app) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPkg()));
        if (app.getUserHandle() != null) intent.putExtra(Intent.EXTRA_USER, app.getUserHandle());
        start(context, intent);
    }

    public static void openInfo(Context context, String pkg) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
    }

    /**
     * Shares the app's store link as text.
     */
    public static void shareApp(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + pkg);
        start(context, Intent.createChooser(intent, null));
    }

    /**
     * Starts a pinned or dynamic app shortcut through LauncherApps (API 25+).
     */
    public static void openShortcut(Context context, String pkg, ShortcutInfo info, UserHandle user) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;
        try {
            ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                    .startShortcut(pkg, info.getId(), null, null, user != null ? user : Process.myUserHandle());
        } catch (SecurityException | IllegalStateException | ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Store page of pkg: the market:// link, else the web page.
     */
    public static void ratePkg(Context context, String pkg) {
        if (!view(context, "market://details?id=" + pkg)) {
            view(context, "https://play.google.com/store/apps/details?id=" + pkg);
        }
    }

    /**
     * The developer's page on the store (MyConst.ID_DEV).
     */
    public static void openOtherApps(Context context) {
        if (!view(context, "market://dev?id=" + MyConst.ID_DEV)) {
            view(context, "https://play.google.com/store/apps/dev?id=" + MyConst.ID_DEV);
        }
    }

    public static void openFacebook(Context context) {
        if (!view(context, "fb://page/" + MyConst.LINK_FACE_ID)) {
            view(context, MyConst.LINK_FACE);
        }
    }

    public static void openInstagram(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + MyConst.LINK_INS));
        intent.setPackage("com.instagram.android");
        if (!start(context, intent)) {
            view(context, "https://instagram.com/" + MyConst.LINK_INS);
        }
    }

    /**
     * Brings up the home screen (the default launcher).
     */
    public static void gotoHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    // ---------------------------------------------------------------- contacts and search

    /**
     * id is a contact id (ItemContact.getId): its first number is called directly when CALL_PHONE
     * is granted, else put in the dialer. A contact without numbers does nothing.
     */
    public static void actionCall(Context context, String id) {
        ArrayList<ItemPhone> phones = ContactUtils.getPhone(context.getContentResolver(), id);
        if (phones.isEmpty()) return;
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Uri uri = Uri.fromParts("tel", phones.get(0).getPhone(), null);
        try {
            start(context, new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri));
        } catch (SecurityException e) {
            start(context, new Intent(Intent.ACTION_DIAL, uri));
        }
    }

    public static void actionSms(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null)));
    }

    /**
     * Web search for text, else a Google results page in the browser.
     */
    public static void actionSearchWeb(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, text);
        if (!start(context, intent)) {
            view(context, "https://www.google.com/search?q=" + Uri.encode(text));
        }
    }

    public static void actionSearchStore(Context context, String text) {
        if (!view(context, "market://search?q=" + Uri.encode(text))) {
            view(context, "https://play.google.com/store/search?q=" + Uri.encode(text));
        }
    }

    public static void actionSearchMap(Context context, String text) {
        if (!view(context, "geo:0,0?q=" + Uri.encode(text))) {
            view(context, "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(text));
        }
    }

    /**
     * Speech input; HomeActivity reads the result under request code MyConst.REQUEST_VOICE (1).
     */
    public static void requestSound(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            activity.startActivityForResult(intent, MyConst.REQUEST_VOICE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- widget taps

    public static void openClockApp(Context context) {
        start(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    /**
     * The calendar at today's date, else the default calendar app.
     */
    public static void openCalendar(Context context) {
        Uri uri = CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
                .appendPath(String.valueOf(System.currentTimeMillis())).build();
        if (!start(context, new Intent(Intent.ACTION_VIEW, uri))) {
            start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
        }
    }

    public static void openBattery(Context context) {
        start(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    // ---------------------------------------------------------------- images

    /**
     * A plain path or file:// uri as a file uri; content:// is kept.
     */
    private static Uri fileUri(Uri uri) {
        return uri.getScheme() == null ? Uri.fromFile(new File(uri.toString())) : uri;
    }

    /**
     * Sets the image (content uri, file uri or plain path) as wallpaper on a thread and toasts the
     * outcome.
     */
    public static void setWallpaper(Context context, Uri uri) {
        Context app = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try (InputStream in = app.getContentResolver().openInputStream(fileUri(uri))) {
                WallpaperManager.getInstance(app).setStream(in);
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            int text = ok ? R.string.complete : R.string.error;
            handler.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }).start();
    }

    /**
     * Share sheet for the image. A file (path or file://) is shared through its MediaStore entry,
     * since other apps may not read file uris; one not in MediaStore is added to it first.
     */
    public static void shareMore(Context context, Uri uri) {
        Uri share = fileUri(uri);
        if ("file".equals(share.getScheme())) {
            String path = share.getPath();
            Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor cursor = context.getContentResolver().query(media, new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    share = Uri.withAppendedPath(media, String.valueOf(cursor.getLong(0)));
                } else {
                    String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
                    if (inserted != null) share = Uri.parse(inserted);
                }
            } catch (Exception ignored) {
            }
            if ("file".equals(share.getScheme())) {
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, share);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, null));
    }

    // ---------------------------------------------------------------- system UI

    /**
     * Short buzz (wrong passcode). Needs android.permission.VIBRATE.
     */
    public static void vibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }

    /**
     * Lays the window out behind the status and navigation bars, and hides the navigation bar
     * (sticky immersive) unless "show navigation bar" is on.
     */
    public static void hideNavigation(Activity activity) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (!MyShare.isShowNavi(activity)) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Edit-mode buttons: show makes the view visible and scales it up from 0; hide scales it down
     * and then makes it GONE.
     */
    public static void playAnim(View view, boolean show) {
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.animate().scaleX(1).scaleY(1).setDuration(200).start();
        } else {
            view.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }
}
