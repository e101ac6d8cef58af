package com.zendavan.common.push;

import cn.jpush.android.service.JCommonService;

/**
 * <pre>
 *      desc   : 极光推送服务
 * </pre>
 */

public class JPushService extends JCommonService  {

}
