/*
 * Base callback for chat data. Subclasses must handle onStartChat. The group member map, member
 * list and group search hooks have empty bodies, so a subclass overrides only the ones it needs.
 */
package com.zendavan.common.callback;

import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.SearchGroupInfoBean;
import com.zendavan.common.entity.StartChatBean;

import java.util.HashMap;
import java.util.List;

public abstract class ChatDataCallback {
    public abstract void onStartChat(StartChatBean startChatBean);

    public void onGroupUserMap(HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap){

    }

    public void onGroupUserList(List<GroupDetailsBean.DataEntity.GroupUserListBean> groupUserList){

    }

    public void onSearchGroupInfo(SearchGroupInfoBean resultBean){

    }

}
