/*
 * Builds requests for contacts and groups: user search, friend requests and removal, friend and
 * contact lists, group creation and membership, admin, mute, pinning and message-expiry settings,
 * message read details and domain lookup. Each synchronous builder returns a fresh ApiRequest
 * whose params carry a "method" action name plus that action's fields, and leaves sending to the
 * caller. Group creation and group-info edits may read and encode an image file. They are built
 * inside a ValueHolder passed to RxHelper.executeAsync, and the finished request reaches the
 * caller through ResultCallback.affirm. Int arguments are stored as boxed numbers, lists as
 * JSONArray and nested fields as JSONObject.
 */
package com.zendavan.common.mvp.api;

import android.text.TextUtils;

import com.log.util.LogUtils;
import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.beas.utils.FileEncodeUtils;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.util.RxHelper;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：社交相关接口
 */

public class SocialRequestFactory extends ServiceRegistry {


    /**
     * Action names in module#action form, written under "method"; a few builders below write their
     * action string inline instead of using a constant.
     */
    private final String searchUserMethod = "userinfo#search_user_info";
    private final String getGroupInfoMethod = "userfriends#get_group_info";
    private final String sendFriendRequestMethod = "userfriends#send_friend_request";
    private final String delFriendVerifyMethod = "userfriends#del_friend_verify";
    private final String delFriendMethod = "userfriends#del_friend";

    private final String friendVerifyMsgListMethod = "userfriends#friend_verify_msg_list";
    private final String acceptFriendRequestMethod = "userfriends#accept_friend_request";
    private final String sysUploadFileMethod = "sysupload#sys_upload_file";
    private final String groupListMethod = "userfriends#group_list";
    private final String createGroupMethod = "userfriends#create_group";
    private final String getMsgReadDetailMethod = "message#get_msg_read_detail";
    private final String getGroupMembersMethod = "userfriends#get_group_members";
    private final String setGroupAdminMethod = "userfriends#set_group_admin";
    private final String userDeleteGroupMethod = "userfriends#user_delete_group";
    private final String disbandGroupMethod = "userfriends#disband_group";
    private final String deleteMemberMethod = "userfriends#delete_member";
    private final String setGroupDisturbMethod = "userfriends#set_group_disturb";
    private final String setFriendDisturbMethod = "userfriends#set_friend_disturb";
    private final String setChatListTopMethod = "message#set_chat_list_top";
    private final String addGroupMemberMethod = "userfriends#add_group_member";
    private final String setGroupInfoMethod = "userfriends#set_group_info";
    private final String setGroupNicknameMethod = "userfriends#set_group_nickname";
    private final String setMessageDieAwayMethod = "message#set_message_die_away";
    private final String getRequestDomainMethod = "sysversion#get_request_domain";


    /**
     * 根据id搜索用户
     */
    public ApiRequest buildSearchUserRequest(String mobile) {
        // The argument is logged and then sent unchanged under the fuid key.
        LogUtils.log("对方id" + mobile);
        ApiRequest request = new ApiRequest();
        request.params.put("method", searchUserMethod);
        request.params.put("fuid", mobile);
        return request;
    }

    /**
     * 根据群组id获取群信息
     */
    public ApiRequest buildGroupInfoRequest(String groupId) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", getGroupInfoMethod);
        request.params.put("gid", groupId);
        return request;
    }


    /**
     * 发送好友请求
     */
    public ApiRequest buildSendFriendRequest(String ruid, String verifyMsg) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", sendFriendRequestMethod);
        request.params.put("ruid", ruid);
        // The verification text is sent as given, with no trimming or length check.
        request.params.put("verify_msg", verifyMsg);
        return request;
    }

    /**
     * 删除好友请求
     */
    public ApiRequest buildDeleteFriendVerifyRequest(String ruid) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", delFriendVerifyMethod);
        request.params.put("ruid", ruid);
        return request;
    }

    /**
     * 删除好友
     */
    public ApiRequest buildDeleteFriendRequest(String fuid) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", delFriendMethod);
        request.params.put("fuid", fuid);
        return request;
    }

    /**
     * 同意好友请求
     */
    public ApiRequest buildAcceptFriendRequest(String ruid) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", acceptFriendRequestMethod);
        request.params.put("ruid", ruid);
        return request;
    }

    /**
     * 好友校验列表
     */
    public ApiRequest buildFriendVerifyMsgListRequest() {
        ApiRequest request = new ApiRequest();
        request.params.put("method", friendVerifyMsgListMethod);
        return request;
    } /**
     * 好友列表
     */
    public ApiRequest buildFriendListRequest(int sortKey) {

        ApiRequest request = new ApiRequest();
        // Insertion order does not matter: params is a TreeMap, so method and sort_key are
        // iterated in key order whichever is put first.
        request.params.put("sort_key", sortKey);
        request.params.put("method", "userfriends#get_friend_list");
        return request;
    }

    /**
     * 群组列表
     */
    public ApiRequest buildGroupListRequest() {
        ApiRequest request = new ApiRequest();
        request.params.put("method", groupListMethod);
        return request;
    }

    /**
     * 创建群组
     */
    public void sendCreateGroup(final List<ContactsBean.DataBean.FriendListBean> memberList, final String groupName, final String groupIcon, final ResultCallback<ApiRequest> callback) {

        // Deferred build: getValue assembles the request, including any icon encoding, and
        // setValue casts the result and forwards it to callback.affirm. RxHelper decides when, and
        // on which thread, each runs.
        RxHelper.executeAsync(
                new ValueHolder() {
                    @Override
                    public void setValue(Object obj) {
                        handleResult((ApiRequest) obj);
                    }


                    @Override
                    public Object getValue() {
                        return buildRequest();
                    }

                    public ApiRequest buildRequest() {

                        JSONArray jsonArray = new JSONArray();
                        // Entries whose fuid is 0 are dropped, so fuids 12, 0 and 34 give
                        // member_list [12,34]. List order is kept, duplicates are not removed, and
                        // a null memberList throws here.
                        for (ContactsBean.DataBean.FriendListBean bean : memberList) {
                            if (bean.getFuid() != 0) {
                                jsonArray.put(bean.getFuid());
                            }
                        }

                        ApiRequest request = new ApiRequest();
                        request.params.put("method", createGroupMethod);
                        // member_list, gname and gicon are top-level params, unlike group edits,
                        // which nest their fields under groupinfo.
                        request.params.put("member_list", jsonArray);
                        request.params.put("gname", groupName);
                        // A null or empty groupIcon omits gicon. Otherwise File makes the path
                        // absolute, resolving a relative one against the working directory, before
                        // FileEncodeUtils encodes the file.
                        if (!TextUtils.isEmpty(groupIcon)) {

                            String encodedIcon = FileEncodeUtils.encode(new File(groupIcon).getAbsolutePath());
                            request.params.put("gicon", encodedIcon);
                        }
                        return request;
                    }

                    public void handleResult(ApiRequest request) {
                        // callback is used without a null check, so callers must pass one.
                        callback.affirm(request);
                    }
                }

                );

    }


    /**
     * 获取消息阅读情况
     */
    public ApiRequest buildMsgReadDetailRequest(String msgId, int idType, String roomId) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", getMsgReadDetailMethod);
        request.params.put("msg_id", msgId);
        // msg_id and room_id are sent as strings and id_type as a boxed int, each unchanged.
        request.params.put("id_type", idType);
        request.params.put("room_id", roomId);
        return request;
    }

    /**
     * 通信录
     */
    public ApiRequest buildContactListRequest(int cType) {

        ApiRequest request = new ApiRequest();
        // The action string is written inline; ctype is sent as a number.
        request.params.put("method", "userfriends#contact_list");
        request.params.put("ctype", cType);
        return request;
    }

    /**
     * 获取群组成员
     */
    public ApiRequest buildGroupMembersRequest(String gid) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", getGroupMembersMethod);
        request.params.put("gid", gid);
        return request;
    }

    /**
     * 设置成员为群管理员
     */
    public ApiRequest buildSetGroupAdminRequest(String gid, String admin, int operateType) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", setGroupAdminMethod);
        request.params.put("gid", gid);
        request.params.put("admin", admin);
        // operateType goes under the key operattype, the same key that the chat-pin request uses.
        request.params.put("operattype", operateType);
        return request;
    }

    /**
     * 我退出群组
     */
    public ApiRequest buildUserDeleteGroupRequest(String gid) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", userDeleteGroupMethod);
        request.params.put("gid", gid);
        return request;
    }

    /**
     * 解散群聊
     */
    public ApiRequest buildDisbandGroupRequest(String gid) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", disbandGroupMethod);
        request.params.put("gid", gid);
        return request;
    }

    /**
     * 踢出群成员
     */
    public ApiRequest buildDeleteMemberRequest(String gid, String memberUid) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", deleteMemberMethod);
        request.params.put("gid", gid);
        request.params.put("memberuid", memberUid);
        return request;
    }

    /**
     * 设置群消息免打扰
     */
    public ApiRequest buildSetGroupDisturbRequest(String gid, int disturb) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", setGroupDisturbMethod);
        request.params.put("gid", gid);
        // disturb is sent as the caller's int with no range check; the same holds for friend
        // muting below.
        request.params.put("disturb", disturb);
        return request;
    }

    /**
     * 设置好友免打扰
     */
    public ApiRequest buildSetFriendDisturbRequest(String fuid, int disturb) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", setFriendDisturbMethod);
        request.params.put("fuid", fuid);
        request.params.put("disturb", disturb);
        return request;
    }

    /**
     * 对聊天列表置顶不置顶
     */
    public ApiRequest buildSetChatListTopRequest(String did, int operateType, int type) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", setChatListTopMethod);
        request.params.put("did", did);
        request.params.put("operattype", operateType);
        // type is sent as dialoguetype, next to did and operattype.
        request.params.put("dialoguetype", type);
        return request;
    }

    /**
     * 添加群成员
     */
    public ApiRequest buildAddGroupMemberRequest(String gid, JSONArray uidlist) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", addGroupMemberMethod);
        request.params.put("gid", gid);
        // TreeMap keeps the JSONArray by reference, so changes made to it before the request is
        // serialized are sent too.
        request.params.put("uidlist", uidlist);
        return request;
    }

    /**
     * 设置群昵称
     */
    public ApiRequest buildSetGroupNicknameRequest(String gid, String nickname) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", setGroupNicknameMethod);
        request.params.put("gid", gid);
        // The nickname goes under gnick.
        request.params.put("gnick", nickname);
        return request;
    }

    /**
     * 设置消息自动销毁
     */
    public ApiRequest buildSetMessageDieAwayRequest(String sid, int idType, int deadTime) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", setMessageDieAwayMethod);
        request.params.put("sid", sid);
        request.params.put("id_type", idType);
        // dead_time is the caller's int, passed through with no range check.
        request.params.put("dead_time", deadTime);
        return request;
    }

    /**
     * 获取切换域名
     *
     */
    public ApiRequest buildRequestDomainRequest() {

        // Unlike buildUpdatedVersionRequest in the account factory, this request adds no version
        // entry.
        ApiRequest request = new ApiRequest();
        request.params.put("method", getRequestDomainMethod);
        // packid and not_need_decode are fixed values sent as written. channel is read through
        // ThreadHelper under the meta-data key UMENG_CHANNEL.
        request.params.put("packid", "200");
        request.params.put("channel", ThreadHelper.getMetaData(BaseApp.getContext(), "UMENG_CHANNEL"));
        request.params.put("not_need_decode", true);
        return request;
    }


    //    修改群组
    public void sendSetGroupInfo(final String groupName, final String groupIcon, final String groupId, final ResultCallback<ApiRequest> callback) {

        // Same deferred pattern as group creation: getValue builds, and setValue forwards the
        // result to callback.affirm.
        RxHelper.executeAsync(
                new ValueHolder() {
                    @Override
                    public void setValue(Object obj) {
                        handleResult((ApiRequest) obj);
                    }


                    @Override
                    public Object getValue() {
                        return buildRequest();
                    }


                    public ApiRequest buildRequest() {

                        ApiRequest request = new ApiRequest();
                        // The action name is written inline and equals the value of
                        // setGroupInfoMethod.
                        request.params.put("method", "userfriends#set_group_info");
                        request.params.put("gid", groupId);
                        // The edited fields nest in a JSONObject under groupinfo, while gid stays
                        // a top-level param.
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("gname", groupName);
                            // An empty or null groupIcon omits giconcode; otherwise the path is
                            // made absolute and encoded, as in group creation.
                            if (!TextUtils.isEmpty(groupIcon)) {

                                String iconCode = FileEncodeUtils.encode(new File(groupIcon).getAbsolutePath());
                                jsonObject.put("giconcode", iconCode);
                            }

                        } catch (JSONException e) {

                            // On a JSON error the trace is printed and the request still goes out,
                            // with a partly filled groupinfo.
                            e.printStackTrace();
                        }
                        request.params.put("groupinfo", jsonObject);

                        return request;
                    }


                    public void handleResult(ApiRequest request) {
                        // callback is used without a null check, so callers must pass one.
                        callback.affirm(request);
                    }
                }
        );

    }


}
