package com.dranelio.launcherios.widget.item;

/**
 * One phone number of a contact and its ContactsContract.CommonDataKinds.Phone type.
 */
public class ItemPhone {
    private final String phone;
    private final int type;

    public ItemPhone(String phone, int type) {
        this.phone = phone;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }
}
