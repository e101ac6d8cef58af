/*
 * Splits the incoming byte stream into frames and parses each as an IMMessage. A frame is a 4-byte
 * big-endian total length, which counts those 4 bytes, followed by the protobuf bytes. Bytes are
 * copied one at a time into a per-session DecodeState buffer, so a frame split across reads
 * resumes where it stopped. Returning true after one frame lets the cumulative decoder call again
 * for any bytes left in the input.
 */
package com.zendavan.scoket;

import android.util.Log;

import com.zendavan.scoket.protobuf.ImProtoCommon;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 消息解析
 */
public class MessageDecoder extends CumulativeProtocolDecoder {
    private final AttributeKey contextKey = new AttributeKey(getClass(), "context");

    /**
     * Creates the per-session state lazily on first use and stores it on the session, so each
     * connection assembles its own frame.
     */
    public DecodeState getDecodeState(IoSession session) {
        DecodeState carryOver = (DecodeState) session.getAttribute(contextKey);
        if (carryOver == null) {
            carryOver = new DecodeState();
            session.setAttribute(contextKey, carryOver);
        }
        return carryOver;
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        DecodeState state = getDecodeState(session);
        int read_num = state.getReadCount();
        int unread_num = state.getUnreadNum();
        byte b;
        int sun_num = state.getTotalLength();
        // temp holds only payload bytes: it is cleared right after the 4 length bytes are read
        // from it.
        IoBuffer temp = state.buffer;
        Log.d("qf", "receive 上一次已读:" + read_num + " unread_num:" + unread_num + " sun_num:" + sun_num);
        long time = System.currentTimeMillis();
        while (in.hasRemaining()) {
            b = in.get();
            read_num++;
            temp.put(b);
            // The header is decoded on the fourth byte of a frame. For 00 00 00 0A, sun_num is 10,
            // so the frame ends after 6 more payload bytes.
            if (read_num == 4) {
                if (unread_num <= 0) {
                    byte[] copy = new byte[4];
                    temp.flip();
                    temp.get(copy);
                    sun_num = bytesToInt(copy);
                    temp.clear();
                    // A length under 4 cannot even cover its own header; state is reset before
                    // throwing so the next frame starts clean.
                    if (sun_num < 4) {
                        state.reset();
                        throw new ProtocolDecoderException("Invalid frame length: " + sun_num);
                    }
                    state.setTotalLength(sun_num);
                }
            }
            // Stopping at the frame end leaves the next frame's bytes unread in the input for the
            // following call. A length of exactly 4 ends here with an empty payload.
            if (read_num == sun_num) {
                break;
            }
        }
        state.setReadCount(read_num);
        Log.d("qf", "本次已读:" + read_num + " sun_num:" + sun_num);
        // Incomplete frame: the counters are kept and false tells the cumulative decoder to wait
        // for more data.
        if (read_num < 4 || read_num < sun_num) {
            int unreadByteNumber = sun_num - read_num;
            state.setUnreadNum(unreadByteNumber);
            return false;
        }
        temp.flip();
        byte[] payload = new byte[temp.limit()];
        temp.get(payload);
        ImProtoCommon.IMMessage request = ImProtoCommon.IMMessage.parseFrom(payload);
        out.write(request);
        state.reset();
        Log.d("qf", "解析收到的消息时间:" + (System.currentTimeMillis() - time));
        return true;
    }

    /**
     * Reads the four bytes as a big-endian int; & 0xff stops negative bytes from sign-extending.
     * {0,0,1,2} gives 258. The array needs at least four entries.
     */
    public int bytesToInt(byte[] bs) {
        Log.d("qf", "==:" + bs[0] + "=" + bs[1] + "=" + bs[2] + "=" + bs[3]);
        int r0 = (bs[0] & 0xff) << 24;
        int r1 = (bs[1] & 0xff) << 16;
        int r2 = (bs[2] & 0xff) << 8;
        int r3 = bs[3] & 0xff;
        return r0 | r1 | r2 | r3;
    }

    /**
     * Progress through the current frame: bytes read so far including the header, bytes still
     * missing, the declared total, and the payload collected so far.
     */
    private class DecodeState {
        private int readCount = 0;
        private int unreadNum = 0;
        private int totalLength = 0;
        private final IoBuffer buffer = IoBuffer.allocate(100).setAutoExpand(
                true); //可自动扩展

        public DecodeState() {
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }

        public int getTotalLength() {
            return totalLength;
        }

        public void setTotalLength(int totalLength) {
            this.totalLength = totalLength;
        }

        /**
         * Called after each complete frame and before a length error, so every frame starts from
         * zero.
         */
        public void reset() {
            buffer.clear();
            this.unreadNum = 0;
            this.readCount = 0;
            this.totalLength = 0;
        }
    }
}
