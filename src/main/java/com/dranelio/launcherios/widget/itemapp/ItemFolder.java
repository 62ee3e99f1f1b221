/*
 * A folder item holding an ordered list of apps. Lookups match entries by package and class name
 * with equals() and act only on the first match. getContents hands out the live list, so edits
 * made through it change the folder itself.
 */
package com.dranelio.launcherios.widget.itemapp;

import java.util.ArrayList;

public class ItemFolder extends BaseItem {
    private final ArrayList<ItemApplication> contents = new ArrayList<>();

    public ItemFolder(ItemApplication itemApplication, String label) {
        super(ITEM_TYPE_USER_FOLDER, label);
        contents.add(itemApplication);
    }

    public ItemFolder(String label) {
        super(ITEM_TYPE_USER_FOLDER, label);
    }

    public void add(ItemApplication itemApplication) {
        contents.add(itemApplication);
    }

    /**
     * Replaces the whole contents rather than appending. Passing the folder's own list would clear
     * it before copying.
     */
    public void add(ArrayList<ItemApplication> apps) {
        contents.clear();
        contents.addAll(apps);
    }

    /**
     * Updates only the first matching app and reports nothing when none matches.
     */
    public void changeLabel(String pkg, String className, String labelChange) {
        for (ItemApplication itemApplication : contents) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(className)) {
                itemApplication.setLabelChange(labelChange);
                break;
            }
        }
    }

    /**
     * Sets the icon path and type together on the first match. Returns false when no app in the
     * folder matches.
     */
    public boolean changePathIcon(int type, String pkg, String className, String pathIcon) {
        for (ItemApplication itemApplication : contents) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(className)) {
                itemApplication.setPathIcon(pathIcon);
                itemApplication.setAppIconChange(type);
                return true;
            }
        }
        return false;
    }

    public ArrayList<ItemApplication> getContents() {
        return contents;
    }

    public void remove(ItemApplication itemApplication) {
        contents.remove(itemApplication);
    }

    /**
     * With a null className, the first app with that package is removed. Returning right after
     * remove() ends the for-each loop before the iterator advances, so no
     * ConcurrentModificationException arises.
     */
    public boolean removeApp(String pkg, String className) {
        for (ItemApplication itemApplication : contents) {
            if (className != null) {
                if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(className)) {
                    contents.remove(itemApplication);
                    return true;
                }
            } else if (itemApplication.getPkg().equals(pkg)) {
                contents.remove(itemApplication);
                return true;
            }
        }
        return false;
    }
}
