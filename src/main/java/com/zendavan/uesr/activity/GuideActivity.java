/*
 * Three-page onboarding screen shown through a ViewPager. initView inflates each page from one
 * layout: the first two get an image and two hint texts, and the last page gets only an image. It
 * then wires a page listener that highlights the matching dot and shows mLlContent only on the
 * last page. It also marks first login as done in SessionManager as soon as the guide is set up.
 * Tapping mIvNext opens LoginActivity and closes this screen.
 */
package com.zendavan.uesr.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;

import java.util.ArrayList;

public class GuideActivity extends UserMvpActivity {

    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.point)
    LinearLayout mPoint;
    @BindView(R2.id.iv_next)
    TextView mIvNext;
    @BindView(R2.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R2.id.iv_point_1)
    ImageView mIvPoint1;
    @BindView(R2.id.iv_point_2)
    ImageView mIvPoint2;
    @BindView(R2.id.iv_point_3)
    ImageView mIvPoint3;
    @BindView(R2.id.ll_content)
    LinearLayout mLlContent;

    /**
     * Pre-inflated page views, held for the activity's lifetime and reused directly by
     * GuidePagerAdapter.
     */
    ArrayList<View> pages = new ArrayList<>();
    /**
     * Dot indicators indexed by page position; onPageSelected relies on their count matching the
     * pages.
     */
    ImageView[] dots;

    /**
     * Finishes the calling activity after starting this one, so going back does not return to it.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
        activity.finish();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        for (int i = 0; i < 3; i++) {
            // Inflated with a null parent because the adapter adds each page to the ViewPager
            // later.
            View view = LayoutInflater.from(this).inflate(R.layout.guide_viewpage_view, null);
            ImageView image = view.findViewById(R.id.iv_guide);
            if (i == 0) {
                image.setImageResource(R.mipmap.guide_1);
                TextView tv_hint = view.findViewById(R.id.tv_hint);
                TextView tv_hint_2 = view.findViewById(R.id.tv_hint_2);
                view.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                tv_hint.setText(R.string.guide_text_1);
                tv_hint_2.setText(R.string.guide_text_1_1);
            } else if (i == 1) {
                image.setImageResource(R.mipmap.guide_2);
                TextView tv_hint = view.findViewById(R.id.tv_hint);
                TextView tv_hint_2 = view.findViewById(R.id.tv_hint_2);
                view.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                tv_hint.setText(R.string.guide_text_2);
                tv_hint_2.setText(R.string.guide_text_2_1);
            } else if (i == 2) {
                // The last page hides its own text block, while onPageSelected shows the
                // activity-level mLlContent for it.
                view.findViewById(R.id.ll_content).setVisibility(View.GONE);
                image.setImageResource(R.mipmap.guide_3);
            }
            pages.add(view);
            dots = new ImageView[]{mIvPoint1, mIvPoint2, mIvPoint3};
        }
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three pages, position 2 is the last, so mLlContent appears only there and
                // hides again when swiping back to 0 or 1.
                if (position == pages.size() - 1) {
                    mLlContent.setVisibility(View.VISIBLE);
                } else {
                    mLlContent.setVisibility(View.GONE);
                }
                for (int i = 0; i < dots.length; i++) {
                    if (i == position) {// 当前页number
                        dots[i].setImageResource(R.mipmap.guide_point_b);
                    } else {
                        dots[i].setImageResource(R.mipmap.guide_point_g);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        GuidePagerAdapter guidePageAdapter = new GuidePagerAdapter();
        mViewpager.setAdapter(guidePageAdapter);
        // Cleared as soon as the guide is set up, before any page is viewed or the button is
        // tapped.
        SessionManager.setFirstLogin(false);
    }

    @OnClick(R2.id.iv_next)
    public void onClick() {
        // Ignores taps that ViewUtils.isFastClick reports as coming within 500 of the previous
        // one.
        if (ViewUtils.isFastClick(500)) return;
        LoginActivity.start(activity);
        finish();
    }

    /**
     * Serves the fixed pages list. instantiateItem adds the stored view to the container and
     * returns that same view as the key, so isViewFromObject can compare by identity. destroyItem
     * only removes the view, keeping it for reuse.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == (object);
        }
    }
}
