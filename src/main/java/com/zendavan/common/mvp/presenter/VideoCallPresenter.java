/*
 * Runs one voice or video call over the Agora RtcEngine and records how it ended as a chat
 * message. attachSurface creates the engine and hands renderer views to a SurfaceViewCallback;
 * bindCallBean and prepareCall do nothing until that engine exists. endCall tears the engine down
 * and nulls it, and every engine-backed method is then a no-op until attachSurface runs again.
 * setCallResult picks a message type and tip text from the outcome, passes them through the
 * CallBean to saveCallMessage, and that method stores the record and posts update events.
 */
package com.zendavan.common.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.zendavan.beas.interfaces.mvp.BaseView;
import com.zendavan.beas.utils.ThreadUtils;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.SimpleObserver;
import com.zendavan.common.callback.SurfaceViewCallback;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.api.CallMessageSender;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.SoundPlayer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.ObservableEmitter;

public class VideoCallPresenter extends BasePresenter<BaseView, CallMessageSender> {
    /**
     * Non-null from attachSurface until endCall; the null check on it guards every engine call
     * below.
     */
    private RtcEngine rtcEngine;
    /**
     * Renderer for the first remote video stream; while it is set, later decoded streams cannot
     * replace it, until endCall resets it.
     */
    private SurfaceView remoteView;
    /**
     * Local microphone state as this presenter last set it; it only changes while the engine
     * exists.
     */
    boolean audioEnabled = true;

    public void attachSurface(final Context context, final StartChatBean startChatBean, SurfaceViewCallback callback) {
        try {
            // A second call while an engine exists returns without touching the callback, so the
            // engine and local preview are built once per call.
            if (rtcEngine != null) {
                return;
            }
            final SurfaceViewCallback mCallback = callback;
            // Call type 101 takes the video path, with video enabled, a local preview and a remote
            // renderer; any other type is audio only.
            final boolean videoCall = startChatBean.getCallBean().getCallType() == 101;
            rtcEngine = RtcEngine.create(context, SessionManager.getAgoraId(), new IRtcEngineEventHandler() {
                @Override
                public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
                    com.c.a.k.b.a(new Runnable() {
                        @Override
                        public void run() {
                            // Masking with 0xFFFFFFFFL logs the uid as unsigned, so an int of -1
                            // prints as 4294967295.
                            com.log.util.LogUtils.d("通话日志:Join channel success, uid: " + (uid & 0xFFFFFFFFL) + "当前线程" + ThreadUtils.getCurrentThreadName());
                            mCallback.startPreview();
                        }
                    });
                }

                @Override
                public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
                    com.c.a.k.b.a(new Runnable() {
                        @Override
                        public void run() {
                            com.log.util.LogUtils.d("通话日志:First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));
                            // Only the first decoded remote stream of a video call gets a view,
                            // because a set remoteView stops a second uid from swapping it.
                            if (remoteView == null && videoCall) {
                                remoteView = RtcEngine.CreateRendererView(context);
                                remoteView.setTag(uid);
                                mCallback.releasePreviewSurface(remoteView);
                                try {
                                    // A failure here is only printed; by this point the callback
                                    // has already received remoteView.
                                    rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, 1, uid));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onUserOffline(final int uid, int reason) {
                    com.c.a.k.b.a(new Runnable() {
                        @Override
                        public void run() {
                            com.log.util.LogUtils.d("通话日志:User offline, uid: " + (uid & 0xFFFFFFFFL));
                            mCallback.stopPreview();
                        }
                    });
                }

                @Override
                public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
                    super.onNetworkQuality(uid, txQuality, rxQuality);
                    handleNetworkQuality(txQuality, rxQuality);
                }
            });
            if (videoCall) {
                rtcEngine.enableVideo();
                rtcEngine.startPreview();
                // Encodes at 640x360 and 15 fps in fixed portrait orientation.
                rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
                SurfaceView localView = RtcEngine.CreateRendererView(context);
                // Draws the local preview surface above other media surfaces so it can sit over
                // the remote video.
                localView.setZOrderMediaOverlay(true);
                mCallback.setPreviewSurface(localView);
                // Integer.valueOf throws NumberFormatException if the stored uid is not numeric;
                // the catch below turns that into the RuntimeException.
                rtcEngine.setupLocalVideo(new VideoCanvas(localView, 1, Integer.valueOf(SessionManager.getUid())));
            }
            com.log.util.LogUtils.d("通话日志:initializeEngine");
        } catch (Exception e) {
            com.log.util.LogUtils.d(Log.getStackTraceString(e));
            // Any setup failure is logged and rethrown unchecked, with the stack trace in its
            // message.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    public void bindCallBean(StartChatBean.CallBean callBean) {
        if (rtcEngine != null) {
            // Has no effect before attachSurface; call it before prepareCall so the engine holds
            // the secret and mode when it joins.
            rtcEngine.setEncryptionSecret(callBean.getEncryption_secret());
            rtcEngine.setEncryptionMode("aes-128-ecb");
        }
    }

    public void prepareCall(StartChatBean.CallBean callBean) {
        if (rtcEngine != null) {
            com.log.util.LogUtils.d("通话日志:joinChannel");
            // Joins with the session uid parsed as an int, the same id used for the local canvas;
            // a non-numeric uid throws NumberFormatException here, and nothing catches it.
            rtcEngine.joinChannel(callBean.getToken(), callBean.getRoomNo(), "Hoom", Integer.valueOf(SessionManager.getUid()));
        }
    }

    public void handleNetworkQuality(int txQuality, int rxQuality) {
        // The view is gone once the screen has detached; the engine is destroyed right after.
        if (rtcEngine != null && getView() != null) {
            // quality 5 or 6 ends the call, 3 or 4 only warns of a weak signal
            if (txQuality == 5 || rxQuality == 5 || txQuality == 6 || rxQuality == 6) {
                getView().showToastRes(R.string.network_abnormal_cancel_call);
                // endCall nulls rtcEngine, so later quality reports fail the check above and
                // cannot end the call a second time.
                endCall();
            } else {
                // Values outside 3 to 6 do nothing.
                if (txQuality == 4 || txQuality == 3 || rxQuality == 4 || rxQuality == 3) {
                    getView().showToastRes(R.string.call_weak_signal_tips);
                }
            }
        }
    }

    /**
     * Runs even with no engine: the tones, the destroy step, the end-call event, the in-progress
     * flag and the speakerphone reset always happen.
     */
    public void endCall() {
        SoundPlayer.getInstance().stopTone();
        SoundPlayer.getInstance().playHangupTone();
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
            rtcEngine.disableVideo();
            rtcEngine.leaveChannel();
            // Nulling the field before the destroy step makes every other method stop using the
            // engine at once.
            rtcEngine = null;
            remoteView = null;
        }
        RxHelper.subscribeWithCallbacks(new SimpleObserver<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSourceReady(ObservableEmitter<Object> emitter) {
                // RtcEngine.destroy runs as the observable's source, and event_end_call is posted
                // in onNext only after the source has emitted.
                RtcEngine.destroy();
                emitter.onNext(new Object());
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                LiveEventHelper.postEvent("event_end_call", "");
            }
        });
        CommonApp.isCallInProgress = false;
        SoundPlayer.getInstance().setSpeakerphone(true);
    }

    public void switchCamera() {
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }
    }

    public void bindBean(StartChatBean startChatBean) {
        getModel().updateCallStatus(startChatBean);
    }

    /**
     * Flips audioEnabled and mutes the outgoing stream to match; with no engine, neither changes.
     */
    public void toggleMute() {
        if (rtcEngine != null) {
            audioEnabled = !audioEnabled;
            rtcEngine.muteLocalAudioStream(!audioEnabled);
        }
    }

    public void setMicMuted(boolean muted) {
        // Toggles only when the state disagrees: muted true with audioEnabled true turns audio off
        // and mutes the stream, while muted true with audioEnabled false does nothing.
        if (audioEnabled == muted) {
            toggleMute();
        }
    }

    public boolean isMicMuted() {
        return !audioEnabled;
    }

    public void switchSpeaker() {
        // With no engine, isSpeakerphoneOn reports false and setSpeakerphone(true) is ignored, so
        // nothing changes.
        setSpeakerphone(!isSpeakerphoneOn());
    }

    public void setSpeakerphone(boolean isSpeakerphone) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(isSpeakerphone);
        }
    }


    public boolean isSpeakerphoneOn() {
        if (rtcEngine != null) {
            return rtcEngine.isSpeakerphoneEnabled();
        }
        return false;
    }

    /**
     * Turns video and speaker off but, unlike endCall, keeps the channel joined and the engine
     * alive.
     */
    public void releaseCall() {
        if (rtcEngine != null) {
            rtcEngine.disableVideo();
            setSpeakerphone(false);
        }
    }

    /**
     * Outcome codes 1001 to 1004 pick a type and a tip. isCall() selects the 104 to 106 family
     * over 101 to 103, a video call adds 100, and 1004 reuses the type of 1001 with the busy tip.
     * Any other code leaves type 0 and empty tips, which saveCallMessage's switch matches to
     * neither branch.
     */
    public void setCallResult(Context context, StartChatBean chatInfo, int resultCode, boolean isActive, String durationString) {
        StartChatBean.CallBean callBean = chatInfo.getCallBean();
        int callType = callBean.getCallType();
        boolean showInChatList = false;
        boolean isVideoCall = callType == 101;
        String tips = "";
        int messageType = 0;
        if (callBean.isCall()) {
            if (isActive) {
                if (resultCode == 1001) {
                    messageType = isVideoCall ? 204 : 104;
                    tips = context.getString(R.string.item_call_cancel);
                } else if (resultCode == 1002) {
                    messageType = isVideoCall ? 205 : 105;
                    tips = context.getString(R.string.item_call_refuse);
                } else if (resultCode == 1003) {
                    messageType = isVideoCall ? 206 : 106;
                    // TextUtils.isEmpty is true for null or empty, and then only the label text is
                    // stored.
                    tips = context.getString(R.string.item_call_time) + (TextUtils.isEmpty(durationString) ? "" : durationString);
                } else if (resultCode == 1004) {
                    messageType = isVideoCall ? 204 : 104;
                    tips = context.getString(R.string.item_call_user_is_busy);
                }
            } else {
                if (resultCode == 1001) {
                    messageType = isVideoCall ? 204 : 104;
                    tips = context.getString(R.string.item_call_user_cancel);
                } else if (resultCode == 1002) {
                    messageType = isVideoCall ? 205 : 105;
                    tips = context.getString(R.string.item_call_user_refuse);
                } else if (resultCode == 1003) {
                    messageType = isVideoCall ? 206 : 106;
                    tips = context.getString(R.string.item_call_time) + (TextUtils.isEmpty(durationString) ? "" : durationString);
                } else if (resultCode == 1004) {
                    messageType = isVideoCall ? 204 : 104;
                    tips = context.getString(R.string.item_call_user_is_busy);
                }
            }
        } else {
            if (isActive) {
                if (resultCode == 1001) {
                    messageType = isVideoCall ? 201 : 101;
                    tips = context.getString(R.string.item_call_cancel);
                } else if (resultCode == 1002) {
                    // In the non-isCall branch, only two outcomes set showInChatList: active with
                    // 1002 and inactive with 1001.
                    showInChatList = true;
                    messageType = isVideoCall ? 202 : 102;
                    tips = context.getString(R.string.item_call_refuse);
                } else if (resultCode == 1003) {
                    messageType = isVideoCall ? 203 : 103;
                    tips = context.getString(R.string.item_call_time) + (TextUtils.isEmpty(durationString) ? "" : durationString);
                } else if (resultCode == 1004) {
                    messageType = isVideoCall ? 201 : 101;
                    tips = context.getString(R.string.item_call_user_is_busy);
                }
            } else {
                if (resultCode == 1001) {
                    showInChatList = true;
                    messageType = isVideoCall ? 201 : 101;
                    tips = context.getString(R.string.item_call_user_cancel);
                    // Sets notAnswerCalls to 1, and saveCallMessage copies it into is_voice_read.
                    // Example: an inactive non-isCall video call ending with 1001 gives type 201
                    // with the user-cancel tip, shown in the list, and is stored with src_type 1
                    // and item type 100.
                    chatInfo.getCallBean().setNotAnswerCalls(1);
                } else if (resultCode == 1002) {
                    messageType = isVideoCall ? 202 : 102;
                    tips = context.getString(R.string.item_call_user_refuse);
                } else if (resultCode == 1003) {
                    messageType = isVideoCall ? 203 : 103;
                    tips = context.getString(R.string.item_call_time) + (TextUtils.isEmpty(durationString) ? "" : durationString);
                } else if (resultCode == 1004) {
                    messageType = isVideoCall ? 201 : 101;
                    tips = context.getString(R.string.item_call_user_is_busy);
                }
            }
        }
        // The result reaches saveCallMessage only through the CallBean, so both setters must run
        // before the save.
        callBean.setAdapterCallType(messageType);
        callBean.setAdapterCallTips(tips);
        saveCallMessage(chatInfo, showInChatList);
    }

    /**
     * Builds a type 5 message from the CallBean's adapter type and tips, writes it to the
     * conversation record and the chat list, then notifies listeners. It reads getAdapterCallType,
     * so that value must already be set.
     */
    public void saveCallMessage(StartChatBean chatInfo, boolean showInList) {
        StartChatBean.CallBean callBean = chatInfo.getCallBean();
        CommonChatBean chatBean = new CommonChatBean();
        chatBean.setMsg_type(5);
        chatBean.setCallType(callBean.getAdapterCallType());
        chatBean.setText(callBean.getAdapterCallTips());
        chatBean.setPr_Key(chatInfo.getFprivateKey());
        chatBean.setPu_Key(chatInfo.getFpublicKey());
        chatBean.setChat_type(chatInfo.getChatType());
        // One timestamp feeds both send time and service time, so the two always match.
        long currentTime = System.currentTimeMillis();
        chatBean.setSendtime(currentTime);
        chatBean.setServiceTime(currentTime);
        chatBean.setMy_uid(SessionManager.getUid());
        chatBean.setUid(chatInfo.getFuid() + "");
        chatBean.setMsg_status(2);
        chatBean.setIs_voice_read(chatInfo.getCallBean().getNotAnswerCalls());

        // Chat type 0 takes the name and avatar from the other party; any other type stores this
        // user as sender and the fuid as the group id.
        if (chatInfo.getChatType() == 0) {
            chatBean.setHeader_color(chatInfo.getFheadColor());
            chatBean.setNickname(chatInfo.getFname());
            chatBean.setHeader(chatInfo.getFhead());
        } else {
            LoginBean.DataEntity.BaseinfoEntity baseInfo = SessionManager.getBaseInfo();
            if (baseInfo != null) {
                chatBean.setHeader_color(baseInfo.getDefault_icon());
                chatBean.setHeader(baseInfo.getIcon());
            }
            chatBean.setNickname(SessionManager.getNickname());
            chatBean.setGroup_id(chatInfo.getFuid() + "");
            chatBean.setGroup_name(chatInfo.getFname());
            chatBean.setGroup_head(chatInfo.getFhead());
            chatBean.setGroup_head_color(chatInfo.getFheadColor());
        }

        // Types 104 to 106 and 204 to 206 get src_type 0 and item type 101, and types 101 to 103
        // and 201 to 203 get src_type 1 and item type 100. Any other value, such as 0, sets
        // neither.
        switch (callBean.getAdapterCallType()) {
            case 104:
            case 105:
            case 106:
            case 204:
            case 205:
            case 206:
                chatBean.setSrc_type(0);
                chatBean.setAdapterItemType(101);
                break;
            case 101:
            case 102:
            case 103:
            case 201:
            case 202:
            case 203:
                chatBean.setSrc_type(1);
                chatBean.setAdapterItemType(100);
                break;
        }

        if (chatInfo.getBurnAfterReadingValue() > 0) {
            chatBean.setRurnAfterReadingType(chatInfo.getBurnAfterReadingValue());
            // Expiry is now plus the value in seconds, so a value of 10 expires 10,000 ms after
            // saving.
            chatBean.setRurnAfterReadingType_time(System.currentTimeMillis() + chatInfo.getBurnAfterReadingValue() * 1000);
        }
        chatBean.setIsMute(chatInfo.getIsMute());
        ChatMessage chatMessage = CommonChatBean.getParentData(chatBean);
        // Saved to the per-conversation record first, then to the chat list with showInList and
        // the mute flag; both events are posted only after both saves.
        ChatDatabase.getInstance().saveRecord(CommonApp.getAppContext(), chatInfo.getFuid() + "", chatMessage);
        ChatDatabase.getInstance().saveChatMessageWithCount(CommonApp.getAppContext(), chatMessage, showInList, chatInfo.getIsMute());
        LiveEventHelper.postEvent("event_show_chat_add_call_bubble", chatMessage);
        LiveEventHelper.postEvent("event_talklist_update_msg", "");
    }

    public void syncCallState(StartChatBean chatInfo) {
        if (chatInfo != null) {
            // Does nothing for null; it sends through a new CallMessageSender rather than
            // getModel().
            new CallMessageSender().sendCallActiveRequest(chatInfo);
        }
    }
}
