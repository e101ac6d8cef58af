/*
 * A bottom sheet listing options from a ButtomListBean. setData stores the bean and a callback,
 * and initView fills in the optional title, the cancel label and a RecyclerView of items. Tapping
 * an item reports that item's type to the callback, while the cancel text only dismisses. The
 * popup slides in from the bottom and does not open the soft keyboard.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.zendavan.beas.base.BasePositionDialog;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.R;
import com.zendavan.common.R2;
import com.zendavan.common.entity.ButtomListBean;

import java.util.List;

/**
 * <pre>
 *      desc   : buttom list
 * </pre>
 */

public class ButtomListDialog extends BasePositionDialog {

  @BindView(R2.id.dialog_buttom_cancel_tv)
  TextView mCancel;
  @BindView(R2.id.dialog_buttom_title_tv)
  TextView mTitle;
  @BindView(R2.id.dialog_buttom_rv)
  RecyclerView mDialogRv;
  private ButtomListBean data;
  private ResultCallback<Integer> callback;
  private ItemAdapter adapter;

  public ButtomListDialog(@NonNull Context context) {
    super(context);
  }

  /**
   * Must be called before the view is initialized, since initView reads the stored bean directly.
   */
  public ButtomListDialog setData(ButtomListBean data, ResultCallback<Integer> callback) {
    this.data = data;
    this.callback = callback;
    return this;
  }

  @Override
  protected void setupBuilder(XPopup.Builder builder) {
    builder.autoOpenSoftInput(false).popupAnimation(PopupAnimation.TranslateFromBottom);
  }

  @Override
  protected int getlayuoutId() {
    return R.layout.dialog_buttomlist;

  }

  @Override
  protected void initView() {
    String title = data.getTitle();
    String cancel = data.getCancel();

    if (!TextUtils.isEmpty(title)) {
      mTitle.setText(title);
    }
    // An empty or null title hides the title view, and the same test tells the adapter whether a
    // title is present.
    int visibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
    mTitle.setVisibility(visibility);

    // An empty cancel string keeps the layout's own label.
    if (!TextUtils.isEmpty(cancel)) {
      mCancel.setText(cancel);
    }


    List<ButtomListBean.ItemDataEntity> itemDataEntities = data.getItemDataEntities();
    mDialogRv.setLayoutManager(new LinearLayoutManager(context));
    adapter = new ItemAdapter(itemDataEntities, !TextUtils.isEmpty(title));
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The entity comes from the adapter's current data at the tapped position, and its item
        // type, not the position, goes to the callback; the dialog stays open after an item tap.
        ButtomListBean.ItemDataEntity entity = ButtomListDialog.this.adapter.getData().get(position);
        if (callback != null) {
          callback.affirm(entity.getItemType());
        }
      }
    });
    mDialogRv.setAdapter(adapter);
  }

  @OnClick(R2.id.dialog_buttom_cancel_tv)
  public void onClick() {
    dismiss();
  }

  // ============================================================================================
  //                               Adapter
  // ============================================================================================
  private class ItemAdapter extends BaseRyAdapter<ButtomListBean.ItemDataEntity> {
    /**
     * Set once in the constructor; it decides the divider argument for every row.
     */
    private boolean hasTitle;

    public ItemAdapter(@Nullable List<ButtomListBean.ItemDataEntity> data, boolean has) {
      super(R.layout.adapter_buttomlist, data);
      hasTitle = has;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, ButtomListBean.ItemDataEntity item, int position) {
      TextView view = holder.getView(R.id.buttom_list_item);
      ImageView icon = holder.getView(R.id.buttom_icon);
        // With a title, every row passes true for the divider; without one, the first row passes
        // false and every later row true.
        holder.setGone(R.id.buttom_list_line, hasTitle ? true : position != 0);
      view.setText(item.getItemName());
      int itemColor = item.getItemColor();
      // A color of 0 means none was set and falls back to color_42a4af; any other value is used as
      // a color resource id.
      if (itemColor == 0) {
        itemColor = R.color.color_42a4af;
      }
      view.setTextColor(getResources().getColor(itemColor));
      // The icon is set and shown only for a nonzero mipmap id; with 0 the icon view is not
      // touched, so it keeps whatever the layout or an earlier bind left.
      if (item.getMipmapId() != 0) {
        icon.setImageResource(item.getMipmapId());
        icon.setVisibility(View.VISIBLE);
      }
    }
  }
}
