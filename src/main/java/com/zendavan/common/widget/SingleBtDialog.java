/*
 * A modal message dialog whose single confirm button only closes it, and which ignores outside
 * touches and back presses. Callers set the center content either as plain text or as a spannable.
 * initView then fills the bound views, where non-empty strings replace the layout's text and a
 * spannable takes precedence over plain center text.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.zendavan.beas.base.BasePositionDialog;
import com.zendavan.common.R;
import com.zendavan.common.R2;

public class SingleBtDialog extends BasePositionDialog {
    @BindView(R2.id.single_title_tv)
    TextView mSingleTitleTv;
    @BindView(R2.id.single_center_tv)
    TextView mSingleCenterTv;
    @BindView(R2.id.single_affirm_tv)
    TextView mSingleAffirmTv;

    private String centerText;
    private String title;
    private String affirmText;
    private SpannableStringBuilder centerSpannable;

    public SingleBtDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setupBuilder(XPopup.Builder builder) {
        builder.dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE);
    }

    @Override
    protected int getlayuoutId() {
        return R.layout.dialog_singlebt;
    }

    @Override
    protected void initView() {
        // Null or empty strings leave the layout's default text in place.
        if (!TextUtils.isEmpty(title)) mSingleTitleTv.setText(title);
        if (!TextUtils.isEmpty(centerText)) mSingleCenterTv.setText(centerText);
        if (!TextUtils.isEmpty(affirmText)) mSingleAffirmTv.setText(affirmText);
        // The spannable is applied after the plain text, so it wins when both are set.
        // LinkMovementMethod makes any clickable spans in it respond to taps.
        if (centerSpannable != null) {
            mSingleCenterTv.setText(centerSpannable);
            mSingleCenterTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @OnClick(R2.id.single_affirm_tv)
    public void onClick() {
        dismiss();
    }

    public SingleBtDialog setCenterText(String centerText) {
        this.centerText = centerText;
        return this;
    }

    public SingleBtDialog setCenterSpannable(SpannableStringBuilder centerSpannable) {
        this.centerSpannable = centerSpannable;
        return this;
    }

    @Override
    protected int getMaxWidth() {
        // -1 is the maximum width handed to BasePositionDialog for this dialog.
        return -1;
    }
}
