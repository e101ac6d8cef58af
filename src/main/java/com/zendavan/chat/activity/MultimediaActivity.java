/*
 * Shows the chat messages exchanged with one friend in a four-column grid, with three tabs whose
 * rows come from chatPresenter.queryMediaMessages using the type codes 1, 0 and 3. selectTab is
 * the single path for switching: it recolors the three title views, then routes to initData,
 * loadAll or loadVideos. Each loader keeps its first result in photoList, allList or videoList, so
 * later visits to a tab reuse that list instead of querying again. Queries answer through
 * callbacks, so currentTab is the shared state each callback checks before touching the adapter; a
 * late answer for a tab the user has already left is stored but not shown.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.adapter.MultimediaAdapter;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.widget.CommonRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MultimediaActivity extends ChatMvpActivity {

    @BindView(R.id.multimedia_title_left)
    TextView mMultimediaTitleLeft;
    @BindView(R.id.multimedia_title_centent)
    TextView mMultimediaTitleCentent;
    @BindView(R.id.multimedia_title_right)
    TextView mMultimediaTitleRight;
    @BindView(R.id.multimedia_rv)
    CommonRefreshLayout mMultimediaRv;

    /**
     * Read from the launching intent in initView and passed unchanged to every query; it is null
     * if the extra was absent.
     */
    private String friendUid;
    private MultimediaAdapter adapter;
    /**
     * Per-tab caches where null means not yet queried; any non-null list, even an empty one, is
     * reused on later visits with no new query.
     */
    private List<ChatMessage> photoList, videoList, allList;
    /**
     * currentTab starts at -1 so the selectTab(0) call in initView is not skipped by the same-tab
     * guard.
     */
    private int  selectedColor, unselectedColor,selectedTextColor,unselectedTextColor, currentTab = -1;

    /**
     * The extra key must match the one read in initView. friendUid is what every media query filters
     * on.
     */
    public static void start(Activity activity, String friendUid) {
        Intent starter = new Intent(activity, MultimediaActivity.class);
        starter.putExtra("friend_details_fuid", friendUid);
        activity.startActivity(starter);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_multimedia;
    }

    @Override
    public void initView() {
        friendUid = getIntent().getStringExtra("friend_details_fuid");

        selectedColor=getResources().getColor(R.color.color_42a4af);
        unselectedColor=getResources().getColor(R.color.color_f1f1f1);

        selectedTextColor=getResources().getColor(R.color.color_fff);
        unselectedTextColor=getResources().getColor(R.color.color_666);

        // The adapter starts empty, and each loader later swaps in its whole list with
        // replaceData.
        adapter = new MultimediaAdapter(new ArrayList<ChatMessage>());
        mMultimediaRv.getRecyclerview().setAdapter(adapter);

        // With the span lookup below, four type 3 or type 4 items fit side by side, while any
        // other item returns 4 and fills a row alone. For example, one item of another type
        // followed by six type 3 items lays out as one full row, then a row of four cells, then a
        // row of two.
        GridLayoutManager manager=new GridLayoutManager(context,4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of type 3 and 4 take one column, all others span the whole row
                boolean flag = adapter.getData().get(position).getAdapterItemType() == 4
                        | adapter.getData().get(position).getAdapterItemType() == 3;
                return flag ? 1 : 4;
            }
        });
        mMultimediaRv.getRecyclerview().setLayoutManager(manager);

        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(11).create();
        mMultimediaRv.getRecyclerview().addItemDecoration(decoration);


        // Only getAdapter returns anything; the other two methods are empty, so whatever the
        // layout triggers through them neither reloads nor clears the media lists.
        mMultimediaRv.setCallback(new ChatListView() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adapter;
            }

            @Override
            public void notifyDataChanged() {
            }

            @Override
            public void clearAdapter() {
            }
        });

        // This must run after the adapter is attached, because the loaders push rows into it; with
        // currentTab still at -1, the first tab always loads here.
        selectTab(0);

    }


    @OnClick({R.id.multimedia_title_left, R.id.multimedia_title_centent, R.id.multimedia_title_right})
    public void onClick(final View view) {
        // When ViewUtils.isFastClick reports a fast click on this view for the 500 ms value, the
        // click is dropped before any tab logic runs.
        if (ViewUtils.isFastClick(view, 500L))
            return;
        final int id = view.getId();
        if (id == R.id.multimedia_title_left) {
            selectTab(0);
        } else if (id == R.id.multimedia_title_centent) {
            selectTab(1);
        } else if (id == R.id.multimedia_title_right) {
            selectTab(2);
        }

    }

    private void selectTab(int tabIndex) {
        // Re-selecting the tab already shown does nothing, so colors are not reset and no second
        // query starts.
        if (currentTab == tabIndex) return;
        currentTab = tabIndex;

        // The outer titles' backgrounds are cast to GradientDrawable so setColor changes only
        // their fill, while the middle title takes setBackgroundColor. The casts throw
        // ClassCastException if the layout gives these views another drawable type.
        GradientDrawable drawableLeft = (GradientDrawable) mMultimediaTitleLeft.getBackground();
        GradientDrawable drawableRight = (GradientDrawable) mMultimediaTitleRight.getBackground();

        drawableLeft.setColor(tabIndex == 0 ? selectedColor : unselectedColor);
        mMultimediaTitleCentent.setBackgroundColor(tabIndex == 1 ? selectedColor : unselectedColor);
        drawableRight.setColor(tabIndex == 2 ? selectedColor : unselectedColor);

        mMultimediaTitleLeft.setTextColor(tabIndex == 0 ? selectedTextColor : unselectedTextColor);
        mMultimediaTitleCentent.setTextColor(tabIndex == 1 ? selectedTextColor : unselectedTextColor);
        mMultimediaTitleRight.setTextColor(tabIndex == 2 ? selectedTextColor : unselectedTextColor);

        // Tab 0 goes to initData with query type 1, tab 1 to loadAll with type 0, and tab 2 to
        // loadVideos with type 3.
        if (tabIndex==0) {
            initData();
        } else if (tabIndex ==1 ) {
            loadAll();
        } else if (tabIndex==2) {
            loadVideos();
        }
        mMultimediaRv.showErrorTips();
    }


    private void initData(){

        if(photoList == null){
            // The result is cached first and applied only if tab 0 is still selected. For example,
            // if the user taps tab 0 and then tab 2 before this returns, photoList is filled, the
            // grid keeps showing tab 2's rows, and the next visit to tab 0 uses the cache.
            chatPresenter.queryMediaMessages(context, friendUid, 1, new ResultCallback<List<ChatMessage>>() {
                @Override
                public void affirm(List<ChatMessage> chatMessages) {
                    photoList = chatMessages;
                    if (currentTab != 0) return;
                    adapter.replaceData(photoList);
                    mMultimediaRv.showErrorTips();
                }
            });
        }else {
            adapter.replaceData(photoList);
            mMultimediaRv.showErrorTips();
        }

    }

    public void loadVideos() {
        if (videoList==null) {

            // This follows the same pattern as initData: videoList is cached first, then shown
            // only if tab 2 is still current.
            chatPresenter.queryMediaMessages(context, friendUid, 3, new ResultCallback<List<ChatMessage>>() {
                @Override
                public void affirm(List<ChatMessage> chatMessages) {
                    videoList = chatMessages;
                    if (currentTab != 2) return;
                    adapter.replaceData(videoList);
                    mMultimediaRv.showErrorTips();
                }
            });

        }else {
            adapter.replaceData(videoList);
            mMultimediaRv.showErrorTips();
        }
    }

    public void loadAll(){
        if (allList==null) {

            // allList is cached first, then shown only while tab 1 is still current.
            chatPresenter.queryMediaMessages(context, friendUid, 0, new ResultCallback<List<ChatMessage>>() {
                @Override
                public void affirm(List<ChatMessage> chatMessages) {
                    allList = chatMessages;
                    if (currentTab != 1) return;
                    adapter.replaceData(allList);
                    mMultimediaRv.showErrorTips();
                }
            });

        }else {
            adapter.replaceData(allList);
            mMultimediaRv.showErrorTips();
        }
    }
}
