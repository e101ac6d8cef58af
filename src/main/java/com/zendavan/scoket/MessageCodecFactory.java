/*
 * Supplies MINA with one encoder and one decoder, created once and handed back for every session.
 * Sharing the decoder works because it keeps per-session progress in a session attribute, not in
 * its own fields. The encoder keeps no state between calls.
 */
package com.zendavan.scoket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MessageCodecFactory implements ProtocolCodecFactory {

    private MessageDecoder decoder;
    private MessageEncoder encoder;

    public MessageCodecFactory() {
        this.decoder = new MessageDecoder();
        this.encoder = new MessageEncoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession ioSession) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession ioSession) throws Exception {
        return decoder;
    }
}
