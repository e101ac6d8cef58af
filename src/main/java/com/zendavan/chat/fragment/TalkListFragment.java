/*
 * Shows the conversation list read from the local database, with a search row and a
 * scan-code-login row as adapter headers, and a status title that reports connecting, sending and
 * lost-network states. initData builds the adapter and headers, loads the sessions, then
 * subscribes to event-bus events that reload the list, drive multi-select, show typing notices and
 * update the title. Lost network starts a 5-second poll on pollHandler that reschedules itself
 * until the network returns; onDestroyView removes it. Multi-select is left the same way from the
 * search row and the complete button: post a zero selection, post a list update, switch the
 * adapter off multi-select.
 */
package com.zendavan.chat.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.log.util.LogUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.AnimUtils;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.activity.NewSessionActivity;
import com.zendavan.chat.adapter.TalkListAdapter;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.InputNotifyBean;
import com.zendavan.common.mvp.presenter.UserPresenter;
import com.zendavan.common.mvp.view.ChatMvpFragment;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.scoket.ImSocketClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:会话列表
 */
public class TalkListFragment extends ChatMvpFragment {

  @BindView(R.id.iv_loading_gif)
  ImageView mIvLoadingGif;
  @BindView(R.id.tv_loading_status)
  TextView mTvLoadingStatus;
  @BindView(R.id.talklist_select_dialogue)
  TextView mTalklistSelectDialogue;
  @BindView(R.id.talklist_edit)
  ImageView mTalklistEdit;
  @BindView(R.id.talklist_add)
  ImageView mTalklistAdd;
  @BindView(R.id.talklist_operate_layout)
  RelativeLayout mTalklistOperateLayout;
  @BindView(R.id.talklist_complete)
  LinearLayout mTalklistComplete;
  @BindView(R.id.talklist_select_layout)
  RelativeLayout mTalklistSelectLayout;
  @BindView(R.id.talklist_list)
  CommonRefreshLayout mTalklistList;
  private TalkListAdapter talkListAdapter;
  private View scanLoginView;

  /**
   * Builds the fragment with an empty argument bundle; the shown code reads no arguments from it.
   */
  public static TalkListFragment ensureLoadDialog() {
    Bundle args = new Bundle();
    TalkListFragment fragment = new TalkListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutID() {
    return R.layout.fragment_talklist;
  }


  @Override
  public void initData() {
    // Starts the loading GIF in the status area before any connection state is known.
    Glide.with(this).asGif().load(R.drawable.loading).into(mIvLoadingGif);
    // The scan-login header stays hidden until scanLoginObserver or appOnlineObserver shows it.
    scanLoginView = View.inflate(mActivity, R.layout.head_talklist_scancode_loginstuat, null);
    scanLoginView.setVisibility(View.GONE);
    //初始化会话列表
    talkListAdapter = new TalkListAdapter(new ArrayList<UserProfile>());
    // The refresh and clear callbacks do nothing here; the list is reloaded only through
    // loadSessions when events arrive.
    mTalklistList.setCallback(new ChatListView() {
      @Override
      public BaseQuickAdapter getAdapter() {
        return talkListAdapter;
      }

      @Override
      public void notifyDataChanged() {
      }

      @Override
      public void clearAdapter() {
      }
    });

    //插入指定布局进入recyclerview item
    View header_view = getLayoutInflater().inflate(R.layout.head_contacts_search, null);
    TextView editText = header_view.findViewById(R.id.edit_search);
    editText.setText(getString(R.string.search));
    // Header order is search first, then scan login.
    talkListAdapter.addHeaderView(header_view);
    talkListAdapter.addHeaderView(scanLoginView);
    header_view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ViewUtils.isFastClick(v, 500L)) {
          return;
        }
        // Opening search also leaves multi-select: the zero selection resets the count text, the
        // update event reloads the sessions through updateMsgObserver, and the adapter is switched
        // off multi-select.
        chatPresenter.openSearch(mActivity, getString(R.string.search), 0);
        //退出多选并刷新会话列表
        LiveEventHelper.postEvent("event_talklist_isallmultiselect", new TalkListAdapter.SelectState(false, 0));
        LiveEventHelper.postEvent("event_talklist_update_msg", "");
        talkListAdapter.setMultiSelect(false);
      }
    });
    //加载会话列表
    loadSessions();
    //关闭item刷新动画
    ((SimpleItemAnimator) mTalklistList.getRecyclerview().getItemAnimator()).setSupportsChangeAnimations(false);
    //设置消息已读
    LiveEventHelper.observeEvent(this, "event_talklist_sign_read_msg", Boolean.class, signReadObserver);
    //删除消息事件
    LiveEventHelper.observeEvent(this, "event_talklist_delete_msg", String.class, deleteMsgObserver);
    //多选中接收广播,更新选中个数
    LiveEventHelper.observeEvent(this, "event_talklist_isallmultiselect", TalkListAdapter.SelectState.class,
            multiSelectObserver);
    //控制进入多选状态
    LiveEventHelper.observeEvent(this, "event_talklist_change_multiselect", Boolean.class, changeMultiSelectObserver);
    //消息来了，会话要顶置
    LiveEventHelper.observeEvent(this, "event_talklist_update_msg", String.class, updateMsgObserver);
    //扫码登录广播接收
    LiveEventHelper.observeEvent(this, "event_scan_code_login_stuat", Boolean.class, scanLoginObserver);
    //是否显示扫码登录在线
    LiveEventHelper.observeSticky2(this, "event_apponlinenotify", Integer.class, appOnlineObserver);
    //用户正在输入通知
    LiveEventHelper.observeEvent(this, "event_user_inputing_notify", InputNotifyBean.class, inputNotifyObserver);
    //用户输入完成
    LiveEventHelper.observeEvent(this, "event_receive_inputing_complete", String.class, inputCompleteObserver);
    //网络变化广播
    LiveEventHelper.observeSticky2(this, "event_net_work_change", Boolean.class, networkChangeObserver);
    //发送消息加载事件
    LiveEventHelper.observeSticky2(this, "event_load_msg", Boolean.class, loadingObserver);
    //socket重连
    LiveEventHelper.observeSticky2(this, "event_socket_reconnect", Boolean.class, socketReconnectObserver);
    //扫码登录
    scanLoginView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each tap builds a new UserPresenter to open scan-code login.
        UserPresenter userPresenter = new UserPresenter();
        userPresenter.openScanCodeLogin(null, 1, 0);
      }
    });
  }

  /**
   * Replaces the whole list with the result of getTopChatList; a null result keeps the current
   * rows. The empty-state image and text are set again on each non-null result.
   */
  private void loadSessions() {
    List<UserProfile> topChatList = ChatDatabase.getInstance().getTopChatList(mActivity);
    if (topChatList != null) {
      talkListAdapter.replaceData(topChatList);
      //设置显示无会话内容
      mTalklistList.showErrorImage(getString(R.string.empty_talklist), R.mipmap.empty_talklist);
    }
  }


  //每隔5秒检测一下网络状态
  private Handler pollHandler = new Handler();

  /**
   * Each run re-checks connectivity and updates the title, then reposts itself after 5000 ms only
   * while CommonApp.isNetworkLost stays true, so the chain stops by itself once the network is
   * back. pollHandler uses the looper of the thread that created the fragment.
   */
  Runnable pollTask = new Runnable() {
    @Override
    public void run() {
      CommonApp.checkNetworkConnected();
      updateLoadingState();
      // Reschedules itself every 5000 ms while the network stays lost.
      if (CommonApp.isNetworkLost) pollHandler.postDelayed(pollTask, 5000);
    }
  };

  /**
   * Chooses the title from the socket state alone: disconnected shows the GIF and the connecting
   * text, connected hides the GIF and shows the list title.
   */
  private void updateLoadingStatus() {
    boolean result = ImSocketClient.getInstance().isConnected();
    if (!result) {
      mIvLoadingGif.setVisibility(View.VISIBLE);
      mTvLoadingStatus.setText(R.string.connecting);
    } else {
      mIvLoadingGif.setVisibility(View.GONE);
      mTvLoadingStatus.setText(R.string.home_talk_list);
    }
  }

  @OnClick({R.id.tv_loading_status, R.id.talklist_edit, R.id.talklist_add, R.id.talklist_complete})
  public void onClick(View view) {
    if (ViewUtils.isFastClick(view, 500L)) {
      return;
    }
    int viewId = view.getId();
    // A tap on the status text passes the debounce check but triggers nothing.
    if (viewId != R.id.tv_loading_status) {
      if (viewId == R.id.talklist_edit) {
        talkListAdapter.setMultiSelect(true);
      } else if (viewId == R.id.talklist_add) {
        NewSessionActivity.start(mActivity, NewSessionActivity.TYPE_CREATE, 0);
      } else if (viewId == R.id.talklist_complete) {
        //退出多选状态
        LiveEventHelper.postEvent("event_talklist_isallmultiselect", new TalkListAdapter.SelectState(false, 0));
        // Together with the zero-count post above, this reload and the adapter switch leave
        // multi-select the same way the search row does.
        LiveEventHelper.postEvent("event_talklist_update_msg", "");
        talkListAdapter.setMultiSelect(false);
      }
    }
  }

  //网络变化监听
  Observer<Boolean> networkChangeObserver = new Observer<Boolean>() {
    @Override
    public void onChanged(@Nullable Boolean aBoolean) {
      // On lost network the title shows no-network and a poll starts at once; removing any pending
      // run first keeps a single poll chain when the event repeats. Otherwise the poll is
      // cancelled and the title set from the socket state.
      if (CommonApp.isNetworkLost) {
        mIvLoadingGif.setVisibility(View.GONE);
        mTvLoadingStatus.setText(R.string.home_talk_list_not_network);
        //定时每隔5秒检测一下网络状态
        pollHandler.removeCallbacks(pollTask);
        if (pollHandler != null) {
          pollHandler.post(pollTask);
        }
      } else {
        pollHandler.removeCallbacks(pollTask);
        updateLoadingStatus();
      }
    }
  };


  /**
   * True until the first updateLoadingState call, which defers its work by 2200 ms.
   */
  boolean firstLoading = true;
  //服务端重连成功监听
  Observer<Boolean> socketReconnectObserver = new Observer<Boolean>() {
    @Override
    public void onChanged(@Nullable Boolean b) {
      //重新连接上重新更新状态
      updateLoadingStatus();
    }
  };

  /**
   * Example: the first call, say from pollTask at t=0, only schedules itself on CommonApp's
   * handler; at t=2200 ms it hides the GIF and shows the no-network or list title. Later calls act
   * at once, and the null checks cover a deferred run after the views were unbound.
   */
  private void updateLoadingState() {
    if (firstLoading) {
      firstLoading = false;
      CommonApp.getHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          updateLoadingState();
        }
      }, 2200);
    } else {
      if (mIvLoadingGif != null) {
        mIvLoadingGif.setVisibility(View.GONE);
      }
      //如果网络中断，则显示网络不可用
      if (CommonApp.isNetworkLost & mTvLoadingStatus != null) {
        mTvLoadingStatus.setText(R.string.home_talk_list_not_network);
      } else if (mTvLoadingStatus != null) {
        mTvLoadingStatus.setText(R.string.home_talk_list);
      }
    }
  }

  //发送消息状态广播监听
  Observer<Boolean> loadingObserver = new Observer<Boolean>() {
    @Override
    public void onChanged(@Nullable Boolean isSending) {
      // While sending, the GIF and loading text show; when sending ends, the title goes through
      // updateLoadingState, so the first such call waits 2200 ms, while the GIF is hidden at once.
      if (isSending) {
        Glide.with(TalkListFragment.this).asGif().load(R.drawable.loading).into(mIvLoadingGif);
        mIvLoadingGif.setVisibility(View.VISIBLE);
        mTvLoadingStatus.setText(R.string.loading_msg);
      } else {
        updateLoadingState();
        mIvLoadingGif.setVisibility(View.GONE);
      }
    }
  };

  //会话列表顶置广播监听
  Observer<String> updateMsgObserver = new Observer<String>() {
    @Override
    public void onChanged(@Nullable String s) {
      // Any update post reloads the full list from the database rather than moving a single row.
      loadSessions();
    }
  };

  //设置消息已读广播监听
  Observer<Boolean> signReadObserver = new Observer<Boolean>() {
    @Override
    public void onChanged(@Nullable Boolean aBoolean) {
      // Hands the flag to the adapter's batchUpdate with first argument 1; deletion uses 0.
      talkListAdapter.batchUpdate(1, aBoolean);
    }
  };

  //删除消息事件广播监听
  Observer<String> deleteMsgObserver = new Observer<String>() {
    @Override
    public void onChanged(@Nullable String s) {
      // The confirm dialog shows the current selection text; only a confirm runs batchUpdate(0,
      // false), and the count passed to affirm is not used.
      chatPresenter.showDeleteDialog(mActivity, mTalklistSelectDialogue.getText().toString(), new ResultCallback<Integer>() {
        @Override
        public void affirm(Integer count) {
          talkListAdapter.batchUpdate(0, false);
        }
      });
    }
  };

  //多选中接收广播，更新选中个数
  Observer<TalkListAdapter.SelectState> multiSelectObserver = new Observer<TalkListAdapter.SelectState>() {
    @Override
    public void onChanged(@Nullable TalkListAdapter.SelectState selectState) {
      // selectedCount fills the select_dialogue format string, e.g. 3 selected rows give that text
      // with 3.
      LogUtils.log("会话列表选中:" + selectState.selectedCount);
      mTalklistSelectDialogue.setText(String.format(
              getString(R.string.select_dialogue), selectState.selectedCount));
    }
  };


  //控制进入多选状态
  Observer<Boolean> changeMultiSelectObserver = new Observer<Boolean>() {
    @Override
    public void onChanged(@Nullable Boolean isMultiSelect) {
      // Each direction animates the visible bar out over 200 ms, then in its callback hides that
      // bar, shows the other and animates it in, so the two bars never animate together. Entering
      // also resets the count text to 0.
      if (isMultiSelect) {
        //显示出来
        AnimUtils.animateOut(mTalklistOperateLayout, 200, new ResultCallback() {
          @Override
          public void affirm(Object data) {
            mTalklistSelectDialogue.setText(String.format(
                    getString(R.string.select_dialogue), 0));
            mTalklistOperateLayout.setVisibility(View.INVISIBLE);
            mTalklistSelectLayout.setVisibility(View.VISIBLE);
            AnimUtils.animateIn(mTalklistSelectLayout, 200);
          }
        });
      } else {
        //隐藏
        AnimUtils.animateOut(mTalklistSelectLayout, 200, new ResultCallback() {
          @Override
          public void affirm(Object data) {
            mTalklistSelectLayout.setVisibility(View.INVISIBLE);
            mTalklistOperateLayout.setVisibility(View.VISIBLE);
            AnimUtils.animateIn(mTalklistOperateLayout, 200);
          }
        });
      }
    }
  };

  //用户正在输入通知监听
  Observer<InputNotifyBean> inputNotifyObserver = new Observer<InputNotifyBean>() {
    @Override
    public void onChanged(@Nullable InputNotifyBean inputNotifyBean) {
      // Typing start and end notices go to the presenter unchanged.
      chatPresenter.showInputNotify(mActivity, inputNotifyBean);
    }
  };

  //用户输入完成监听
  Observer<String> inputCompleteObserver = new Observer<String>() {
    @Override
    public void onChanged(@Nullable String s) {
      chatPresenter.completeInputNotify(mActivity, s);
    }
  };

  //显示扫码登录监听
  Observer<Boolean> scanLoginObserver = new Observer<Boolean>() {
    @Override
    public void onChanged(@Nullable Boolean isLogin) {
      // isLogin alone sets whether the scan-login row is visible.
      scanLoginView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }
  };
  //是否显示扫码登录在线
  Observer<Integer> appOnlineObserver = new Observer<Integer>() {
    @Override
    public void onChanged(@Nullable Integer o) {
      // Only 1 shows the scan-login row; any other value hides it.
      if (o == 1) {
        scanLoginView.setVisibility(View.VISIBLE);
      } else {
        scanLoginView.setVisibility(View.GONE);
      }
    }
  };

  @Override
  public void onPause() {
    super.onPause();
    // Hides the soft keyboard on pause; mTalklistAdd only supplies a window token.
    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mTalklistAdd.getWindowToken(), 0);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops a pending poll so it cannot update views after they are destroyed.
    pollHandler.removeCallbacks(pollTask);
  }
}
