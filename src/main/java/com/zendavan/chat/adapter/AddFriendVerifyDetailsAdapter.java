/*
 * Binds a list of verification message entries to rows of the adapter_addfriendverifydetails
 * layout, where each row shows only the message text in verifydetails_tv.
 */
package com.zendavan.chat.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.NewFriendListBean;

import java.util.List;

public class AddFriendVerifyDetailsAdapter extends BaseRyAdapter<NewFriendListBean.DataEntity.VerifyInfoListEntity.VerifyMsgEntity> {
    public AddFriendVerifyDetailsAdapter(@Nullable List<NewFriendListBean.DataEntity.VerifyInfoListEntity.VerifyMsgEntity> data) {
        super(R.layout.adapter_addfriendverifydetails, data);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, NewFriendListBean.DataEntity.VerifyInfoListEntity.VerifyMsgEntity item, int position) {
        // Only getMsg() is written, and position is not used, so no row is styled by its index.
        helper.setText(R.id.verifydetails_tv,item.getMsg());
    }
}
