/*
 * Holds a copy of an ItemApplication's label, changed label, package, class name, image id, icon
 * path, icon-change type and category, taken once at construction. Later setter calls on the
 * source do not reach this object. The ItemApplication(ItemApp) constructor rebuilds an
 * application from these fields alone, so the cached icon bitmap, system flag, notification count
 * and user handle are not carried across.
 */
package com.dranelio.launcherios.widget.item;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;

public class ItemApp {
    private String label;
    private String labelChange;
    private String pathIcon;
    private String pkg;
    private int image;
    private String className;
    private int category;
    private int appIconChange;

    public ItemApp(ItemApplication itemApplication) {
        this.label = itemApplication.getLabel();
        labelChange = itemApplication.getLabelChange();
        pkg = itemApplication.getPkg();
        image = itemApplication.getImage();
        className = itemApplication.getClassName();
        pathIcon = itemApplication.getPathIcon();
        appIconChange = itemApplication.getAppIconChange();
        category = itemApplication.getCategory();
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

    public int getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelChange() {
        return labelChange;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public String getPkg() {
        return pkg;
    }
}
