/*
 * Holds three ints, read back as itemName, itemIcon and itemType, with fluent setters. The
 * no-argument constructor leaves all three at 0.
 */
package com.zendavan.common.entity;

public class ChatMoresBean {
    private int itemName;
    private int itemIcon;
    private int itemType;

    public ChatMoresBean(int itemName, int itemIcon, int itemType) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public ChatMoresBean setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    /**
     * Fields stay 0 until the setters are called.
     */
    public ChatMoresBean() {
    }

    public int getItemName() {
        return itemName;
    }

    public ChatMoresBean setItemName(int itemName) {
        this.itemName = itemName;
        return this;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public ChatMoresBean setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
        return this;
    }
}
