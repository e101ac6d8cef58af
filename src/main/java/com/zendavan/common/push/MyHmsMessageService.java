package com.zendavan.common.push;

import android.text.TextUtils;

import com.log.util.LogUtils;
import com.huawei.hms.push.HmsMessageService;

/**
 * <pre>
 *      desc   : 华为推送
 * </pre>
 */

public class MyHmsMessageService extends HmsMessageService {
  /**
   * Every new token is logged, but only a non-empty one reaches saveToken.
   */
  @Override
  public void onNewToken(String token) {
    // Called when a new token for receiving push messages is generated.
    LogUtils.log("Refreshed token: " + token);
    if (!TextUtils.isEmpty(token)) {
      saveToken(token);
    }
  }

  private void saveToken(String token){
  }
}
