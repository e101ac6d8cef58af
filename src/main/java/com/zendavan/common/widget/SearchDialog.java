/*
 * A search bar dialog that slides and fades in from the top with the keyboard open. initView pads
 * the root below the status bar, applies an optional hint and a 200-character length limit, and
 * treats the keyboard's search action as submit. On submit, the trimmed text goes to the listener
 * given to the constructor and the dialog closes. The cancel view only dismisses, and
 * beforeDismiss clears focus from the field.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.zendavan.beas.base.BasePositionDialog;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.R;
import com.zendavan.common.R2;
import com.zendavan.common.callback.TextLengthWatcher;

public class SearchDialog extends BasePositionDialog {
    @BindView(R2.id.edit_search)
    EditText mEditSearch;
    @BindView(R2.id.search_root_layout)
    LinearLayout mSearchRootLayout;

    /**
     * Supplied through the constructor and called without a null check on each search action, so
     * it must not be null.
     */
    SearchDialog.SearchListener listener;
    private String hint;
    private int maxLength;

    public SearchDialog(@NonNull Context context, SearchDialog.SearchListener listener) {
        super(context);
        // The limit is fixed at 200 here, and no setter changes it.
        maxLength = 200;
        this.listener = listener;
    }
    public SearchDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }
    @Override
    protected void setupBuilder(XPopup.Builder builder) {
        builder.autoOpenSoftInput(true).popupAnimation(PopupAnimation.TranslateAlphaFromTop);
    }

    @Override
    protected int getlayuoutId() {
        return R.layout.dialog_search;
    }

    @Override
    protected void initView() {
        // The status bar height is added to the layout's existing top padding. For example, a top
        // padding of 16 and a status bar of 24 give 40, which keeps the search row below the
        // status bar.
        double statusBarHeight = ViewUtils.getStatusBarHeight(context);
        ViewUtils.setPaddingSafe(mSearchRootLayout, -1, (int)(mSearchRootLayout.getPaddingTop()+statusBarHeight), -1, -1);
        if (!TextUtils.isEmpty(hint)) {
            mEditSearch.setHint(hint);
        }
        if (mEditSearch != null) {
            mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Only the search action submits; returning false for any other action leaves
                    // it to default handling. An empty field still submits an empty string after
                    // trim.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        listener.onSearch(mEditSearch.getText().toString().trim());
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        mEditSearch.addTextChangedListener(new TextLengthWatcher(mEditSearch, maxLength));
    }

    @OnClick(R2.id.tv_cancle)
    public void onClick() {
        dismiss();
    }

    @Override
    protected void beforeDismiss() {
        // Focus is dropped before the base dismissal steps run.
        mEditSearch.clearFocus();
        super.beforeDismiss();
    }

    public interface SearchListener {
        void onSearch(String text);
    }
}
