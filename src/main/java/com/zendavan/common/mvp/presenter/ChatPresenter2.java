/*
 * Drives the chat screens in three ways: it builds social API requests through the model (a
 * getModel() builder, then register with a RequestCallback), it shows confirmation and bottom-list
 * dialogs, and it turns chat records, contacts and groups into adapter rows with header items.
 * Many methods call getView().showLoading() without a null check, so those need an attached view.
 * List work goes through RxHelper.executeAsync with a ValueHolder: its getValue builds a result
 * and its setValue passes that result to the caller's callback. The presenter's own state is the
 * affirmDialog and showDialog fields; everything else lives in BaseApp's cache, InfoCacheManager
 * and ChatDatabase. On a successful connect, connectSocket calls unbindSocketChannels and then
 * bindSocketChannels.
 */
package com.zendavan.common.mvp.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.log.util.LogUtils;
import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.callback.UploadCallback;
import com.zendavan.beas.interfaces.mvp.BaseView;
import com.zendavan.beas.http.HttpClient;
import com.zendavan.beas.utils.SpUtils;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.ChatDataCallback;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.ButtomListBean;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.entity.CreatNewChatBean;
import com.zendavan.common.entity.DeadTimeBean;
import com.zendavan.common.entity.EditGroupDataBean;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.GroupListBean;
import com.zendavan.common.entity.InputNotifyBean;
import com.zendavan.common.entity.MsgInfoBean;
import com.zendavan.common.entity.NewFriendListBean;
import com.zendavan.common.entity.SearchGroupInfoBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.SocketIPDataBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.TransmitMsgBean;
import com.zendavan.common.entity.UpdateFileBean;
import com.zendavan.common.mvp.api.ApiRequest;
import com.zendavan.common.mvp.api.SocialRequestFactory;
import com.zendavan.common.http.callback.ApiClient;
import com.zendavan.common.http.callback.BaseApiRequest;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.message.send.SocketManager;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.util.InputCountdown;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.RegexUtil;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.ServerConfig;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.TextHelper;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.util.UnreadCache;
import com.zendavan.common.widget.AffirmDialog;
import com.zendavan.common.widget.ButtomListDialog;
import com.zendavan.common.widget.SearchDialog;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatPresenter2 extends BasePresenter<BaseView, SocialRequestFactory> {

	/**
	 * Holds the confirmation dialog most recently built by deleteFriend or showClearChatDialog.
	 * Their confirm listeners dismiss the dialog through this field rather than through a local
	 * variable.
	 */
	private AffirmDialog affirmDialog;

	/**
	 * True while the delete-failure dialog from showErrorDialog is on screen. The dialog's popup
	 * callback writes it back, so at most one such dialog is shown at a time.
	 */
	private boolean showDialog = false;

	// 搜索用户
	public void searchUser(String account, ResultCallback<SearchUserInfoBean> callback) {
		// An empty or null account returns before showLoading, and the callback is never invoked,
		// so the caller gets no result at all.
		if (TextUtils.isEmpty(account)) {
			return;
		}
		getView().showLoading();
		ApiRequest request = getModel().buildSearchUserRequest(account);
		getModel().register(SearchUserInfoBean.class,
				new RequestCallback<>(request, callback));
	}

	// 连接Socket
	public void connectSocket(final boolean isConnectAll) {
		// Builds and registers through new SocialRequestFactory instances instead of getModel(),
		// so this call does not touch the presenter's model.
		ApiRequest apiRequest = new SocialRequestFactory().buildRequestDomainRequest();
		new SocialRequestFactory().register(SocketIPDataBean.class,
				new RequestCallback<>(apiRequest, new ResultCallback<SocketIPDataBean>() {
					@Override
					public void onSuccess(SocketIPDataBean data) {
						// Only when isConnectAll is set and ImSocketClient reports a successful
						// connect to the returned chat ip and port are the SocketManager channels
						// rebuilt. The fetched address is cached under "cache_socket_data" in
						// every success case, even when no connect was attempted.
						if (isConnectAll) {
							if (ImSocketClient.getInstance().connect(data.getData().getChat().getIp(),
									data.getData().getChat().getPort())) {
								// Unbinding first destroys and clears the old SocketManager
								// instance, so bindSocketChannels connects on a fresh one.
								unbindSocketChannels();
								bindSocketChannels();
							}
						}
						BaseApp.getInstance().putCache("cache_socket_data", data);
					}
				}));
	}

	/**
	 * Sends straight through ApiClient, with no loading indicator. On success putParam passes the
	 * bean; on any result-code failure the callback receives null, so callers must handle a null
	 * result.
	 */
	public void searchUserWithCallback(String account, final com.zendavan.beas.callback.ResultCallback<SearchUserInfoBean> callback) {
		ApiRequest apiRequest = new SocialRequestFactory().buildSearchUserRequest(account);
		ApiClient.sendRequest(SearchUserInfoBean.class, new BaseApiRequest<SearchUserInfoBean>(apiRequest) {
			@Override
			public void putParam(SearchUserInfoBean data, String msg) {
				callback.affirm(data);
			}

			@Override
			public void setResultCode(int code, String msg) {
				callback.affirm(null);
			}
		});
	}

	/**
	 * Like searchUserWithCallback, but it also hides the loading indicator on both outcomes, and
	 * guards for a detached view because the response can arrive after the view is gone.
	 */
	public void searchGroupWithCallback(String fuid, final com.zendavan.beas.callback.ResultCallback<SearchGroupInfoBean> callback) {
		ApiRequest apiRequest = new SocialRequestFactory().buildGroupInfoRequest(fuid);
		ApiClient.sendRequest(SearchGroupInfoBean.class, new BaseApiRequest<SearchGroupInfoBean>(apiRequest) {
			@Override
			public void putParam(SearchGroupInfoBean data, String msg) {
				if (getView() != null) {
					getView().hideLoading();
				}
				callback.affirm(data);
			}

			@Override
			public void setResultCode(int code, String msg) {
				if (getView() != null) {
					getView().hideLoading();
				}
				callback.affirm(null);
			}
		});
	}

	// 发动消息
	public void startChat(final Context context, final StartChatBean info, final ChatDataCallback callback) {
		// Opens a conversation in four steps. It fetches group info for info's fuid, fills info
		// from it, refreshes the group's chat-list row, then loads full group details. It reports
		// back in order: onStartChat, onGroupUserList, then onGroupUserMap once the uid map is
		// built.
		searchGroupWithCallback("" + info.getFuid(), new com.zendavan.beas.callback.ResultCallback<SearchGroupInfoBean>() {
			@Override
			public void affirm(SearchGroupInfoBean searchGroupInfoBean) {
				handleGroupInfo(searchGroupInfoBean);
			}

			private void handleGroupInfo(final SearchGroupInfoBean infoBeanResponse) {
				// A failed or empty lookup ends the flow without calling any ChatDataCallback
				// method.
				if (infoBeanResponse == null || infoBeanResponse.getData() == null) return;
				// When the role equals GroupDetailsBean.NOT, the caller only gets the raw group
				// info and whatever member map InfoCacheManager already holds for the gid. Info is
				// not filled and no details request is made.
				if (infoBeanResponse.getData().getGrole() == GroupDetailsBean.NOT) {
					callback.onSearchGroupInfo(infoBeanResponse);
					// 获取群列表
					HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap = InfoCacheManager.getInstance().getGroupUsers(infoBeanResponse.getData().getGid());
					callback.onGroupUserMap(groupUserMap);
					return;
				}
				// The group's public key, disturb flag, role, icon, name, nickname and dead_time
				// are copied onto info. The private key comes from the session, not from the
				// response.
				info.setFpublicKey(infoBeanResponse.getData().getChat_key().getPublic_key());
				info.setIsMute(infoBeanResponse.getData().getDisturb());
				info.setGrole(infoBeanResponse.getData().getGrole());
				info.setFprivateKey(SessionManager.getPrivateKey());
				info.setFhead(infoBeanResponse.getData().getGicon());
				info.setFname(infoBeanResponse.getData().getGname());
				info.setGnick(infoBeanResponse.getData().getGnick());
				info.setBurnAfterReadingValue(infoBeanResponse.getData().getDead_time());
				// The group's chat-list row (keyed by gid) gets the group name in its city field
				// and the icon as its avatar. The second read-and-save below does the same and
				// also posts event_talklist_update_msg, so the conversation list redraws.
				UserProfile bean = ChatDatabase.getInstance().getChatListItem(context, infoBeanResponse.getData().getGid());
				if (bean != null) {
					bean.setCity(infoBeanResponse.getData().getGname());
					bean.setAvatar(infoBeanResponse.getData().getGicon());
					ChatDatabase.getInstance().saveChatListItem(context, bean);
				}
				UserProfile chatTableBean = ChatDatabase.getInstance().getChatListItem(context, infoBeanResponse.getData().getGid());
				if (chatTableBean != null) {
					chatTableBean.setCity(infoBeanResponse.getData().getGname());
					chatTableBean.setAvatar(infoBeanResponse.getData().getGicon());
					ChatDatabase.getInstance().saveChatListItem(context, chatTableBean);
					LiveEventHelper.postEvent("event_talklist_update_msg", "");
				}
				// Captured as finals because the nested details callback and the async map builder
				// both read them after handleGroupInfo returns.
				final String sizeStr = infoBeanResponse.getData().getGnum();
				final String gidStr = infoBeanResponse.getData().getGid();
				loadGroupDetails(gidStr, new ResultCallback<GroupDetailsBean>() {
					@Override
					public void onSuccess(final GroupDetailsBean response) {
						if (response == null || response.getData() == null) return;
						final String online_numStr = response.getData().getOnline_num();
						// The title joins the member count, the s_member text, the online count
						// and the person_online text. For example, gnum "12" and online_num "3"
						// give "12" + s_member + "3" + person_online.
						info.setGrouptitle(sizeStr + context.getString(R.string.s_member) + online_numStr + context.getString(R.string.person_online));
						info.setSize(sizeStr);
						final List<GroupDetailsBean.DataEntity.GroupUserListBean> infoGroup_user_list = response.getData().getGroup_user_list();
						callback.onStartChat(info);
						callback.onGroupUserList(infoGroup_user_list);
						RxHelper.executeAsync(new ValueHolder<HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean>>() {
							@Override
							public void setValue(HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap) {
								saveUsers(groupUserMap);
							}

							@Override
							public HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> getValue() {
								return buildGroupUserMap();
							}

							// Keys members by uid as a string, so a duplicated uid keeps only its
							// last entry. The map is also stored in InfoCacheManager under the gid
							// before it is returned to setValue.
							public HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> buildGroupUserMap() {
								// 保存群列表到内存
								HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap = new HashMap<>();
								for (int i = 0; i < infoGroup_user_list.size(); i++) {
									groupUserMap.put(infoGroup_user_list.get(i).getUid() + "", infoGroup_user_list.get(i));
								}
								InfoCacheManager.getInstance().putGroupUsers(gidStr, groupUserMap);
								return groupUserMap;
							}

							public void saveUsers(HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap) {
								callback.onGroupUserMap(groupUserMap);
							}
						});
					}
				});

			}

		});
	}

	// 添加好友
	public void sendFriendRequest(String fuid, String content, ResultCallback<CommonBean> callback) {
		getView().showLoading();
		ApiRequest apiRequest = getModel().buildSendFriendRequest(fuid, content);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 删除好友
	public void deleteFriend(final Activity activity, String name, final String fuid, final ResultCallback<CommonBean> callback) {
		// Deletion is refused while a call is in progress. In that case only a message is shown,
		// and neither the dialog nor the callback runs.
		if (CommonApp.isCallInProgress) {
			getView().showMessage(R.string.calling_error_hint);
			return;
		}
		affirmDialog = new AffirmDialog(activity);
		affirmDialog.setTitle(activity.getString(R.string.tips));
		affirmDialog.setAffirmText(activity.getString(R.string.delete));
		// The friend's name is substituted into the remove_user_centent_tips format string.
		String format = String.format(activity.getString(R.string.remove_user_centent_tips), name);
		affirmDialog.setContent(format);
		affirmDialog.setAffirmListener(new com.zendavan.beas.callback.ResultCallback<View>() {
			@Override
			public void affirm(View view) {
				handleConfirm(view);
			}

			// The delete request is registered before the dialog is dismissed. The server response
			// reaches the caller's callback through RequestCallback.
			public void handleConfirm(View view) {
				getView().showLoading();
				ApiRequest apiRequest = getModel().buildDeleteFriendRequest(fuid);
				getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
				affirmDialog.dismiss();
			}
		});
		affirmDialog.show();
	}

	// 删除好友相关聊天记录
	public void showClearChatDialog(final Activity activity, final com.zendavan.beas.callback.ResultCallback<View> callback) {
		affirmDialog = new AffirmDialog(activity);
		affirmDialog.setTitle(activity.getString(R.string.tips));
		affirmDialog.setAffirmText(activity.getString(R.string.delete));
		affirmDialog.setContent(activity.getString(R.string.remove_user_chat_msg_tips));
		affirmDialog.setAffirmListener(new com.zendavan.beas.callback.ResultCallback<View>() {
			@Override
			public void affirm(View view) {
				handleConfirm(view);
			}

			public void handleConfirm(View view) {
				affirmDialog.dismiss();
				callback.affirm(view);
			}
		});
		affirmDialog.show();
	}

	/**
	 * Removes a pending friend-verification entry for fuid, not the friendship itself; that is
	 * handled by deleteFriend.
	 */
	public void deleteFriendRequest(String fuid, ResultCallback<CommonBean> callback) {
		getView().showLoading();
		ApiRequest apiRequest = getModel().buildDeleteFriendVerifyRequest(fuid);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 新的朋友列表
	public void getNewFriendList(ResultCallback<NewFriendListBean> callback) {
		ApiRequest apiRequest = getModel().buildFriendVerifyMsgListRequest();
		getModel().register(NewFriendListBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 接受/拒绝好友关系
	public void acceptFriendRequest(final String fuid, ResultCallback<CommonBean> callback) {
		getView().showLoading();
		ApiRequest apiRequest = getModel().buildAcceptFriendRequest(fuid);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 通讯录
	public void loadContacts(final ResultCallback<ContactsBean> callback, final int type) {
		ApiRequest apiRequest = getModel().buildFriendListRequest(type);
		getModel().register(ContactsBean.class, new RequestCallback<>(apiRequest, new ResultCallback<ContactsBean>() {
					@Override
					public void onSuccess(ContactsBean data) {
						if (type == 1) {
							callback.onSuccess(data);
						} else {
							groupContactsByInitial(data, callback);
						}
						// Cached after the callback runs. groupContactsByInitial modifies data in
						// place, so for types other than 1 the cached object already contains the
						// inserted header rows.
						BaseApp.getInstance().putCache("cache_contacts_data", data);
					}

					@Override
					public boolean handleError(int code, String msg) {
						callback.onSuccess(null);
						return super.handleError(code, msg);
					}
				}));
	}

	public void loadFriendsForGroup(final ResultCallback<ContactsBean> callback, final int type, final List<Integer> ExcludingData) {
		ApiRequest apiRequest = getModel().buildFriendListRequest(type);
		getModel().register(ContactsBean.class, new RequestCallback<>(apiRequest, new ResultCallback<ContactsBean>() {
					@Override
					public void onSuccess(ContactsBean data) {
						List<ContactsBean.DataBean.FriendListBean> friendListBeenNew = data.getData().getFriend_list();
						// A LinkedHashMap keyed by fuid keeps the server order and collapses
						// duplicate fuids to one row. For example, fuids [5, 7, 9] with
						// ExcludingData [7] leave rows 5 and 9, still in that order.
						LinkedHashMap<Integer, ContactsBean.DataBean.FriendListBean> map = new LinkedHashMap<>();
						for (ContactsBean.DataBean.FriendListBean bean : friendListBeenNew) {
							map.put(bean.getFuid(), bean);
						}
						for (Integer integer : ExcludingData) {
							map.remove(integer);
						}
						ArrayList<ContactsBean.DataBean.FriendListBean> beanArrayList = new ArrayList<>(map.values());
						data.getData().setFriend_list(beanArrayList);
						groupContactsByInitial(data, callback);
					}

					@Override
					public boolean handleError(int code, String msg) {
						callback.onSuccess(null);
						return super.handleError(code, msg);
					}
				}));
	}

	/**
	 * Expects the friend list already ordered by its sort letter. It inserts a header row
	 * (list_type 1) each time the letter changes, records each header's row index and collects the
	 * letters for the index bar. Sorts [A, A, B] become [header A, A1, A2, header B, B1], with
	 * positions [0, 3], select ["A", "B"] and headcount 3. An empty list gives no rows, an empty
	 * select and headcount 0.
	 */
	private void groupContactsByInitial(ContactsBean data, ResultCallback<ContactsBean> callback) {
		List<ContactsBean.DataBean.FriendListBean> contactData = data.getData().getFriend_list();
		List<ContactsBean.DataBean.FriendListBean> dataList = new ArrayList<>();
		List<Integer> arrayList = new ArrayList<>();
		List<String> listTitle = new ArrayList<>();
		String tempSort = "";
		for (int i = 0; i < contactData.size(); i++) {
			// The first friend always gets a header and seeds tempSort, so the change check just
			// below does not add a second header for it.
			if (i == 0) {
				ContactsBean.DataBean.FriendListBean friendListBean = new ContactsBean.DataBean.FriendListBean();
				friendListBean.setSort(contactData.get(i).getSort());
				friendListBean.setList_type(1);
				dataList.add(friendListBean);
				tempSort = contactData.get(i).getSort();
				arrayList.add(0);
				listTitle.add(contactData.get(i).getSort());
			}
			String sort = contactData.get(i).getSort();
			if (!tempSort.equals(sort)) {
				ContactsBean.DataBean.FriendListBean friendListBean = new ContactsBean.DataBean.FriendListBean();
				friendListBean.setList_type(1);
				friendListBean.setSort(contactData.get(i).getSort());
				dataList.add(friendListBean);
				// The index is taken after the header is appended, so it points at the header row
				// itself within the combined list.
				arrayList.add(dataList.size() - 1);
				listTitle.add(contactData.get(i).getSort());
				tempSort = sort;
			}
			dataList.add(contactData.get(i));
		}
		String[] select = new String[listTitle.size()];
		for (int i = 0; i < listTitle.size(); i++) {
			select[i] = listTitle.get(i);
		}
		data.setTitlePostion(arrayList);
		data.getData().setFriend_list(dataList);
		// Headcount counts only real friends from the original list, not the header rows added
		// here.
		data.getData().setHeadcount(contactData.size());
		data.setSelect(select);
		callback.onSuccess(data);
	}

	/**
	 * Returns whatever loadContacts last cached: null if it never succeeded, and the grouped form
	 * if it ran with a type other than 1.
	 */
	public ContactsBean getLocalContacts() {
		return (ContactsBean) BaseApp.getInstance().getCache("cache_contacts_data");
	}

	/**
	 * Uploads the file through HttpClient.upload. The form fields carry the access token, uid,
	 * ftype and file name, and the file_data field carries the file's absolute path. The callback
	 * receives a bean only for code 1 with a non-empty url; every other outcome, including a parse
	 * failure or a transport error, gives null.
	 */
	public void uploadFile(final int type, final File file, final com.zendavan.beas.callback.ResultCallback<UpdateFileBean> callback) {
		UploadCallback uploadCallback = new UploadCallback() {
			@Override
			public String getUrl() {
				LogUtils.log("上传文件--请求参数http://upload.example/other_api/upload");
				return ServerConfig.getInstance().getUploadUrl();
			}

			@Override
			public TreeMap<String, String> buildParams(TreeMap<String, String> params) {
				params.put("accesstoken", SessionManager.getAccessToken());
				params.put("uid", SessionManager.getUid());
				params.put("ftype", type + "");
				params.put("fname", file.getName());
				LogUtils.log("上传文件--请求参数uid:" + SessionManager.getUid());
				return params;
			}

			@Override
			public TreeMap<String, String> buildFileParams(TreeMap<String, String> params) {
				params.put("file_data", file.getAbsolutePath());
				return params;
			}

			@Override
			public void onResponse(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// Casting the raw value to int throws if code is not an integer, for example a
					// JSON string. The catch below then reports null.
					int code = (int) jsonObject.get("code");
					if (code == 1) {
						UpdateFileBean fileBean = CommonApp.getGson().fromJson(data, UpdateFileBean.class);
						if (fileBean.getData() != null
								&& !TextUtils.isEmpty(fileBean.getData().getUrl()))
							callback.affirm(fileBean);
						else
							callback.affirm(null);
					} else {
						callback.affirm(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.affirm(null);
				}
			}

			@Override
			public void onError(int stateCode, String errorMessage) {
				callback.affirm(null);
			}

			@Override
			public String getMethod() {
				return "post";
			}
		};
		HttpClient.upload(uploadCallback);
	}

	// 群列表
	public void getGroupList(final ResultCallback<GroupListBean> callback) {
		ApiRequest apiRequest = getModel().buildGroupListRequest();
		getModel().register(GroupListBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 过滤群列表
	public void searchGroups(final String searchStr, final List<GroupListBean.DataEntity.UserGroupListEntity> groupLists, final com.zendavan.beas.callback.ResultCallback<List<GroupListBean.DataEntity.UserGroupListEntity>> callback) {
		RxHelper.executeAsync(new ValueHolder<List<GroupListBean.DataEntity.UserGroupListEntity>>() {
			@Override
			public void setValue(List<GroupListBean.DataEntity.UserGroupListEntity> groupList) {
				onFiltered(groupList);
			}

			@Override
			public List<GroupListBean.DataEntity.UserGroupListEntity> getValue() {
				return filter();
			}

			public List<GroupListBean.DataEntity.UserGroupListEntity> filter() {
				List<GroupListBean.DataEntity.UserGroupListEntity> dataList = groupLists;
				if (!TextUtils.isEmpty(searchStr)) {
					List<GroupListBean.DataEntity.UserGroupListEntity> tempList = new ArrayList<>();
					for (int i = 0; i < dataList.size(); i++) {
						if (dataList.get(i).getGname().contains(searchStr)) {
							tempList.add(dataList.get(i));
						}
					}
					dataList = tempList;
				}
				return dataList;
			}

			public void onFiltered(List<GroupListBean.DataEntity.UserGroupListEntity> dataList) {
				callback.affirm(dataList);
			}
		});
	}

	// 加载聊天消息
	public void queryMessages(final Context context, final String date, final String uid, final int index, final int num, final com.zendavan.beas.callback.ResultCallback<Object[]> callback) {
		RxHelper.executeAsync(new ValueHolder<Object[]>() {
			@Override
			public Object[] getValue() {
				return buildMessages();
			}

			public Object[] buildMessages() {
				List<ChatMessage> ss = ChatDatabase.getInstance().getRecordRange(context, uid, index, num);
				return insertDateHeaders(ss, date);
			}

			@Override
			public void setValue(Object[] result) {
				callback.affirm(result);
			}
		});
	}

	@NonNull
	public Object[] insertDateHeaders(List<ChatMessage> ss, String date) {
		List<ChatMessage> mData = new ArrayList<>();
		String tempDate = "";
		boolean showDeleteDialog = false;
		for (int i = 0; i < ss.size(); i++) {
			String date1 = TimeFormatter.formatDate(ss.get(i).getSendtime(), "yyyy-MM-dd");
			if (date1.equals(date)) {
				showDeleteDialog = true;
			}
			// tempDate starts empty, so the first message always gets a header, provided the
			// formatted day is non-empty.
			if (!tempDate.equals(date1)) {
				ChatMessage msg = new ChatMessage();
				msg.setAdapterItemType(11);
				msg.setSendtime(ss.get(i).getSendtime());
				mData.add(msg);
				tempDate = date1;
			}
			ChatMessage message = ss.get(i);
			message.setIsVoicePlay(0);
			mData.add(message);
		}
		return new Object[]{mData, showDeleteDialog};
	}

	// 更新发送消息
	public void handleIncomingMessage(final StartChatBean info, final CommonChatBean commonChatBean, final BaseQuickAdapter<ChatMessage, BaseViewHolder> adapter, final com.zendavan.beas.callback.ResultCallback<Boolean> callback) {
		RxHelper.executeAsync(new ValueHolder<CommonChatBean>() {
			@Override
			public void setValue(CommonChatBean bean) {
				handleResult(bean);
			}

			@Override
			public CommonChatBean getValue() {
				return findPosition();
			}

			// Only send-failure statuses 2 and 3 look up the existing row. It is the first adapter
			// item with the same sendtime and item type, and its index is stored on the bean for
			// handleResult. If nothing matches, the position is left as it was.
			public CommonChatBean findPosition() {
				int msgStatus = commonChatBean.getMsg_status();
				String sendTime = commonChatBean.getSendtime() + "";
				int itemType = commonChatBean.getAdapterItemType();
				boolean isErro = msgStatus == 3 | msgStatus == 2;
				if (isErro) {
					List<ChatMessage> data = adapter.getData();
					for (int j = 0; j < data.size(); j++) {
						boolean timeSame = sendTime.equals("" + data.get(j).getSendtime());
						boolean typeSame = data.get(j).getAdapterItemType() == itemType;
						if (timeSame && typeSame) {
							LogUtils.log("验证流程--遍历曾经的消息--找到位置" + j);
							commonChatBean.setPosition(j);
							break;
						}
					}
				}
				return commonChatBean;
			}

			public void handleResult(CommonChatBean bean) {
				// Status 1 is a new outgoing message, appended after a possible day header. Status
				// 4 overwrites the row at the stored position, without the range check used for
				// other statuses below.
				if (bean.getMsg_status() == 1 | bean.getMsg_status() == 4) {
					if (bean.getMsg_status() == 4) {
						adapter.setData(bean.getPosition(), bean);
					} else {
						addDateHeaderIfNeeded(bean, adapter);
						adapter.addData(bean);
					}
				} else {
					LogUtils.log("验证流程--获取更新结果:" + bean.getMsg_status());
					int deadTime = info.getBurnAfterReadingValue();
					// With a burn time set, the expiry is now plus the seconds times 1000. A 30
					// becomes now + 30000 ms, and the largest mapped value, 604800, gives
					// 604800000, which still fits in an int. The message is saved to the database
					// with that expiry.
					if (deadTime > 0) {
						bean.setRurnAfterReadingType_time(System.currentTimeMillis() + deadTime * 1000);
						bean.setRurnAfterReadingType(deadTime);
						ChatMessage chatMessage = CommonChatBean.getParentData(bean);
						ChatDatabase.getInstance().saveRecord(CommonApp.getApp(), info.getFuid() + "", chatMessage);
					}
					// Guards the replace, because a position never found by findPosition may lie
					// outside the adapter data.
					if (bean.getPosition() < adapter.getData().size() && bean.getPosition() > -1) {
						adapter.setData(bean.getPosition(), bean);
					}
				}
				int operationMsgType = bean.getMsg_status();
				boolean oprationType = false;
				ImProtoCommon.OperateType opertype = bean.getOperationMsgType();
				// Only a null operation type or MSG_READ counts as a plain message. The callback
				// receives true only for such a message whose status is not 4.
				if (opertype != null && opertype != ImProtoCommon.OperateType.MSG_READ) {
					oprationType = true;
				}
				callback.affirm(operationMsgType != 4 && !oprationType);
			}
		});
	}

	/**
	 * Appends a day header when the list is empty or null, or when the last item's yyyy-MM-dd day
	 * differs from the new message's. A header carries the message's sendtime, so the next message
	 * on the same day adds nothing.
	 */
	public void addDateHeaderIfNeeded(ChatMessage commonChatBean, BaseQuickAdapter<ChatMessage, BaseViewHolder> adapter) {
		List<ChatMessage> data = adapter.getData();
		// 增加日期判断
		if (data != null && data.size() > 0) {
			String lastTime = TimeFormatter.formatDate(data.get(data.size() - 1).getSendtime(), "yyyy-MM-dd");
			String date = TimeFormatter.formatDate(commonChatBean.getSendtime(), "yyyy-MM-dd");
			if (!date.equals(lastTime)) {
				ChatMessage message = new ChatMessage();
				message.setAdapterItemType(11);
				message.setSendtime(commonChatBean.getSendtime());
				adapter.addData(message);
			}
		} else {
			ChatMessage message = new ChatMessage();
			message.setAdapterItemType(11);
			message.setSendtime(commonChatBean.getSendtime());
			adapter.addData(message);
		}
	}

	public void updateChatMessage(StartChatBean info, CommonChatBean bean, BaseQuickAdapter<ChatMessage, BaseViewHolder> adapter, final com.zendavan.beas.callback.ResultCallback callback) {
		// Picks the conversation id from the message: the sender uid for chat_type 0, the group id
		// for anything else. If it does not match the open conversation's fuid, nothing is added
		// and the callback is not called.
		int chat_type = bean.getChat_type();
		String trueUid = info.getFuid() + "";
		String contactUid;
		if (chat_type == 0) {
			contactUid = bean.getUid();
		} else {
			contactUid = bean.getGroup_id();
		}
		int burnTime = bean.getRurnAfterReadingType();
		if (trueUid.equals("" + contactUid)) {
			addDateHeaderIfNeeded(bean, adapter);
			// A positive burn time sets the expiry (now plus the seconds times 1000) and saves the
			// record before the row is appended.
			if (burnTime > 0) {
				bean.setRurnAfterReadingType_time(System.currentTimeMillis() + bean.getRurnAfterReadingType() * 1000);
				ChatMessage chatMessage = CommonChatBean.getParentData(bean);
				ChatDatabase.getInstance().saveRecord(CommonApp.getApp(), trueUid, chatMessage);
			}
			adapter.addData(bean);
			callback.affirm(null);
		}
	}

	// 创建新群聊
	public void createGroupChat(List<ContactsBean.DataBean.FriendListBean> contacts, String myGroupNickName, String content, final ResultCallback<CreatNewChatBean> callback) {
		getView().showLoading();
		// The model builds the request and hands it back through this callback; only then is it
		// registered with the caller's callback.
		getModel().sendCreateGroup(contacts, myGroupNickName, content, new com.zendavan.beas.callback.ResultCallback<ApiRequest>() {
			@Override
			public void affirm(ApiRequest apiRequest) {
				handleRequest(apiRequest);
			}

			public void handleRequest(ApiRequest apiRequest) {
				getModel().register(CreatNewChatBean.class, new RequestCallback<>(apiRequest, callback));
			}
		});
	}

	// 已读列表
	public void loadMsgInfo(String sendtime, int chatType, String gid, ResultCallback<MsgInfoBean> callback) {
		getView().showLoading();
		ApiRequest apiRequest = getModel().buildMsgReadDetailRequest(sendtime, chatType, gid);
		getModel().register(MsgInfoBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 获取搜索列表
	public void queryMediaMessages(final Activity activity, final String uid, final int type, final com.zendavan.beas.callback.ResultCallback<List<ChatMessage>> callback) {
		RxHelper.executeAsync(new ValueHolder<List<ChatMessage>>() {
			@Override
			public void setValue(List<ChatMessage> lists) {
				onMessages(lists);
			}

			@Override
			public List<ChatMessage> getValue() {
				return buildMessageList();
			}

			public List<ChatMessage> buildMessageList() {
				List<ChatMessage> datas = new ArrayList<>();
				List<ChatMessage> recordsByMsgType = ChatDatabase.getInstance().getRecordsByMsgType(activity, uid, type);
				String dateSample = "";
				for (int i = 0; i < recordsByMsgType.size(); i++) {
					ChatMessage chatMessage = recordsByMsgType.get(i);
					String dateDisplay = TimeFormatter.formatMonthLabel(activity, chatMessage.getSendtime());
					// The month label row is added before the URL check, so for type 0 a month
					// with no URL messages still contributes a label row.
					if (!dateSample.equals(dateDisplay)) {
						ChatMessage msg = new ChatMessage();
						msg.setAdapterItemType(11);
						msg.setNickname(dateDisplay);
						datas.add(msg);
						dateSample = dateDisplay;
					}
					if (type == 1) {
						datas.add(chatMessage);
					} else if (type == 3) {
						datas.add(chatMessage);
					} else if (type == 0) {
						if (RegexUtil.isUrl(chatMessage.getText())) {
							datas.add(chatMessage);
						}
					}
				}
				return datas;
			}

			public void onMessages(List<ChatMessage> dataList) {
				// When the first month label is non-empty, the first element is always a label
				// row. A one-element result is therefore a lone label, and it is replaced by an
				// empty list just like an empty or null one.
				if (dataList == null || dataList.size() == 0 || dataList.size() == 1) {
					dataList = new ArrayList<>();
				}
				callback.affirm(dataList);
			}
		});
	}

	public void openSearch(final Activity activity, String hint, final int type) {
		new SearchDialog(activity, new SearchDialog.SearchListener() {
			@Override
			public void onSearch(String text) {
				// Whitespace-only input shows a toast and does not navigate. Otherwise the trimmed
				// text and the type are passed to the search results screen.
				String trim = text.trim();
				if (TextUtils.isEmpty(trim)) {
					ToastHelper.showToastResource(activity, R.string.search_empty);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("home_searchlist_data", trim);
				bundle.putInt("home_searchlist_type", type);
				RouteNavigator.navigateWithArgs("/chat/UserAndMsgSearchActivity", bundle);
			}
		}).setHint(hint).show();
	}

	public void startSearch(final Activity activity, String hint, final String uid, final int type) {
		new SearchDialog(activity, new SearchDialog.SearchListener() {
			@Override
			public void onSearch(String text) {
				// Same guard as openSearch. Here the trimmed text, the conversation uid and the
				// chat type go to the in-conversation search screen.
				String trim = text.trim();
				if (TextUtils.isEmpty(trim)) {
					ToastHelper.showToastResource(activity, R.string.search_empty);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("chat_searchlist_search_data", trim);
				bundle.putString("chat_searchlist_uid", uid);
				bundle.putInt("chat_searchlist_chat_type", type);
				RouteNavigator.navigateWithArgs("/chat/SearchListActivity", bundle);
			}
		}).setHint(hint).show();
	}


	// 群员信息
	public void loadGroupDetails(String gid, ResultCallback<GroupDetailsBean> callback) {
		// Shows no loading indicator, which lets startChat call it in the background after the
		// group lookup.
		ApiRequest apiRequest = getModel().buildGroupMembersRequest(gid);
		getModel().register(GroupDetailsBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 设定、取消群管理员
	public void setMemberRole(String gid, String uid, int flag, ResultCallback<CommonBean> callback) {
		getView().showLoading();
		// The flag is passed unchanged to the request builder, which decides between setting and
		// cancelling the admin role.
		ApiRequest apiRequest = getModel().buildSetGroupAdminRequest(gid, uid, flag);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	public void quitGroup(final String gid, ResultCallback<CommonBean> callback) {
		getView().showLoading();
		// Removes the current user from the group gid.
		ApiRequest apiRequest = getModel().buildUserDeleteGroupRequest(gid);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	/**
	 * Builds forward-target rows. Frequent contacts come first under their own header, followed by
	 * all contacts grouped by their uppercased sort letter. Null or missing data becomes null at
	 * the callback, and a request error also gives null.
	 */
	public void getContactList(final Activity activity, int type, final com.zendavan.beas.callback.ResultCallback<TransmitMsgBean> callback) {
		ApiRequest apiRequest = getModel().buildContactListRequest(type);
		getModel().register(TransmitMsgBean.class, new RequestCallback<>(apiRequest, new ResultCallback<TransmitMsgBean>() {
					@Override
					public void onSuccess(final TransmitMsgBean bean) {
						RxHelper.executeAsync(new ValueHolder<TransmitMsgBean>() {
							@Override
							public void setValue(TransmitMsgBean bean) {
								onLoaded(bean);
							}

							@Override
							public TransmitMsgBean getValue() {
								return buildTransmitData();
							}

							public TransmitMsgBean buildTransmitData() {
								if (bean == null || bean.getData() == null)
									return new TransmitMsgBean();
								TransmitMsgBean.DataBean data = bean.getData();
								List<TransmitMsgBean.DataBean.ContactListBean> contact_list = data.getContact_list();
								List<TransmitMsgBean.DataBean.ContactListBean> usually_list = data.getUsually_list();
								List<TransmitMsgBean.DataBean.ContactListBean> allData = new ArrayList<>();
								List<String> listTitle = new ArrayList<>();
								List<Integer> arrayList = new ArrayList<>();
								int offset = 0;
								if (usually_list != null && usually_list.size() > 0) {
									// The offset is the number of frequent-contact rows plus their
									// header. Header indexes computed on the contact rows alone
									// then match the final list after that block is prepended.
									offset = usually_list.size() + 1;
									for (int i = 0; i < usually_list.size(); i++) {
										usually_list.get(i).setMostFriend(true);
									}
								}

								String tempSort = "";
								for (int i = 0; i < contact_list.size(); i++) {
									TransmitMsgBean.DataBean.ContactListBean contactListBean = contact_list.get(i);
									String sort = contactListBean.getSort();
									if (!tempSort.equals(sort)) {
										listTitle.add(sort.toUpperCase());
										TransmitMsgBean.DataBean.ContactListBean listBean = new TransmitMsgBean.DataBean.ContactListBean();
										listBean.setSort(sort.toUpperCase());
										listBean.setItemtype(1);
										allData.add(listBean);
										// Example: two frequent contacts and sorts [a, a, b] give
										// offset 3. Header A is added when allData has 1 row (1 +
										// 3 - 1 = 3) and header B at 4 rows (6). The final list
										// [frequent header, u1, u2, A, a1, a2, B, b1] has those
										// headers at 3 and 6.
										arrayList.add(allData.size() + offset - 1);
										tempSort = sort;
									}
									contactListBean.setItemtype(0);
									allData.add(contactListBean);
								}
								if (usually_list != null && usually_list.size() > 0) {
									TransmitMsgBean.DataBean.ContactListBean listBean = new TransmitMsgBean.DataBean.ContactListBean();
									listBean.setSort(activity.getString(R.string.most_often_contact));
									listBean.setItemtype(1);
									listBean.setFirstTitle(true);
									// Prepending the frequent contacts and then their header puts
									// the header at index 0. This header is not added to select or
									// to the position list.
									allData.addAll(0, usually_list);
									allData.add(0, listBean);
								}

								String[] select = new String[listTitle.size()];
								for (int i = 0; i < listTitle.size(); i++) {
									select[i] = listTitle.get(i);
								}
								bean.setSelect(select);
								bean.setTitlePostion(arrayList);
								bean.getData().setContact_list(allData);
								return bean;
							}

							public void onLoaded(TransmitMsgBean bean) {
								if (bean.getData() == null) {
									callback.affirm(null);
									return;
								}
								callback.affirm(bean);
							}
						});

					}

					@Override
					public boolean handleError(int code, String msg) {
						callback.affirm(null);
						return super.handleError(code, msg);
					}
				}));
	}

	/**
	 * Same request as getContactList, but the bean is passed through without grouping or headers.
	 * Null data becomes null at the callback.
	 */
	public void loadTransmitData(int type, final com.zendavan.beas.callback.ResultCallback<TransmitMsgBean> callback) {
		ApiRequest apiRequest = getModel().buildContactListRequest(type);
		getModel().register(TransmitMsgBean.class, new RequestCallback<>(apiRequest, new ResultCallback<TransmitMsgBean>() {
					@Override
					public void onSuccess(final TransmitMsgBean bean) {
						RxHelper.executeAsync(new ValueHolder<TransmitMsgBean>() {
							@Override
							public void setValue(TransmitMsgBean bean) {
								onLoaded(bean);
							}

							@Override
							public TransmitMsgBean getValue() {
								return buildTransmitData();
							}

							public TransmitMsgBean buildTransmitData() {
								if (bean == null || bean.getData() == null)
									return new TransmitMsgBean();
								return bean;
							}

							public void onLoaded(TransmitMsgBean bean) {
								if (bean.getData() == null) {
									callback.affirm(null);
									return;
								}
								callback.affirm(bean);
							}
						});

					}

					@Override
					public boolean handleError(int code, String msg) {
						callback.affirm(null);
						return super.handleError(code, msg);
					}
				}));
	}

	public void dissolveGroup(final String gid, ResultCallback<CommonBean> callback) {
		getView().showLoading();
		// Disbands the group gid; the response goes to the caller unchanged.
		ApiRequest apiRequest = getModel().buildDisbandGroupRequest(gid);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 移除群成员
	public void removeMember(String gid, String uid, ResultCallback<CommonBean> callback) {
		getView().showLoading();
		// Removes member uid from group gid.
		ApiRequest apiRequest = getModel().buildDeleteMemberRequest(gid, uid);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 修改群昵称
	public void setGroupNickname(String gnick, String uid, ResultCallback<CommonBean> callback) {
		getView().showLoading();
		// Sends the current user's nickname for a group; the uid is passed through as the second
		// argument.
		ApiRequest apiRequest = getModel().buildSetGroupNicknameRequest(gnick, uid);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 群免打扰
	public void setContactFlag(final String uid, final int flag, final ResultCallback<CommonBean> callback) {
		// Works without an attached view or model: the loading indicator is skipped, and a fresh
		// SocialRequestFactory is used.
		if (getView() != null) {
			getView().showLoading();
		}
		SocialRequestFactory model;
		if (getModel() == null) {
			model = new SocialRequestFactory();
		} else {
			model = getModel();
		}
		ApiRequest apiRequest = model.buildSetGroupDisturbRequest(uid, flag);
		model.register(CommonBean.class, new RequestCallback<>(apiRequest,
				new ResultCallback<CommonBean>() {
					@Override
					public void onSuccess(CommonBean data) {
						// The cached group disturb value changes only when the response reports
						// flag 1. The callback still receives every response, including one with
						// null data.
						if (data != null && data.getData() != null && data.getData().getFlag() == 1) {
							// 请求成功改群列表的免打扰状态值
							InfoCacheManager.getInstance().setGroupDisturb(uid, flag);
						}
						callback.onSuccess(data);
					}
				}));
	}

	// 好友免打扰
	public void clearContactFlag(final String uid, final int flag, final ResultCallback<CommonBean> callback) {
		// Friend counterpart of setContactFlag. It sends the friend disturb request, and on a
		// response flag of 1 stores the flag in InfoCacheManager's user entry.
		if (getView() != null) {
			getView().showLoading();
		}
		SocialRequestFactory model;
		if (getModel() == null) {
			model = new SocialRequestFactory();
		} else {
			model = getModel();
		}
		ApiRequest apiRequest = model.buildSetFriendDisturbRequest(uid, flag);
		model.register(CommonBean.class, new RequestCallback<>(apiRequest,
				new ResultCallback<CommonBean>() {
					@Override
					public void onSuccess(CommonBean data) {
						if (data != null && data.getData() != null && data.getData().getFlag() == 1) {
							// 请求成功改好友的免打扰状态值
							InfoCacheManager.getInstance().setUserDisturb(uid, flag);
						}
						callback.onSuccess(data);
					}
				}));
	}

	/**
	 * Sends the chat-list pin request for gid and uid with the given flag. It tolerates a missing
	 * view or model in the same way as the disturb methods.
	 */
	public void requestWithTwoIntParams(String gid, int uid, final int flag, ResultCallback<CommonBean> callback) {
		if (getView() != null) {
			getView().showLoading();
		}
		SocialRequestFactory model;
		if (getModel() == null) {
			model = new SocialRequestFactory();
		} else {
			model = getModel();
		}
		ApiRequest apiRequest = model.buildSetChatListTopRequest(gid, uid, flag);
		model.register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	public void showSortDialog(Activity activity, final com.zendavan.beas.callback.ResultCallback<Integer> callback) {
		ButtomListBean bean = new ButtomListBean();
		bean.setTitle(activity.getString(R.string.contacts_dialog_title));
		List<ButtomListBean.ItemDataEntity> list = new ArrayList<>();
		list.add(new ButtomListBean.ItemDataEntity(activity.getString(R.string.contacts_sort_for_key), 0));
		list.add(new ButtomListBean.ItemDataEntity(activity.getString(R.string.contacts_sort_for_time), 1));
		bean.setItemDataEntities(list);
		final ButtomListDialog dialog = new ButtomListDialog(activity);
		dialog.setData(bean, new com.zendavan.beas.callback.ResultCallback<Integer>() {
			@Override
			public void affirm(Integer position) {
				dialog.dismiss();
				// Position 0 stores contacts version 0 and position 1 stores version 1. Other
				// values store nothing, but every value is still passed to the callback.
				if (position.intValue() == 0) {
					SessionManager.setContactsVersion(0);
				} else if (position.intValue() == 1) {
					SessionManager.setContactsVersion(1);
				}
				callback.affirm(position);
			}
		}).show();
	}

	public void showOperateDialog(Activity activity, boolean canDeleteForAll, boolean blockDeleteForAll, final com.zendavan.beas.callback.ResultCallback<Integer> callback) {
		ButtomListBean bean = new ButtomListBean();
		bean.setTitle(activity.getString(R.string.delete_the_way));
		int color = R.color.color_ea545d;
		List<ButtomListBean.ItemDataEntity> list = new ArrayList<>();
		list.add(new ButtomListBean.ItemDataEntity(activity.getString(R.string.delete_me), color, -101));
		// "Delete for me" (-101) is always offered. "Delete for everyone" (-102) appears only when
		// it is allowed and not blocked.
		if (canDeleteForAll && !blockDeleteForAll) {
			list.add(new ButtomListBean.ItemDataEntity(activity.getString(R.string.delete_all), color, -102));
		}
		bean.setItemDataEntities(list);
		final ButtomListDialog dialog = new ButtomListDialog(activity);
		dialog.setData(bean, new com.zendavan.beas.callback.ResultCallback<Integer>() {
			@Override
			public void affirm(Integer position) {
				dialog.dismiss();
				callback.affirm(position);
			}
		}).show();
	}

	public void showStickTipsDialog(Activity activity, final com.zendavan.beas.callback.ResultCallback<Integer> callback) {
		AffirmDialog dialog = new AffirmDialog(activity);
		dialog.setContent(activity.getString(R.string.chat_stick_tips));
		dialog.setAffirmColor(R.color.color_42a4af);
		dialog.setAffirmListener(new com.zendavan.beas.callback.ResultCallback<View>() {
			@Override
			public void affirm(View view) {
				// Confirming always reports the constant 2 to the caller.
				callback.affirm(2);
			}
		});
		dialog.show();
	}

	public void showDeleteDialog(Activity activity, String title, final com.zendavan.beas.callback.ResultCallback<Integer> callback) {
		ButtomListBean bean = new ButtomListBean();
		bean.setTitle(title);
		int color = R.color.color_ea545d;
		List<ButtomListBean.ItemDataEntity> list = new ArrayList<>();
		// One destructive item, reported to the callback as the dialog delivers it after
		// dismissal.
		list.add(new ButtomListBean.ItemDataEntity(activity.getString(R.string.confirm_the_deletion), color, -101));
		bean.setItemDataEntities(list);
		final ButtomListDialog dialog = new ButtomListDialog(activity);
		dialog.setData(bean, new com.zendavan.beas.callback.ResultCallback<Integer>() {
			@Override
			public void affirm(Integer position) {
				dialog.dismiss();
				callback.affirm(position);
			}
		}).show();
	}

	// 删除消息失败提示，同一时间只显示一个
	public void showErrorDialog(Activity activity) {
		LogUtils.log("显示错误弹窗--判断" + showDialog);
		if (!showDialog) {
			// The flag is set before the dialog shows, so a second failure arriving in the
			// meantime is ignored.
			showDialog = true;
			final AffirmDialog dialog = new AffirmDialog(activity);
			dialog.setTitle(activity.getString(R.string.tips));
			dialog.setContent(activity.getString(R.string.delete_message_failed));
			dialog.setAffirmText(activity.getString(R.string.affirm));
			dialog.setAffirmColor(R.color.color_42a4af);
			dialog.setCancelText(activity.getString(R.string.cancel));
			dialog.setAffirmListener(new com.zendavan.beas.callback.ResultCallback<View>() {
				@Override
				public void affirm(View view) {
					dialog.dismiss();
				}
			});
			dialog.setPopupCallback(new com.zendavan.beas.callback.ResultCallback<Boolean>() {
				@Override
				public void affirm(Boolean isShowing) {
					// The dialog reports its visibility here, so the flag returns to false when it
					// closes and the next failure can show a new dialog.
					showDialog = isShowing;
					LogUtils.log("显示错误弹窗--赋值" + showDialog);
				}
			});
			dialog.show();
		}
	}

	// 删除一条消息记录并刷新会话列表的最后一条消息
	public void deleteChatEntry(String uid, String msgId, String sendTime) {
		// Deletes one stored message for uid and rewrites the conversation's last-message entry
		// from what remains. A message id takes priority; otherwise sendTime is used, and it must
		// parse as a long. If both are empty, nothing is deleted and count stays unchanged.
		long count = ChatDatabase.getInstance().getRecordBeanDao2(CommonApp.getApp(), uid).count();
		ChatMessage lastMessage;
		if (count == 1L) {
			// With a single record, the latest record is read before deletion, so the entry saved
			// afterwards is the message being removed.
			lastMessage = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), uid);
			if (!TextUtils.isEmpty(msgId)) {
				ChatDatabase.getInstance().deleteRecordByMsgId(CommonApp.getApp(), uid, msgId);
				count -= 1L;
			} else if (!TextUtils.isEmpty(sendTime)) {
				ChatDatabase.getInstance().deleteRecord(CommonApp.getApp(), uid, Long.parseLong(sendTime));
				count -= 1L;
			}
		} else if (count > 1L) {
			// Looked up before deletion, so its service time can be carried over to the new last
			// message. If the lookup finds nothing, that time is set to 0.
			ChatMessage deletedMessage = ChatDatabase.getInstance().findRecordByMsgId(CommonApp.getApp(), uid, msgId);
			if (!TextUtils.isEmpty(msgId)) {
				ChatDatabase.getInstance().deleteRecordByMsgId(CommonApp.getApp(), uid, msgId);
				count -= 1L;
			} else if (!TextUtils.isEmpty(sendTime)) {
				ChatDatabase.getInstance().deleteRecord(CommonApp.getApp(), uid, Long.parseLong(sendTime));
				count -= 1L;
			}
			// Read after deletion, so this is the newest message that remains.
			lastMessage = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), uid);
			if (deletedMessage != null) {
				lastMessage.setServiceTime(deletedMessage.getServiceTime());
			} else {
				lastMessage.setServiceTime(0L);
			}
		} else {
			lastMessage = null;
		}
		UserProfile chatItem = ChatDatabase.getInstance().getChatListItem(CommonApp.getApp(), uid);
		// When the only message was deleted (count 1 becomes 0) and the chat-list row's status is
		// 0, the saved entry keeps its record but with empty text and nickname. With no records at
		// all, lastMessage is null.
		if (lastMessage != null && count < 1L && chatItem.getStatus() == 0) {
			lastMessage.setText("");
			lastMessage.setNickname("");
		}
		// Saved even when lastMessage is null, and the list refresh event is posted afterwards so
		// the conversation list reloads.
		ChatDatabase.getInstance().saveChatMessage(CommonApp.getApp(), lastMessage, false);
		LiveEventHelper.postEvent("event_talklist_update_msg", "");
	}

	// 发送已读回执
	public void sendReadReceipt(@Nullable final String uid, final String msgId) {
		RxHelper.executeAsync(new ValueHolder<Object>() {
			@Override
			public Object getValue() {
				ChatMessage message;
				// Uses the message with msgId, falling back to the latest record when msgId is
				// empty or not found. If neither exists, no receipt is posted.
				if (TextUtils.isEmpty(msgId)) {
					message = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), uid);
				} else {
					message = ChatDatabase.getInstance().findRecordByMsgId(CommonApp.getApp(), uid, msgId);
					if (message == null) {
						message = ChatDatabase.getInstance().getLatestRecord(CommonApp.getApp(), uid);
					}
				}
				if (message != null) {
					CommonChatBean bean = new CommonChatBean();
					bean.setNewData(message, 0);
					bean.setAtUserUids("");
					// The receipt reuses the message's data with operation type MSG_READ and no
					// @-mentions, and is posted to the send-message event channel.
					bean.setOperationMsgType(ImProtoCommon.OperateType.MSG_READ);
					LiveEventHelper.postEvent("event_send_msg_ing_stuat", bean);
					LogUtils.log("消息重复---发出已读的时间");
				}
				// A placeholder value, since the ValueHolder needs a return; setValue ignores it.
				return new Object();
			}

			@Override
			public void setValue(Object result) {
			}
		});
	}

	public void setDeadTime(String gid, int chat_type, int dead_time, ResultCallback<DeadTimeBean> callback) {
		getView().showLoading();
		// dead_time is sent unchanged. Elsewhere in this class it is treated as seconds and
		// matches the values in deadTimeToIndex.
		ApiRequest apiRequest = getModel().buildSetMessageDieAwayRequest(gid, chat_type, dead_time);
		getModel().register(DeadTimeBean.class, new RequestCallback<>(apiRequest, callback));
	}

	public void addGroupMembers(String gid, JSONArray array, ResultCallback<CommonBean> callback) {
		// Registers without a loading indicator; array holds the members to add.
		ApiRequest apiRequest = getModel().buildAddGroupMemberRequest(gid, array);
		getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
	}

	// 修改群信息
	public void editGroupData(final String gid, String etGroupName, String etGroupBulletin, final ResultCallback<EditGroupDataBean> callback) {
		// The model builds the group-info request asynchronously and returns it through this
		// callback, where it is registered.
		getModel().sendSetGroupInfo(gid, etGroupName, etGroupBulletin, new com.zendavan.beas.callback.ResultCallback<ApiRequest>() {
			@Override
			public void affirm(ApiRequest apiRequest) {
				handleRequest(apiRequest);
			}

			public void handleRequest(ApiRequest apiRequest) {
				getModel().register(EditGroupDataBean.class, new RequestCallback<>(apiRequest, callback));
			}
		});
	}

	public void showNewFriendCount(TextView tab_four) {
		// Puts the unread count from UnreadCache on the given tab as a badge string.
		TextHelper.setBadgeCount(tab_four, UnreadCache.getUnreadCount() + "");
	}

	public void showInputNotify(Context activity, InputNotifyBean inputNotifyBean) {
		// The sid identifies the chat-list row that shows the typing notice.
		String uid = inputNotifyBean.getSid();
		try {
			UserProfile chatLists = ChatDatabase.getInstance().getChatListBeanDao(CommonApp.getApp()).load(String.valueOf(uid));
			String substring = activity.getString(R.string.entering);
			String multi = activity.getString(R.string.multiplayer);
			List<String> typingUsersList = inputNotifyBean.getTypingUsersList();
			// More than one typing user shows the multiplayer text plus "entering"; exactly one
			// shows that user's name plus "entering". With none, the text is left unchanged, but
			// the update time, save, event and countdown still happen.
			if (typingUsersList.size() > 1) {
				chatLists.setCompany(multi + substring);
			} else if (typingUsersList.size() == 1) {
				chatLists.setCompany(typingUsersList.get(0) + substring);
			}
			chatLists.setUpdateTime(System.currentTimeMillis());
			ChatDatabase.getInstance().saveChatListItem(activity, chatLists);
			LiveEventHelper.postEvent("event_talklist_update_msg", "");
			// Each notice restarts the countdown for this sid. completeInputNotify is what clears
			// the typing text from the row.
			InputCountdown.getInstance().startCountdown(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void completeInputNotify(Context activity, String imid) {
		try {
			UserProfile chatLists = ChatDatabase.getInstance().getChatListBeanDao(CommonApp.getApp()).load(String.valueOf(imid));
			// Clears the typing text, saves the row and refreshes the conversation list. A missing
			// row is caught and only printed.
			chatLists.setCompany("");
			ChatDatabase.getInstance().saveChatListItem(activity, chatLists);
			LiveEventHelper.postEvent("event_talklist_update_msg", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void bindSocketChannels() {
		// Connects with the chat ip, port, signature and uid held in SessionManager, then calls
		// release on the manager.
		SocketManager.getInstance().connect(SessionManager.getChatIp(),
				SessionManager.getChatPort(),
				SessionManager.getChatSig(),
				SessionManager.getUid());
		SocketManager.getInstance().release();
	}

	public void unbindSocketChannels() {
		// destroy runs before clearInstance, so the next getInstance call builds a new manager.
		SocketManager.getInstance().destroy();
		SocketManager.getInstance().clearInstance();
	}

	public void showFloatNotifPermissionDialog(final Activity activity) {
		// Prompts at most once per app version code. The current code is stored before the check,
		// so declining is not asked again until the version changes.
		int oldCode = (int) SpUtils.getValue("sp_version_update_floatnotifpermission", 0);
		int code = ThreadHelper.getVersionCode();
		if (oldCode != code) {
			SpUtils.putValue("sp_version_update_floatnotifpermission", code);
			if (!isFloatNotifEnabled()) {
				final AffirmDialog affirmDialog = new AffirmDialog(activity);
				affirmDialog.setContent(activity.getString(R.string.show_floatnotif_permission_tips));
				affirmDialog.setCancelText(activity.getString(R.string.no));
				affirmDialog.setAffirmText(activity.getString(R.string.are));
				affirmDialog.setAffirmColor(R.color.color_42a4af);
				affirmDialog.setAffirmListener(new com.zendavan.beas.callback.ResultCallback<View>() {
					@Override
					public void affirm(View view) {
						handleClick(view);
					}

					public void handleClick(View view) {
						// Needs the "chat" channel to exist on Android O and later, so
						// createChatNotificationChannel must have run first. Settings opens only
						// when the channel is fully off (IMPORTANCE_NONE); any other level below
						// high opens nothing.
						NotificationManager nm = (NotificationManager) (activity.getSystemService(Context.NOTIFICATION_SERVICE));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							NotificationChannel channel = nm.getNotificationChannel("chat");
							if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
								Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
								intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
								intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
								activity.startActivity(intent);
							}
						}
					}
				});
				affirmDialog.show();
			}
		}
	}

	// 低于 Android O 时视为已开启，否则要求聊天渠道为高重要级
	public static boolean isFloatNotifEnabled() {
		// Dereferences the "chat" channel directly, so on Android O and later
		// createChatNotificationChannel must have run first.
		BaseApp app = CommonApp.getApp();
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotificationChannel("chat").getImportance() == NotificationManager.IMPORTANCE_HIGH;
	}

	// 标题栏搜索框提示
	public SpannableStringBuilder updateSearchKeyword(Activity activity, String searchCount) {
		// Builds the clickable search tip from the group_list_search_tips text with searchCount
		// inserted, using the given color.
		return ViewUtils.createClickableSpan(activity, 7, 6, R.string.group_list_search_tips, R.color.color_2f92f1, searchCount);
	}

	@TargetApi(Build.VERSION_CODES.O)
	public void createChatNotificationChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Created at IMPORTANCE_NONE with badges on. Until the user raises this channel to
			// high, isFloatNotifEnabled returns false on Android O and later.
			NotificationChannel channel = new NotificationChannel("chat", "聊天消息", NotificationManager.IMPORTANCE_NONE);
			channel.setShowBadge(true);
			NotificationManager manager = (NotificationManager) CommonApp.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);
		}
	}

	/**
	 * Maps a burn-after-reading time in seconds to a picker index from 0 to 8; for example, 3600
	 * gives 4. A time of 0 gives -1, and any unlisted time falls back to 0, the same index as 30.
	 */
	public int deadTimeToIndex(int dead_time) {
		int index = 0;
		switch (dead_time) {
			case 0:
				index = -1;
				break;
			case 30:
				index = 0;
				break;
			case 60:
				index = 1;
				break;
			case 300:
				index = 2;
				break;
			case 1800:
				index = 3;
				break;
			case 3600:
				index = 4;
				break;
			case 21600:
				index = 5;
				break;
			case 43200:
				index = 6;
				break;
			case 86400:
				index = 7;
				break;
			case 604800:
				index = 8;
				break;
		}
		return index;
	}

	/**
	 * Inverse of deadTimeToIndex for positions 0 to 8. Any other position, including -1, gives
	 * 300, so a round trip from 0 seconds ends at 300.
	 */
	public int indexToDeadTime(int position) {
		int dead_time = 300;
		switch (position) {
			case 0:
				dead_time = 30;
				break;
			case 1:
				dead_time = 60;
				break;
			case 2:
				dead_time = 300;
				break;
			case 3:
				dead_time = 1800;
				break;
			case 4:
				dead_time = 3600;
				break;
			case 5:
				dead_time = 21600;
				break;
			case 6:
				dead_time = 43200;
				break;
			case 7:
				dead_time = 86400;
				break;
			case 8:
				dead_time = 604800;
				break;
		}
		return dead_time;
	}

}
