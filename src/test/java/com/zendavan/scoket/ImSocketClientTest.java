/*
 * Runs ImSocketClient against a MINA acceptor on a free local port that uses the same
 * MessageCodecFactory, so both ends frame messages the same way. setUp binds the acceptor and
 * gives the client a handler that records every message and passes SendMsgRes to the client's
 * onSendMsgRes; it then inits the client and waits for its login request. The server handler
 * records every message, remembers the session in peer, and answers SendMsgReq while reply is set.
 * The tests then write raw bytes through peer, drive the decoder directly, close the session, or
 * send requests and read their callbacks.
 */
package com.zendavan.scoket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The client against a local MINA acceptor with the app's own codec (Robolectric for android.util.Log). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImSocketClientTest {
    /**
     * Filled on MINA's I/O thread and drained by the test thread with a timeout.
     */
    private final BlockingQueue<ImProtoCommon.IMMessage> atServer = new LinkedBlockingQueue<>();
    private final BlockingQueue<ImProtoCommon.IMMessage> atClient = new LinkedBlockingQueue<>();
    /**
     * A shared singleton, so tearDown must destroy it before the next test can init it afresh.
     */
    private final ImSocketClient client = ImSocketClient.getInstance();
    private NioSocketAcceptor acceptor;
    /**
     * Set from the I/O thread on each received message, hence volatile; it is non-null once setUp
     * has seen the login.
     */
    private volatile IoSession peer;
    /**
     * Read on the I/O thread and set on the test thread.
     */
    private volatile boolean reply = true;

    private static ImProtoCommon.IMMessage message(String name, ByteString body) {
        // cid 7 and appFlag 1 are fixed on every message built here, so equal inputs build equal
        // messages and assertEquals can compare them.
        return ImProtoCommon.IMMessage.newBuilder()
                .setMessageHead(ImProtoCommon.MessageHead.newBuilder().setMessageBodyName(name).setCid(7).setAppFlag(1))
                .setMessageBody(body).build();
    }

    private static final ImProtoCommon.IMMessage A = message("AppOnlineNotify",
            ImProtoCommon.AppOnlineNotify.newBuilder().setIsOnline(1).build().toByteString());
    private static final ImProtoCommon.IMMessage B = message("NotifyBekicked",
            ImProtoCommon.NotifyBekicked.newBuilder().setRemoteIp("10.0.0.9").build().toByteString());

    private static byte[] frames() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (ImProtoCommon.IMMessage m : new ImProtoCommon.IMMessage[]{A, B}) {
            // Each frame starts with a 4-byte length that counts itself too; a 20-byte message
            // gets the prefix 24 and takes 24 bytes in all.
            out.writeInt(m.getSerializedSize() + 4);
            m.writeTo(out);
        }
        return bytes.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        acceptor = new NioSocketAcceptor();
        // Small replies are written at once rather than held back to be coalesced.
        acceptor.getSessionConfig().setTcpNoDelay(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory()));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object m) throws Exception {
                // Remembers the client's session so tests can write or close through it.
                peer = session;
                ImProtoCommon.IMMessage msg = (ImProtoCommon.IMMessage) m;
                atServer.add(msg);
                if (reply && msg.getMessageHead().getMessageBodyName().equals("SendMsgReq")) {
                    String tag = ImProtoCommon.SendMsgReq.parseFrom(msg.getMessageBody()).getSessionInfo();
                    // A reply for another tag goes out first, so the client must match replies by
                    // session info and keep the pending request waiting for its own reply.
                    for (String t : new String[]{"other", tag}) {
                        // msgId is the tag's length, so "1700000000001" gets 13, which is the seq
                        // id the success check expects.
                        session.write(message("SendMsgRes", ImProtoCommon.SendMsgRes.newBuilder()
                                .setResult(ImProtoCommon.ResultID.RESULT_NOT_FRIEND).setMsgId(t.length())
                                .setSendTime(1234L).setSessionInfo(t).build().toByteString()));
                    }
                }
            }
        });
        // Port 0 takes any free port; the bound port is read back for the client below.
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        client.setMessageHandler(new MessageListener() {
            @Override
            public void onMessage(ImProtoCommon.IMMessage m) {
                atClient.add(m);
                if (m.getMessageHead().getMessageBodyName().equals("SendMsgRes")) {
                    try {
                        client.onSendMsgRes(ImProtoCommon.SendMsgRes.parseFrom(m.getMessageBody()));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        ImProtoCommon.IMMessage login = message("UserLoginReq",
                ImProtoCommon.UserLoginReq.newBuilder().setSig("sig").build().toByteString());
        // The tag carries the host and the type carries the port; request and response carry the
        // login and heartbeat messages.
        client.init(new MessagePacket().setTag("127.0.0.1").setType(acceptor.getLocalAddress().getPort())
                .setRequest(login).setResponse(message("HeartbeatRequest", ByteString.EMPTY)));
        // Every test starts connected, with the login seen by the server and peer set.
        assertEquals(login, atServer.poll(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        client.destroy();
        acceptor.dispose(true);
    }

    @Test
    public void framesArriveWholeEvenWhenWrittenInPiecesSmallerThanTheHeader() throws Exception {
        byte[] big = new byte[5000];
        Arrays.fill(big, (byte) 'x');
        ImProtoCommon.IMMessage sent = message("TextMsgInfo", ByteString.copyFrom(big));
        client.send(sent);
        assertEquals(sent, atServer.poll(10, TimeUnit.SECONDS));

        // two frames back to back, written 3 bytes at a time
        byte[] frames = frames();
        // 3-byte pieces are smaller than the 4-byte header, so even the length arrives split; the
        // 5 ms pause makes separate reads likely.
        for (int i = 0; i < frames.length; i += 3) {
            peer.write(IoBuffer.wrap(Arrays.copyOfRange(frames, i, Math.min(i + 3, frames.length))));
            Thread.sleep(5);
        }
        assertEquals(A, atClient.poll(10, TimeUnit.SECONDS));
        assertEquals(B, atClient.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void decoderKeepsAPartialHeaderUntilTheFrameIsWhole() throws Exception {
        MessageDecoder decoder = new MessageDecoder();
        ProtocolCodecSession session = new ProtocolCodecSession();
        byte[] frames = frames();
        for (int i = 0; i < frames.length; i += 3) {
            decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(frames, i, Math.min(i + 3, frames.length))),
                    session.getDecoderOutput());
        }
        // Both frames decode in order from 3-byte pieces, with no socket in between.
        assertEquals(Arrays.asList(A, B), new ArrayList<>(session.getDecoderOutputQueue()));
    }

    @Test
    public void reconnectsAndLogsInAgainWhenALoggedInSessionCloses() throws Exception {
        final CountDownLatch reconnecting = new CountDownLatch(1);
        client.setSocketListener(new SocketListener() {
            @Override
            public void onReconnect() {
                reconnecting.countDown();
            }
        });
        client.release();
        client.onLoginSuccess();
        // The close comes after onLoginSuccess; the client is expected to reconnect, send a new
        // login, call onReconnect and report itself connected.
        peer.closeNow();
        assertEquals("UserLoginReq", atServer.poll(10, TimeUnit.SECONDS).getMessageHead().getMessageBodyName());
        assertTrue(reconnecting.await(1, TimeUnit.SECONDS));
        assertTrue(client.isConnected());
    }

    @Test
    public void sendMsgReqSucceedsOnItsOwnSendMsgResAndFailsWithoutReply() throws Exception {
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(RequestInfo info) {
                results.add("ok " + info.getTag() + " " + info.getResultId() + " " + info.getSeqId() + " " + info.getTimestamp());
            }

            @Override
            public void onFailure(RequestInfo info) {
                results.add("fail " + info.getTag());
            }
        };
        for (String tag : new String[]{"1700000000001", "1700000000002"}) {
            ImProtoCommon.SendMsgReq req = ImProtoCommon.SendMsgReq.newBuilder().setSessionInfo(tag)
                    .setMsgHead(ImProtoCommon.MsgHead.newBuilder().setMsgType(ImProtoCommon.MsgType.MSG_TEXT)).build();
            client.sendMessage(message("SendMsgReq", req.toByteString()),
                    new RequestInfo().setTag(tag).setTimestamp(1L).setCallback(callback));
            // The first tag gets its reply, and its result, seq id 13 and the server's send time
            // 1234 replace the 1 set on the request; the second tag gets no reply and must fail
            // within 15 s.
            assertEquals(tag.endsWith("1") ? "ok " + tag + " RESULT_NOT_FRIEND 13 1234" : "fail " + tag,
                    results.poll(15, TimeUnit.SECONDS));
            // Cleared after the first round so only the first request is answered.
            reply = false;
        }
    }
}
