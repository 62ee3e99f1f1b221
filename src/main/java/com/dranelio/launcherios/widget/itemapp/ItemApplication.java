/*
 * Models an installed app on the launcher: package and class, labels, category, notification
 * count, and several icon sources. getIcon picks among those sources in a fixed priority. Four
 * constructors build the object from stored data, from an ItemApp snapshot, from a package scan
 * with a drawable, or from a label and package alone. Each leaves different fields at their
 * defaults, which changes which icon branch applies later.
 */
package com.dranelio.launcherios.widget.itemapp;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.database.item.ItemDataApp;
import com.dranelio.launcherios.widget.item.ItemApp;
import com.dranelio.launcherios.widget.utils.LoadApps;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;

public class ItemApplication extends BaseItem {
    public static final int APP_CLOCK = 1;
    public static final int APP_CALENDAR = 2;
    @SerializedName("category")
    private int category;

    @SerializedName("notificationCount")
    private int notificationCount;

    @SerializedName("system")
    private boolean system;

    @SerializedName("pkg")
    private final String pkg;
    @SerializedName("className")
    private final String className;
    @SerializedName("image")
    private int image;
    @SerializedName("pathIcon")
    private String pathIcon;
    public UserHandle userHandle;
    @SerializedName("labelChange")
    private String labelChange;
    @SerializedName("appIconChange")
    private int appIconChange;
    private Bitmap icon;

    /**
     * Rebuilds from stored data. The base label is empty and the stored label goes into
     * labelChange. Image, category, system and icon keep their defaults, so getIcon can only use
     * the clock or calendar branch, the icon path or the fallback icon.
     */
    public ItemApplication(ItemDataApp itemDataApp) {
        super(ITEM_TYPE_APPLICATION, "");
        pkg = itemDataApp.pkg;
        className = itemDataApp.className;
        pathIcon = itemDataApp.pathIcon;
        labelChange = itemDataApp.label;
        appIconChange = itemDataApp.appIconChange;
    }

    public int getAppIconChange() {
        return appIconChange;
    }

    public int getCategory() {
        return category;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns ComponentName's toString() form of the package and class, not its flattened form.
     */
    public String getComponentName() {
        return new ComponentName(pkg, className).toString();
    }

    /**
     * Priority order: calendar drawing, clock drawing, custom icon file, bundled resource clipped
     * to rounded corners, cached icon, and finally icon_null. For example, at a 1080 px screen
     * width the clock and calendar icons are 162 px, and the clock corner radius is 37.8
     * (162*42/180).
     */
    public Bitmap getIcon(Context context) {
        if (appIconChange == APP_CALENDAR) {
            int w = context.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            return OtherUtils.makeCalendar(context, w);
        }
        if (appIconChange == APP_CLOCK) {
            int w = context.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            float cornerRadius = w * 42.0f / 180.0f;
            return UtilsClock.bmBgClock(context, w, cornerRadius);
        }

        if (pathIcon != null && !pathIcon.isEmpty()) {
            // decodeFile yields null for a missing or unreadable file, so the method falls through
            // to the next source.
            Bitmap bitmap = BitmapFactory.decodeFile(pathIcon);
            if (bitmap != null) {
                return bitmap;
            }
        }

        // Draws an opaque rounded square, then paints with SRC_IN so logo pixels survive only
        // inside it. The corner radius is 42/180 of the side. Both sides use the logo's width, so
        // a non-square logo is stretched to square.
        if (image != 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(), image);
            final int w = myLogo.getWidth();
            Bitmap output = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            RectF rectF = new RectF(0, 0, w, w);
            float cornerRadius = w * 42.0f / 180.0f;
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(myLogo, null, rectF, paint);
            return output;
        } else {
            if (icon != null) {
                return icon;
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_null);
    }

    /**
     * Returns only the cached bitmap, or null when none was made. It has none of getIcon's
     * fallbacks.
     */
    public Bitmap getIconApp() {
        if (icon != null) {
            return icon;
        }
        return null;
    }

    public int getImage() {
        return image;
    }


    public String getLabelChange() {
        return labelChange;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public String getPkg() {
        return pkg;
    }

    public UserHandle getUserHandle() {
        return userHandle;
    }

    public boolean isSystem() {
        return system;
    }

    public void removeNotificationCount() {
        notificationCount = 0;
    }

    /**
     * Same effect as removeNotificationCount(): the count becomes 0.
     */
    public void resetNotification() {
        removeNotificationCount();
    }

    public void setAppIconChange(int appIconChange) {
        this.appIconChange = appIconChange;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * The image id comes from a lookup on the lower-cased package. The drawable is converted into
     * the cached icon only when that lookup returns 0. Only system packages can get a clock or
     * calendar icon, and "clock" is tested first, so a package containing both words becomes
     * APP_CLOCK.
     */
    public ItemApplication(Context context, String name, String pkg, String className,
                           Drawable drawable, boolean isSystem, int category) {
        super(ITEM_TYPE_APPLICATION, name);
        this.className = className;
        this.pkg = pkg;
        this.system = isSystem;
        image = LoadApps.getIconApp(pkg.toLowerCase(), isSystem);
        if (image == 0) {
            icon = OtherUtils.createIcon(drawable, context);
        }
        if (isSystem && pkg.contains("clock")) {
            appIconChange = APP_CLOCK;
        } else if (isSystem && pkg.contains("calendar")) {
            appIconChange = APP_CALENDAR;
        }
        this.category = category;
    }

    public void setIcon(Bitmap iconAppDefault) {
        this.icon = iconAppDefault;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setLabelChange(String labelChange) {
        this.labelChange = labelChange;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setPathIcon(String pathIcon) {
        this.pathIcon = pathIcon;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setUserHandle(UserHandle userHandle) {
        this.userHandle = userHandle;
    }

    /**
     * Reverses the ItemApp copy. System, notification count, cached icon and user handle keep
     * their defaults.
     */
    public ItemApplication(ItemApp itemApp) {
        super(ITEM_TYPE_APPLICATION, itemApp.getLabel());
        pkg = itemApp.getPkg();
        className = itemApp.getClassName();
        labelChange = itemApp.getLabelChange();
        pathIcon = itemApp.getPathIcon();
        image = itemApp.getImage();
        appIconChange = itemApp.getAppIconChange();
        category = itemApp.getCategory();
    }

    /**
     * Always marked as system, with the image looked up as a system app. No cached icon is made,
     * so an image id of 0 leads getIcon to the path or fallback icon.
     */
    public ItemApplication(String label, String pkg, String className, int category) {
        super(ITEM_TYPE_APPLICATION, label);
        this.className = className;
        this.pkg = pkg;
        this.category = category;
        this.system = true;
        image = LoadApps.getIconApp(pkg.toLowerCase(), true);
    }


}
