/*
 * Drives outgoing chat messages and chat operations from a posted bean to a socket request,
 * tracking a numeric send status on the bean (1 sending, 2 sent, 3 failed, 4 resending). A bean
 * posted on event_send_msg is marked as sending and saved by updateMsgStatus, which 100 ms later
 * reposts it on event_send_msg_ing_stuat. That observer uploads any local media, builds the
 * protobuf body and hands it to sendMessage. sendMessage fetches a missing public key and passes
 * non-operation bodies through CryptoUtil, and sendSocketMessage wraps the bytes in an IMMessage.
 * The socket reply, via SocketSendListener, calls updateMsgStatus again with 2 or 3, which saves
 * the bean and notifies the UI without reposting it.
 */
package com.zendavan.common.message.send;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.log.util.LogUtils;
import com.google.protobuf.ByteString;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.SimpleObserver;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.SearchGroupInfoBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.UpdateFileBean;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.util.CryptoUtil;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.scoket.RequestCallback;
import com.zendavan.scoket.RequestInfo;
import com.zendavan.scoket.protobuf.ImProtoCommon.AudioMsgBriefInfo;
import com.zendavan.scoket.protobuf.ImProtoCommon.EncryptMethod;
import com.zendavan.scoket.protobuf.ImProtoCommon.FileMsgBriefInfo;
import com.zendavan.scoket.protobuf.ImProtoCommon.IDType;
import com.zendavan.scoket.protobuf.ImProtoCommon.IMMessage;
import com.zendavan.scoket.protobuf.ImProtoCommon.MessageHead;
import com.zendavan.scoket.protobuf.ImProtoCommon.MsgHead;
import com.zendavan.scoket.protobuf.ImProtoCommon.MsgLevel;
import com.zendavan.scoket.protobuf.ImProtoCommon.MsgType;
import com.zendavan.scoket.protobuf.ImProtoCommon.MsgUserBriefInfo;
import com.zendavan.scoket.protobuf.ImProtoCommon.OperateMsgInfo;
import com.zendavan.scoket.protobuf.ImProtoCommon.OperateType;
import com.zendavan.scoket.protobuf.ImProtoCommon.PicBriefInfo;
import com.zendavan.scoket.protobuf.ImProtoCommon.ReplayMsgInfo;
import com.zendavan.scoket.protobuf.ImProtoCommon.SendMsgReq;
import com.zendavan.scoket.protobuf.ImProtoCommon.TextMsgInfo;

import io.reactivex.ObservableEmitter;

import java.io.File;

import static com.zendavan.scoket.protobuf.ImProtoCommon.IDType.ID_GROUP;
import static com.zendavan.scoket.protobuf.ImProtoCommon.IDType.ID_SINGLE;
import static com.zendavan.scoket.protobuf.ImProtoCommon.ResultID.RESULT_FAIL;
import static com.zendavan.scoket.protobuf.ImProtoCommon.ResultID.RESULT_FORBIT;
import static com.zendavan.scoket.protobuf.ImProtoCommon.ResultID.RESULT_NOT_FRIEND;
import static com.zendavan.scoket.protobuf.ImProtoCommon.ResultID.RESULT_NOT_IN_GROUP;

/**
 * 消息发送流程:
 * 1、内部维护livedata，不断监听有没有消息要发送，有则开始发送流程
 * 2、发送流程包括上传图片，更改发送状态，生成发送对象，写消息db，写ui数据库，socket发送，修改数据库,更新ui
 * 3、对外暴露两个livedata，一个是发送消息，一个是修改发送状态
 * <p>
 * 单聊加密使用对方公钥和自己私钥
 * 群聊加密使用群公钥和群私钥
 */

public class SendMsgHandle {
    /**
     * Single shared handler. It is volatile so the double-checked locking in getInstance never
     * hands another thread a partly built object. release clears it so the next getInstance builds
     * a new handler and registers it again.
     */
    private volatile static SendMsgHandle instance;

    /**
     * Does uploads, key lookups and chat-entry deletion. release sets it to null, which is why the
     * delete branch of updateMsgStatus checks it before use.
     */
    private ChatPresenter2 chatModel;

    private SendMsgHandle() {
        chatModel = new ChatPresenter2();
        // Field initializers run before this constructor body, so both observers already exist
        // when they are registered. They stay registered until release removes them under the same
        // keys.
        LiveEventHelper.observeForever2("event_send_msg", CommonChatBean.class, sendMsgObserver);
        LiveEventHelper.observeForever2("event_send_msg_ing_stuat", CommonChatBean.class, sendingStatusObserver);
    }

    public static SendMsgHandle getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building a handler, which would
        // register the observers twice.
        if (instance == null) {
            synchronized (SendMsgHandle.class) {
                if (instance == null) {
                    instance = new SendMsgHandle();
                }
            }
        }
        return instance;
    }


    /**
     * Entry point for a new send or a retry. It only records the status and starts the delayed
     * hand-off in updateMsgStatus; it does not send anything itself.
     */
    Observer<CommonChatBean> sendMsgObserver = new Observer<CommonChatBean>() {
        //针对删除操作，记得传递非null实体!!!!!!!!!!!
        @Override
        public void onChanged(@Nullable CommonChatBean chatBean) {

            // Locks on the bean object, so two deliveries of the same bean do their status write
            // one after the other. The upload and send run later from the delayed repost, outside
            // this lock.
            synchronized (chatBean) {
                //状态4为重新发送，其余按发送中处理
                if (chatBean.getMsg_status() == 4) {
                    LogUtils.d("验证流程--重新发送中");

                    // Keeps status 4 rather than overwriting it with 1, so the saved record and
                    // the UI show a resend. Either value makes the delayed check in
                    // updateMsgStatus repost the bean for sending.
                    updateMsgStatus(4, chatBean);
                } else {
                    LogUtils.d("验证流程--发送中");
                    updateMsgStatus(1, chatBean);
                }
            }
        }
    };

    //当按下发送，这里开始加密，上传文件操作
    Observer<CommonChatBean> sendingStatusObserver = new Observer<CommonChatBean>() {
        @Override
        public void onChanged(@Nullable CommonChatBean chatBean) {

            //如果网络断开则直接标记失败
            if (CommonApp.isNetworkLost) {
                // With no network the bean goes straight to failed (3). Because 3 is neither 1 nor
                // 4, updateMsgStatus does not repost it, so it is not retried by this class.
                LogUtils.debug("SendMsgHandle", "验证流程----上传错误:断网了");
                updateMsgStatus(3, chatBean);
                return;
            }

            LogUtils.d("验证流程--发送中更新UI完成,开始发送socket");

            // onSourceReady either calls sendMessage directly or emits the bean. Only emitted
            // beans reach onSuccess, which builds a media body from the UpdateFileBean attached
            // before emitting.
            RxHelper.subscribeWithCallbacksIo(new SimpleObserver<CommonChatBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(CommonChatBean bean) {
                    super.onSuccess(bean);

                    LogUtils.d("当前线程是主线程?" + ThreadHelper.isMainThread());

                    // Always set before onNext, either from the upload result or from an already
                    // remote URL, so buildBriefInfo can read it.
                    UpdateFileBean updateFileBean = bean.getUpdateFileBean();

                    ByteString byteString;

                    //回复消息需要构造内容体
                    if (bean.getMsg_type() == 4) {
                        // For a quoted media message, the brief body is built first and then
                        // wrapped in a reply structure. If the brief comes back null,
                        // buildQuoteInfo marks failure again and also returns null.
                        byteString = buildQuoteInfo(buildBriefInfo(updateFileBean, bean), bean);
                    } else {
                        byteString = buildBriefInfo(updateFileBean, bean);
                    }

                    // A null body here means a builder has already marked the bean failed, and
                    // sendMessage returns without sending.
                    sendMessage(bean, byteString);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    LogUtils.debug("SendMsgHandle", "更新UI失败----流程错误:" + e.getMessage());
                    // Any error in the chain marks the bean captured from the posted event as
                    // failed (3).
                    updateMsgStatus(3, chatBean);
                }

                @Override
                public void onSourceReady(ObservableEmitter<CommonChatBean> emitter) {
                    // Codes used below: 0 text, 1 image, 2 voice, 3 file, 4 quote reply. Any other
                    // value with no operation set matches no branch, so nothing is sent and the
                    // status stays as it is.
                    int type = chatBean.getMsg_type();

                    // Operation types are checked before msg_type, so a bean with an operation set
                    // is always sent as an operation, whatever its msg_type.
                    OperateType operationMsgType = chatBean.getOperationMsgType();

                    //这事一些操作类型，不存在文件，将会进入此条件分支
                    if (operationMsgType == OperateType.MSG_DELETE_ALL) {
                        // Operation and plain-text bodies need no upload. They go to sendMessage
                        // directly and never pass through the emitter or onSuccess.
                        sendMessage(chatBean, buildOperateInfo(chatBean));
                    } else if (operationMsgType == OperateType.MSG_SET_TOP) {
                        sendMessage(chatBean, buildOperateInfo(chatBean));
                    } else if (operationMsgType == OperateType.MSG_READ) {
                        sendMessage(chatBean, buildOperateInfo(chatBean));
                    } else if (type == 0) {
                        sendMessage(chatBean, buildTextInfo(chatBean));
                    } else if (type == 2) {
                        // A non-empty local path is uploaded first. An empty path, or one
                        // containing http, reuses voice_url without uploading.
                        String voice_local_url = chatBean.getVoice_local_url();

                        //如果音频路径不为空且不包含http，则需要发起上传
                        if (!TextUtils.isEmpty(voice_local_url) &&
                                voice_local_url.contains("http") == false) {
                            File file = new File(chatBean.getVoice_local_url());
                            uploadFile(chatBean, emitter, 2, file);
                        } else {
                            //已经撞进来就用最新得url直接发
                            UpdateFileBean bean = new UpdateFileBean();

                            // Builds the same shape an upload returns, so onSuccess treats reused
                            // and uploaded media alike.
                            UpdateFileBean.DataEntity dataEntity = new UpdateFileBean.DataEntity();
                            dataEntity.setType(2);
                            dataEntity.setUrl(chatBean.getVoice_url());

                            bean.setData(dataEntity);

                            // buildBriefInfo rejects a voice body when voice_local_url is empty,
                            // so it is filled with the remote URL here. The size later read from
                            // this path comes from File.length, which returns 0 when no file is
                            // there.
                            chatBean.setVoice_local_url(chatBean.getVoice_url());
                            chatBean.setUpdateFileBean(bean);

                            emitter.onNext(chatBean);
                        }

                    } else if (type == 1) {
                        //本地图片路径包含http 则不需要上传
                        if (chatBean.getImage_url().contains("http") == false) {
                            File file = new File(chatBean.getImage_url());
                            uploadFile(chatBean, emitter, 1, file);
                        } else {
                            //已经撞进来就用最新得url直接发
                            UpdateFileBean bean = new UpdateFileBean();

                            UpdateFileBean.DataEntity dataEntity = new UpdateFileBean.DataEntity();
                            dataEntity.setType(1);
                            dataEntity.setUrl(chatBean.getImage_url());
                            // surl carries the thumbnail URL that buildBriefInfo writes into
                            // PicBriefInfo.
                            dataEntity.setSurl(chatBean.getImage_surl());

                            bean.setData(dataEntity);

                            chatBean.setUpdateFileBean(bean);

                            emitter.onNext(chatBean);
                        }

                    } else if (type == 3) {
                        String filePath = chatBean.getFilePath();

                        // Unlike images and voice, files are judged by the remote fileUrl, not the
                        // local path. Only a non-empty fileUrl containing http skips uploading
                        // filePath.
                        String fileUrl = chatBean.getFileUrl();

                        //文件地址包含http 则不需要上传
                        if (!TextUtils.isEmpty(fileUrl) && fileUrl.contains("http")) {
                            //已经撞进来就用最新得url直接发
                            UpdateFileBean bean = new UpdateFileBean();

                            UpdateFileBean.DataEntity dataEntity = new UpdateFileBean.DataEntity();
                            dataEntity.setType(3);
                            // fname becomes the file name in FileMsgBriefInfo.
                            dataEntity.setFname(chatBean.getFileName());
                            dataEntity.setUrl(fileUrl);

                            bean.setData(dataEntity);

                            chatBean.setUpdateFileBean(bean);

                            emitter.onNext(chatBean);
                        } else {
                            File file = new File(filePath);
                            uploadFile(chatBean, emitter, 3, file);
                        }
                    } else if (type == 4) {
                        // For a quote, callback_msg_type gives the quoted message's kind, using
                        // the same codes as msg_type. Code 0 needs no upload and is sent as a text
                        // reply. Codes outside 0 to 3 match no branch, so nothing is sent.
                        int callback_msg_type = chatBean.getCallback_msg_type();
                        if (callback_msg_type == 0) {
                            sendMessage(chatBean, buildQuoteTextInfo(chatBean));
                        } else if (callback_msg_type == 2) {

                            //如果是发给自己的就不需要进行url判断了
                            if (chatBean.getCallback_msg_userid().equals(SessionManager.getUid())) {


                                // When the quoted voice came from the logged-in user, its local
                                // file is uploaded again instead of reusing voice_url.
                                String voice_local_url = chatBean.getVoice_local_url();
                                File file = new File(voice_local_url);
                                uploadFile(chatBean, emitter, 2, file);
                            } else {
                                //已经撞进来就用最新得url直接发
                                UpdateFileBean bean = new UpdateFileBean();

                                UpdateFileBean.DataEntity dataEntity = new UpdateFileBean.DataEntity();
                                dataEntity.setType(2);
                                dataEntity.setUrl(chatBean.getVoice_url());

                                bean.setData(dataEntity);

                                chatBean.setVoice_local_url(chatBean.getVoice_url());
                                chatBean.setUpdateFileBean(bean);

                                emitter.onNext(chatBean);
                            }
                        } else if (callback_msg_type == 1) {

                            //本地图片路径包含http 则不需要上传
                            if (chatBean.getImage_url().contains("http") == false) {
                                String image_url = chatBean.getImage_url();
                                File file = new File(image_url);
                                uploadFile(chatBean, emitter, 1, file);
                            } else {
                                //已经撞进来就用最新得url直接发
                                UpdateFileBean bean = new UpdateFileBean();

                                UpdateFileBean.DataEntity dataEntity = new UpdateFileBean.DataEntity();
                                dataEntity.setType(1);
                                dataEntity.setUrl(chatBean.getImage_url());
                                dataEntity.setSurl(chatBean.getImage_surl());

                                bean.setData(dataEntity);

                                chatBean.setUpdateFileBean(bean);

                                emitter.onNext(chatBean);
                            }
                        } else if (callback_msg_type == 3) {
                            String filePath = chatBean.getFilePath();

                            String fileUrl = chatBean.getFileUrl();

                            //文件地址包含http 则不需要上传
                            if (!TextUtils.isEmpty(fileUrl) && fileUrl.contains("http")) {
                                //已经撞进来就用最新得url直接发
                                UpdateFileBean bean = new UpdateFileBean();

                                UpdateFileBean.DataEntity dataEntity = new UpdateFileBean.DataEntity();
                                dataEntity.setType(3);
                                dataEntity.setUrl(chatBean.getFileUrl());
                                dataEntity.setFname(chatBean.getFileName());

                                bean.setData(dataEntity);

                                chatBean.setUpdateFileBean(bean);

                                emitter.onNext(chatBean);
                            } else {
                                // Falls back to uploading filePath whenever fileUrl is empty or
                                // not remote, the same as the plain file branch.
                                File file = new File(filePath);
                                uploadFile(chatBean, emitter, 3, file);
                            }
                        }
                    }
                }
            });
        }
    };

    //上传文件，成功后把上传结果交给发射器继续发送，失败则标记发送失败
    private void uploadFile(CommonChatBean chatBean,
                            ObservableEmitter<CommonChatBean> emitter,
                            int type, File file) {
        LogUtils.d("当前线程是主线程?" + ThreadHelper.isMainThread());
        // Only the success callback is handled. A null result is treated as a failed upload.
        chatModel.uploadFile(type, file, new ResultCallback<UpdateFileBean>() {
            @Override
            public void affirm(UpdateFileBean bean) {
                // The result is handled through RxHelper.executeAsync. The work happens in
                // getValue, and its return value is only a placeholder.
                RxHelper.executeAsync(new ValueHolder<Object>() {
                    @Override
                    public void setValue(Object o) {

                    }

                    @Override
                    public Object getValue() {
                        LogUtils.d("当前线程是主线程?" + ThreadHelper.isMainThread());
                        if (bean != null) {
                            chatBean.setUpdateFileBean(bean);
                            LogUtils.debug("SendMsgHandle", "验证流程----上传文件成功");
                            // Resumes the chain: onSuccess in sendingStatusObserver receives this
                            // bean and builds the media body.
                            emitter.onNext(chatBean);
                        } else {
                            LogUtils.debug("SendMsgHandle", "验证流程----上传错误:上传失败");
                            updateMsgStatus(3, chatBean);
                        }
                        //随便返回一个
                        return new Object();
                    }
                });
            }
        });
    }

    /**
     * Turns the upload data into the protobuf brief for an image, voice or file. The kind is
     * chosen by the type in the upload data, not by msg_type. It returns null after marking the
     * bean failed when the data is missing, or when the type and the local path don't fit
     * together.
     */
    private ByteString buildBriefInfo(
            UpdateFileBean bean, CommonChatBean chatBean) {

        UpdateFileBean.DataEntity data = bean.getData();

        if (data == null || chatBean == null) {
            LogUtils.debug("SendMsgHandle", "更新UI失败----处理服务器返回数据错误--数据为null");
            updateMsgStatus(3, chatBean);
            return null;
        } else {
            int type = data.getType();
            // An image also needs a non-empty image_url; otherwise it falls through to the last
            // branch and fails.
            if (type == 1 && !TextUtils.isEmpty(chatBean.getImage_url())) {
                PicBriefInfo.Builder brifImgBuilder = PicBriefInfo.newBuilder();
                brifImgBuilder.setThumbleUrl(data.getSurl());
                brifImgBuilder.setUrl(data.getUrl());

                try {
                    File file = new File(chatBean.getImage_url());

                    //todo 获取不到宽高的问题应该解决掉
                    brifImgBuilder.setHeight(0);
                    // Width and height are always sent as 0. picSize is the local file length cast
                    // to int, so a reused remote image sends 0, since File.length returns 0 when
                    // no file exists at that path.
                    brifImgBuilder.setWidth(0);
                    brifImgBuilder.setPicSize((int) file.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return brifImgBuilder.build().toByteString();
            } else if (type == 2 && !TextUtils.isEmpty(chatBean.getVoice_local_url())) {
                AudioMsgBriefInfo.Builder brifAudioBuilder = AudioMsgBriefInfo.newBuilder();
                brifAudioBuilder.setUrl(data.getUrl());

                try {
                    File file = new File(chatBean.getVoice_local_url());
                    brifAudioBuilder.setAudioSize((int) file.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // voice_time must be a decimal integer string such as "12". Anything else throws
                // NumberFormatException, which the try block above does not catch.
                brifAudioBuilder.setAudioLength(Integer.valueOf(chatBean.getVoice_time()));

                return brifAudioBuilder.build().toByteString();
            } else if (type == 3) {
                FileMsgBriefInfo.Builder brifFileBuilder = FileMsgBriefInfo.newBuilder();
                brifFileBuilder.setUrl(data.getUrl());
                // The size comes from the bean, not from the file, and is cast to int.
                brifFileBuilder.setFileSize((int) chatBean.getFileSize());
                brifFileBuilder.setFileName(data.getFname());

                // Stores the uploaded URL on the bean. The record saved by later status updates
                // then holds the remote address, and a later pass of this bean through the file
                // branch skips the upload.
                chatBean.setFileUrl(data.getUrl());

                return brifFileBuilder.build().toByteString();
            } else {
                LogUtils.debug("SendMsgHandle", "更新UI失败----处理服务器返回数据错误");
                updateMsgStatus(3, chatBean);
                return null;
            }
        }
    }

    /**
     * Body for operation messages: only the target message id and the operation type.
     */
    private ByteString buildOperateInfo(CommonChatBean chatBean) {
        try {
            OperateMsgInfo.Builder operateBuilder = OperateMsgInfo.newBuilder();
            // msg_id must parse as a long. A parse failure is caught and returns null, which
            // sendMessage drops without sending and without changing the status.
            operateBuilder.setMsgId(Long.valueOf(chatBean.getMsg_id()));
            operateBuilder.setOperateType(chatBean.getOperationMsgType());
            return operateBuilder.build().toByteString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private ByteString buildTextInfo(CommonChatBean chatBean) {
        TextMsgInfo.Builder msgBuilder = TextMsgInfo.newBuilder();
        //直接文本消息
        msgBuilder.setMsg(chatBean.getText());

        //建立@结构
        String atUserUids = chatBean.getAtUserUids();
        //如果不是0,空,代表发送了at信息
        if (!TextUtils.isEmpty(atUserUids) &&
                !atUserUids.equals("0")) {
            // Takes comma-separated ids: "12,34" adds "12" and then "34". An empty string or "0"
            // means there are no mentions.
            String[] atUids = atUserUids.split(",");

            for (int i = 0; i < atUids.length; i++) {
                msgBuilder.addAtUids(atUids[i]);
            }
        }

        return msgBuilder.build().toByteString();
    }

    /**
     * Text reply: the new text plus a serialized TextMsgInfo holding the quoted message's content,
     * with reply type MSG_TEXT.
     */
    private ByteString buildQuoteTextInfo(CommonChatBean chatBean) {
        ReplayMsgInfo.Builder replayBuilder = ReplayMsgInfo.newBuilder();

        replayBuilder.setMsg(chatBean.getText());
        replayBuilder.setReplyId(Long.valueOf(chatBean.getMsg_id()));

        // callback_msg_userid must be a numeric id, because Integer.valueOf throws on anything
        // else. msg_id here is used as the reply id.
        replayBuilder.setReplyCid(Integer.valueOf(chatBean.getCallback_msg_userid()));

        //建立@结构
        String atUserUids = chatBean.getAtUserUids();
        //如果不是0,空,代表发送了at信息
        if (!TextUtils.isEmpty(atUserUids) &&
                !atUserUids.equals("0")) {
            String[] atUids = atUserUids.split(",");

            for (int i = 0; i < atUids.length; i++) {
                replayBuilder.addAtUids(atUids[i]);
            }
        }

        TextMsgInfo.Builder msgBuilder = TextMsgInfo.newBuilder();
        //直接文本消息
        msgBuilder.setMsg(chatBean.getCallback_msg_content());

        // The quoted content is nested as serialized bytes, the same way buildQuoteInfo nests a
        // media brief.
        replayBuilder.setReplyInfo(msgBuilder.build().toByteString());

        replayBuilder.setReplyType(MsgType.MSG_TEXT);

        return replayBuilder.build().toByteString();
    }

    /**
     * Wraps an already built media brief in a reply. A null brief has already been marked failed
     * in buildBriefInfo; this marks failure again and returns null.
     */
    private ByteString buildQuoteInfo(ByteString str, CommonChatBean chatBean) {
        if (str == null || chatBean == null) {
            LogUtils.debug("SendMsgHandle", "更新UI失败----处理服务器返回数据错误--数据为null");
            updateMsgStatus(3, chatBean);
            return null;
        }

        ReplayMsgInfo.Builder replayBuilder = ReplayMsgInfo.newBuilder();

        //目标回复消息引用内容
        replayBuilder.setMsg(chatBean.getText());
        //目标的消息id
        replayBuilder.setReplyId(Long.valueOf(chatBean.getMsg_id()));
        //目标cid
        replayBuilder.setReplyCid(Integer.valueOf(chatBean.getCallback_msg_userid()));
        //回复图形缩略图信息，这里和普通消息是一样的
        replayBuilder.setReplyInfo(str);

        //类型枚举
        int callback_msg_type = chatBean.getCallback_msg_type();
        // callback_msg_type 0, or any unknown code, leaves replyType unset. Text quotes are built
        // by buildQuoteTextInfo instead.
        if (callback_msg_type == 2) {
            replayBuilder.setReplyType(MsgType.MSG_AUDIO_BRIEF);
        } else if (callback_msg_type == 1) {
            replayBuilder.setReplyType(MsgType.MSG_PIC_BRIEF);
        } else if (callback_msg_type == 3) {
            replayBuilder.setReplyType(MsgType.MSG_FILE_BRIEF);
        }
        return replayBuilder.build().toByteString();
    }


    /**
     * 发送消息
     *
     * @param byteString 消息内容，如果为空说明解析内容错误了
     */
    public void sendMessage(CommonChatBean chatBean, ByteString byteString) {
        //消息为空，则不进行任何操作
        if (byteString == null) {
            // Builders return null only after handling the failure themselves, so nothing is sent
            // here and the status is not touched.
            return;
        }

        //操作消息的秘钥为空
        if (chatBean.getOperationMsgType() != null) {
            //如果是操作消息,不需要加密，pu_key直接用空，另外的端判断是空后就不进行解密操作
            chatBean.setPu_Key("");
            // The bytes go to the socket exactly as built. sendSocketMessage also leaves the
            // encrypt method unset for operations.
            sendSocketMessage(byteString.toByteArray(), chatBean);
            //操作消息直接结束
            return;
        } else {
            //如果pu_key为空,则调用搜索的方法获取
            if (TextUtils.isEmpty(chatBean.getPu_Key())) {
                // chat_type 0 is a single chat, looked up by uid. Any other value is treated as a
                // group, which is also looked up by the bean's uid field.
                if (chatBean.getChat_type() == 0) {
                    chatModel.searchUserWithCallback(chatBean.getUid(), new ResultCallback<SearchUserInfoBean>() {
                        @Override
                        public void affirm(SearchUserInfoBean searchUserInfoBean) {
                            if (searchUserInfoBean == null ||
                                    searchUserInfoBean.getData() == null) {
                                LogUtils.debug("SendMsgHandle", "更新UI失败----处理服务器返回数据错误--数据为null");
                                updateMsgStatus(3, chatBean);
                            } else {
                                // The fetched key is stored on the bean, so a resend of the same
                                // bean skips this lookup. A null reply marks the bean failed.
                                chatBean.setPu_Key(searchUserInfoBean.getData().getPublic_key());
                                encryptAndSend(chatBean, byteString);
                            }
                        }
                    });
                } else {
                    chatModel.searchGroupWithCallback(chatBean.getUid(), new ResultCallback<SearchGroupInfoBean>() {
                        @Override
                        public void affirm(SearchGroupInfoBean searchGroupInfoBean) {
                            if (searchGroupInfoBean == null ||
                                    searchGroupInfoBean.getData() == null) {
                                LogUtils.debug("SendMsgHandle", "更新UI失败----处理服务器返回数据错误--数据为null");
                                updateMsgStatus(3, chatBean);
                            } else {
                                // Groups use the public key of the group's chat_key.
                                chatBean.setPu_Key(searchGroupInfoBean.getData().getChat_key().getPublic_key());
                                encryptAndSend(chatBean, byteString);
                            }
                        }
                    });
                }
            } else {
                encryptAndSend(chatBean, byteString);
            }
        }
    }

    /**
     * The private key depends on src_type: 0 uses the logged-in user's key from SessionManager,
     * and any other value uses the pr_Key stored on the bean. Both keys and the body are then
     * handed to CryptoUtil.
     */
    private void encryptAndSend(CommonChatBean chatBean, ByteString byteString) {
        LogUtils.d("当前线程是主线程?" + ThreadHelper.isMainThread());
        //如果是发送给别人，私钥是自己的，如果是对自己发送消息，私钥是群私钥
        String privateKey = chatBean.getSrc_type() == 0 ?
                SessionManager.getPrivateKey() : chatBean.getPr_Key();

        //发送前加密内容缩略图信息
        //直接用公钥进行加密，群公钥或者个人公钥
        CryptoUtil.decryptMessageQuiet(
                chatBean.getPu_Key(), privateKey,
                byteString, new ResultCallback<byte[]>() {
                    //加密成功
                    @Override
                    public void affirm(byte[] bytes) {
                        // The bytes that CryptoUtil's callback delivers become the request's msg
                        // info.
                        sendSocketMessage(bytes, chatBean);
                        LogUtils.d("当前线程是主线程?" + ThreadHelper.isMainThread());
                    }
                });
    }

    /**
     * Builds the transport envelope. A SendMsgReq (head plus body) is serialized into an IMMessage
     * with its own MessageHead, then handed to SocketManager. The RequestInfo routes the reply to
     * SocketSendListener.
     */
    private void sendSocketMessage(byte[] bytes, CommonChatBean chatBean) {
        MsgType type = MsgType.MSG_TEXT;

        //消息类型
        int msg_type = chatBean.getMsg_type();

        //决定消息类型
        OperateType operationMsgType = chatBean.getOperationMsgType();
        // An operation takes priority over msg_type. Text and any unknown msg_type are sent as
        // MSG_TEXT.
        if (operationMsgType != null) {
            type = MsgType.MSG_OPERATE;
        } else if (msg_type == 2) {
            type = MsgType.MSG_AUDIO_BRIEF;
        } else if (msg_type == 1) {
            type = MsgType.MSG_PIC_BRIEF;
        } else if (msg_type == 3) {
            type = MsgType.MSG_FILE_BRIEF;
        } else if (msg_type == 4) {
            type = MsgType.MSG_REPLY;
        }

        //目标id 如果chattype代表这个是个人消息，否者代表群消息
        int targetId = Integer.valueOf(chatBean.getChat_type() == 0 ?
                chatBean.getUid() : chatBean.getGroup_id());

        //idType,在发送消息位置直出，这里是源和目标间关系
        IDType idType = chatBean.getChat_type() == 0 ? ID_SINGLE : ID_GROUP;

        //构建好源头信息
        MsgUserBriefInfo.Builder sourceBulder = MsgUserBriefInfo.newBuilder();
        // The source carries the user's own numeric id and public key. Source and target both
        // carry the same idType.
        sourceBulder.setCid(Integer.valueOf(SessionManager.getUid()));
        sourceBulder.setPk(SessionManager.getPublicKey());

        //源和目标间关系
        sourceBulder.setIdType(idType);

        //构建目标信息
        MsgUserBriefInfo.Builder targetBulder = MsgUserBriefInfo.newBuilder();
        // uid and group_id must be numeric strings. Example: chat_type 1 with group_id "1002"
        // gives target 1002 and ID_GROUP.
        targetBulder.setCid(targetId);
        targetBulder.setIdType(idType);

        //消息等级
        int is_transmit_msg = chatBean.getIs_transmit_msg();
        int is_at_msg = chatBean.getIs_at_msg();

        // Forwarding takes priority over mentions: is_transmit_msg 1 with is_at_msg 2 gives
        // MSG_FORWARD. Otherwise is_at_msg 1 gives MSG_AT, 2 gives MSG_AT_ALL, and any other value
        // gives MSG_COMMON.
        MsgLevel msgLevel = MsgLevel.MSG_COMMON;
        if (is_transmit_msg != 0) {
            msgLevel = MsgLevel.MSG_FORWARD;
        } else if (is_at_msg == 1) {
            msgLevel = MsgLevel.MSG_AT;
        } else if (is_at_msg == 2) {
            msgLevel = MsgLevel.MSG_AT_ALL;
        }

        //创建消息头
        MsgHead.Builder msgHeadBulder = MsgHead.newBuilder();
        msgHeadBulder.setSourceUserinfo(sourceBulder);
        msgHeadBulder.setTargetUserinfo(targetBulder);
        msgHeadBulder.setMsgType(type);
        msgHeadBulder.setMsgLevel(msgLevel);
        msgHeadBulder.setUpdateTime(SessionManager.getUpdateTime());
        msgHeadBulder.setTimestamp((int) System.currentTimeMillis());

        //阅后即焚
        msgHeadBulder.setDeadTime(chatBean.getRurnAfterReadingType());

        //说明不是操作消息
        if (operationMsgType == null) {
            // Only non-operation bodies, which went through encryptAndSend, are marked
            // ENCRYPT_DES. Operations leave the method unset.
            msgHeadBulder.setEncryptMethod(EncryptMethod.ENCRYPT_DES);
        }

        //创建发送 消息
        SendMsgReq.Builder sendMsgReqBuilder = SendMsgReq.newBuilder();
        sendMsgReqBuilder.setMsgHead(msgHeadBulder);
        // ByteString.copyFrom copies the array, so later changes to bytes do not reach the
        // request.
        sendMsgReqBuilder.setMsgInfo(ByteString.copyFrom(bytes));

        //seid相当于时间戳
        sendMsgReqBuilder.setSessionInfo(chatBean.getSendtime() + "");

        //创建消息头
        MessageHead.Builder messageHead = MessageHead.newBuilder();
        messageHead.setCid(Integer.valueOf(SessionManager.getUid()));
        //消息体名称
        messageHead.setMessageBodyName("SendMsgReq");
        messageHead.setAppFlag(1);

        //发送消息用这个builder
        IMMessage.Builder builder = IMMessage.newBuilder();
        builder.setMessageHead(messageHead);
        builder.setMessageBody(sendMsgReqBuilder.build().toByteString());

        //标记消息发送回调标记 使用毫秒数
        RequestInfo requestInfo = new RequestInfo();
        // sendtime serves as the session info, the request tag and the timestamp, so it must be a
        // numeric string for Long.valueOf.
        requestInfo.setTag(chatBean.getSendtime() + "")
                .setTimestamp(Long.valueOf(chatBean.getSendtime()));

        //设置socket回调
        requestInfo.setCallback(new SocketSendListener(chatBean));
        LogUtils.d("验证流程--发送了socket");
        // The status stays at 1 or 4 until SocketSendListener reports back.
        SocketManager.getInstance().sendMessage(builder.build(), requestInfo);
    }

    /**
     * Unregisters both observers under the keys used in the constructor and drops the singleton,
     * so the next getInstance builds a new handler. With chatModel null, the delete branch below
     * skips deleting the chat entry.
     */
    public void release() {
        LiveEventHelper.removeObserver2("event_send_msg", CommonChatBean.class, sendMsgObserver);
        LiveEventHelper.removeObserver2("event_send_msg_ing_stuat", CommonChatBean.class, sendingStatusObserver);
        chatModel = null;
        instance = null;
    }

    /**
     * @param status 发送状态：1 发送中，2 成功，3 失败，4 重新发送
     */
    private void updateMsgStatus(int status, @Nullable CommonChatBean chatBean) {
        //如果是删除消息,走另外条件线,由于逻辑是异步的,需要在成功后返回双向更新ui
        if (chatBean.getOperationMsgType() == OperateType.MSG_DELETE_ALL) {
            // Operation messages are not stored as chat records. For MSG_DELETE_ALL only, status 2
            // deletes the chat entry for the target and this bean's sendtime, and 3 records the
            // failure. Status 1 or 4 just posts the UI event. The delete branch never posts the
            // sending event itself.
            if (status == 2) {
                //删除标记ui数据库聊天标记,并更新ui
                if (chatModel != null) {
                    // chat_type 0 targets the peer's uid; any other value targets group_id.
                    String targetId = chatBean.getChat_type() == 0 ? chatBean.getUid() : chatBean.getGroup_id();
                    chatModel.deleteChatEntry(targetId, "", chatBean.getSendtime() + "");
                }
                chatBean.setDeleteSuccess(true);
            } else if (status == 3) {
                //记录删除失败的状态
                chatBean.setDeleteSuccess(false);
            }

            //更新ui
            LiveEventHelper.postEvent("event_send_msg_update_ui", chatBean);
        } else if (chatBean.getOperationMsgType() == OperateType.MSG_SET_TOP) {
            //置顶操作不做处理
        } else if (chatBean.getOperationMsgType() == OperateType.MSG_READ) {
            //已读状态，不进行任何操作，会一直回调一遍在成功回调，在废掉operationMsgType
            chatBean.setOperationMsgType(null);
        } else {
            //记录最新状态
            chatBean.setMsg_status(status);

            // For normal messages, the status is saved into the per-conversation record, keyed by
            // uid for a single chat or group_id for a group, and then into the chat message store.
            // A MSG_READ bean reaches this branch on later calls because the branch above clears
            // its operation type. A MSG_SET_TOP bean is never stored or reported.
            if (chatBean.getChat_type() == 0) {
                LogUtils.d("存储的单聊:" + chatBean.getUid() + "聊天类型:" + chatBean.getChat_type());
                ChatDatabase.getInstance().saveRecord(CommonApp.getContext(), chatBean.getUid() + "", CommonChatBean.getParentData(chatBean));
            } else {
                LogUtils.d("存储的群聊:" + chatBean.getUid() + "聊天类型:" + chatBean.getChat_type());
                ChatDatabase.getInstance().saveRecord(CommonApp.getContext(), chatBean.getGroup_id() + "", CommonChatBean.getParentData(chatBean));
            }

            //别管都更新
            //更新聊天db数据,并更新会话框的消息
            ChatMessage parentData = CommonChatBean.getParentData(chatBean);
            // Runs on every status change, including the final 2 or 3, passing false and the
            // bean's mute flag.
            ChatDatabase.getInstance().saveChatMessageWithCount(CommonApp.getContext(), parentData, false, chatBean.getIsMute());

            //更新会话列表
            LiveEventHelper.postEvent("event_talklist_update_msg","");
            // The UI event carries the bean itself, so the UI can show the new status.
            LiveEventHelper.postEvent("event_send_msg_update_ui", chatBean);

            //只有发送中,重新发送状态需要更新ui本身
            CommonApp.getHandler().postDelayed(new Runnable() {
                // The repost 100 ms later fires only while the status is still 1 or 4. New sends
                // and retries reach sendingStatusObserver this way, and results 2 and 3 end the
                // cycle. Example: status 1 → saved, UI posted, repost → upload and socket send →
                // reply gives 2 → saved, UI posted, no repost.
                @Override
                public void run() {
                    //触发重新赋值而已
                    if (chatBean.getMsg_status() == 1 |
                            chatBean.getMsg_status() == 4) {
                        //这里强制执行更新，因此sendingStatusObserver发布的消息将一定会执行
                        LiveEventHelper.postEvent("event_send_msg_ing_stuat", chatBean);
                    }
                }
            }, 100L);
        }
    }

    /**
     * One listener per request, bound to the bean being sent, so the reply updates that same bean.
     */
    public class SocketSendListener implements RequestCallback {
        private CommonChatBean chatBean;

        public SocketSendListener(CommonChatBean chatBean) {
            this.chatBean = chatBean;
        }

        @Override
        public void onSuccess(RequestInfo info) {
            LogUtils.d("验证流程--socket回复发送成功--再次更新UI");
            //记录消息时间戳，记录消息id
            chatBean.setServiceTime(info.getTimestamp());
            // The server time and seqId are stored before the result is checked, so a rejected
            // message also keeps them when updateMsgStatus saves it.
            chatBean.setMsg_id(info.getSeqId() + "");

            //记录错误类型,就算失败,也会更新数据库,msg_id 和 servertime即使是错的也要存下来
            if (info.getResultId() == RESULT_FORBIT) {
                // Forbidden, failed, not-friend and not-in-group replies all give status 3, and
                // only not-friend also stores the result code. Any other result counts as sent
                // (2).
                updateMsgStatus(3, chatBean);
            } else if (info.getResultId() == RESULT_FAIL) {
                updateMsgStatus(3, chatBean);
            } else if (info.getResultId() == RESULT_NOT_FRIEND) {
                //非好友关系
                chatBean.setResult(info.getResultId());
                updateMsgStatus(3, chatBean);
            } else if (info.getResultId() == RESULT_NOT_IN_GROUP) {
                //不在群内
                updateMsgStatus(3, chatBean);
            } else {
                //成功
                //更新ui发送成功
                updateMsgStatus(2, chatBean);
            }
        }

        @Override
        public void onFailure(RequestInfo requestInfo) {
            LogUtils.d("验证流程--socket回复发送失败--再次更新UI");
            // A transport failure clears msg_id before the bean is saved as failed (3).
            chatBean.setMsg_id("");
            updateMsgStatus(3, chatBean);
        }
    }
}
