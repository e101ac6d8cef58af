/*
 * A confirmation popup with a title, optional content, and cancel and affirm buttons. Chained
 * setters store the texts, the affirm color and two callbacks, and initView copies them onto the
 * bound views when the dialog is built. Touching outside and pressing back do not close it, so
 * only the two buttons do, each calling its listener first and then dismissing.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.base.BasePositionDialog;
import com.zendavan.common.R;
import com.zendavan.common.R2;

/**
 * <pre>
 *      desc   : 确认弹窗
 * </pre>
 */

public class AffirmDialog extends BasePositionDialog {
  @BindView(R2.id.affirm_dialog_title_tv)
  TextView mAffirmDialogTitleTv;
  @BindView(R2.id.affirm_dialog_centent_tv)
  TextView mAffirmDialogCententTv;
  @BindView(R2.id.cancel_tv)
  TextView mCancelTv;
  @BindView(R2.id.affirm_tv)
  TextView mAffirmTv;
  /**
   * This is a color resource id, not a color value; initView resolves it through
   * getResources().getColor.
   */
  private int affirmColor = R.color.color_ff3b53;
  /**
   * Defaults are read from string resources when the dialog object is created, and the setters
   * overwrite them.
   */
  private String cancelText = getResources().getString(R.string.cancel);
  private String affirmText = getResources().getString(R.string.affirm);
  private String titleText = getResources().getString(R.string.tips);
  public ResultCallback<View> cancelListener;
  public ResultCallback<View> confirmListener;
  private String content;


  public AffirmDialog(@NonNull Context context) {
    super(context);
  }

  /**
   * Setters only store values, so they must run before the view is initialized for their values to
   * appear.
   */
  public AffirmDialog setCancelListener(ResultCallback<View> cancelListener) {
    this.cancelListener = cancelListener;
    return this;
  }

  public AffirmDialog setAffirmColor(int affirmColor) {
    this.affirmColor = affirmColor;
    return this;
  }

  public AffirmDialog setAffirmListener(ResultCallback<View> confirmListener) {
    this.confirmListener = confirmListener;
    return this;
  }

  public AffirmDialog setTitle(String title) {
    this.titleText = title;
    return this;
  }

  public AffirmDialog setContent(String content) {
    this.content = content;
    return this;
  }

  public AffirmDialog setCancelText(String cancelText) {
    this.cancelText = cancelText;
    return this;
  }

  public AffirmDialog setAffirmText(String affirmText) {
    this.affirmText = affirmText;
    return this;
  }

  @Override
  protected void setupBuilder(XPopup.Builder builder) {
    builder
        .dismissOnTouchOutside(false).dismissOnBackPressed(false);
  }

  @Override
  protected int getlayuoutId() {
    return R.layout.dialog_affirm;
  }

  @Override
  protected void initView() {
    // A null content leaves whatever text the layout gives the content view.
    if (content != null) {
      mAffirmDialogCententTv.setText(content);
    }
    mAffirmDialogTitleTv.setText(titleText);
    mCancelTv.setText(cancelText);
    mAffirmTv.setText(affirmText);
    mAffirmTv.setTextColor(getResources().getColor(affirmColor));

  }

  @OnClick({R2.id.cancel_tv, R2.id.affirm_tv})
  public void onClick(View view) {
    int id = view.getId();
    // Either button runs its callback, if one is set, with the clicked view and then dismisses;
    // with a null callback it only dismisses.
    if (id == R.id.cancel_tv) {
      if (cancelListener != null) {
        cancelListener.affirm(view);
      }
      dismiss();
    } else if (id == R.id.affirm_tv) {
      if (confirmListener != null) {
        confirmListener.affirm(view);
      }
      dismiss();
    }
  }
}
