/*
 * Holds the group fields returned after saving group info: the id, name, icon, member total and
 * online count. The class only has getters, so its values come from the parsed reply.
 */
package com.zendavan.common.entity;

import java.io.Serializable;

/**
 * Reply of set_group_info: the group as saved. Passed back as the "DATA" extra, so it is
 * Serializable.
 */
public class EditGroupDataBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The nested bean must also be Serializable, because serializing the outer bean writes this
     * object too and would otherwise fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int gid;
        private String gname;
        private String gicon;
        private int total_member;
        private String online_num;

        public int getGid() {
            return gid;
        }

        public String getGname() {
            return gname;
        }

        public String getGicon() {
            return gicon;
        }

        public int getTotal_member() {
            return total_member;
        }

        public String getOnline_num() {
            return online_num;
        }
    }
}
