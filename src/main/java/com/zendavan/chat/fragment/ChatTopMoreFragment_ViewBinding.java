/*
 * Connects ChatTopMoreFragment to its layout. The constructor finds each required view in source
 * and stores it on the fragment, and wires the search, sound and info rows to the fragment's
 * single onClick through debouncing listeners. The mute icon, mute label, expandable layout and
 * info text are bound without listeners. unbind nulls every field, detaches the three listeners
 * and clears target, and may run only once.
 */
package com.zendavan.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class ChatTopMoreFragment_ViewBinding<T extends ChatTopMoreFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewSearch;

  private View viewSound;

  private View viewInfo;

  @UiThread
  public ChatTopMoreFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; its description names both the
    // field and the onClick method bound to it.
    view = Utils.findRequiredView(source, R.id.chat_top_more_search, "field 'mChatTopMoreSearch' and method 'onClick'");
    target.mChatTopMoreSearch = Utils.castView(view, R.id.chat_top_more_search, "field 'mChatTopMoreSearch'", LinearLayout.class);
    viewSearch = view;
    // Each debounced click is forwarded to onClick, which branches on the view id and also applies
    // its own lock and 500 ms checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'mIvMute'", ImageView.class);
    target.mTvMute = Utils.findRequiredViewAsType(source, R.id.tv_mute, "field 'mTvMute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_top_more_sound, "field 'mChatTopMoreSound' and method 'onClick'");
    target.mChatTopMoreSound = Utils.castView(view, R.id.chat_top_more_sound, "field 'mChatTopMoreSound'", LinearLayout.class);
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_top_more_info, "field 'mChatTopMoreInfo' and method 'onClick'");
    target.mChatTopMoreInfo = Utils.castView(view, R.id.chat_top_more_info, "field 'mChatTopMoreInfo'", LinearLayout.class);
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChatTopMoreExpandLayout = Utils.findRequiredViewAsType(source, R.id.chat_top_more_expand_Layout, "field 'mChatTopMoreExpandLayout'", ExpandableLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChatTopMoreSearch = null;
    target.mIvMute = null;
    target.mTvMute = null;
    target.mChatTopMoreSound = null;
    target.mChatTopMoreInfo = null;
    target.mChatTopMoreExpandLayout = null;
    target.mTvInfo = null;

    // Clearing the listeners removes their references to the fragment captured as target.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;

    this.target = null;
  }
}
