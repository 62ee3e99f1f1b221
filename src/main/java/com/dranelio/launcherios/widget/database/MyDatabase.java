/*
 * Saves the launcher's home-screen layout as Gson JSON strings in one private SharedPreferences
 * file, and rebuilds app entries from it. The put methods run on a new background thread per call.
 * They turn live page, dock and widget views into plain ItemDataSave, ItemDataApp and
 * ItemDataFolder records and write them under the keys "page_N", "matrix_N", "all_page",
 * "view_bot", "page_widget" and "all_category". Each get method returns the decoded value, or null
 * when its key holds an empty string. decodeApp and decodeFolder rebuild runtime items by matching
 * saved package and class names against a list of installed apps, and they remove each match from
 * that list.
 */
package com.dranelio.launcherios.widget.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranelio.launcherios.widget.database.item.ItemDataApp;
import com.dranelio.launcherios.widget.database.item.ItemDataFolder;
import com.dranelio.launcherios.widget.database.item.ItemDataSave;
import com.dranelio.launcherios.widget.database.item.ItemLibrary;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetWeather;
import com.dranelio.launcherios.widget.view.bottom.ViewAppsBot;
import com.dranelio.launcherios.widget.view.page.PageAppsView;
import com.dranelio.launcherios.widget.view.page.PageView;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyDatabase {

    /**
     * Resets every layout key to its "nothing saved" value. "all_page" goes back to -1, which is
     * also the default getAllPage returns. Page and matrix slots 0 to 99 are blanked, the same
     * 100-slot limit the cleanup loop in putPageApps uses. Each put is a separate edit committed
     * asynchronously with apply().
     */
    public static void clearCache(Context context) {
        getShare(context).edit().putInt("all_page", -1).apply();
        getShare(context).edit().putString("page_widget", "").apply();
        getShare(context).edit().putString("view_bot", "").apply();
        for (int i = 0; i < 100; i++) {
            getShare(context).edit().putString("page_" + i, "").apply();
            getShare(context).edit().putString("matrix_" + i, "").apply();
        }
    }

    /**
     * Returns null when no category list has been stored, so callers must handle null. The
     * TypeToken is needed because Gson cannot recover the erased element type of a generic
     * ArrayList.
     */
    public static ArrayList<ItemLibrary> getAllCategory(Context context) {
        String data = getShare(context).getString("all_category", "");
        if (!data.isEmpty()) {
            Type type_arr_item = new TypeToken<ArrayList<ItemLibrary>>() {
            }.getType();
            return new Gson().fromJson(data, type_arr_item);
        }
        return null;
    }

    /**
     * Gives the number of app pages written by the last putPageApps, or -1 if none has run. For
     * example, a save of three app pages gives 3.
     */
    public static int getAllPage(Context context) {
        return getShare(context).getInt("all_page", -1);
    }

    public static ArrayList<ItemDataSave> getArrWidget(Context context) {
        String data = getShare(context).getString("page_widget", "");
        if (!data.isEmpty()) {
            Type type_arr_item = new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType();
            return new Gson().fromJson(data, type_arr_item);
        }
        return null;
    }

    public static ArrayList<ItemDataSave> getBot(Context context) {
        String data = getShare(context).getString("view_bot", "");
        if (!data.isEmpty()) {
            Type type_arr_item = new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType();
            return new Gson().fromJson(data, type_arr_item);
        }
        return null;
    }

    /**
     * The grid for a page is stored under the same index N as its "page_N" item list, so both must
     * be read with the same page number.
     */
    public static int[][] getMatrix(Context context, int page) {
        String data = getShare(context).getString("matrix_" + page, "");
        if (!data.isEmpty()) {
            Type type_arr_item = new TypeToken<int[][]>() {
            }.getType();
            return new Gson().fromJson(data, type_arr_item);
        }
        return null;
    }

    public static ArrayList<ItemDataSave> getPage(Context context, int page) {
        String data = getShare(context).getString("page_" + page, "");
        if (!data.isEmpty()) {
            Type type_arr_item = new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType();
            return new Gson().fromJson(data, type_arr_item);
        }
        return null;
    }

    /**
     * Every key lives in the single private preferences file "Prefe".
     */
    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("Prefe", Context.MODE_PRIVATE);
    }

    /**
     * Copies the widget's position, then stores the widget object in the one typed field that
     * matches its runtime class. If the widget matches none of the listed classes, the record
     * holds only x and y.
     */
    private static ItemDataSave make(ViewWidget viewWidget) {
        ItemDataSave save = new ItemDataSave();
        save.x = viewWidget.getTranX();
        save.y = viewWidget.getTranY();
        if (viewWidget.getApps() instanceof ItemWidgetBattery) {
            save.itemWidgetBattery = (ItemWidgetBattery) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetCalendar) {
            save.itemWidgetCalendar = (ItemWidgetCalendar) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetClock) {
            save.itemWidgetClock = (ItemWidgetClock) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetColorClock) {
            save.itemWidgetColorClock = (ItemWidgetColorClock) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetPhoto) {
            save.itemWidgetPhoto = (ItemWidgetPhoto) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetSystem) {
            save.itemWidgetSystem = (ItemWidgetSystem) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetContact) {
            save.itemWidgetContact = (ItemWidgetContact) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetWeather) {
            save.itemWidgetWeather = (ItemWidgetWeather) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetCountdown) {
            save.itemWidgetCountdown = (ItemWidgetCountdown) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetDayCounter) {
            save.itemWidgetDayCounter = (ItemWidgetDayCounter) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetAnalog) {
            save.itemWidgetAnalog = (ItemWidgetAnalog) viewWidget.getApps();
        }

        return save;
    }

    /**
     * The saved label comes from getLabelChange(), not getLabel(). decodeApp later refreshes the
     * live label and other runtime fields from the installed app.
     */
    private static ItemDataApp makeApp(ItemApplication applications) {
        ItemDataApp app = new ItemDataApp();
        app.label = applications.getLabelChange();
        app.pkg = applications.getPkg();
        app.pathIcon = applications.getPathIcon();
        app.className = applications.getClassName();
        app.appIconChange = applications.getAppIconChange();
        return app;
    }

    /**
     * A folder becomes an ItemDataFolder holding one converted record per contained app. Anything
     * else is cast to ItemApplication, so the caller must pass only a view holding an app or a
     * folder.
     */
    private static ItemDataSave makeFolder(ViewApp viewApp) {
        ItemDataSave itemDataSave = new ItemDataSave();
        itemDataSave.x = viewApp.getTranX();
        itemDataSave.y = viewApp.getTranY();
        if (viewApp.getApps() instanceof ItemFolder) {
            ItemFolder folder = (ItemFolder) viewApp.getApps();
            ItemDataFolder folderNew = new ItemDataFolder();
            folderNew.label = folder.getLabel();
            ArrayList<ItemDataApp> arrApp = new ArrayList<>();
            for (ItemApplication item : folder.getContents()) {
                arrApp.add(makeApp(item));
            }
            folderNew.arrApp = arrApp;
            itemDataSave.itemDataFolder = folderNew;
        } else {
            itemDataSave.itemDataApp = makeApp((ItemApplication) viewApp.getApps());
        }
        return itemDataSave;
    }

    /**
     * The passed list is iterated on the new thread, after this method has already returned.
     */
    public static void putAllCategory(Context context, ArrayList<ItemApplication> arr) {
        new Thread(() -> {
            ArrayList<ItemLibrary> arrItemCategory = new ArrayList<>();
            for (ItemApplication item : arr) {
                arrItemCategory.add(new ItemLibrary(item));
            }
            getShare(context).edit().putString("all_category", new Gson().toJson(arrItemCategory)).apply();
        }).start();
    }

    /**
     * Writes the app pages and then the dock on one background thread. A null page list or a null
     * dock skips only that part.
     */
    public static void putPageApps(Context context, ArrayList<PageView> arr, ViewAppsBot viewAppsBot) {
        new Thread(() -> {

            if (arr != null) {
                // allPage counts only PageAppsView entries and starts at -1, so the first apps
                // page is stored at index 0. Other PageView types are skipped without using up an
                // index. For example, [widget page, apps, apps] writes page_0 and page_1.
                int allPage = -1;
                for (int i = 0; i < arr.size(); i++) {
                    if (arr.get(i) instanceof PageAppsView) {
                        allPage++;
                        ArrayList<ItemDataSave> arrItem = new ArrayList<>();
                        // Checks are tried in order: plain app, folder, then widget view. An item
                        // matching none of them is left out of the saved page.
                        for (BaseView item : ((PageAppsView) arr.get(i)).getArrLauncher()) {
                            if (item.getApps() instanceof ItemApplication) {
                                ItemDataSave temp = new ItemDataSave();
                                temp.x = item.getTranX();
                                temp.y = item.getTranY();
                                temp.itemDataApp = makeApp((ItemApplication) item.getApps());
                                arrItem.add(temp);
                            } else if (item.getApps() instanceof ItemFolder) {
                                arrItem.add(makeFolder((ViewApp) item));
                            } else if (item instanceof ViewWidget) {
                                arrItem.add(make((ViewWidget) item));
                            }
                        }
                        // The page's grid matrix is saved under the same index as its item list.
                        getShare(context).edit().putString("matrix_" + allPage, new Gson().toJson(((PageAppsView) arr.get(i)).getMatrixApp())).apply();
                        getShare(context).edit().putString("page_" + allPage, new Gson().toJson(arrItem)).apply();
                    }
                }
                // Turns the last used index into a page count. Two apps pages give 1 + 1 = 2, and
                // no apps page gives -1 + 1 = 0.
                allPage++;
                getShare(context).edit().putInt("all_page", allPage).apply();
                // clear stale pages left over from a previous save with more pages
                for (int i = allPage; i < 100; i++) {
                    // Pages are always written contiguously from 0, so the first empty slot marks
                    // the end of older data. For example, if the earlier save had 5 pages and this
                    // one has 3, slots 3 and 4 are cleared and the loop stops at 5.
                    if (getShare(context).getString("page_" + i, "").isEmpty()) {
                        break;
                    } else {
                        getShare(context).edit().putString("page_" + i, "").apply();
                        getShare(context).edit().putString("matrix_" + i, "").apply();
                    }
                }
            }

            // Only apps and folders are kept for the dock. Widget views there are not saved.
            if (viewAppsBot != null) {
                ArrayList<ItemDataSave> arrBot = new ArrayList<>();
                for (BaseView item : viewAppsBot.getArrLauncher()) {
                    if (item.getApps() instanceof ItemApplication) {
                        ItemDataSave temp = new ItemDataSave();
                        temp.x = item.getTranX();
                        temp.y = item.getTranY();
                        temp.itemDataApp = makeApp((ItemApplication) item.getApps());
                        arrBot.add(temp);
                    } else if (item.getApps() instanceof ItemFolder) {
                        arrBot.add(makeFolder((ViewApp) item));
                    }
                }
                getShare(context).edit().putString("view_bot", new Gson().toJson(arrBot)).apply();
            }

        }).start();
    }

    /**
     * Saves the given widget views as one list under "page_widget", replacing the previous list.
     */
    public static void putPageWidget(Context context, ArrayList<ViewWidget> arr) {
        new Thread(() -> {
            ArrayList<ItemDataSave> arrItem = new ArrayList<>();
            for (ViewWidget viewWidget : arr) {
                arrItem.add(make(viewWidget));
            }
            getShare(context).edit().putString("page_widget", new Gson().toJson(arrItem)).apply();
        }).start();
    }

    /**
     * Builds an item from the saved record, then looks for the installed app with the same package
     * and class name and copies its icon, system flag, user handle, image, label and category.
     * Returns null if no installed entry matches.
     */
    public static ItemApplication decodeApp(ItemDataApp itemApp, ArrayList<ItemApplication> arr) {
        ItemApplication itemApplication = new ItemApplication(itemApp);
        for (ItemApplication app : arr) {
            if (app.getPkg().equals(itemApplication.getPkg())) {
                if (app.getClassName().equals(itemApplication.getClassName())) {
                    itemApplication.setIcon(app.getIconApp());
                    itemApplication.setSystem(app.isSystem());
                    itemApplication.setUserHandle(app.getUserHandle());
                    itemApplication.setImage(app.getImage());
                    itemApplication.setLabel(app.getLabel());
                    itemApplication.setCategory(app.getCategory());
                    // The matched app is removed so each installed app is placed only once; a
                    // saved duplicate then decodes to null. The return comes straight after the
                    // removal, so the for-each loop never continues over the changed list.
                    arr.remove(app);
                    return itemApplication;
                }
            }
        }
        return null;
    }

    /**
     * Decodes each saved app through decodeApp, so apps in the folder are also removed from arr,
     * and any that are no longer installed are dropped.
     */
    public static ItemFolder decodeFolder(ItemDataFolder dataFolder, ArrayList<ItemApplication> arr) {
        ItemFolder itemFolder = new ItemFolder(dataFolder.label);
        for (ItemDataApp dataApp : dataFolder.arrApp) {
            ItemApplication itemApplication = decodeApp(dataApp, arr);
            if (itemApplication != null)
                itemFolder.add(itemApplication);
        }
        // A folder whose saved apps all failed to match returns null instead of an empty folder.
        if (itemFolder.getContents().size() == 0) return null;
        return itemFolder;
    }
}
