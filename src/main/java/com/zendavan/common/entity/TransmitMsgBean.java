/*
 * Holds a contact list response: code, method and time at the top, and a DataBean with full and
 * recent contact lists, plus title positions and selected group ids. Each ContactListBean is one
 * row for a multi-type list adapter, and its row type comes from the itemtype field. The setters
 * for code, data, method and time return void, and the rest return this. titlePostion falls back
 * to an empty list, while select, data and both contact lists are returned as stored and may be
 * null.
 */
package com.zendavan.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransmitMsgBean implements Serializable {

    /**
     * A no-argument constructor that leaves every field at its default: null references and 0
     * ints.
     */
    public TransmitMsgBean(){}
    private int code;
    private String method;
    private DataBean data;
    private List<Integer> titlePostion;
    private String[] select;//选中的群聊的群ugid，已加密

    /**
     * Returns the stored array itself, which may be null; changing its elements changes this bean.
     */
    public String[] getSelect() {
        return select;
    }

    public TransmitMsgBean setSelect(String[] select) {
        this.select = select;
        return this;
    }

    /**
     * A null field yields a new empty list that is not stored, so additions to it are lost. A
     * stored list is returned as it is.
     */
    public List<Integer> getTitlePostion() {
        if (titlePostion == null)return new ArrayList<>();
        return titlePostion;
    }

    public TransmitMsgBean setTitlePostion(List<Integer> titlePostion) {
        this.titlePostion = titlePostion;
        return this;
    }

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

    public static class DataBean implements Serializable {
        /**
         * Both lists may be null, since their getters have no fallback, unlike getTitlePostion.
         */
        private List<ContactListBean> contact_list;
        private List<ContactListBean> usually_list;//最近联系人

        public List<ContactListBean> getUsually_list() {
            return usually_list;
        }

        public void setUsually_list(List<ContactListBean> usually_list) {
            this.usually_list = usually_list;
        }

        public List<ContactListBean> getContact_list() {
            return contact_list;
        }

        public void setContact_list(List<ContactListBean> contact_list) {
            this.contact_list = contact_list;
        }

        /**
         * One contact row. It implements the adapter library's MultiItemEntity so a mixed list can
         * pick a layout for each row, and that choice is whatever itemtype holds, 0 when never
         * set.
         */
        public static class ContactListBean implements MultiItemEntity, Serializable {
            private String sort, name, symbol,icon,default_icon;
            /**
             * Of these six ints, the trailing code list applies to online_status; all six start at
             * 0.
             */
            private int online_status, sid,offline_time,number,id_type,itemtype;//0:隐身离线;1:在线;2:忙碌;3:短暂离开;4：离线;

            public int getDead_time() {
                return dead_time;
            }

            public ContactListBean setDead_time(int dead_time) {
                this.dead_time = dead_time;
                return this;
            }

            private int dead_time;

            public boolean isFirstTitle() {
                return isFirstTitle;
            }

            public ContactListBean setFirstTitle(boolean firstTitle) {
                isFirstTitle = firstTitle;
                return this;
            }

            private boolean  isFirstTitle,isMostFriend;

            public boolean isMostFriend() {
                return isMostFriend;
            }

            public ContactListBean setMostFriend(boolean mostFriend) {
                isMostFriend = mostFriend;
                return this;
            }

            public String getSort() {
                return sort == null ? "" : sort;
            }

            public ContactListBean setSort(String sort) {
                this.sort = sort;
                return this;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public ContactListBean setName(String name) {
                this.name = name;
                return this;
            }

            public int getOnline_status() {
                return online_status;
            }

            public ContactListBean setOnline_status(int online_status) {
                this.online_status = online_status;
                return this;
            }

            public String getSymbol() {
                return symbol == null ? "" : symbol;
            }

            public ContactListBean setSymbol(String symbol) {
                this.symbol = symbol;
                return this;
            }

            public int getSid() {
                return sid;
            }

            public ContactListBean setSid(int sid) {
                this.sid = sid;
                return this;
            }

            public int getNumber() {
                return number;
            }

            public ContactListBean setNumber(int number) {
                this.number = number;
                return this;
            }
            public int getId_type() {
                return id_type;
            }

            public ContactListBean setId_type(int id_type) {
                this.id_type = id_type;
                return this;
            }
            public int getOffline_time() {
                return offline_time;
            }

            public ContactListBean setOffline_time(int offline_time) {
                this.offline_time = offline_time;
                return this;
            }

            public String getDefault_icon() {
                return  default_icon == null ? "":default_icon;
            }

            public ContactListBean setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
                return this;
            }

            public String getIcon() {
                return  icon == null ? "":icon;
            }

            public ContactListBean setIcon(String icon) {
                this.icon = icon;
                return this;
            }

            public boolean isSelect() {
                return select;
            }

            public ContactListBean setSelect(boolean select) {
                this.select = select;
                return this;
            }

            /**
             * A per-row boolean, separate from the outer TransmitMsgBean's String[] select.
             */
            private boolean select;

            public int getItemtype() {
                return itemtype;
            }

            public ContactListBean setItemtype(int itemtype) {
                this.itemtype = itemtype;
                return this;
            }

            /**
             * Required by MultiItemEntity. It forwards to getItemtype, so both methods always
             * agree, and only setItemtype changes the result.
             */
            @Override
            public int getItemType() {
                return getItemtype();
            }
        }
    }

}
