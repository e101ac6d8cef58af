/*
 * Runs the chat composer: a text box, a hold-to-record voice button, an emoji grid and an
 * extra-actions panel, all sharing one bottom ExpandableLayout. switchInputMode and the keyboard
 * listener move between modes and keep the fields inputMode, replyBean and mentionInserted in
 * step, while the bottom layout's height follows the keyboard height or the measured emoji grid
 * height. Setup waits 50 ms after initData, loads a draft from the start bean or the database, and
 * saves the draft again in onDestroy. Mentions are kept as ClickableTextSpan ranges in the text
 * and read by getAtUids when sending, which picks the presenter method. Files and media chosen by
 * the user come back through onActivityResult and go to chatListPresenter.
 */
package com.zendavan.chat.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.log.util.LogUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.KeyboardUtils;
import com.zendavan.beas.utils.KeyboardHeightObserver;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.chat.ClickableTextSpan;
import com.zendavan.chat.adapter.EmojiAdapter;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.Emojicon;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.VoiceBean;
import com.zendavan.common.mvp.view.ChatListMvpFragment;
import com.zendavan.common.util.FileOpener;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.PermissionHelper;
import com.zendavan.common.util.PictureHelper;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.widget.VoiceDialog;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;
import com.zendavan.toast.ToastUtils;
import com.zendavan.voice.RecordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatInputFragment extends ChatListMvpFragment {
    /**
     * Codes stored in inputMode; -1 is used for "no mode active", set when the keyboard hides and
     * by ensureLoadDialog.
     */
    private static final int INPUT_VOICE = 101;
    private static final int INPUT_MORE = 102;
    private static final int INPUT_EMOJI = 103;
    private static final int INPUT_TEXT = 104;

    @BindView(R2.id.send_voice_img)
    ImageView mSendVoiceImg;
    @BindView(R2.id.send_input_ed)
    EditText mSendInputEd;
    @BindView(R2.id.send_emoji_img)
    ImageView mSendEmojiImg;
    @BindView(R2.id.send_more_img)
    ImageView mSendMoreImg;
    @BindView(R2.id.send_bt_expand_Layout)
    ExpandableLayout mSendBtExpandLayout;
    @BindView(R2.id.send_msg_bt)
    ImageView mSendMsgBt;
    @BindView(R2.id.send_centent_layout)
    RelativeLayout mSendCententLayout;
    @BindView(R2.id.send_voice_bt)
    TextView mSendVoiceBt;
    @BindView(R2.id.emoji_list)
    RecyclerView mEmojiList;
    @BindView(R2.id.more_layout)
    LinearLayout mMoreLayout;
    @BindView(R2.id.select_camera)
    LinearLayout mSelectCamera;
    @BindView(R2.id.select_photo)
    LinearLayout mSelectPhoto;
    @BindView(R2.id.select_file)
    LinearLayout mSelectFile;
    @BindView(R2.id.select_call)
    LinearLayout mSelectCall;
    @BindView(R2.id.send_buttom_layout)
    LinearLayout mSendButtomLayout;
    @BindView(R2.id.send_buttom_expand_Layout)
    ExpandableLayout mSendButtomExpandLayout;

    /**
     * Read from the arguments under "fdata" in the delayed initView, so it is null until that
     * runs; saveDraft checks for null.
     */
    private StartChatBean startChatBean;
    private PictureHelper mediaSelector;
    private FileOpener fileSelector;
    private VoiceDialog voiceDialog;
    private EmojiAdapter emojiAdapter;
    /**
     * Measured once in initView and used as the bottom panel height for both the emoji grid and
     * the more panel.
     */
    private int emojiListHeight;
    /**
     * Last height reported by the keyboard observer; reset to 0 when the keyboard hides.
     */
    private int keyboardStatus;
    private ResultCallback<Integer> heightCallback;
    private KeyboardHeightObserver keyboardHelper;
    /**
     * Picking the mode that is already active toggles back to text input, see switchInputMode.
     */
    private int inputMode=-1;
    /**
     * Set by insertAt before it edits the text, so the next focused onTextChanged returns early
     * and the inserted '@' does not raise the member-picker event again.
     */
    private boolean mentionInserted;
    /**
     * 回复或引用的消息
     */
    private CommonChatBean replyBean;

    /**
     * Returns this for chaining; the callback gets the values reported by expansionListener.
     */
    public ChatInputFragment setHeightCallback(ResultCallback<Integer> heightCallback) {
        this.heightCallback = heightCallback;
        return this;
    }

    /**
     * Stores the start bean as a Serializable argument under "fdata", the key initView reads back.
     */
    public static ChatInputFragment newInstance(StartChatBean startChatBean) {

        Bundle args = new Bundle();
        ChatInputFragment fragment = new ChatInputFragment();
        args.putSerializable("fdata", startChatBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_chat_input;
    }

    /**
     * Setup is posted to the main handler with a 50 ms delay, so every field assigned in initView
     * stays null until then.
     */
    @Override
    public void initData() {

        CommonApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        }, 50);
    }
    private void initView() {
        startChatBean = (StartChatBean) getArguments().getSerializable("fdata");
        // The call option is shown only for chat type 0; onTextChanged treats type 1 as a group
        // chat.
        mSelectCall.setVisibility(startChatBean.getChatType() == 0 ? View.VISIBLE : View.GONE);
        if (mSendInputEd != null) {
            mSendInputEd.requestFocus();
        }
        keyboardHelper = new KeyboardHeightObserver(activity);
        keyboardHelper.setListener(keyboardListener);
        mSendButtomExpandLayout.setOnExpansionUpdateListener(expansionListener);
        emojiAdapter = new EmojiAdapter();
        mEmojiList.setLayoutManager(new GridLayoutManager(activity, 8));
        mEmojiList.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(emojiClickListener);
        // measure(0, 0) passes UNSPECIFIED specs for both axes, so the grid reports its
        // unconstrained height, which is kept as emojiListHeight.
        mEmojiList.measure(0, 0);
        emojiListHeight = mEmojiList.getMeasuredHeight();
        LogUtils.d("表情键盘高度" + emojiListHeight);
        mediaSelector = new PictureHelper(this);
        fileSelector = new FileOpener(this);
        mSendVoiceBt.setOnTouchListener(voiceTouchListener);

        // Lets one backspace remove a whole mention, see deleteKeyListener.
        mSendInputEd.setOnKeyListener(deleteKeyListener);

        // Reply or quote events land in replyObserver, which sets replyBean for sendText.
        LiveEventHelper.observeEvent(this, "event_operation_reply_msg", CommonChatBean.class, replyObserver);
        // A draft carried in the start bean wins over the stored one; the draft label text is
        // stripped out, e.g. label plus "hello" becomes "hello", and the caret goes to the end.
        if (!TextUtils.isEmpty(startChatBean.getDraft())) {
            String draft = startChatBean.getDraft().replace(getResources().getString(R.string.draft), "");
            mSendInputEd.setText(draft);
            mSendInputEd.setSelection(mSendInputEd.getText().toString().length());
        } else {
            // Otherwise the text saved by saveDraft for this conversation's fuid is restored.
            loadDraft();
        }

    }

    /**
     * Turns expansion state into a height for heightCallback: state 0 reports 0, state 2 reports
     * 500, and other states report nothing.
     */
    ExpandableLayout.OnExpansionUpdateListener expansionListener = new ExpandableLayout.OnExpansionUpdateListener() {
        @Override
        public void onExpansionUpdate(float progress, int state) {
            if (state == 0) {
                if (heightCallback != null)
                    heightCallback.affirm(0);
            } else if (state == 2) {
                if (heightCallback != null)
                    heightCallback.affirm(500);
            }
        }
    };

    KeyboardHeightObserver.KeyboardListener keyboardListener = new KeyboardHeightObserver.KeyboardListener() {

        // The bottom layout takes the keyboard's height and expands over 200 ms, so the input bar
        // stays above the keyboard; a typing event is posted only for a positive height.
        @Override
        public void onKeyboardShown(int height) {
            keyboardStatus = height;
            setBottomHeight(height);
            mSendButtomExpandLayout.setDuration(200);
            mSendButtomExpandLayout.expand(true);
            if (height > 0) {
                LiveEventHelper.postEvent("event_user_inputinag", "");
            }
        }

        @Override
        public void onKeyboardHidden() {
            keyboardStatus = 0;
            // Emoji and more modes hide the keyboard on purpose and keep their panel open, so only
            // other modes collapse it, with no animation.
            if (inputMode != INPUT_EMOJI && inputMode != INPUT_MORE && mSendButtomExpandLayout != null) {
                mSendButtomExpandLayout.setDuration(0);
                mSendButtomExpandLayout.collapse(true);
                mSendMoreImg.setBackgroundResource(R.mipmap.ic_more);
            }
            // Cleared in every case, including emoji and more, so once this fires a later tap on
            // the same button enters that mode again rather than toggling back to text.
            inputMode = -1;

        }
    };
    BaseQuickAdapter.OnItemClickListener emojiClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Emojicon emoji = emojiAdapter.getData().get(position);
            // An item with empty emoji text works as a delete key: a soft-keyboard DEL down event
            // goes to the field, through deleteKeyListener first, so a mention before the caret is
            // removed whole.
            if (TextUtils.isEmpty(emoji.getEmoji())) {
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                mSendInputEd.dispatchKeyEvent(event);

            } else {
                insertEmoji(mSendInputEd, emoji);
            }
        }
    };

    /**
     * 录音手势
     */
    View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // During a call every touch is consumed with a toast and no recording starts.
            if (CommonApp.isCallInProgress) {
                ToastUtils.show(R.string.calling_error_hint);
                return true;
            }
            switch (event.getAction()) {
                // Each press builds a new VoiceDialog; the recording it produces comes back
                // through voiceCallback.
                case MotionEvent.ACTION_DOWN:
                    LogUtils.d("录音手势---按下");
                    mSendVoiceBt.setBackgroundResource(R.drawable.bk_dbdbdb_35);
                    mSendVoiceBt.setText(R.string.loosen_the_end);
                    voiceDialog = new VoiceDialog(activity);
                    voiceDialog.setVoiceCallback(voiceCallback);
                    voiceDialog.setIsCancle(false);
                    voiceDialog.startRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Uses the dialog made on ACTION_DOWN, so it needs the down event to have run
                    // first.
                    voiceDialog.onTouchMove(v, event);
                    break;
                case MotionEvent.ACTION_UP:
                // Release and cancel end the same way: setIsCancle(true) goes to the dialog before
                // stopRecord, then the button's look and label are restored.
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.d("录音手势---离开");
                    voiceDialog.setIsCancle(true);
                    voiceDialog.stopRecord();
                    mSendVoiceBt.setBackgroundResource(R.drawable.bk_f0f0f0_35);
                    mSendVoiceBt.setText(R.string.hold_on_to_talk);
                    break;
                default:
                    break;
            }
            // Returning true keeps the gesture on this view, so MOVE and UP keep arriving.
            return true;
        }
    };

    /**
     * Passes the finished recording and the current conversation to the presenter.
     */
    ResultCallback<VoiceBean> voiceCallback = new ResultCallback<VoiceBean>() {
        @Override
        public void affirm(VoiceBean data) {
           sendVoice(data);
        }
        public void sendVoice(VoiceBean data) {
            chatListPresenter.sendVoice(activity, data, startChatBean);
        }
    };


    /**
     * Every composer and panel tap comes here; isDoubleClick drops repeated taps before any branch
     * runs.
     */
    @OnClick({R2.id.send_voice_img, R2.id.send_centent_layout, R2.id.send_emoji_img, R2.id.send_more_img, R2.id.send_msg_bt, R2.id.select_camera, R2.id.select_photo, R2.id.select_file, R2.id.select_call})
    public void onClick(View view) {
        if (isDoubleClick(view))
            return;
        int id = view.getId();
        if (id == R.id.send_voice_img) {
            if (CommonApp.isCallInProgress) {
                ToastUtils.show(R.string.calling_error_hint);
                return;
            }
            switchInputMode(INPUT_VOICE);
        } else if (id == R.id.send_emoji_img) {
            switchInputMode(INPUT_EMOJI);
        } else if (id == R.id.send_more_img) {
            switchInputMode(INPUT_MORE);
        } else if (id == R.id.send_centent_layout) {
            switchInputMode(INPUT_TEXT);
        } else if (id == R.id.send_msg_bt) {
            // Text is read through editTextHelper and trimmed, and the field is cleared after
            // sendText, whichever presenter method it picked.
            String content = editTextHelper.getText(mSendInputEd).trim();
            sendText(content);
            mSendInputEd.setText("");
        } else if (id == R.id.select_camera) {
            if (CommonApp.isCallInProgress) {
                ToastUtils.show(R.string.calling_error_hint);
                return;
            }
            // A new list is handed to the selector for each pick; onActivityResult replaces it
            // with the result. The first argument is true for the camera and false for the
            // gallery.
            selectedMedia = new ArrayList<>();
            mediaSelector.selectMedia(true, photoRequestCode, selectedMedia);
        } else if (id == R.id.select_photo) {
            selectedMedia = new ArrayList<>();
            mediaSelector.selectMedia(false, photoRequestCode, selectedMedia);
        } else if (id == R.id.select_file) {
          fileSelector.openFile(fileRequestCode);
        } else if (id == R.id.select_call) {
            if (CommonApp.isCallInProgress) {
                ToastUtils.show(R.string.calling_error_hint);
                return;
            }
            chatListPresenter.startCall(activity, startChatBean);
        }
    }
    private void sendText(String content) {
        String uiDs = getAtUids();
        if (!TextUtils.isEmpty(uiDs)) {
            if (replyBean == null||(replyBean!=null&&replyBean.getCallback_msg_type()==-1))
                chatListPresenter.sendAtText(activity, content, uiDs, startChatBean,null);
            else
                chatListPresenter.sendAtText(activity, content, uiDs, startChatBean, replyBean);
        } else {
            if (replyBean == null||(replyBean!=null&&replyBean.getCallback_msg_type()==-1)) {
                chatListPresenter.sendText(activity, content,  startChatBean);
                saveDraft("");
            } else
                chatListPresenter.sendReplyText(activity, content,replyBean,startChatBean);
        }
    }
    /**
     * Loads this conversation's list row by fuid, stores the text with setPhone, saves it and
     * posts a list-update event. Any exception, including a null row from load, is printed and
     * ignored.
     */
    private void saveDraft(String text) {
        if (startChatBean != null) {
            try {
                UserProfile bean = ChatDatabase.getInstance().getChatListBeanDao(activity)
                        .load(String.valueOf(startChatBean.getFuid()));
                bean.setPhone(text);
                ChatDatabase.getInstance().saveChatListItem(activity, bean);
                LiveEventHelper.postEvent("event_talklist_update_msg", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the same setPhone field back into the input; on any exception the field is left as it
     * was.
     */
    private void loadDraft() {
        try {
            UserProfile bean = ChatDatabase.getInstance().getChatListBeanDao(activity)
                    .load(String.valueOf(startChatBean.getFuid()));
            mSendInputEd.setText(bean.getPhone());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 切换输入方式
     *
     * @param inputMode 输入方式
     */
    public void switchInputMode(int inputMode) {
        // A second tap on the active mode's button returns to text input: voice button hidden,
        // keyboard shown, and focus asked for in a post so it runs after the current pass. The
        // panels themselves are not hidden here; the keyboard listener resizes and expands the
        // bottom layout.
        if (this.inputMode == inputMode) {
            this.inputMode = INPUT_TEXT;
            mSendVoiceBt.setVisibility(View.GONE);
            KeyboardUtils.showSoftInput(activity, mSendInputEd);  //切换到文字输入。调出键盘
            mSendInputEd.post(new Runnable() {
                @Override
                public void run() {
                    mSendInputEd.requestFocus();
                }
            });
            mSendVoiceImg.setBackgroundResource(R.mipmap.voice_icon);
            mSendEmojiImg.setBackgroundResource(R.mipmap.emoji_icon);
            mSendMoreImg.setBackgroundResource(R.mipmap.ic_more);
        } else {
            this.inputMode = inputMode;
            if (inputMode == INPUT_VOICE) {
                // inputMode is set before the permission request, while the voice button and icons
                // change only inside the affirm callback.
                hideKeyboard();
                PermissionHelper.requestPermissions(activity, PermissionGroups.STORAGE_AUDIO_PERMISSIONS, new ResultCallback<String[]>() {
                    @Override
                    public void affirm(String[] result) {
                        mSendInputEd.clearFocus();
                        mSendVoiceBt.setVisibility(View.VISIBLE);
                        mSendButtomExpandLayout.setDuration(500);
                        mSendButtomExpandLayout.collapse(true);
                        mSendVoiceImg.setBackgroundResource(R.mipmap.keyboard_icon);
                        mSendEmojiImg.setBackgroundResource(R.mipmap.emoji_icon);
                        mSendMoreImg.setBackgroundResource(R.mipmap.ic_more);

                    }
                });
            } else if (inputMode == INPUT_EMOJI) {
                hideKeyboard();
                // Panel height is set before expanding, and focus stays in the field so the caret
                // marks where insertEmoji puts emojis.
                setBottomHeight(emojiListHeight);
                mSendVoiceBt.setVisibility(View.GONE);
                mEmojiList.setVisibility(View.VISIBLE);
                mMoreLayout.setVisibility(View.GONE);
                mSendButtomExpandLayout.setDuration(500);
                mSendButtomExpandLayout.expand(true);
                mSendInputEd.post(new Runnable() {
                    @Override
                    public void run() {
                        mSendInputEd.requestFocus();
                    }
                });
                mSendEmojiImg.setBackgroundResource(R.mipmap.keyboard_icon);
                mSendVoiceImg.setBackgroundResource(R.mipmap.voice_icon);
                mSendMoreImg.setBackgroundResource(R.mipmap.ic_more);
            } else if (inputMode == INPUT_MORE) {//点击加号时。
                hideKeyboard();
                // The more panel reuses the emoji grid's height; focus is cleared because this
                // panel does not type into the field.
                setBottomHeight(emojiListHeight);
                mSendInputEd.clearFocus();
                mSendVoiceBt.setVisibility(View.GONE);
                mEmojiList.setVisibility(View.GONE);
                mMoreLayout.setVisibility(View.VISIBLE);
                mSendButtomExpandLayout.setDuration(500);
                mSendButtomExpandLayout.expand(true);
                mSendMoreImg.setBackgroundResource(R.mipmap.keyboard_icon);
                mSendVoiceImg.setBackgroundResource(R.mipmap.voice_icon);
                mSendEmojiImg.setBackgroundResource(R.mipmap.emoji_icon);

            } else if (inputMode == INPUT_TEXT) {//获取输入焦点
                // Only the keyboard is requested; the bottom layout is sized and expanded later by
                // onKeyboardShown.
                KeyboardUtils.showSoftInput(activity, mSendInputEd);
                mSendVoiceBt.setVisibility(View.GONE);
                mEmojiList.setVisibility(View.GONE);
                mMoreLayout.setVisibility(View.GONE);
                mSendInputEd.post(new Runnable() {
                    @Override
                    public void run() {
                        mSendInputEd.requestFocus();
                    }
                });
                mSendVoiceImg.setBackgroundResource(R.mipmap.voice_icon);
                mSendEmojiImg.setBackgroundResource(R.mipmap.emoji_icon);
                mSendMoreImg.setBackgroundResource(R.mipmap.ic_more);
            }
        }
    }

    /**
     * Called with the keyboard height or emojiListHeight; replaces the layout params height so the
     * next expansion uses it.
     */
    private void setBottomHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mSendButtomLayout.getLayoutParams();
        layoutParams.height = height;
        mSendButtomLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns the composer to idle: mode -1, voice button hidden, icons reset, panel collapsed
     * over 500 ms and keyboard hidden. Returns early when the views are not bound.
     */
    public void ensureLoadDialog() {
        inputMode = -1;
        if (mSendInputEd == null)
            return;
        mSendInputEd.clearFocus();
        mSendVoiceBt.setVisibility(View.GONE);
        mSendVoiceImg.setBackgroundResource(R.mipmap.voice_icon);
        mSendEmojiImg.setBackgroundResource(R.mipmap.emoji_icon);
        mSendMoreImg.setBackgroundResource(R.mipmap.ic_more);
        mSendButtomExpandLayout.setDuration(500);
        mSendButtomExpandLayout.collapse(true);
        hideKeyboard();
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(activity, mSendInputEd);
    }

    /**
     * 向输入框插入表情
     */
    private void insertEmoji(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        // Selection start is negative when the field has no caret, and then the emoji is appended.
        // Otherwise min/max cover a reversed selection, e.g. "abcd" with 3..1 selected and emoji X
        // gives "aXd".
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length()
            );
        }
    }
    Observer<CommonChatBean> replyObserver = new Observer<CommonChatBean>() {
        @Override
        public void onChanged(@Nullable CommonChatBean commonChatBean) {
            handleReply(commonChatBean);
        }

        public void handleReply(@Nullable CommonChatBean commonChatBean) {
            // A type of -1 re-enables both buttons, and sendText also treats a bean with type -1
            // as no reply.
            int msgType = commonChatBean.getCallback_msg_type();
            // 当作为回复或引用数据时，不允许语音输入和 + 号输入
            mSendVoiceImg.setEnabled(msgType == -1);
            mSendMoreImg.setEnabled(msgType == -1);
            replyBean = commonChatBean;
        }
    };

    /**
     * Runs on every change. The '@' check runs only while the field has focus, and mentionInserted
     * is cleared only there.
     */
    @OnTextChanged(R2.id.send_input_ed)
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == mSendInputEd) {
            // insertAt makes two edits, appending '@' then replacing it with the mention; this
            // skips the first, and the second adds several characters so count is not 1.
            if (mentionInserted) {
                mentionInserted = false;
                return;
            }
            // Only a single typed '@' in a group chat posts the member-picker event; pasted text
            // holding '@' has count above 1 and is ignored.
            if (count == 1 && s.charAt(start) == '@' && startChatBean.getChatType() == 1) { //群聊
                LiveEventHelper.postEvent("event_select_at_user", "");
            }
        }
        // Any non-empty text, even spaces, shows the send button; sending trims it.
        boolean present = s.toString().length() > 0;
        updateSendButtons(present);

    }
    /**
     * The send button expands in place of the more icon, without animation, and collapses back
     * when the field is empty.
     */
    private void updateSendButtons(boolean presentMsg) {

       if (presentMsg) {
            mSendMoreImg.setVisibility(View.INVISIBLE);
          mSendBtExpandLayout.expand(false);
        } else {
            mSendMoreImg.setVisibility(View.VISIBLE);
           mSendBtExpandLayout.collapse(false);

        }
    }

    /**
     * 插入成员操作
     */
    public void insertAt(boolean isAll, String realName, String fuid) {
        // The flag is set before the field changes so onTextChanged skips the '@' added here.
        mentionInserted = true;
        // With an empty field the '@' is set and the caret moved to the end; otherwise '@' is
        // appended and insertMentionSpan replaces the character just before the caret.
        if (TextUtils.isEmpty(mSendInputEd.getText().toString())) {
            mSendInputEd.setText("@");
            mSendInputEd.setSelection(mSendInputEd.getText()
                    .toString().length());
            insertMentionSpan(isAll, realName, fuid);
        } else {
            mSendInputEd.getText().append("@");
            insertMentionSpan(isAll, realName, fuid);
        }
    }
    public void insertMentionSpan(boolean isAll, String realName, String fuid) {
        int endIndex = mSendInputEd.getSelectionEnd();
        if (endIndex > 0) {
            --endIndex;
        } else {
            endIndex = 0;
        }
        Editable editable = mSendInputEd.getEditableText();
        if (isAll) {
            editable.replace(endIndex, endIndex + 1, createOwnerMention());
        } else {
            editable.replace(endIndex, endIndex + 1, createMentionSpan(realName, fuid));
        }
        switchInputMode(INPUT_TEXT);
    }
    /**
     * Builds the mention list sent with the message, or "" when there are no spans.
     */
    public String getAtUids() {
        Editable editable = mSendInputEd.getText();
        if (editable == null) {
            return "";
        }
        ClickableTextSpan[] mentions =
                editable.getSpans(0, editable.length(), ClickableTextSpan.class);
        String fuids = "";
        // Any span whose isEnabled() is true makes the result "0", dropping other ids. Else ids
        // are joined without repeats: spans "12", "34", "12" give "12,34,".
        if (mentions != null && mentions.length > 0) {
            for (ClickableTextSpan mention : mentions) {
                if (mention.isEnabled()) {
                    fuids = "0";
                    break;
                }
                if (!TextUtils.isEmpty(mention.getText())
                        && !("," + fuids).contains("," + mention.getText() + ",")) {
                    fuids = fuids + mention.getText() + ",";
                }
            }
        }
        // Drops the trailing comma, so "12,34," becomes "12,34"; "0" has no comma and is kept.
        if (fuids.contains(",")) {
            fuids = fuids.substring(0, fuids.length() - 1);
        }
        return fuids;
    }

    /**
     * Builds "@" plus the owner label plus a space, marked by ClickableTextSpan(true), which
     * getAtUids reads as "0".
     */
    private SpannableString createOwnerMention() {
        String contactName = "@" + getString(R.string.owner) + " ";
        SpannableString spannable = new SpannableString(contactName);
        // INCLUSIVE_EXCLUSIVE lets text typed at the start join the span but not text typed after
        // the trailing space.
        spannable.setSpan(new ClickableTextSpan(true), 0, spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private SpannableString createMentionSpan(String contactName, String fuid) {
        String name = "@" + contactName + " ";
        SpannableString spannable = new SpannableString(name);
        spannable.setSpan(new ClickableTextSpan(fuid), 0, spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    View.OnKeyListener deleteKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // With a collapsed caret, one backspace just after or inside a mention span deletes the
            // whole "@name " text and its span, and consuming the event stops the normal
            // one-character delete. When a range is selected, the normal delete runs.
            if (keyCode == KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN) {
                EditText editText = (EditText) v;
                Editable editable = editText.getText();
                int index = Selection.getSelectionStart(editable);
                int i = Selection.getSelectionEnd(editable);
                // At index 0 there is nothing before the caret to delete.
                if (index != i || index == 0)
                    return false;
                // Finds spans touching the character before the caret, e.g. "hi @Ann " with the
                // caret at 8 finds the span over 3..8 and leaves "hi "; only the first span found
                // is removed.
                ClickableTextSpan[] spans =
                        editable.getSpans(index - 1, i, ClickableTextSpan.class);
                if (spans.length > 0) {
                    editable.replace(editable.getSpanStart(spans[0]),
                            editable.getSpanEnd(spans[0]), "");
                    editable.removeSpan(spans[0]);
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        // Releases the recorder, then saves the trimmed field text as this conversation's draft
        // before the base teardown.
        RecordUtil.getInstance().release();
        saveDraft(mSendInputEd.getText().toString().trim());
        super.onDestroy();


    }

    /**
     * Reassigned on each pick and filled from PictureSelector in onActivityResult.
     */
    private List<LocalMedia> selectedMedia=new ArrayList<>();
    /**
     * Passed to the selectors and matched against in onActivityResult.
     */
    private final int photoRequestCode = 10001, fileRequestCode = 10002;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // Only OK results are read. The file path comes from the returned uri; missing or
            // empty files are dropped.
            if (requestCode == fileRequestCode) {
                Uri uri = data.getData();
                String path = fileSelector.getFilePath(uri);
                File file = new File(path);
                if (!file.exists() || file.length() <= 0)
                    return;
                // The limit is 20,000,000 bytes: a file of 20,000,001 bytes gets a toast, one of
                // exactly 20,000,000 is sent.
                if (file.length() > 20 * 1000 * 1000) {//文件超过20m
                    showToast(R.string.max_file_tips);
                    return;
                }
                chatListPresenter.sendFile(activity, file, startChatBean);
            }
            else if (requestCode == photoRequestCode) {
                // Media go one by one off the main thread through RxHelper, each checked by its
                // compressed file size.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                // Final copy so the anonymous class can capture the list.
                final List<LocalMedia> medias = selectedMedia;
                    RxHelper.executeAsync(new ValueHolder<Object>() {

                        @Override
                        public void setValue(Object value) {

                        }

                        @Override
                        public Object getValue() {
                            for (int i = 0; i < medias.size(); i++) {
                                try {
                                    String path = medias.get(i).getCompressPath();
                                    File file = new File(path);
                                    // The first file over the limit stops the loop: items before
                                    // it are already sent and later ones are skipped.
                                    if (file.length() > 20 * 1000 * 1000) {//文件超过20m
                                        showToast(R.string.max_file_tips);
                                        break;
                                    }
                                    chatListPresenter.sendMedia(activity, medias.get(i), startChatBean);
                                    // Sends are spaced one second apart; an exception on one item
                                    // is printed and the loop goes on to the next.
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return new Object();
                        }
                    });


            }
        }
    }


}
