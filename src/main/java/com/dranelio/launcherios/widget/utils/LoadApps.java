/*
 * Lists and looks up launchable activities and turns them into app items, icons and shortcut
 * entries. Every lookup branches on the platform level: from Android 8.0 it walks each user
 * profile through LauncherApps, and below that it asks the package manager for MAIN/LAUNCHER
 * activities of the current user only. The finders build one ItemApplication per match from label,
 * package, activity class, icon, system flag and a category from getCategory. readAllApps and
 * realAllApps scan everything on a new thread and hand their lists to a LoadAppsResult through a
 * main-looper Handler. Nothing is cached, so each call queries the system afresh.
 */
package com.dranelio.launcherios.widget.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemLibrary;
import com.dranelio.launcherios.widget.dialog.DialogLoad;
import com.dranelio.launcherios.widget.item.ItemApp;
import com.dranelio.launcherios.widget.item.ItemShortcut;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; each method works only from its arguments and fresh system queries.
 */
public class LoadApps {


    /**
     * Returns true at the first launchable activity, in any profile, whose package equals
     * packageName, so an installed package with no launcher entry yields false. A null packageName
     * also yields false, because String.equals(null) is false.
     */
    public static boolean checkAppForPackage(Context context, String packageName) {
        // Version 8.0 trở lên thì sài launcher để list ra ứng dụng
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (UserHandle handle : launcher.getProfiles()) {
                // Passing null as the package asks for every launchable activity of that profile,
                // so the filtering by package happens in this loop.
                for (LauncherActivityInfo app : launcher.getActivityList(null, handle)) {
                    String pkg = app.getComponentName().getPackageName();
                    if (pkg.equals(packageName)) {
                        return true;
                    }
                }
            }

        } else {
            // Below 8.0 only activities answering MAIN with the LAUNCHER category are returned,
            // and only for the current user, so apps in other profiles are not seen on this path.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
            if(appList != null) {
                for (ResolveInfo info : appList) {
                    String pkg = info.activityInfo.packageName;
                    if (pkg.equals(packageName)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Builds the item for the first launchable activity of packageName, searching profiles in the
     * order getProfiles returns them. When a package has several launcher activities, the class
     * name of that first one is used. Returns null when nothing matches.
     */
    public static ItemApplication findAppForPackage(Context context, String packageName) {
        ItemApplication app = null;

        // Version 8.0 trở lên thì sài launcher để list ra ứng dụng
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);

            for (UserHandle handle : launcher.getProfiles()) {
                for (LauncherActivityInfo profile : launcher.getActivityList(null, handle)) {
                    String pkg = profile.getComponentName().getPackageName();
                    if (pkg.equals(packageName)) {
                        String className = profile.getName();
                        // The system flag is one bit of ApplicationInfo.flags, so it is tested
                        // with a mask rather than compared directly.
                        boolean isSystemApp = (profile.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        String name = profile.getLabel().toString();
                        // Density 0 asks for the icon at the default density.
                        Drawable icon = profile.getIcon(0);
                        app = new ItemApplication(context, name, pkg, className, icon, isSystemApp, getCategory(profile.getApplicationInfo(), pkg));
                        // The profile handle is stored on the item because two profiles can hold
                        // the same package, and getListShortcut needs a handle to query shortcuts
                        // for the right user.
                        app.setUserHandle(handle);
                        return app;
                    }
                }
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
            if(appList != null) {
                for (ResolveInfo profile : appList) {
                    String pkg = profile.activityInfo.packageName;
                    if (pkg.equals(packageName)) {
                        // Pre-8.0 items come from the shared builder, which always assigns the
                        // calling process's user handle.
                        return findAppForResolveInfo(context, profile);
                    }
                }
            }

        }

        return app;
    }

    /**
     * Same search as the two-argument form, but both package and activity class must match, so one
     * specific entry of a multi-activity package is found. Returns null when no pair matches.
     */
    public static ItemApplication findAppForPackage(Context context, String packageName, String className) {
        ItemApplication app = null;
        // Version 8.0 trở lên thì sài launcher để list ra ứng dụng
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);

            for (UserHandle handle : launcher.getProfiles()) {
                for (LauncherActivityInfo profile : launcher.getActivityList(null, handle)) {
                    String pkg = profile.getComponentName().getPackageName();
                    String name = profile.getName();
                    // An entry with the right package but another class is skipped and the search
                    // goes on, so order of entries does not decide which activity is returned
                    // here.
                    if (pkg.equals(packageName) && name.equals(className)) {
                        boolean isSystemApp = (profile.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        String label = profile.getLabel().toString();
                        Drawable icon = profile.getIcon(0);
                        app = new ItemApplication(context, label, pkg, name, icon, isSystemApp, getCategory(profile.getApplicationInfo(), pkg));
                        app.setUserHandle(handle);
                        return app;
                    }
                }
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
            if(appList != null) {
                for (ResolveInfo profile : appList) {
                    String pkg = profile.activityInfo.packageName;
                    String name = profile.activityInfo.name;
                    if (pkg.equals(packageName) && name.equals(className)) {
                        return findAppForResolveInfo(context, profile);
                    }
                }
            }
        }
        return app;
    }



    /**
     * Shared builder for the pre-8.0 paths: label and icon are loaded through the package manager
     * from the ResolveInfo. The user handle is the current process's own, matching the fact that
     * queryIntentActivities returns activities of that user only.
     */
    private static ItemApplication findAppForResolveInfo(Context context, ResolveInfo profile) {
        String pkg = profile.activityInfo.packageName;
        boolean isSystemApp = (profile.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        String label = profile.loadLabel(context.getPackageManager()).toString();
        Drawable icon = profile.loadIcon(context.getPackageManager());

        ItemApplication app = new ItemApplication(context, label, pkg, profile.activityInfo.name, icon, isSystemApp, getCategory(profile.activityInfo.applicationInfo, pkg));
        app.setUserHandle(android.os.Process.myUserHandle());
        return app;
    }

    /**
     * On 8.0+ the app's own ApplicationInfo.category is returned and packageName is ignored. Below
     * 8.0 that field does not exist, so a fixed table is used: "com.google.android.apps.maps"
     * gives CATEGORY_MAPS, and any unlisted package gives CATEGORY_UNDEFINED. On that older path
     * packageName must not be null, since a switch on a null String throws NullPointerException.
     */
    public static int getCategory(ApplicationInfo app, String packageName) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return app.category;
        } else { // lấy category tạm thời

            // Each case group falls through to one shared return, so adding a package to a group
            // only needs one more case label.
            switch (packageName) {
                case "com.zing.zalo":
                case "com.android.chrome":
                case "com.facebook.katana":
                case "com.google.android.gm":
                case "com.google.android.contacts":
                case "com.google.android.apps.tachyon":
                case "com.google.android.apps.messaging":
                    return ApplicationInfo.CATEGORY_SOCIAL;


                case "com.google.android.apps.maps":
                    return ApplicationInfo.CATEGORY_MAPS;

                case "com.google.android.GoogleCamera":
                case "com.google.android.apps.photos":
                    return ApplicationInfo.CATEGORY_IMAGE;

                case "com.google.android.apps.youtube.music":
                case "com.aicore.spectrolizer":
                    return ApplicationInfo.CATEGORY_AUDIO;

                case "com.google.android.videos":
                case "com.google.android.youtube":
                    return ApplicationInfo.CATEGORY_VIDEO;

                case  "vn.spaceshare.coworkingspace":
                case "com.google.android.keep":
                case "com.google.android.apps.docs":
                case "com.google.android.calculator":
                case "com.google.android.apps.docs.editors.docs":
                case "com.google.android.apps.playconsole":
                case "com.google.android.apps.nbu.files":
                case "com.google.android.dialer":
                case "com.google.android.apps.safetyhub":
                case "com.google.android.deskclock":
                case "com.google.android.calendar":
                case "com.google.android.googlequicksearchbox":
                    return ApplicationInfo.CATEGORY_PRODUCTIVITY;
            }

        }
        return ApplicationInfo.CATEGORY_UNDEFINED;
    }


    /**
     * Maps a package to a bundled icon id. An exact package match always wins. After that, only
     * system apps get a keyword search of their package name. 0 means no bundled icon, and that is
     * what every unlisted non-system package gets.
     */
    public static int getIconApp(String packageName, boolean isSystemApp) {
        switch (packageName) {
            case "com.android.settings":
                return R.drawable.settings_icon;
            case  "com.google.android.gm":
                return R.drawable.gmail_icon;
            case  "com.google.android.calculator":
                return R.drawable.calculator_icon;
            case  "com.google.android.apps.maps":
                return R.drawable.google_maps_icon;
            case  "com.google.android.keep":
                return R.drawable.notes_icon;
            case  "com.android.chrome":
                return R.drawable.chrome_icon;
            case  "com.dropbox.android":
                return R.drawable.dropbox_icon;
            case  "com.google.android.deskclock":
                return R.drawable.clock_icon;
            case  "com.android.camera2":
            case  "com.google.android.GoogleCamera":
                return R.drawable.camera_icon;
            case  "com.google.android.contacts":
            case  "com.android.contacts":
                return R.drawable.contact_icon;
            case  "com.facebook.katana":
                return R.drawable.facebook_icon;
            case  "com.google.android.apps.photos":
                return R.drawable.photos_icon;
            case  "com.snapchat.android":
                return R.drawable.snapchat_icon;
            case  "com.google.android.calendar":
                return R.drawable.calendar_icon;
            case  "jp.naver.line.android":
                return R.drawable.line_icon;
            case  "com.google.android.youtube":
                return R.drawable.youtube_icon;
            case  "com.google.android.apps.books":
                return R.drawable.ic_book;
            case  "com.ubercab":
                return R.drawable.uber_icon;
            case  "com.viber.voip":
                return R.drawable.viber_icon;
            case  "com.twitter.android":
                return R.drawable.twitter_icon;
            case  "org.telegram.messenger":
                return R.drawable.ic_telegram;
            case  "com.netflix.mediaclient":
                return R.drawable.ic_netflix;
            case  "flipboard.app":
                return R.drawable.flipboard_icon;
            case  "com.google.android.apps.messaging":
                return R.drawable.ic_message;
            case  "com.google.android.apps.youtube.music":
                return R.drawable.music_icon;
            case  "com.pinterest":
                return R.drawable.ic_pinterest;
            case  "com.google.android.videos":
                return R.drawable.ic_tv;
            case  "deezer.android.app":
                return R.drawable.ic_deezer;
            case  "com.shazam.android":
                return R.drawable.ic_shazam;
            case  "com.spotify.music":
                return R.drawable.spotify_icon;
            case  "com.google.android.apps.tachyon":
                return R.drawable.ic_facetime;
            case  "com.android.vending":
                return R.drawable.store_icon;
            case  "com.ss.android.ugc.trill":
                return R.drawable.ic_tik_tok;
            case  "com.whatsapp":
                return R.drawable.whatsapp_icon;
            case  "com.google.android.googlequicksearchbox":
                return R.drawable.google_icon;
            case  "com.google.android.dialer":
            case  "com.android.dialer":
                return R.drawable.ic_phone;
            case  "com.google.android.apps.nbu.files":
                return R.drawable.ic_files;
            case  "com.google.android.apps.docs":
                return R.drawable.drive_icon;
            case  "com.dranelio.launcherios.widget":
                return R.drawable.icon_app_launcher;
            case  "com.discord":
                return R.drawable.ic_discord;
            case  "com.instagram.android":
                return R.drawable.instagram_icon;
            case  "com.google.android.apps.magazines":
                return R.drawable.ic_news;
            case  "com.google.android.apps.chromecast.app":
                return R.drawable.ic_home;
            case  "com.xiaomi.hm.health":
                return R.drawable.ic_mifit;
            default:
                // The keyword tests run in this order and the first hit returns. For example, a
                // system package "com.example.videocall" gets the phone icon through "call" before
                // the "video" test is reached, and "com.example.musicrecorder" gets the music icon
                // rather than the voice-memo one.
                if(isSystemApp) {
                    if(packageName.contains("clock")) {
                        return R.drawable.clock_icon;
                    } else if(packageName.contains("calendar")) {
                        return R.drawable.calendar_icon;
                    } else if(packageName.contains("setting")) {
                        return R.drawable.settings_icon;
                    } else if(packageName.contains("camera")) {
                        return R.drawable.camera_icon;
                    } else if(packageName.contains("messaging") || packageName.contains("message")) {
                        return R.drawable.ic_message;
                    } else if(packageName.contains("photo") || packageName.contains("gallery")) {
                        return R.drawable.photos_icon;
                    } else if(packageName.contains("calculator")) {
                        return R.drawable.calculator_icon;
                    } else if(packageName.contains("browser")) {
                        return R.drawable.safari_icon;
                    } else if(packageName.contains("contact")) {
                        return R.drawable.contact_icon;
                    } else if(packageName.contains("dialer") || packageName.contains("call")) {
                        return R.drawable.ic_phone;
                    } else if(packageName.contains("video")) {
                        return R.drawable.ic_videos;
                    } else if(packageName.contains("smart") || packageName.contains("home") || packageName.contains("connect")) {
                        return R.drawable.ic_home;
                    } else if(packageName.contains("file")) {
                        return R.drawable.ic_files;
                    } else if(packageName.contains("note")) {
                        return R.drawable.notes_icon;
                    } else if(packageName.contains("music")) {
                        return R.drawable.music_icon;
                    } else if(packageName.contains("recorder") || packageName.contains("voice") || packageName.contains("record")) {
                        return R.drawable.voice_memos_icon;
                    } else if(packageName.contains("compass")) {
                        return R.drawable.compass_icon;
                    } else if(packageName.contains("health")) {
                        return R.drawable.health_icon;
                    } else if(packageName.contains("map")) {
                        return R.drawable.ic_ap_maps;
                    } else if(packageName.contains(".book")) {
                        return R.drawable.ic_book;
                    } else if(packageName.contains("radio")) {
                        return R.drawable.ic_radio;
                    } else if(packageName.contains("stocks")) {
                        return R.drawable.ic_stocks;
                    } else if(packageName.contains("tips")) {
                        return R.drawable.ic_tips;
                    }
                }
                // Shared no-match value for non-system apps and for system apps whose name holds
                // none of the keywords.
                return 0;
        }
    }

    // lấy icon mặc định cho ứng dụng
    public static Bitmap getIconDefault(Context context, String packageName, String className) {

        // Version 8.0 trở lên thì sài launcher để list ra ứng dụng
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Returns the system icon of the exact package and class pair, turned into a Bitmap by
            // OtherUtils.createIcon. Returns null when no launchable activity matches on either
            // path.
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (UserHandle handle : launcher.getProfiles()) {
                for (LauncherActivityInfo app : launcher.getActivityList(null, handle)) {
                    String pkg = app.getComponentName().getPackageName();
                    String name = app.getName();
                    if (pkg.equals(packageName) && name.equals(className)) {
                        return OtherUtils.createIcon(app.getIcon(0), context);
                    }
                }
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
            if(appList != null) {
                for (ResolveInfo info : appList) {
                    String pkg = info.activityInfo.packageName;
                    String name = info.activityInfo.name;

                    if (pkg.equals(packageName) && name.equals(className)) {
                        return OtherUtils.createIcon(info.loadIcon(context.getPackageManager()), context);
                    }
                }
            }
        }
        return null;
    }



    /**
     * Returns at most four shortcuts and never null. The list stays empty when
     * CheckUtils.isMyLauncherDefault returns false, below Android 7.1, when userHandle is null, or
     * when the package has no shortcuts. LauncherApps.getShortcuts is limited to the app holding
     * the home-screen role, which is why the query runs only after that check.
     */
    public static ArrayList<ItemShortcut> getListShortcut(Context context, String packageName, UserHandle userHandle) {
        ArrayList<ItemShortcut> list = new ArrayList<>();

        if (CheckUtils.isMyLauncherDefault(context)) {
            // Android 7.1 trở lên mới sử dụng shortcut
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && userHandle != null) {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                LauncherApps.ShortcutQuery q = new LauncherApps.ShortcutQuery().setPackage(packageName);
                // The three flags together ask for pinned, dynamic and manifest-declared shortcuts
                // in one result list.
                q.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED|LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
                List<ShortcutInfo> list1 = launcherApps.getShortcuts(q, userHandle);
                if (list1 != null && list1.size() > 0) {
                    // The result is read from its end backwards, and i counts the entries added.
                    // The pre-increment test stops after the fourth: with 10 shortcuts, indices 9,
                    // 8, 7 and 6 are added, and the loop breaks when i becomes 4.
                    int i = 0;
                    for (int j = list1.size() - 1; j >= 0; j--) {
                        // Each icon is loaded here through loadShortcutIcon, so every returned
                        // item already carries its drawable.
                        list.add(new ItemShortcut(list1.get(j), loadShortcutIcon(context, list1.get(j))));
                        if (++i > 3) {
                            break;
                        }
                    }
                }
            }

        }
        return list;
    }

    /**
     * Returns null below Android 7.1, where LauncherApps has no shortcut API. Otherwise it asks
     * for the icon at the display's density so it fits the screen's pixel scale.
     */
    public static Drawable loadShortcutIcon(Context context, ShortcutInfo shortcutInfo) {
        Drawable icon = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            Resources resources = context.getResources();
            icon = launcherApps.getShortcutIconDrawable(shortcutInfo,
                    resources.getDisplayMetrics().densityDpi);
        }
        return icon;
    }

    /**
     * Loads every launchable activity on a new thread and applies the category overrides stored in
     * MyDatabase. It then reports the list through loadAppsResult on the main thread, passing null
     * as the second argument. The view is read only for its width in the wait below.
     */
    public static void readAllApps(View view, Context context, LoadAppsResult loadAppsResult) {
        ArrayList<ItemApplication> listApplication = new ArrayList<>();
        // A main-looper Handler makes the listener and the Toast run on the UI thread: what 1
        // delivers the list, and what 2 shows the load error. listApplication is filled by the
        // worker and read here only after message 1.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if(msg.what == 2) {
                Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show();
            } else if(msg.what == 1) {
                loadAppsResult.onListenApps(listApplication, null);
            }
            return true;
        });
        new Thread(() -> {
            // list category
            ArrayList<ItemLibrary> list = MyDatabase.getAllCategory(context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                for (UserHandle handle : launcher.getProfiles()) {
                    for (LauncherActivityInfo profile : launcher.getActivityList(null, handle)) {
                        String pkg = profile.getComponentName().getPackageName();
                        String className = profile.getName();
                        boolean isSystemApp = (profile.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        String name = profile.getLabel().toString();
                        Drawable icon = profile.getIcon(0);



                        ItemApplication app = new ItemApplication(context, name, pkg, className, icon, isSystemApp, getCategory(profile.getApplicationInfo(), pkg));
                        app.setUserHandle(handle);

                        // The first stored entry with the same package and activity class replaces
                        // the computed category. The labelled break stops at that first match, so
                        // later duplicates in the stored list have no effect.
                        if(list != null && list.size() > 0) {
                            loop: for (ItemLibrary item : list) {
                                if (item.pkg.equals(pkg) && item.className.equals(className)) {
                                    app.setCategory(item.category);
                                    break loop;
                                }
                            }
                        }

                        // The launcher's own activities go to the front. Each later one is also
                        // inserted at index 0, so with two such activities the one added last ends
                        // up first.
                        if (pkg.equals(context.getPackageName())) {
                            listApplication.add(0, app);
                        } else {
                            listApplication.add(app);
                        }
                    }
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
                // Same item building and override rules as the 8.0+ branch, but every item gets
                // the current process's user handle.
                for (ResolveInfo profile : appList) {
                    String pkg = profile.activityInfo.packageName;
                    String className = profile.activityInfo.name;
                    boolean isSystemApp = (profile.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    String label = profile.loadLabel(context.getPackageManager()).toString();
                    Drawable icon = profile.loadIcon(context.getPackageManager());

                    ItemApplication app = new ItemApplication(context, label, pkg, profile.activityInfo.name, icon, isSystemApp, getCategory(profile.activityInfo.applicationInfo, pkg));
                    app.setUserHandle(android.os.Process.myUserHandle());

                    if(list != null && list.size() > 0) {
                        loop: for (ItemLibrary item : list) {
                            if (item.pkg.equals(pkg) && item.className.equals(className)) {
                                app.setCategory(item.category);
                                break loop;
                            }
                        }
                    }


                    if (pkg.equals(context.getPackageName())) {
                        listApplication.add(0, app);
                    } else {
                        listApplication.add(app);
                    }
                }
            }


            int[] sizes = MyShare.getSizes(context);

            // When the first stored size is 0, this worker polls every 10 ms until the view
            // reports a nonzero width (the sleep makes it read the width afresh each time).
            // Message 1 is therefore never sent before the view has been measured.
            if(sizes[0] == 0) {
                while (true) { // đợi cho đến khi vẽ xong list ứng dụng
                    if(view.getWidth() != 0) {
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            // Sent once, after all adds and the optional wait, so the callback sees the complete
            // list.
            handler.sendEmptyMessage(1);


        }).start();
    }

    /**
     * Shows a DialogLoad while a worker thread builds two lists. all holds a new item for each
     * ItemApp in listArray whose package and activity class match an installed launchable
     * activity, in listArray order. others holds the launchable activities left unclaimed. Both
     * lists are delivered through loadAppsResult on the main thread.
     */
    public static void realAllApps(Context context, ArrayList<ItemApp> listArray, LoadAppsResult loadAppsResult) {
        DialogLoad dialogLoad = new DialogLoad(context);
        dialogLoad.show();
        ArrayList<ItemApplication> all = new ArrayList<>();
        ArrayList<ItemApplication> others = new ArrayList<>();

        // The dialog is cancelled for every message, result or error alike, so it closes once the
        // worker reports.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if(msg.what == 2) {
                Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show();
            } else if(msg.what == 1) {
                loadAppsResult.onListenApps(all, others);
            }
            dialogLoad.cancel();
            return true;
        });
        new Thread(() -> {

            // lấy toàn bộ ứng dụng trong điện thoại
            ArrayList<ItemApplication> listApplication = new ArrayList<>();

            // Unlike the pre-8.0 branch, this one keeps the launcher's own package, so on 8.0+
            // that package can land in all or others.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                for (UserHandle handle : launcher.getProfiles()) {
                    for (LauncherActivityInfo profile : launcher.getActivityList(null, handle)) {
                        String pkg = profile.getComponentName().getPackageName();
                        String className = profile.getName();
                        boolean isSystemApp = (profile.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        String name = profile.getLabel().toString();
                        Drawable icon = profile.getIcon(0);



                        ItemApplication app = new ItemApplication(context, name, pkg, className, icon, isSystemApp, getCategory(profile.getApplicationInfo(), pkg));
                        app.setUserHandle(handle);
                        listApplication.add(app);
                    }
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo profile : appList) {
                    String pkg = profile.activityInfo.packageName;

                    // Only this pre-8.0 branch leaves out the launcher's own package before
                    // matching.
                    if(!pkg.equals(context.getPackageName())) {
                        String className = profile.activityInfo.name;
                        boolean isSystemApp = (profile.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        String label = profile.loadLabel(context.getPackageManager()).toString();
                        Drawable icon = profile.loadIcon(context.getPackageManager());

                        ItemApplication app = new ItemApplication(context, label, pkg, profile.activityInfo.name, icon, isSystemApp, getCategory(profile.activityInfo.applicationInfo, pkg));
                        app.setUserHandle(android.os.Process.myUserHandle());
                        listApplication.add(app);
                    }

                }
            }



            // nếu có item
            if(listArray != null) {
                // Each saved item claims at most one installed entry, because the match is removed
                // from listApplication. A second identical item in listArray therefore finds a
                // partner only if another profile holds the same package and class. Saved items
                // with no partner are left out of all.
                for (ItemApp item : listArray) {

                    loop: for (ItemApplication app : listApplication) {

                        if(item.getClassName().equals(app.getClassName()) && item.getPkg().equals(app.getPkg())) {
                            // nếu đúng 1 ứng dụng thì cho qua
                            ItemApplication itemAdd = new ItemApplication(item);
                            if(item.getImage() == 0) {
                                itemAdd.setIcon(app.getIconApp());
                            }
                            all.add(itemAdd);

                            // sau khi xong thì xóa trong list
                            listApplication.remove(app);

                            break loop;
                        }

                    }
                }
            }
            // Whatever no saved item claimed becomes others, in scan order. When listArray is
            // null, all stays empty and every scanned app goes here.
            if(listApplication.size() > 0) {
                others.addAll(listApplication);
            }

            // Sent only after both lists are final, so the listener never sees them half filled.
            handler.sendEmptyMessage(1);


        }).start();
    }
}
