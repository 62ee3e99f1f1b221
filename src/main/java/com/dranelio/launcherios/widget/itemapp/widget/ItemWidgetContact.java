/*
 * Holds the contacts shown by a contact widget item in one final list, which Gson saves under the
 * key "arrContact". Contacts can be appended one at a time or swapped in as a whole list. subList
 * then trims the list to what the current widget size allows, going by getSizeView().
 */
package com.dranelio.launcherios.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.item.ItemContact;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;

import java.util.ArrayList;

public class ItemWidgetContact extends ItemWidget {

    @SerializedName("arrContact")
    private final ArrayList<ItemContact> arrContact;

    public ItemWidgetContact(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        this.arrContact = new ArrayList<>();
    }

    public void addItemContact(ItemContact itemContact) {
        this.arrContact.add(itemContact);
    }

    public ArrayList<ItemContact> getArrContact() {
        // Returns the live list, not a copy, so any change a caller makes lands in the widget's
        // saved state.
        return arrContact;
    }

    public ItemContact getOneContact() {
        // An empty list gives null rather than throwing, so callers must check for null before
        // using the result.
        if (this.arrContact.size() == 0)
            return null;
        return this.arrContact.get(0);
    }

    // Trims the contact list to what the widget size can show: 1 for size 4, up to 4 for size 8
    public void subList() {
        // Trace for the small size: contacts [A,B,C] become [A], and an empty list stays empty.
        // Sizes other than small and medium leave the list untouched.
        if (getSizeView() == SIZE_SMALL) {
            if (this.arrContact.size() > 0) {
                ItemContact itemContact1 = this.arrContact.get(0);
                this.arrContact.clear();
                this.arrContact.add(itemContact1);
            }
        } else if (getSizeView() == SIZE_MEDIUM) {
            // Copies the first min(4, size) entries. For example, 6 contacts keep indexes 0 to 3,
            // and 2 contacts keep both.
            ArrayList<ItemContact> arr = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                if (i < this.arrContact.size())
                    arr.add(this.arrContact.get(i));
            }
            this.arrContact.clear();
            this.arrContact.addAll(arr);
        }
    }

    public void updateList(ArrayList<ItemContact> arr) {
        // clear runs before addAll, so arr must not be the list from getArrContact(); passing that
        // list empties it first and the widget ends with no contacts. A null arr makes addAll
        // throw after the list has already been cleared.
        this.arrContact.clear();
        this.arrContact.addAll(arr);
    }
}
