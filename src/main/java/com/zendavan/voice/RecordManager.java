/*
 * Wraps the process-wide RecordUtil instance for callers holding a Context. Because every
 * RecordManager shares that one instance, setCallBack here replaces the callback for all of them.
 */
package com.zendavan.voice;

import android.content.Context;

import com.zendavan.voice.Record.RecordCallBack;

/**
 * record 管理
 */

public class RecordManager {

    Context mContext;

    //录音工具类
    private RecordUtil mRecordUtil;


    public RecordManager(Context context) {
        mContext = context;
        mRecordUtil = RecordUtil.getInstance();
    }

    public RecordUtil getRecordUtil() {
        return mRecordUtil;
    }

    public void setCallBack(RecordCallBack recordCallBack) {
        mRecordUtil.setCallBack(recordCallBack);
    }



}
