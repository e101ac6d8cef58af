/*
 * Describes a bottom list: a title, a cancel label and a list of items. Setters return this for
 * chaining, and String and List getters never return null.
 */
package com.zendavan.common.entity;

import android.support.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public class ButtomListBean {
    private String title;
    private String cancel;
    private List<ItemDataEntity> itemDataEntities;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public ButtomListBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getCancel() {
        return cancel == null ? "" : cancel;
    }

    public ButtomListBean setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public List<ItemDataEntity> getItemDataEntities() {
        // When nothing was set, a new empty list is returned on each call. Items added to that
        // list are not stored; use setItemDataEntities to keep them.
        return itemDataEntities == null ? new ArrayList<>() : itemDataEntities;
    }

    public ButtomListBean setItemDataEntities(List<ItemDataEntity> itemDataEntities) {
        this.itemDataEntities = itemDataEntities;
        return this;
    }


    /**
     * One row of the list: a name, a color int, a type int and an optional drawable id.
     */
    public static class ItemDataEntity {
        private String itemName;
        private int itemColor;
        private int itemType;
        private int mipmapId;

        public ItemDataEntity(String itemName, int itemColor, int itemType) {
            this.itemName = itemName;
            this.itemColor = itemColor;
            this.itemType = itemType;
        }

        /**
         * Leaves itemColor and mipmapId at 0.
         */
        public ItemDataEntity(String itemName, int itemType) {
            this.itemName = itemName;
            this.itemType = itemType;
        }

        public ItemDataEntity(String itemName, int itemColor, int itemType, @DrawableRes int mipmapId) {
            this.itemName = itemName;
            this.itemColor = itemColor;
            this.itemType = itemType;
            this.mipmapId = mipmapId;
        }

        public int getMipmapId() {
            return mipmapId;
        }

        public String getItemName() {
            return itemName == null ? "" : itemName;
        }

        public ItemDataEntity setItemName(String itemName) {
            this.itemName = itemName;
            return this;
        }

        public int getItemColor() {
            return itemColor;
        }

        public ItemDataEntity setItemColor(int itemColor) {
            this.itemColor = itemColor;
            return this;
        }

        public int getItemType() {
            return itemType;
        }

        public ItemDataEntity setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }
    }
}
