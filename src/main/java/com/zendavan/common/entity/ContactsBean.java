/*
 * Maps a contacts-list response: a code and a DataBean whose friend_list holds FriendListBean
 * entries. Client-side extras sit alongside: new_friend, a select array and titlePostion.
 * FriendListBean implements MultiItemEntity, so a multi-type adapter picks its row layout from
 * getItemType, which returns list_type (NORMAL_ITEM unless set). All three classes are
 * Serializable. Serializing the outer bean also writes its nested beans, so each field type must
 * stay serializable or writing throws NotSerializableException.
 */
package com.zendavan.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsBean implements Serializable {
    /**
     * A FriendListBean whose list_type is set to TITTLE reports item type 1 to the adapter; by
     * default it reports NORMAL_ITEM, which is 0.
     */
    public static final int TITTLE = 1;
    public static final int NORMAL_ITEM = 0;
    /**
     * 联系人列表
     */

    int new_friend;
    private int code;
    private DataBean data;
    /**
     * Returned as stored, so it may be null.
     */
    private String[] select;
    private List<Integer> titlePostion;

    public int getNew_friend() {
        return new_friend;
    }

    public ContactsBean setNew_friend(int new_friend) {
        this.new_friend = new_friend;
        return this;
    }

    public String[] getSelect() {
        return select;
    }

    public ContactsBean setSelect(String[] select) {
        this.select = select;
        return this;
    }

    public List<Integer> getTitlePostion() {
        // Returns a new empty list when unset. Additions to that list are lost unless it is passed
        // back through setTitlePostion.
        return titlePostion == null ? new ArrayList<>() : titlePostion;
    }

    public ContactsBean setTitlePostion(List<Integer> titlePostion) {
        this.titlePostion = titlePostion;
        return this;
    }

    public int getCode() {
        return code;
    }

    /**
     * These setters return void, so they cannot be chained like the fluent ones above.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable as well, since it is written out as part of the outer bean.
     */
    public static class DataBean implements Serializable {

        private int headcount;
        private String method;
        private int time;
        private List<FriendListBean> friend_list;

        public int getHeadcount() {
            return headcount;
        }

        public DataBean setHeadcount(int headcount) {
            this.headcount = headcount;
            return this;
        }

        public String getMethod() {
            return method == null ? "" : method;
        }

        public DataBean setMethod(String method) {
            this.method = method;
            return this;
        }

        public int getTime() {
            return time;
        }

        public DataBean setTime(int time) {
            this.time = time;
            return this;
        }

        public List<FriendListBean> getFriend_list() {
            // Never returns null; an unset list yields a new empty list each time.
            return friend_list == null ? new ArrayList<>() : friend_list;
        }

        public DataBean setFriend_list(List<FriendListBean> friend_list) {
            this.friend_list = friend_list;
            return this;
        }

        /**
         * getItemType is what BaseQuickAdapter-style multi-item adapters read to choose a view
         * type.
         */
        public static class FriendListBean implements MultiItemEntity, Serializable {

            private int whether_online;
            private int disturb;
            private int fuid;
            private String nickname;
            private String default_icon;
            private String icon;
            private String sort;
            private int status;
            private int online_status;
            private int offline_time;
            private boolean isSelect;
            /**
             * Starts as NORMAL_ITEM, 0, so rows are normal items unless marked otherwise.
             */
            private int list_type = NORMAL_ITEM;

            public int getOnline_status() {
                return online_status;
            }

            public FriendListBean setOnline_status(int online_status) {
                this.online_status = online_status;
                return this;
            }

            public int getOffline_time() {
                return offline_time;
            }

            public FriendListBean setOffline_time(int offline_time) {
                this.offline_time = offline_time;
                return this;
            }

            public int getStatus() {
                return status;
            }

            public FriendListBean setStatus(int status) {
                this.status = status;
                return this;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * The field is named isSelect while this parameter is named select, so no this.
             * qualifier is needed.
             */
            public FriendListBean setSelect(boolean select) {
                isSelect = select;
                return this;
            }

            @Override
            public int getItemType() {
                return getList_type();
            }

            public int getList_type() {
                return list_type;
            }

            public FriendListBean setList_type(int list_type) {
                this.list_type = list_type;
                return this;
            }

            /**
             * Unlike the String getters in DataBean, this and the nickname and icon getters return
             * null when unset.
             */
            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public int getWhether_online() {
                return whether_online;
            }

            public void setWhether_online(int whether_online) {
                this.whether_online = whether_online;
            }

            public int getDisturb() {
                return disturb;
            }

            public void setDisturb(int disturb) {
                this.disturb = disturb;
            }

            public int getFuid() {
                return fuid;
            }

            public void setFuid(int fuid) {
                this.fuid = fuid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getDefault_icon() {
                return default_icon;
            }

            public void setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
