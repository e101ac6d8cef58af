/*
 * Holds a message status result: a holder with code, method and time wraps a DataBean of two
 * InfoBean lists, one for receipts and one for reads. InfoBean implements the com.chad.library
 * MultiItemEntity interface, and its getItemType returns the multiItem value, so ITEM and TITLE
 * rows can share one adapter list.
 */
package com.zendavan.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MsgInfoBean {

    private int code;
    private DataBean data;
    private String method;
    private int time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Both list getters return a new empty list when the field is null, so adding to that result
     * stores nothing; a list must be set first before it can be edited in place.
     */
    public static class DataBean {
        private List<InfoBean> recv_list;
        private List<InfoBean> read_list;

        public List<InfoBean> getRecv_list() {
            if (recv_list==null){
                return new ArrayList<>();
            }
            return recv_list;
        }

        public DataBean setRecv_list(List<InfoBean> recv_list) {
            this.recv_list = recv_list;
            return this;
        }

        public List<InfoBean> getRead_list() {
            if (read_list==null){
                return new ArrayList<>();
            }
            return read_list;
        }

        public DataBean setRead_list(List<InfoBean> read_list) {
            this.read_list = read_list;
            return this;
        }

        /**
         * One row for either list. isRead, itemBkType and multiItem are not derived from read_time
         * or recv_time by this class, so callers set them separately.
         */
        public static class InfoBean implements MultiItemEntity {
            private String ruid;
            private long read_time;
            private String nickname;
            private long recv_time;
            private String icon;
            private String default_icon;
            private boolean isRead;
            private int itemBkType;

            /**
             * Values for multiItem; a new InfoBean starts at 0, which is ITEM, until setMultiItem
             * picks TITLE.
             */
            public static final int ITEM = 0;
            public static final int TITLE = 1;
            private int multiItem;

            public int getItemBkType() {
                return itemBkType;
            }

            public InfoBean setItemBkType(int itemBkType) {
                this.itemBkType = itemBkType;
                return this;
            }

            public boolean isRead() {
                return isRead;
            }

            public InfoBean setRead(boolean read) {
                isRead = read;
                return this;
            }

            public int getMultiItem() {
                return multiItem;
            }

            public InfoBean setMultiItem(int multiItem) {
                this.multiItem = multiItem;
                return this;
            }

            public String getDefault_icon() {
                return default_icon==null?"":default_icon;
            }

            public InfoBean setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
                return this;
            }

            /**
             * Unlike getDefault_icon, this getter and the nickname and icon getters return null
             * when unset.
             */
            public String getRuid() {
                return ruid;
            }

            public void setRuid(String ruid) {
                this.ruid = ruid;
            }

            /**
             * Times are primitive longs, so an unset time reads as 0 rather than null.
             */
            public long getRead_time() {
                return read_time;
            }

            public void setRead_time(int read_time) {
                this.read_time = read_time;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public long getRecv_time() {
                return recv_time;
            }

            public void setRecv_time(long recv_time) {
                this.recv_time = recv_time;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * Hands multiItem to the adapter as the view type, so rows given setMultiItem(TITLE)
             * and rows left at ITEM can be drawn with different layouts.
             */
            @Override
            public int getItemType() {
                return multiItem;
            }
        }
    }
}
