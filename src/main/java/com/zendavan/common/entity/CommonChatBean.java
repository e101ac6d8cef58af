package com.zendavan.common.entity;

import android.text.TextUtils;

import com.log.util.LogUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.luck.picture.lib.entity.LocalMedia;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.util.CryptoUtil;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.SoundPlayer;
import com.zendavan.common.util.UnreadCache;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class CommonChatBean extends ChatMessage implements Serializable {

    /**
     * Row index in the caller's list. It is set by setPosition, or copied in by setNewData and the
     * two methods built on it. getParentData does not carry it over.
     */
    private int position;
    /**
     * Only stored and returned here; no method in this class reads it.
     */
    private UpdateFileBean mUpdateFileBean;

    public UpdateFileBean getUpdateFileBean() {
        return mUpdateFileBean;
    }

    public CommonChatBean setUpdateFileBean(UpdateFileBean updateFileBean) {
        this.mUpdateFileBean = updateFileBean;
        return this;
    }

    /**
     * Raw input of an outgoing message. Each setter below also copies the needed values onto the
     * inherited ChatMessage fields and picks the adapterItemType that analyseData would give the
     * same kind of self-sent message.
     */
    private TxtDataEntity mTxtDataEntity;
    private VoiceDataEntity mVoiceDataEntity;
    private ImagesDataEntity mImagesDataEntity;
    private FileDataEntity mFileDataEntity;
    private ReplyDataEntity mReplyDataEntity;

    /**
     * Text row with adapterItemType 2, the self-sent text value. The argument must not be null,
     * but a missing message inside it becomes "" through getSendMsg.
     */
    public CommonChatBean setTxtDataEntity(TxtDataEntity txtDataEntity) {
        this.mTxtDataEntity = txtDataEntity;
        this.setText(txtDataEntity.getSendMsg());
        this.setAdapterItemType(2);
        return this;
    }

    /**
     * Voice row with adapterItemType 6. The VoiceBean and its file must be non-null. The duration
     * is stored as a string by concatenation, so 12 becomes "12". The entity's online URL is not
     * copied to the row.
     */
    public CommonChatBean setVoiceDataEntity(VoiceDataEntity voiceDataEntity) {
        this.mVoiceDataEntity = voiceDataEntity;
        this.setVoice_local_url(voiceDataEntity.getVoiceBean().getFile().getAbsolutePath());
        this.setVoice_time(voiceDataEntity.getVoiceBean().getDuration() + "");
        this.setAdapterItemType(6);
        return this;
    }

    /**
     * File row with adapterItemType 8. Name, absolute path and size are read from the local file,
     * so "/sdcard/docs/a.pdf" gives the name "a.pdf". File.length() returns 0 when the file does
     * not exist.
     */
    public CommonChatBean setFileDataEntity(FileDataEntity fileDataEntity) {
        this.mFileDataEntity = fileDataEntity;
        File file = new File(fileDataEntity.getFilePath());
        this.setFileName(file.getName());
        this.setFilePath(file.getAbsolutePath());
        this.setFileSize(file.length());
        this.setAdapterItemType(8);
        return this;
    }

    /**
     * Image row with adapterItemType 4. Both the thumbnail and the full image fields get the same
     * compressed local path from LocalMedia, which must be non-null. The entity's online URLs are
     * not copied.
     */
    public CommonChatBean setImagesDataEntity(ImagesDataEntity imagesDataEntity) {
        this.mImagesDataEntity = imagesDataEntity;
        this.setImage_surl(imagesDataEntity.getLocalMedia().getCompressPath());
        this.setImage_url(imagesDataEntity.getLocalMedia().getCompressPath());
        this.setAdapterItemType(4);
        return this;
    }

    /**
     * Reply row with adapterItemType 10. All five quote fields are copied; the string getters turn
     * unset values into "".
     */
    public CommonChatBean setReplyDataEntity(ReplyDataEntity replyDataEntity) {
        this.mReplyDataEntity = replyDataEntity;
        this.setCallback_msg_type(replyDataEntity.getCallbackMsgType());
        this.setCallback_image_surl(replyDataEntity.getCallbackImageSurl());
        this.setCallback_msg_content(replyDataEntity.getCallbackMsgContent());
        this.setCallback_msg_username(replyDataEntity.getCallbackMsgUsername());
        this.setCallback_msg_id(replyDataEntity.getCallbackMsgId());
        this.setAdapterItemType(10);
        return this;
    }

    public int getIsMute() {
        return isMute;
    }

    public CommonChatBean setIsMute(int isMute) {
        this.isMute = isMute;
        return this;
    }

    /**
     * Only stored and returned by the two accessors above.
     */
    private int isMute;


    /**
     * Holds the text of an outgoing message; the getter never returns null.
     */
    public static class TxtDataEntity {
        private String mSendMsg;

        public String getSendMsg() {
            return mSendMsg == null ? "" : mSendMsg;
        }

        public TxtDataEntity setSendMsg(String sendMsg) {
            this.mSendMsg = sendMsg;
            return this;
        }
    }

    /**
     * Pairs a recorded clip with an optional server URL. setVoiceDataEntity reads only the
     * VoiceBean.
     */
    public static class VoiceDataEntity {
        private String mOnlineURL;
        private VoiceBean mVoiceBean;

        public String getOnlineURL() {
            return mOnlineURL == null ? "" : mOnlineURL;
        }

        public VoiceDataEntity setOnlineURL(String onlineURL) {
            this.mOnlineURL = onlineURL;
            return this;
        }

        public VoiceBean getVoiceBean() {
            return mVoiceBean;
        }

        public VoiceDataEntity setVoiceBean(VoiceBean voiceBean) {
            this.mVoiceBean = voiceBean;
            return this;
        }

    }

    /**
     * setImagesDataEntity reads only the LocalMedia. The two online URLs stay in this holder for
     * whoever set them.
     */
    public static class ImagesDataEntity {
        private String mOnlineThumbleURL;
        private String mOnlineURL;
        private LocalMedia mLocalMedia;

        public String getOnlineThumbleURL() {
            return mOnlineThumbleURL == null ? "" : mOnlineThumbleURL;
        }

        public ImagesDataEntity setOnlineThumbleURL(String onlineURL) {
            this.mOnlineThumbleURL = onlineURL;
            return this;
        }

        public String getOnlineURL() {
            return mOnlineURL == null ? "" : mOnlineURL;
        }

        public ImagesDataEntity setOnlineURL(String onlineURL) {
            this.mOnlineURL = onlineURL;
            return this;
        }

        public LocalMedia getLocalMedia() {
            return mLocalMedia;
        }

        public ImagesDataEntity setLocalMedia(LocalMedia localMedia) {
            this.mLocalMedia = localMedia;
            return this;
        }
    }

    /**
     * Local path plus server URL of an outgoing file; both getters turn null into "".
     */
    public static class FileDataEntity {
        private String mFilePath;
        private String mOnlineURL;

        public String getFilePath() {
            return mFilePath == null ? "" : mFilePath;
        }

        public FileDataEntity setFilePath(String filePath) {
            this.mFilePath = filePath;
            return this;
        }

        public String getOnlineURL() {
            return mOnlineURL == null ? "" : mOnlineURL;
        }

        public FileDataEntity setOnlineURL(String onlineURL) {
            this.mOnlineURL = onlineURL;
            return this;
        }
    }


    /**
     * Data of the quoted message shown in a reply row. callbackMsgType uses the msg_type codes
     * that analyseData assigns: 0 text, 1 picture, 2 voice, 3 file.
     */
    public static class ReplyDataEntity {
        private String callbackMsgId;
        private String callbackMsgContent;
        private String callbackMsgUsername;
        private String callbackImageSurl;
        private int callbackMsgType;

        public String getCallbackMsgId() {
            return callbackMsgId == null ? "" : callbackMsgId;
        }

        public ReplyDataEntity setCallbackMsgId(String callbackMsgId) {
            this.callbackMsgId = callbackMsgId;
            return this;
        }

        public String getCallbackMsgContent() {
            return callbackMsgContent == null ? "" : callbackMsgContent;
        }

        public ReplyDataEntity setCallbackMsgContent(String callbackMsgContent) {
            this.callbackMsgContent = callbackMsgContent;
            return this;
        }

        public String getCallbackMsgUsername() {
            return callbackMsgUsername == null ? "" : callbackMsgUsername;
        }

        public ReplyDataEntity setCallbackMsgUsername(String callbackMsgUsername) {
            this.callbackMsgUsername = callbackMsgUsername;
            return this;
        }

        public int getCallbackMsgType() {
            return callbackMsgType;
        }

        public ReplyDataEntity setCallbackMsgType(int callbackMsgType) {
            this.callbackMsgType = callbackMsgType;
            return this;
        }

        public String getCallbackImageSurl() {
            return callbackImageSurl == null ? "" : callbackImageSurl;
        }

        public ReplyDataEntity setCallbackImageSurl(String callbackImageSurl) {
            this.callbackImageSurl = callbackImageSurl;
            return this;
        }
    }

    /**
     * Only stored and returned here.
     */
    private ImProtoCommon.ResultID result;

    public ImProtoCommon.ResultID getResult() {
        return result;
    }

    public CommonChatBean setResult(ImProtoCommon.ResultID result) {
        this.result = result;
        return this;
    }

    /**
     * setOperateChatData sets this to true before it parses the operation, so it stays true even
     * when parsing fails.
     */
    private boolean isDeleteSuccess;

    public boolean isDeleteSuccess() {
        return isDeleteSuccess;
    }

    public CommonChatBean setDeleteSuccess(boolean result) {
        isDeleteSuccess = result;
        return this;
    }


    public int getPosition() {
        return position;
    }

    public CommonChatBean setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Set by setOperateChatData from the parsed operation; the delete event it posts carries this
     * whole bean, including this value.
     */
    private ImProtoCommon.OperateType operationMsgType;

    public ImProtoCommon.OperateType getOperationMsgType() {
        return operationMsgType;
    }

    public CommonChatBean setOperationMsgType(ImProtoCommon.OperateType operationMsgType) {
        this.operationMsgType = operationMsgType;
        return this;
    }

    /**
     * Decodes one pushed chat message into this bean and reports once through commonListener, as
     * far as the shown branches go. The order is fixed: head fields first, then the peer and key
     * choice, then the body, which is either parsed at once or decrypted inside the info
     * callbacks. The lock is held only while the method runs, and the callbacks it starts write to
     * this bean. Parse errors in the unencrypted path are thrown to the caller.
     */
    public synchronized void setReceiveMsgData(final ImProtoCommon.PushMsg pushMsg, final int chat_type, ResultCallback<Integer> commonListener) throws Exception {
        final ImProtoCommon.MsgHead msgHead = pushMsg.getMsgHead();
        ImProtoCommon.MsgUserBriefInfo sourceUserinfo = msgHead.getSourceUserinfo();
        final ImProtoCommon.MsgUserBriefInfo targetUserinfo = msgHead.getTargetUserinfo();
        // The enum's wire number; analyseData handles only 0, 1, 2, 5, 6 and 8.
        final int content_type = msgHead.getMsgType().getNumber();
        final String updateTime = msgHead.getUpdateTime();
        final ImProtoCommon.EncryptMethod encryptMethod = msgHead.getEncryptMethod();
        final ImProtoCommon.MsgLevel msgLevel = msgHead.getMsgLevel();

        // Both times take the push's send time. setRetryData is the method here that replaces
        // sendtime with the local clock.
        this.setSendtime(pushMsg.getSendTime());
        this.setServiceTime(pushMsg.getSendTime());
        this.setChat_type(chat_type);
        // The server's numeric id as a string. BubbleMsg later replaces it for notification
        // messages.
        this.setMsg_id(pushMsg.getMsgId() + "");
        this.setRurnAfterReadingType(msgHead.getDeadTime());
        // Forward sets is_transmit_msg to 1, a mention sets is_at_msg to 1 and a mention of
        // everyone sets it to 2. Other levels leave both flags as they were. analyseData treats
        // any non-zero is_at_msg as a mention.
        if (msgLevel == ImProtoCommon.MsgLevel.MSG_FORWARD) {
            this.setIs_transmit_msg(1);
        } else if (msgLevel == ImProtoCommon.MsgLevel.MSG_AT) {
            this.setIs_at_msg(1);
        } else if (msgLevel == ImProtoCommon.MsgLevel.MSG_AT_ALL) {
            this.setIs_at_msg(2);
        }

        // Key of the other party: the target's key when the sender is the logged-in user, the
        // sender's key otherwise. The group path checks it only for null and decrypts with other
        // keys.
        String pk;
        // Direct chat. A message sent by this account (for example echoed from another device)
        // gets msg_status 2, src_type 0 and uid set to the target. A received one gets msg_status
        // 5, src_type 1 and uid set to the sender. The uid chosen here is the key for the
        // user-info lookup below.
        if (chat_type == 0) {
            if (String.valueOf(sourceUserinfo.getCid()).equals(SessionManager.getUid())) {
                pk = targetUserinfo.getPk();
                this.setMsg_status(2);
                this.setSrc_type(0);
                this.setMy_uid(sourceUserinfo.getCid() + "");
                this.setUid(targetUserinfo.getCid() + "");
            } else {
                pk = sourceUserinfo.getPk();
                this.setMsg_status(5);
                this.setSrc_type(1);
                this.setUid(sourceUserinfo.getCid() + "");
            }
        } else {
            //群聊
            if (String.valueOf(sourceUserinfo.getCid()).equals(SessionManager.getUid())) {
                pk = targetUserinfo.getPk();
                this.setMsg_status(2);
                this.setSrc_type(0);
                this.setMy_uid(sourceUserinfo.getCid() + "");
                // In groups, uid is the sender's cid in both branches, so a self-sent group
                // message has uid equal to my_uid. The group cid stays in targetUserinfo and is
                // used only in the encrypted path.
                this.setUid(sourceUserinfo.getCid() + "");
            } else {
                pk = sourceUserinfo.getPk();
                this.setMsg_status(5);
                this.setSrc_type(1);
                this.setUid(sourceUserinfo.getCid() + "");
            }
        }
        // With no key the body is neither decrypted nor parsed, and the caller gets -1.
        if (pk == null) {
            commonListener.affirm(-1);
            return;
        }
        // Plain body: no user or group info is fetched, so header, nickname and group fields stay
        // as they were. The caller gets exactly what analyseData reports.
        if (encryptMethod == ImProtoCommon.EncryptMethod.ENCRYPT_NONE) {
            analyseData(pushMsg.getMsgInfo().toByteArray(), msgHead.getMsgType().getNumber(), updateTime, new ResultCallback<Integer>() {
                @Override
                public void affirm(Integer chatMessage) {
                    commonListener.affirm(chatMessage);
                }
            });
        } else {
            //解密
            if (chat_type == 0) {

                // A final copy of pk is needed so the anonymous callback below can read it.
                final String finalPublickey = pk;
                // Profile fields are set on the bean before decryption starts, so they are present
                // even when the caller later gets -1.
                InfoCacheManager.getInstance().getUserInfo(this.getUid(), updateTime, new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean userInfoCacheBean) {
                        CommonChatBean.this.setHeader(userInfoCacheBean.getUserHead());
                        CommonChatBean.this.setNickname(userInfoCacheBean.getUserName());
                        CommonChatBean.this.setHeader_color(userInfoCacheBean.getUserHeadColor());
                        CommonChatBean.this.setPu_Key(userInfoCacheBean.getUserPublicKey());

                        ByteString roBuf = pushMsg.getMsgInfo();
                        String privatekey = SessionManager.getPrivateKey();
                        // When the head carried an empty key, the public key just taken from the
                        // cache is used instead. The private key is this account's own key from
                        // SessionManager.
                        CryptoUtil.decryptMessage(TextUtils.isEmpty(finalPublickey) ? CommonChatBean.this.getPu_Key() : finalPublickey, privatekey, roBuf, new ResultCallback<byte[]>() {
                            @Override
                            public void affirm(byte[] bytes) {
                                //解密完成
                                if (bytes == null) {
                                    // A null result means decryption failed; the caller gets -1
                                    // and nothing is parsed.
                                    commonListener.affirm(-1);
                                    return;
                                }

                                try {
                                    analyseData(bytes, content_type, updateTime, new ResultCallback<Integer>() {
                                        @Override
                                        public void affirm(Integer chatMessage) {
                                            // The caller gets the peer's disturb value, not
                                            // analyseData's null. The caller can use it to decide
                                            // on alerts.
                                            commonListener.affirm(userInfoCacheBean.getDisturb());
                                        }
                                    });
                                } catch (Exception e) {
                                    //解密完成，设置模型数据出错
                                    commonListener.affirm(-1);
                                    // The caller has already been told -1 before the error is
                                    // reported, so reporting problems cannot hold up the callback.
                                    CrashReport.postCatchedException(e);
                                    CrashReport.postCatchedException(new Throwable("解密完成，设置消息数据时出错，uid：" + CommonChatBean.this.getUid()));
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

            } else {
                //群聊
                InfoCacheManager.getInstance().getUserInfo(this.getUid(), updateTime, new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean userInfoCacheBean) {

                        CommonChatBean.this.setHeader(userInfoCacheBean.getUserHead());
                        CommonChatBean.this.setNickname(userInfoCacheBean.getUserName());
                        CommonChatBean.this.setHeader_color(userInfoCacheBean.getUserHeadColor());
                        String afterPuKey = userInfoCacheBean.getUserPublicKey();
                        InfoCacheManager.getInstance().getGroupInfo(targetUserinfo.getCid() + "", new ResultCallback<UserInfoCacheBean>() {
                            @Override
                            public void affirm(UserInfoCacheBean userInfoCacheBean) {
                                ByteString roBuf = pushMsg.getMsgInfo();
                                String privatekey = userInfoCacheBean.getGroupPrivateKey();

                                // Group fields are set before decryption, so they stay on the bean
                                // even when the caller gets -1. analyseData later reads group_id
                                // for text messages.
                                CommonChatBean.this.setGroup_name(userInfoCacheBean.getGroupName());
                                CommonChatBean.this.setGroup_head(userInfoCacheBean.getGroupHead());
                                CommonChatBean.this.setGroup_head_color(userInfoCacheBean.getGroupHeadColor());
                                CommonChatBean.this.setGroup_id(userInfoCacheBean.getGroupId());

                                CryptoUtil.decryptMessage(afterPuKey, privatekey, roBuf, new ResultCallback<byte[]>() {
                                    @Override
                                    public void affirm(byte[] byties) {
                                        //解密完成
                                        if (byties == null) {
                                            commonListener.affirm(-1);
                                            return;
                                        }
                                        try {
                                            analyseData(byties, content_type, updateTime, new ResultCallback<Integer>() {
                                                @Override
                                                public void affirm(Integer chatMessage) {
                                                    // The caller gets the group's disturb value, not the
                                                    // sender's, because this callback's parameter hides
                                                    // the outer one.
                                                    commonListener.affirm(userInfoCacheBean.getDisturb());
                                                }
                                            });
                                        } catch (Exception e) {
                                            //解密完成，设置模型数据出错
                                            commonListener.affirm(-1);
                                            CrashReport.postCatchedException(e);
                                            CrashReport.postCatchedException(new Throwable("解密完成，设置消息数据时出错，uid：" + CommonChatBean.this.getUid()));
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });

                    }
                });
            }

        }
    }

    /**
     * Parses the decrypted body for the message type and sets the display fields. src_type 0
     * chooses the self-sent layout, so layout pairs (self, other) are text 2/1, voice 6/5, picture
     * 4/3, file 8/7 and reply 10/9. Type 8 moves on to BubbleMsg. For any other content_type no
     * field is set and the listener is never called. Protobuf parse errors are thrown to the
     * caller.
     */
    private synchronized void analyseData(byte[] ss, final int content_type, String updateTime, final ResultCallback<Integer> commonListener) throws InvalidProtocolBufferException {
        boolean isMeSend = this.getSrc_type() == 0;    //0 自己发的 1 别人发的 -1 自己和别人都可看到
        if (content_type == 0) {

            ImProtoCommon.TextMsgInfo asdads = ImProtoCommon.TextMsgInfo.parseFrom(ss);
            this.setMsg_type(0);
            this.setAdapterItemType(isMeSend ? 2 : 1);
            this.setText(asdads.getMsg());
            // Mention uids are stored only when the message is a mention and its conversation, the
            // group id for groups or the uid for direct chats, is not the one held in
            // CommonApp.currentProcessName.
            boolean isAt = this.getIs_at_msg() != 0;
            String matchink;
            if (this.getChat_type() == 1) {
                matchink = this.getGroup_id();
            } else {
                matchink = this.getUid();
            }
            if (isAt && !CommonApp.currentProcessName.equals(matchink)) {
                // Joins the uids with commas and no trailing comma: ["12","34","56"] becomes
                // "12,34,56" and ["7"] becomes "7". An empty list stores "".
                List<String> atUidsList = asdads.getAtUidsList();
                String uids = "";
                if (atUidsList != null) {
                    for (int i = 0; i < atUidsList.size(); i++) {
                        if (i == atUidsList.size() - 1) {
                            uids = uids + atUidsList.get(i);
                        } else {
                            uids = uids + atUidsList.get(i) + ",";
                        }
                    }
                    this.setAtUserUids(uids);
                }
            }
            // Ordinary types report null; setReceiveMsgData replaces this with a disturb value on
            // the encrypted paths.
            commonListener.affirm(null);
        } else if (content_type == 1) {
            // Voice: the length becomes a string, e.g. 15 gives "15". is_voice_read starts at 1,
            // and the preview text is the localized voice label.
            ImProtoCommon.AudioMsgBriefInfo sss = ImProtoCommon.AudioMsgBriefInfo.parseFrom(ss);
            this.setVoice_time(sss.getAudioLength() + "");
            this.setVoice_url(sss.getUrl());
            this.setIs_voice_read(1);
            this.setMsg_type(2);
            this.setAdapterItemType(isMeSend ? 6 : 5);
            this.setText(CommonApp.getAppContext().getResources().getString(R.string.voice));
            commonListener.affirm(null);
        } else if (content_type == 2) {
            // Picture: thumbnail and full URLs come from the message, and the preview text is the
            // localized picture label.
            ImProtoCommon.PicBriefInfo sss = ImProtoCommon.PicBriefInfo.parseFrom(ss);
            this.setImage_surl(sss.getThumbleUrl());
            this.setImage_url(sss.getUrl());
            this.setMsg_type(1);
            this.setAdapterItemType(isMeSend ? 4 : 3);
            this.setText(CommonApp.getAppContext().getResources().getString(R.string.picture));
            commonListener.affirm(null);
        } else if (content_type == 6) {
            // File: the preview text is the localized file prefix followed directly by the file
            // name.
            ImProtoCommon.FileMsgBriefInfo sss = ImProtoCommon.FileMsgBriefInfo.parseFrom(ss);
            this.setFileUrl(sss.getUrl());
            this.setFileSize(sss.getFileSize());
            this.setFileName(sss.getFileName());
            this.setMsg_type(3);
            this.setAdapterItemType(isMeSend ? 8 : 7);
            this.setText(CommonApp.getAppContext().getResources().getString(R.string.file_c) + sss.getFileName());
            commonListener.affirm(null);
        } else if (content_type == 5) {
            // Reply: the message's own text is the row text, and the quoted message is parsed
            // again from replyInfo according to replyType. Reply types other than the four below
            // leave the callback content and type as they were.
            ImProtoCommon.ReplayMsgInfo ssszs = ImProtoCommon.ReplayMsgInfo.parseFrom(ss);
            this.setText(ssszs.getMsg());
            this.setMsg_type(4);
            this.setAdapterItemType(isMeSend ? 10 : 9);
            this.setCallback_msg_id(ssszs.getReplyId() + "");
            ImProtoCommon.MsgType msgType = ssszs.getReplyType();
            ByteString replyInfo = ssszs.getReplyInfo();
            if (msgType == ImProtoCommon.MsgType.MSG_TEXT) {
                ImProtoCommon.TextMsgInfo ss1 = ImProtoCommon.TextMsgInfo.parseFrom(replyInfo);
                this.setCallback_msg_content(ss1.getMsg());
                this.setCallback_msg_type(0);
            } else if (msgType == ImProtoCommon.MsgType.MSG_FILE_BRIEF) {
                ImProtoCommon.FileMsgBriefInfo ss1 = ImProtoCommon.FileMsgBriefInfo.parseFrom(replyInfo);
                this.setCallback_msg_content(ss1.getFileName());
                this.setCallback_msg_type(3);
            } else if (msgType == ImProtoCommon.MsgType.MSG_PIC_BRIEF) {
                ImProtoCommon.PicBriefInfo ss1 = ImProtoCommon.PicBriefInfo.parseFrom(replyInfo);
                this.setCallback_image_surl(ss1.getThumbleUrl());
                this.setCallback_msg_type(1);
            } else if (msgType == ImProtoCommon.MsgType.MSG_AUDIO_BRIEF) {
                ImProtoCommon.AudioMsgBriefInfo ss1 = ImProtoCommon.AudioMsgBriefInfo.parseFrom(replyInfo);
                // The audio length gets a ″ suffix, so 7 becomes "7″".
                this.setCallback_msg_content(ss1.getAudioLength() + "″");
                this.setCallback_msg_type(2);
            }
            boolean isAt = this.getIs_at_msg() != 0;

            // Unlike text messages, mention uids of a reply are stored even when its conversation
            // matches currentProcessName.
            if (isAt) {
                List<String> atUidsList = ssszs.getAtUidsList();

                String uids = "";
                if (atUidsList != null) {
                    for (int i = 0; i < atUidsList.size(); i++) {
                        if (i == atUidsList.size() - 1) {
                            uids = uids + atUidsList.get(i);
                        } else {
                            uids = uids + atUidsList.get(i) + ",";
                        }
                    }
                    this.setAtUserUids(uids);
                }
            }
            // The listener is called only after the quoted author's name arrives, so a reply row
            // is reported with callback_msg_username filled.
            InfoCacheManager.getInstance().getUserInfo(ssszs.getReplyCid() + "", updateTime, new ResultCallback<UserInfoCacheBean>() {
                @Override
                public void affirm(UserInfoCacheBean userInfoCacheBean) {
                    CommonChatBean.this.setCallback_msg_username(userInfoCacheBean.getUserName());
                    commonListener.affirm(null);
                }
            });
        } else if (content_type == 8) {
            BubbleMsg(ss, commonListener, updateTime);
        }
    }

    /**
     * Handles notification messages whose protobuf text field holds JSON parsed into
     * BubbleMsgBean. src_type -1 marks them as visible to both sides. msg_id is replaced by the
     * current time in milliseconds, which overwrites the server id set in setReceiveMsgData. For
     * mtype 11 and 12 from other senders, and for any mtype not listed, the listener gets -1.
     */
    private synchronized void BubbleMsg(byte[] AsdasdB, final ResultCallback<Integer> commonListener, String updateTime) throws InvalidProtocolBufferException {
        // The payload is a TextMsgInfo whose text is JSON, which Gson reads into BubbleMsgBean.
        final ImProtoCommon.TextMsgInfo sss = ImProtoCommon.TextMsgInfo.parseFrom(AsdasdB);
        final BubbleMsgBean bubbleMsgBean = CommonApp.getGson().fromJson(sss.getMsg(), BubbleMsgBean.class);
        this.setText(bubbleMsgBean.getMsg());
        this.setAdapterItemType(12);
        this.setSrc_type(-1);
        this.setMsg_id(System.currentTimeMillis() + "");
        this.setRurnAfterReadingType(bubbleMsgBean.getDead_time());
        // Cases 1 to 7 and 10 run the same group handling: fetch group info by sid, copy the group
        // fields, force chat_type 1, post the notification event only when sid matches
        // currentProcessName, then report the group's disturb value.
        switch (bubbleMsgBean.getMtype()) {
            case 1:
                // fetchGroupInfo is used rather than the getGroupInfo seen in setReceiveMsgData,
                // and the bean is filled from its result.
                InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                        CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                        CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                        CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                        // Forced to 1 because the bubble is shown in the group conversation,
                        // whatever chat_type setReceiveMsgData set.
                        CommonChatBean.this.setChat_type(1);

                        // getSid is compared as a string, so the screen is told only when the open
                        // conversation is this group.
                        if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                            LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                        }

                        commonListener.affirm(groupInfoCacheBean.getDisturb());
                    }
                });
                break;
            // Same handling as case 1.
            case 2:
                InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                        CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                        CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                        CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                        CommonChatBean.this.setChat_type(1);

                        if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                            LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                        }
                        commonListener.affirm(groupInfoCacheBean.getDisturb());
                    }
                });
                break;

            // Same handling as case 1.
            case 3:
                InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                        CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                        CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                        CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                        CommonChatBean.this.setChat_type(1);

                        if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                            LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                        }
                        commonListener.affirm(groupInfoCacheBean.getDisturb());
                    }
                });
                break;

            // Same handling as case 1.
            case 4:
                InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                        CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                        CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                        CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                        CommonChatBean.this.setChat_type(1);

                        if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                            LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                        }
                        commonListener.affirm(groupInfoCacheBean.getDisturb());
                    }
                });
                break;

            // Same handling as case 1.
            case 5:
                InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                        CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                        CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                        CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                        CommonChatBean.this.setChat_type(1);

                        if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                            LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                        }
                        commonListener.affirm(groupInfoCacheBean.getDisturb());
                    }
                });
                break;

            // Same handling as case 1.
            case 6:
                InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                        CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                        CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                        CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                        CommonChatBean.this.setChat_type(1);

                        if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                            LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                        }
                        commonListener.affirm(groupInfoCacheBean.getDisturb());
                    }
                });
                break;

            // Same handling as case 1.
            case 7:
                InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                        CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                        CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                        CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                        CommonChatBean.this.setChat_type(1);

                        if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                            LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                        }
                        commonListener.affirm(groupInfoCacheBean.getDisturb());
                    }
                });
                break;

            case 8: // 好友申请
                // While CommonApp.isLoggedIn is false, the tone plays only for the first unread
                // request from this sid, and the sid is then marked unread. Repeated requests from
                // one sid therefore play the tone once.
                if (!CommonApp.isLoggedIn) {
                    if (UnreadCache.getUnreadNum(bubbleMsgBean.getSid()) == null) {
                        //缓存中为空的情况，才去播放声音
                        SoundPlayer.getInstance().playMessageTone();
                    }
                    UnreadCache.markUnread(bubbleMsgBean.getSid());
                }

                // -1 is reported before the badge update, so the caller does not treat this push
                // as a chat row.
                commonListener.affirm(-1);

                // Badge = cached unread count + stored total. With 3 cached and "5" stored it
                // shows 8. Integer.parseInt throws NumberFormatException when the stored string is
                // not a number.
                String totalUnreadCount = ChatDatabase.getInstance().getTotalUnreadCount(CommonApp.getAppContext());
                Integer asd = UnreadCache.getUnreadCount() + Integer.parseInt(totalUnreadCount);
                ShortcutBadger.applyCount(CommonApp.getAppContext(), asd);
                LiveEventHelper.postEvent("event_friend_request_received", "");

                break;

            case 9:
                // Direct-chat notification: user info is fetched by sid.
                InfoCacheManager.getInstance().fetchUserInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean userInfoCacheBean) {

                        // The existing chat-list entry for this user gets rank 0 and is saved
                        // before the bean is filled. Nothing is written when no entry exists.
                        UserProfile chatListItem = ChatDatabase.getInstance().getChatListItem(CommonApp.getAppContext(), userInfoCacheBean.getUserId() + "");
                        if (chatListItem != null) {
                            chatListItem.setRank(0);
                            ChatDatabase.getInstance().saveChatListItem(CommonApp.getAppContext(), chatListItem);
                        }

                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setHeader(userInfoCacheBean.getUserHead());
                        CommonChatBean.this.setHeader_color(userInfoCacheBean.getUserHeadColor());
                        CommonChatBean.this.setNickname(userInfoCacheBean.getUserName());
                        CommonChatBean.this.setUid(userInfoCacheBean.getUserId());
                        // Forced to 0 so the bubble lands in the direct conversation. uid is
                        // replaced with the fetched user id.
                        CommonChatBean.this.setChat_type(0);
                        commonListener.affirm(userInfoCacheBean.getDisturb());

                        // Unlike the group cases, this event is posted for every case 9 message,
                        // after the listener has been told.
                        LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                    }
                });
                break;

            // Same handling as case 1.
            case 10:
                InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                    @Override
                    public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                        CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                        CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                        CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                        CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                        CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                        CommonChatBean.this.setChat_type(1);

                        if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                            LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                        }
                        commonListener.affirm(groupInfoCacheBean.getDisturb());
                    }
                });
                break;

            case 11: // 设置阅后即焚时间
                // The branch depends on the uid set earlier by setReceiveMsgData, which is the
                // sender cid for received messages. Any uid other than these two makes no fetch
                // and gives the listener -1.
                if (this.getUid().equals("1008")) {
                    InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                        @Override
                        public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                            CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                            CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                            CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                            CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                            CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                            CommonChatBean.this.setChat_type(1);

                            if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                                // The event carries the dead time from the fetched group info, not
                                // the one in the bubble JSON. It is gated by the same sid check as
                                // the notification event below.
                                LiveEventHelper.postEvent("event_set_burnafterreading_time", groupInfoCacheBean.getDead_time());
                            }

                            if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                                LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                            }

                            commonListener.affirm(groupInfoCacheBean.getDisturb());
                        }
                    });
                } else if (this.getUid().equals("1005")) {
                    // User branch: it fills the profile fields and forces chat_type 0. It posts
                    // only the burn-after-reading event, never the notification event.
                    InfoCacheManager.getInstance().fetchUserInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                        @Override
                        public void affirm(UserInfoCacheBean userInfoCacheBean) {
                            CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                            CommonChatBean.this.setHeader(userInfoCacheBean.getUserHead());
                            CommonChatBean.this.setHeader_color(userInfoCacheBean.getUserHeadColor());
                            CommonChatBean.this.setNickname(userInfoCacheBean.getUserName());
                            CommonChatBean.this.setUid(userInfoCacheBean.getUserId());
                            CommonChatBean.this.setChat_type(0);

                            if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                                LiveEventHelper.postEvent("event_set_burnafterreading_time", userInfoCacheBean.getDead_time());
                            }

                            commonListener.affirm(userInfoCacheBean.getDisturb());
                        }
                    });
                } else {
                    commonListener.affirm(-1);
                }
                break;

            case 12:
                // Same two branches as case 11 but without the burn-after-reading event. Its user
                // branch, like case 11's, posts no notification event.
                if (this.getUid().equals("1008")) {
                    InfoCacheManager.getInstance().fetchGroupInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                        @Override
                        public void affirm(UserInfoCacheBean groupInfoCacheBean) {
                            CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                            CommonChatBean.this.setGroup_name(groupInfoCacheBean.getGroupName());
                            CommonChatBean.this.setGroup_id(groupInfoCacheBean.getGroupId());
                            CommonChatBean.this.setGroup_head(groupInfoCacheBean.getGroupHead());
                            CommonChatBean.this.setGroup_head_color(groupInfoCacheBean.getGroupHeadColor());
                            CommonChatBean.this.setChat_type(1);

                            if (bubbleMsgBean.getSid().equals(CommonApp.currentProcessName)) {
                                LiveEventHelper.postEvent("event_chat_notif_msg", bubbleMsgBean.getMtype());
                            }

                            commonListener.affirm(groupInfoCacheBean.getDisturb());
                        }
                    });
                } else if (this.getUid().equals("1005")) {
                    InfoCacheManager.getInstance().fetchUserInfo(bubbleMsgBean.getSid() + "", new ResultCallback<UserInfoCacheBean>() {
                        @Override
                        public void affirm(UserInfoCacheBean userInfoCacheBean) {
                            CommonChatBean.this.setNotif_msg_type(bubbleMsgBean.getMtype());
                            CommonChatBean.this.setHeader(userInfoCacheBean.getUserHead());
                            CommonChatBean.this.setHeader_color(userInfoCacheBean.getUserHeadColor());
                            CommonChatBean.this.setNickname(userInfoCacheBean.getUserName());
                            CommonChatBean.this.setUid(userInfoCacheBean.getUserId());
                            CommonChatBean.this.setChat_type(0);
                            commonListener.affirm(userInfoCacheBean.getDisturb());
                        }
                    });
                } else {
                    commonListener.affirm(-1);
                }
                break;

            default:
                commonListener.affirm(-1);
                break;
        }


    }

    /**
     * Applies a server operation to stored messages instead of building a new row. The bean's
     * msg_id becomes the id of the message being acted on. Each operation writes to ChatDatabase
     * and posts its own event. A parse failure is only printed, which leaves the bean with
     * msg_status 2 and isDeleteSuccess true and posts no event.
     */
    public synchronized void setOperateChatData(ImProtoCommon.PushMsg pushMsg) {
        ImProtoCommon.MsgHead msgHead = pushMsg.getMsgHead();

        ByteString asdads = pushMsg.getMsgInfo();
        ImProtoCommon.MsgUserBriefInfo sourceUserinfo = msgHead.getSourceUserinfo();
        // Only the read branch uses the source id type, to tell group reads from direct ones.
        ImProtoCommon.IDType idType = sourceUserinfo.getIdType();
        ImProtoCommon.MsgUserBriefInfo targetUserinfo = msgHead.getTargetUserinfo();

        this.setSendtime(pushMsg.getSendTime());
        this.setServiceTime(pushMsg.getSendTime());
        this.setMsg_status(2);
        this.setDeleteSuccess(true);
        try {
            ImProtoCommon.OperateMsgInfo opty = ImProtoCommon.OperateMsgInfo.parseFrom(asdads);
            ImProtoCommon.OperateType operateType = opty.getOperateType();
            this.setOperationMsgType(operateType);
            // Replaces any earlier id with the target message's id. The delete event and the
            // database calls rely on this value.
            this.setMsg_id(opty.getMsgId() + "");


            // Conversation for a delete: if this account sent the operation, the peer is the
            // target; if it received it, the peer is the source. Any other case is treated as a
            // group whose id is the target cid.
            if (operateType == ImProtoCommon.OperateType.MSG_DELETE_ALL) {
                String matchId;
                if (String.valueOf(sourceUserinfo.getCid()).equals(SessionManager.getUid())) {
                    this.setMy_uid(sourceUserinfo.getCid() + "");
                    this.setChat_type(0);
                    this.setUid(targetUserinfo.getCid() + "");
                    matchId = this.getUid();
                } else if (String.valueOf(targetUserinfo.getCid()).equals(SessionManager.getUid())) {
                    this.setMy_uid(targetUserinfo.getCid() + "");
                    this.setUid(sourceUserinfo.getCid() + "");
                    this.setChat_type(0);
                    matchId = this.getUid();
                } else {
                    this.setGroup_id(targetUserinfo.getCid() + "");
                    this.setChat_type(1);
                    matchId = this.getGroup_id();
                }


                this.setMsg_status(2);
                // A new presenter is made for each delete. It gets the conversation id, the
                // message id and the send time as a string.
                ChatPresenter2 chatPresenter = new ChatPresenter2();
                chatPresenter.deleteChatEntry(matchId, this.getMsg_id(), this.getSendtime() + "");
                LogUtils.log("删除消息的id:" + this.getMsg_id());
                // Listeners receive this whole bean, so they can read msg_id, chat_type, uid or
                // group_id and operationMsgType.
                LiveEventHelper.postEvent("event_receive_operation_delete_msg", this);

            } else if (operateType == ImProtoCommon.OperateType.MSG_SET_TOP) {

                // The pinned message is looked up in the conversation keyed by the target cid.
                // stickId becomes this account's uid when the message was self-sent, otherwise the
                // message's uid.
                ChatMessage andUpdateSetTopMsg = ChatDatabase.getInstance().findRecordByMsgId(CommonApp.getAppContext(), targetUserinfo.getCid() + "", opty.getMsgId() + "");
                if (andUpdateSetTopMsg != null) {
                    boolean isme = andUpdateSetTopMsg.getSrc_type() == 0;
                    andUpdateSetTopMsg.setStickId(isme ? SessionManager.getUid() : andUpdateSetTopMsg.getUid() + "");
                    // A message whose isHaveStick is already 1 is not pinned again and no event is
                    // posted, though its stickId was still changed on the in-memory copy.
                    if (andUpdateSetTopMsg.getIsHaveStick() != 1) {
                        ChatDatabase.getInstance().setTopMessage(CommonApp.getAppContext(), targetUserinfo.getCid() + "", andUpdateSetTopMsg);
                        LiveEventHelper.postEvent("event_receive_stick_msg", targetUserinfo.getCid() + "");
                    }
                }
            } else if (operateType == ImProtoCommon.OperateType.MSG_READ) {
                // Group reads are keyed by the group (target cid). Direct reads are keyed by the
                // reader (source cid), who is the peer of this account's conversation.
                boolean isGroup = idType == ImProtoCommon.IDType.ID_GROUP ? true : false;
                int matchId = 0;
                if (isGroup) {
                    matchId = targetUserinfo.getCid();
                } else {
                    matchId = sourceUserinfo.getCid();
                }

                ChatMessage record = ChatDatabase.getInstance().findRecordByMsgId(CommonApp.getAppContext(), matchId + "", opty.getMsgId() + "");
                if (record != null) {
                    // The id is checked again on the found record; only on a match are both the
                    // record and the stored row set to status 6 and the event posted.
                    if (record.getMsg_id().equals(opty.getMsgId() + "")) {
                        record.setMsg_status(6);
                        ChatDatabase.getInstance().updateMsgStatus(CommonApp.getAppContext(), matchId + "", opty.getMsgId() + "", 6);
                        LiveEventHelper.postEvent("event_receive_read_msg", opty.getMsgId() + "");
                    }
                }
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * setNewData runs first because it would otherwise overwrite the retry values: status 4 and a
     * fresh local send time mark the copy as a new send attempt.
     */
    public void setRetryData(ChatMessage bean, int position) {
        this.setNewData(bean, position);
        this.setMsg_status(4);
        this.setSendtime(System.currentTimeMillis());
    }

    /**
     * Copies every ChatMessage field listed here and the position. The entity holders, isMute,
     * result, isDeleteSuccess, operationMsgType and the upload bean are not touched. A field added
     * to ChatMessage has to be added both here and in getParentData to survive a copy.
     */
    public void setNewData(ChatMessage bean, int position) {
        this.position = position;
        this.setSendtime(bean.getSendtime());
        this.setServiceTime(bean.getServiceTime());
        this.setMsg_id(bean.getMsg_id());
        this.setSrc_type(bean.getSrc_type());
        this.setMsg_type(bean.getMsg_type());
        this.setReply_msg_type(bean.getReply_msg_type());
        this.setChat_type(bean.getChat_type());
        this.setMsg_status(bean.getMsg_status());
        this.setMsg_operate_type(bean.getMsg_operate_type());
        this.setIs_transmit_msg(bean.getIs_transmit_msg());
        this.setIs_at_msg(bean.getIs_at_msg());

        this.setIsDownloadcomplete(bean.getIsDownloadcomplete());
        this.setNotif_msg_type(bean.getNotif_msg_type());

        this.setNickname(bean.getNickname());
        this.setUid(bean.getUid());
        this.setMy_uid(bean.getMy_uid());
        this.setHeader(bean.getHeader());
        this.setHeader_color(bean.getHeader_color());
        this.setGroup_id(bean.getGroup_id());
        this.setGroup_name(bean.getGroup_name());
        this.setGroup_head(bean.getGroup_head());
        this.setGroup_head_color(bean.getGroup_head_color());
        this.setDate(bean.getDate());
        this.setTalking_user_uid(bean.getTalking_user_uid());
        this.setText(bean.getText());
        this.setIs_voice_read(bean.getIs_voice_read());
        this.setVoice_time(bean.getVoice_time());
        this.setVoice_url(bean.getVoice_url());
        this.setVoice_local_url(bean.getVoice_local_url());
        this.setImage_url(bean.getImage_url());
        this.setImage_surl(bean.getImage_surl());
        this.setIs_image_read(bean.getIs_image_read());
        this.setFileSize(bean.getFileSize());
        this.setFileName(bean.getFileName());
        this.setFilePath(bean.getFilePath());
        this.setFileUrl(bean.getFileUrl());
        this.setCallback_msg_content(bean.getCallback_msg_content());
        this.setCallback_msg_username(bean.getCallback_msg_username());
        this.setCallback_msg_userid(bean.getCallback_msg_userid());
        this.setCallback_image_surl(bean.getCallback_image_surl());
        this.setCallback_msg_id(bean.getCallback_msg_id());
        this.setCallback_msg_type(bean.getCallback_msg_type());
        this.setPu_Key(bean.getPu_Key());
        this.setPr_Key(bean.getPr_Key());
        this.setAdapterItemType(bean.getAdapterItemType());
        this.setIsSetTopMsg(bean.getIsSetTopMsg());
        this.setStickId(bean.getStickId());
        this.setAtUserUids(bean.getAtUserUids());
        this.setCallType(bean.getCallType());
        this.setRurnAfterReadingType(bean.getRurnAfterReadingType());
        this.setRurnAfterReadingType_time(bean.getRurnAfterReadingType_time());
    }

    /**
     * Reverse of setNewData with the same field list: it returns a new plain ChatMessage. position
     * and all fields declared only in this subclass are dropped.
     */
    public static ChatMessage getParentData(CommonChatBean bean) {
        ChatMessage model = new ChatMessage();

        model.setSendtime(bean.getSendtime());
        model.setServiceTime(bean.getServiceTime());
        model.setMsg_id(bean.getMsg_id());
        model.setSrc_type(bean.getSrc_type());
        model.setMsg_type(bean.getMsg_type());
        model.setReply_msg_type(bean.getReply_msg_type());
        model.setChat_type(bean.getChat_type());
        model.setMsg_status(bean.getMsg_status());
        model.setMsg_operate_type(bean.getMsg_operate_type());
        model.setIs_transmit_msg(bean.getIs_transmit_msg());
        model.setIs_at_msg(bean.getIs_at_msg());

        model.setIsDownloadcomplete(bean.getIsDownloadcomplete());
        model.setNotif_msg_type(bean.getNotif_msg_type());

        model.setNickname(bean.getNickname());
        model.setUid(bean.getUid());
        model.setMy_uid(bean.getMy_uid());
        model.setHeader(bean.getHeader());
        model.setHeader_color(bean.getHeader_color());
        model.setGroup_id(bean.getGroup_id());
        model.setGroup_name(bean.getGroup_name());
        model.setGroup_head(bean.getGroup_head());
        model.setGroup_head_color(bean.getGroup_head_color());
        model.setDate(bean.getDate());
        model.setTalking_user_uid(bean.getTalking_user_uid());
        model.setText(bean.getText());
        model.setIs_voice_read(bean.getIs_voice_read());
        model.setVoice_time(bean.getVoice_time());
        model.setVoice_url(bean.getVoice_url());
        model.setVoice_local_url(bean.getVoice_local_url());
        model.setImage_url(bean.getImage_url());
        model.setImage_surl(bean.getImage_surl());
        model.setIs_image_read(bean.getIs_image_read());
        model.setFileSize(bean.getFileSize());
        model.setFileName(bean.getFileName());
        model.setFilePath(bean.getFilePath());
        model.setFileUrl(bean.getFileUrl());
        model.setCallback_msg_content(bean.getCallback_msg_content());
        model.setCallback_msg_username(bean.getCallback_msg_username());
        model.setCallback_msg_userid(bean.getCallback_msg_userid());
        model.setCallback_image_surl(bean.getCallback_image_surl());
        model.setCallback_msg_id(bean.getCallback_msg_id());
        model.setCallback_msg_type(bean.getCallback_msg_type());
        model.setPu_Key(bean.getPu_Key());
        model.setPr_Key(bean.getPr_Key());
        model.setAdapterItemType(bean.getAdapterItemType());
        model.setIsSetTopMsg(bean.getIsSetTopMsg());
        model.setStickId(bean.getStickId());
        model.setAtUserUids(bean.getAtUserUids());
        model.setCallType(bean.getCallType());
        model.setRurnAfterReadingType(bean.getRurnAfterReadingType());
        model.setRurnAfterReadingType_time(bean.getRurnAfterReadingType_time());

        return model;
    }

    /**
     * Starts from a full copy of the quoted message, then builds the quote from it. Every copied
     * field, msg_id included, still belongs to the quoted message until the caller changes them.
     * setReplyDataEntity then sets adapterItemType 10, and msg_type becomes 4.
     */
    public void setReplyData(ChatMessage chatModel, int position) {
        this.setNewData(chatModel, position);
        ReplyDataEntity replyDataEntity = new ReplyDataEntity();

        switch (chatModel.getMsg_type()) {
            case 0:
                replyDataEntity.setCallbackMsgContent(chatModel.getText());
                replyDataEntity.setCallbackMsgType(0);
                break;
            // Voice quotes show the duration string, so a message with voice_time "12" gives
            // callback content "12" and type 2.
            case 2:
                replyDataEntity.setCallbackMsgContent(chatModel.getVoice_time());
                replyDataEntity.setCallbackMsgType(2);
                break;
            // Picture quotes use the full image URL, not the thumbnail, as the quote image.
            case 1:
                replyDataEntity.setCallbackImageSurl(chatModel.getImage_url());
                replyDataEntity.setCallbackMsgType(1);
                break;
            case 3:
                replyDataEntity.setCallbackMsgContent(chatModel.getFileName());
                replyDataEntity.setCallbackMsgType(3);
                break;
            // A reply being quoted is shown as text: its own text with quote type 0.
            case 4:
                replyDataEntity.setCallbackMsgContent(chatModel.getText());
                replyDataEntity.setCallbackMsgType(0);
                break;
            // Any other type sets no content, type or image, so the quote keeps the "" and 0
            // defaults with only id and author name.
            default:
                break;
        }
        replyDataEntity.setCallbackMsgId(chatModel.getMsg_id());
        replyDataEntity.setCallbackMsgUsername(chatModel.getNickname());
        this.setReplyDataEntity(replyDataEntity);
        this.setMsg_type(4);

    }
}
