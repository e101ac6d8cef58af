/*
 * Keeps the data about one socket request: its tag, seqId, timestamp, retry count, result id and
 * the callback to notify. Most setters return the instance for chaining. setRetryCount returns
 * void, so it must be the last call in a chain.
 */
package com.zendavan.scoket;

import com.zendavan.scoket.protobuf.ImProtoCommon;

public class RequestInfo {
    private String tag;
    private ImProtoCommon.ResultID resultId;
    private long seqId;
    private long timestamp;
    private int retryCount;
    private RequestCallback callback;

    public ImProtoCommon.ResultID getResultId() {
        return resultId;
    }

    public RequestInfo setResultId(ImProtoCommon.ResultID resultId) {
        this.resultId = resultId;
        return this;
    }

    public long getSeqId() {
        return seqId;
    }

    public RequestInfo setSeqId(long seqId) {
        this.seqId = seqId;
        return this;
    }


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public RequestInfo setCallback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getTag() {
        // A tag that was never set is returned as an empty string, not null.
        return tag == null ? "" : tag;
    }

    public RequestInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public RequestInfo setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
