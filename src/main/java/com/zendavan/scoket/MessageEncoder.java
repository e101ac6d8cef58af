/*
 * Writes one IMMessage as a frame the decoder can read. The frame holds the payload length plus 4
 * as a 4-byte int, then the protobuf bytes; a 6-byte message gives a length field of 10. The
 * buffer is flipped so it is written from the start up to the last byte put. Any message that is
 * not an IMMessage fails the cast.
 */
package com.zendavan.scoket;

import com.zendavan.scoket.protobuf.ImProtoCommon;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MessageEncoder extends ProtocolEncoderAdapter {
    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        ImProtoCommon.IMMessage request = (ImProtoCommon.IMMessage) message;
        IoBuffer ioBuffer = IoBuffer.allocate(100).setAutoExpand(true);
        int length = request.toByteArray().length + 4;
        ioBuffer.putInt(length);
        ioBuffer.put(request.toByteArray());
        ioBuffer.flip();
        out.write(ioBuffer);
        out.flush();
    }
}
