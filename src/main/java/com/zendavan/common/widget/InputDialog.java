/*
 * A centered modal dialog that collects one line of text. Callers chain setters before showing it,
 * and initView copies those values into the bound views. A press on the affirm view dismisses the
 * dialog and then hands the entered text to affirmListener. Outside touches and back presses are
 * ignored, so it closes through its two buttons or a direct dismiss call. While shown, a
 * KeyboardHeightObserver lifts the dialog panel by a fixed bottom margin when the soft keyboard
 * appears, and dismiss releases that observer.
 */
package com.zendavan.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.base.BaseCenterDialog;
import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.KeyboardHeightObserver;
import com.zendavan.common.R;
import com.zendavan.common.R2;
import com.zendavan.common.callback.TextLengthWatcher;

public class InputDialog extends BaseCenterDialog {


    /**
     * Called with the raw EditText content after dismiss has been requested. The text is not
     * trimmed and may be empty. When this stays null, the affirm view only closes the dialog.
     */
    public ResultCallback<String> affirmListener;
    private int inputType;

    /**
     * Both button labels are final, so they are read from string resources once, here. The input
     * type defaults to plain text, and maxLength keeps its default of 20 unless setMaxLength is
     * called.
     */
    public InputDialog(@NonNull Context context) {
        super(context);
        cancelText = getResources().getString(com.zendavan.common.R.string.cancel);
        affirmText = getResources().getString(com.zendavan.common.R.string.send);
        inputType =  InputType.TYPE_CLASS_TEXT;
    }

    /**
     * The value is read only in initView, where the length watcher is created, so a later call has
     * no effect on a watcher that already exists.
     */
    public InputDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }
    public InputDialog setAffirmListener(ResultCallback<String> affirmListener) {
        this.affirmListener = affirmListener;
        return this;
    }
    /**
     * A null title or content leaves the layout's own text in place, because initView sets these
     * views only for non-null values.
     */
    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }
    public InputDialog setContent(String content) {
        this.content = content;
        return this;
    }
    @Override
    protected void setupBuilder(XPopup.Builder builder) {
        // Outside touches and back presses are both disabled so the buttons decide how the dialog
        // closes, and the soft keyboard opens by itself when the dialog is shown.
        builder.dismissOnTouchOutside(Boolean.FALSE).dismissOnBackPressed(Boolean.FALSE).autoOpenSoftInput(true);

    }

    @Override
    protected int getlayuoutId() {
        return R.layout.dialog_input;
    }

    @BindView(R2.id.input_dialog_bk)
    LinearLayout mInputDialogBk;
    @BindView(R2.id.input_dialog_title_tv)
    TextView mInputDialogTitleTv;
    @BindView(R2.id.input_dialog_centent_tv)
    TextView mInputDialogCententTv;
    @BindView(R2.id.input_dialog_ed)
    EditText mInputDialogEd;
    @BindView(R2.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R2.id.affirm_tv)
    TextView mAffirmTv;

    private final String cancelText;
    private final String affirmText;
    private String hint;
    private String title;
    private String content;
    private int maxLength = 20;
    /**
     * A new observer is created on each show call and released in dismiss; it is null until the
     * first show.
     */
    private KeyboardHeightObserver keyboardHelper;

    @Override
    protected void initView() {
        if (title != null) {
            mInputDialogTitleTv.setText(title);
        }
        if (content != null) {
            mInputDialogCententTv.setText(content);
        }
        if (hint != null) {
            mInputDialogEd.setHint(hint);
        }
        // No setter changes inputType, so the plain-text type from the constructor is what gets
        // applied here.
        mInputDialogEd.setInputType(inputType);
        mCancelTv.setText(cancelText);
        mAffirmTv.setText(affirmText);
        // Each initView call attaches a new TextLengthWatcher using the current maxLength, which
        // is 20 when setMaxLength was never called.
        mInputDialogEd.addTextChangedListener(new TextLengthWatcher(mInputDialogEd, maxLength));
    }

    @OnClick({R2.id.cancel_tv, R2.id.affirm_tv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_tv) {
            dismiss();
        } else if (id == R.id.affirm_tv) {
            // The text is read after dismiss is called, so the EditText must still hold its
            // content at that point.
            dismiss();
            if (affirmListener != null) affirmListener.affirm(mInputDialogEd.getText().toString());
        }
    }

    @Override
    public void show() {
        // The observer is attached only after super.show, using whichever activity
        // AppContextHolder reports as current.
        super.show();
        Activity activity = AppContextHolder.getInstance().getCurrentActivity();
        keyboardHelper = new KeyboardHeightObserver(activity);
        keyboardHelper.setListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The panel's layout params must be FrameLayout.LayoutParams, or this cast throws.
                // The reported keyboardHeight is not used: the bottom margin is always set to 150
                // pixels here, and onKeyboardHidden sets it back to 0.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mInputDialogBk.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 150);
                mInputDialogBk.setLayoutParams(params);
            }
            @Override
            public void onKeyboardHidden() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mInputDialogBk.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
                mInputDialogBk.setLayoutParams(params);
            }
        });

    }

    @Override
    public void dismiss() {
        // Releasing the observer stops keyboard callbacks from moving the panel after close. The
        // null check covers a dismiss that happens before any show.
        super.dismiss();
        if(keyboardHelper!=null) keyboardHelper.release();
    }
}
