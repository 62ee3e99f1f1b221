/*
 * Constants shared across the app: help and policy links, widget keys, activity request codes, ad
 * timing, remote list paths, weather animation names, intent extra keys, integer action codes and
 * broadcast actions.
 */
package com.dranelio.launcherios.widget.utils;

public class MyConst {
    public static final String HOW_TO_USE = "https://docs.example/guide.html";
    public static final String POLICY = "https://docs.example/privacy-policy.html";

    public static final String AVATAR_WIDGET = "Avatar";
    public static final String AVATAR_WIDGET_COUNTDOWN = "AvatarCountdown";
    public static final String BG_WIDGET = "Background";

    public static final String PKG_SETTING = "com.dranelio.launcherios.widget";

    public static final String ACTION_SETTING_CHANGE = "com.dranelio.launcherios.widget.setting_change";

    /**
     * These request codes do not collide with the 299–302 codes in ConstMy, so results for both
     * sets can be handled in the same activity.
     */
    public static final int REQUEST_VOICE = 1;
    public static final int REQUEST_PICK_PHOTO = 3;
    public static final int REQUEST_PRO = 52;
    public static final int REQUEST_PASS = 53;

    /**
     * 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which stays below Integer.MAX_VALUE (about
     * 2.147e9), so the int does not overflow.
     */
    public static final int TIME_SHOW_ADS = 1000 * 60 * 60 * 24 * 7; // one week
    /**
     * 1000 * 60 * 60 * 1 = 3,600,000 ms.
     */
    public static final int TIME_SHOW_ADS_WITH_ERROR = 1000 * 60 * 60 * 1; // one hour

    public static final int OPEN_WIDGET = 1;
    public static final int ADD_WIDGET = 2;

    public static final String WIDGET_PKG = "com.remi.widget";
    public static final int WIDGET_SELECTOR_REQUEST_CODE = 50;
    public static final int WIDGET_CONFIGURE_REQUEST_CODE = 51;

    public static final String FOLDER_WALLPAPER = "Launcher Wallpaper";
    public static final String TITLE_EMAIL = "iLauncher: Feedback";
    public static final String EMAIL = "feedback@mail.example";

    /**
     * The same prefix as ConstMy.FIST. WALLPAPER_LINK and LINK_ANIM_WEATHER are paths without a
     * scheme, while LINK_WALLPAPER is already a full URL.
     */
    public static final String FIST_LINK = "https://dl.dropboxusercontent.com/s/";

    public static final String WALLPAPER_LINK = "2d2fdvqkh5vjinj/linkWallpaperLauncher.txt?dl=0";
    public static final String LINK_WALLPAPER = "https://dl.dropboxusercontent.com/s/stcumbkvox27ywi/wallpaper.txt?dl=0";
    public static final String LINK_INS = "example_account/";

    public static final String LINK_FACE = "https://www.facebook.com/example-page-000000000000000";
    public static final String LINK_FACE_ID = "000000000000000";


    public static final String LINK_ANIM_WEATHER = "tu04i721xo2nkpf/LinkAnimWeather.txt?dl=0";

    /**
     * Names for the weather animations, one per weather group: rain, drizzle, cloud, snow, sun,
     * atmosphere and thunderstorm.
     */
    public static final String NAME_ANIM_RAIN = "rain";
    public static final String NAME_ANIM_DRIZ = "drizzle";
    public static final String NAME_ANIM_CLOUD = "cloud";
    public static final String NAME_ANIM_SNOW = "snow";
    public static final String NAME_ANIM_SUN = "sun";
    public static final String NAME_ANIM_ATMO = "atmosphere";
    public static final String NAME_ANIM_THUN = "thunderstorm";

    public static final String ID_DEV = "YOUR_DEVELOPER_ID";

    /**
     * Category id of the App Library suggestions group; -2 lies outside the
     * ApplicationInfo.CATEGORY_* values (CATEGORY_UNDEFINED is -1).
     */
    public static final int LIBRARY_SUGGEST = -2;

    /**
     * Intent extra keys. The action code travels under ACTION_DATA, and the other keys carry class
     * name, package, visibility and icon-change data.
     */
    public static final String ACTION_DATA = "action_data";
    public static final String DATA_CLASS_NAME = "data_class_name";
    public static final String DATA_PKG = "data_pkg";
    public static final String DATA_SHOW_APP = "data_show_app";
    public static final String DATA_ICON_CHANGE = "data_icon_change";

    /**
     * The values are not consecutive: 4 and 5 are unused in this group, and DATA_ENA_BADGES is 6.
     */
    public static final int DATA_HIDE_APP = 0;
    public static final int DATA_GET_ALL = 1;
    public static final int DATA_REMOVE_ALL = 2;
    public static final int DATA_CHANGE = 3;
    public static final int DATA_ENA_BADGES = 6;

    /**
     * These change kinds reuse the numbers 1 to 8, which overlap with the action codes above and
     * with DATA_UPDATE_ALL_NOTIFICATION. A value is only meaningful together with the key or
     * action it was sent under.
     */
    public static final int DATA_CHANGE_LABEL = 1;
    public static final int DATA_CHANGE_ICON = 2;
    public static final int DATA_CHANGE_LIBRARY = 3;
    public static final int DATA_CHANGE_SIZE = 4;
    public static final int DATA_CHANGE_THEME = 5;
    public static final int DATA_CHANGE_COLOR = 6;
    public static final int DATA_CHANGE_NAVIGATION = 7;
    public static final int DATA_CHANGE_PHONE_8 = 8;

    /**
     * Broadcast action strings are prefixed with the app package, so they do not clash with other
     * apps' actions.
     */
    public static final String ACTION_SERVICE_NOTIFICATION = "com.dranelio.launcherios.widget.action_notification";
    public static final String DATA_SERVICE = "data_service";
    public static final String DATA_ID_NOTIFICATION = "data_id_notification";

    public static final int DATA_UPDATE_ALL_NOTIFICATION = 3;
    public static final String ACTION_CHANGE_NOTIFICATION = "com.dranelio.launcherios.widget.change_notification";
}
