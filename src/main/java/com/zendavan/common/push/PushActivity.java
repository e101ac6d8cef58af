/*
 * Opens a chat from a push without showing content of its own. It reads the CommonChatBean extra
 * "data", finishes all existing activities, opens the main chat screen, and then opens the single
 * chat with the data wrapped in a new StartChatBean.
 */
package com.zendavan.common.push;

import android.os.Bundle;

import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.common.base.CommonActivity;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.util.RouteNavigator;

public class PushActivity extends CommonActivity {

  @Override
  public int getLayoutID() {
    return 0;
  }

  @Override
  public void initView() {
    CommonChatBean data = (CommonChatBean) getIntent().getSerializableExtra("data");
    AppContextHolder.getInstance().finishAllActivities();
    RouteNavigator.navigateTo("/chat/MainActivity");
    StartChatBean bean = new StartChatBean();
    bean.setData(data);
    Bundle bundle = new Bundle();
    bundle.putSerializable("chat_SingleChatActivity_data", bean);
    RouteNavigator.navigateWithArgs("/chat/SingleChatActivity", bundle);
  }
}
