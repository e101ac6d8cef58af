package com.zendavan.stubserver;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.scoket.protobuf.ImProtoCommon.CallStatus;
import com.zendavan.scoket.protobuf.ImProtoCommon.IDType;
import com.zendavan.scoket.protobuf.ImProtoCommon.ResultID;
import com.zendavan.scoket.protobuf.ImProtoCommon.WebLoginStat;
import com.zendavan.stubserver.State.Call;
import com.zendavan.stubserver.State.Group;
import com.zendavan.stubserver.State.User;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's IM server: the socket side (MINA, one IMMessage per frame), with the
 * State's per-user queues of undelivered messages.
 */
class Im extends IoHandlerAdapter {
    private final State st;
    private long nextSyncNo = 1;

    Im(State st) {
        this.st = st;
    }

    /**
     * Reads the frames that the app's MessageEncoder writes: a 4-byte big-endian length that
     * counts itself, then the IMMessage. (The app's MessageDecoder logs through android.util.Log,
     * which needs the Android runtime, so the server reads frames itself.)
     */
    static class FrameDecoder extends CumulativeProtocolDecoder {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            if (in.remaining() < 4) return false;
            int length = in.getInt(in.position());
            if (in.remaining() < length) return false;
            in.getInt();
            byte[] payload = new byte[length - 4];
            in.get(payload);
            out.write(ImProtoCommon.IMMessage.parseFrom(payload));
            return true;
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        ImProtoCommon.IMMessage msg = (ImProtoCommon.IMMessage) message;
        String name = msg.getMessageHead().getMessageBodyName();
        ByteString body = msg.getMessageBody();
        synchronized (st) {
            if (name.equals("UserLoginReq")) {
                login(session, msg.getMessageHead().getCid(), ImProtoCommon.UserLoginReq.parseFrom(body).getSig());
                return;
            }
            User me = st.users.get((Integer) session.getAttribute("uid", -1));
            if (me == null || me.session != session) return;
            switch (name) {
                case "SendMsgReq": sendMsg(me, ImProtoCommon.SendMsgReq.parseFrom(body)); break;
                case "SyncMsgReq": sync(me, ImProtoCommon.SyncMsgReq.parseFrom(body).getSyncNo()); break;
                case "SyncMsgAck": ack(me, ImProtoCommon.SyncMsgAck.parseFrom(body).getSyncNo()); break;
                case "UserTypingReq": typing(me, ImProtoCommon.UserTypingReq.parseFrom(body)); break;
                case "CallReq": call(me, ImProtoCommon.CallReq.parseFrom(body)); break;
                case "SwitchCallOperate":
                    if (me.call != null) for (int uid : me.call.parties) if (uid != me.uid) send(st.users.get(uid), name, ImProtoCommon.SwitchCallOperate.parseFrom(body));
                    break;
                case "ScanQrCodeReq": scan(me, ImProtoCommon.ScanQrCodeReq.parseFrom(body)); break;
                case "WebLogOut":
                    me.webOnline = false;
                    send(me, "AppOnlineNotify", ImProtoCommon.AppOnlineNotify.newBuilder().setIsOnline(0).build());
                    break;
                default: break;  // HeartbeatRequest, CallActiveRequest: nothing to answer
            }
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
        synchronized (st) {
            User me = st.users.get((Integer) session.getAttribute("uid", -1));
            if (me == null || me.session != session) return;
            me.session = null;
            me.offlineTime = (int) State.now();
            if (me.call != null) leaveCall(me, CallStatus.CALL_STATUS_HANGUP);
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        session.closeNow();
    }

    /** A second login of the same user pushes the first one out. */
    private void login(IoSession session, int cid, String sig) {
        User u = st.bySig(sig);
        if (u == null || u.uid != cid) {
            send(session, cid, "UserLoginRes", ImProtoCommon.UserLoginRes.newBuilder().setResult(ResultID.RESULT_FAIL).build());
            return;
        }
        if (u.online() && u.session != session) {
            String ip = ((InetSocketAddress) session.getRemoteAddress()).getAddress().getHostAddress();
            send(u, "NotifyBekicked", ImProtoCommon.NotifyBekicked.newBuilder().setRemoteIp(ip).build());
            u.session.closeOnFlush();
        }
        u.session = session;
        u.syncing.clear();
        session.setAttribute("uid", u.uid);
        send(u, "UserLoginRes", ImProtoCommon.UserLoginRes.newBuilder().setResult(ResultID.RESULT_SUCCESS).build());
        send(u, "AppOnlineNotify", ImProtoCommon.AppOnlineNotify.newBuilder().setIsOnline(u.webOnline ? 1 : 0).build());
        if (!u.queue.isEmpty()) syncPush(u);
    }

    /**
     * Stores a chat or operate message with a server id and time and queues it for the friend or
     * for every other group member; the sender gets the id and time back, or the refusal.
     */
    private void sendMsg(User me, ImProtoCommon.SendMsgReq req) {
        ImProtoCommon.MsgHead head = req.getMsgHead();
        int target = head.getTargetUserinfo().getCid();
        boolean group = head.getTargetUserinfo().getIdType() == IDType.ID_GROUP;
        List<Integer> to = new ArrayList<>();
        ResultID result = ResultID.RESULT_SUCCESS;
        if (group) {
            Group g = st.groups.get(target);
            if (g == null || !g.members.containsKey(me.uid)) result = ResultID.RESULT_NOT_IN_GROUP;
            else for (int uid : g.members.keySet()) if (uid != me.uid) to.add(uid);
        } else if (!st.friends(me.uid, target)) {
            result = ResultID.RESULT_NOT_FRIEND;
        } else {
            to.add(target);
        }
        ImProtoCommon.SendMsgRes.Builder res = ImProtoCommon.SendMsgRes.newBuilder().setResult(result).setSessionInfo(req.getSessionInfo());
        if (result == ResultID.RESULT_SUCCESS) {
            ImProtoCommon.PushMsg push = ImProtoCommon.PushMsg.newBuilder().setMsgHead(head).setMsgInfo(req.getMsgInfo())
                    .setMsgId(st.nextMsgId()).setSendTime(System.currentTimeMillis()).build();
            res.setMsgId(push.getMsgId()).setSendTime(push.getSendTime());
            if (head.getMsgType() == ImProtoCommon.MsgType.MSG_OPERATE) {
                try {
                    ImProtoCommon.OperateMsgInfo op = ImProtoCommon.OperateMsgInfo.parseFrom(req.getMsgInfo());
                    res.setMsgId(op.getMsgId()); // the sender's bean is the message operated on
                    State.Delivery d = st.deliveries.get(op.getMsgId());
                    if (op.getOperateType() == ImProtoCommon.OperateType.MSG_READ && d != null) d.read.put(me.uid, State.now());
                } catch (Exception ignored) {
                    // an unreadable operate message is still relayed
                }
            } else {
                State.Delivery d = new State.Delivery();
                d.sender = me.uid;
                st.deliveries.put(push.getMsgId(), d);
                me.sentCount.merge((group ? 1 : 0) + ":" + target, 1, Integer::sum);
            }
            for (int uid : to) push(uid, push);
        }
        send(me, "SendMsgRes", res.build());
    }

    /** Queues a message for a user and tells the user, if online, to fetch the queue. */
    void push(int uid, ImProtoCommon.PushMsg msg) {
        User u = st.users.get(uid);
        if (u == null) return;
        u.queue.add(msg);
        if (u.online()) syncPush(u);
    }

    private void syncPush(User u) {
        send(u, "SyncMsgPush", ImProtoCommon.SyncMsgPush.newBuilder().setSyncNo(nextSyncNo++).build());
    }

    /** Hands out what is queued and not already on its way; the ack drops it from the queue. */
    private void sync(User me, long syncNo) {
        List<ImProtoCommon.PushMsg> batch = new ArrayList<>(me.queue);
        for (List<ImProtoCommon.PushMsg> sent : me.syncing.values()) batch.removeAll(sent);
        me.syncing.put(syncNo, batch);
        send(me, "SyncMsgRes", ImProtoCommon.SyncMsgRes.newBuilder().setSyncNo(syncNo).setInfo("" + me.uid)
                .setSyncTimes(me.syncing.size()).addAllMsgs(batch).build());
    }

    private void ack(User me, long syncNo) {
        List<ImProtoCommon.PushMsg> batch = me.syncing.remove(syncNo);
        if (batch == null) return;
        me.queue.removeAll(batch);
        for (ImProtoCommon.PushMsg p : batch) {
            State.Delivery d = st.deliveries.get(p.getMsgId());
            if (d != null) d.recv.put(me.uid, State.now());
        }
    }

    /** Tells the friend, or the group's other members, that this user is typing (only if online). */
    private void typing(User me, ImProtoCommon.UserTypingReq req) {
        List<Integer> to = new ArrayList<>();
        int sid = me.uid;
        if (req.getIdType() == IDType.ID_GROUP) {
            Group g = st.groups.get(req.getSid());
            if (g == null || !g.members.containsKey(me.uid)) return;
            sid = g.gid;
            for (int uid : g.members.keySet()) if (uid != me.uid) to.add(uid);
        } else if (st.friends(me.uid, req.getSid())) {
            to.add(req.getSid());
        }
        ImProtoCommon.UserTypingNotify notify = ImProtoCommon.UserTypingNotify.newBuilder().setSid(sid)
                .addTypingUsers(req.getNickName()).addTypingUids(me.uid).build();
        for (int uid : to) send(st.users.get(uid), "UserTypingNotify", notify);
    }

    /**
     * Calls: SENDING rings the friend (or the group's online members), ACCEPT connects both sides
     * to one room with the accept's call type, CANCEL ends it for all; REFUSE and HANGUP take one
     * side out, and a call left with one side ends. CallNotify.sid is the other side from the
     * receiver's view (or the group).
     */
    private void call(User me, ImProtoCommon.CallReq req) {
        CallStatus status = req.getCallStatus();
        if (status == CallStatus.CALL_STATUS_SENDING) {
            ResultID result = ring(me, req);
            send(me, "CallRes", ImProtoCommon.CallRes.newBuilder().setResult(result).build());
        } else if (me.call == null) {
            return;
        } else if (status == CallStatus.CALL_STATUS_ACCEPT) {
            Call c = me.call;
            c.type = req.getCallType();
            send(me, "CallNotify", callNotify(c, c.group ? c.sid : c.caller, CallStatus.CALL_STATUS_CONNECT));
            if (!c.group || !c.connected) send(st.users.get(c.caller), "CallNotify", callNotify(c, c.group ? c.sid : me.uid, CallStatus.CALL_STATUS_CONNECT));
            c.connected = true;
        } else if (status == CallStatus.CALL_STATUS_CANCEL) {
            Call c = me.call;
            for (int uid : c.parties) if (uid != me.uid) send(st.users.get(uid), "CallNotify", callNotify(c, c.group ? c.sid : me.uid, status));
            for (int uid : c.parties) st.users.get(uid).call = null;
        } else {
            leaveCall(me, status);
        }
    }

    private ResultID ring(User me, ImProtoCommon.CallReq req) {
        if (me.call != null) return ResultID.RESULT_BUSY;
        Call c = new Call();
        c.caller = me.uid;
        c.sid = req.getSid();
        c.group = req.getIdType() == IDType.ID_GROUP;
        c.type = req.getCallType();
        c.parties.add(me.uid);
        if (c.group) {
            Group g = st.groups.get(c.sid);
            if (g == null || !g.members.containsKey(me.uid)) return ResultID.RESULT_NOT_IN_GROUP;
            for (int uid : g.members.keySet()) {
                User u = st.users.get(uid);
                if (uid != me.uid && u.online() && u.call == null) c.parties.add(uid);
            }
            if (c.parties.size() < 2) return ResultID.RESULT_OFFLINE;
        } else {
            User peer = st.users.get(c.sid);
            if (!st.friends(me.uid, c.sid)) return ResultID.RESULT_NOT_FRIEND;
            if (!peer.online()) return ResultID.RESULT_OFFLINE;
            if (peer.call != null) return ResultID.RESULT_BUSY;
            c.parties.add(peer.uid);
        }
        c.room = (c.group ? "g" : "u") + c.sid + "-" + State.token(8);
        c.token = State.token(24);
        c.passwd = State.token(16);
        for (int uid : c.parties) {
            st.users.get(uid).call = c;
            if (uid != me.uid) send(st.users.get(uid), "CallNotify", callNotify(c, c.group ? c.sid : me.uid, CallStatus.CALL_STATUS_SENDING));
        }
        return ResultID.RESULT_SUCCESS;
    }

    private void leaveCall(User me, CallStatus status) {
        Call c = me.call;
        me.call = null;
        c.parties.remove(me.uid);
        if (c.parties.size() >= 2) return;
        for (int uid : c.parties) {
            User u = st.users.get(uid);
            u.call = null;
            send(u, "CallNotify", callNotify(c, c.group ? c.sid : me.uid, status));
        }
    }

    private static ImProtoCommon.CallNotify callNotify(Call c, int sid, CallStatus status) {
        return ImProtoCommon.CallNotify.newBuilder().setSid(sid).setIdType(c.group ? IDType.ID_GROUP : IDType.ID_SINGLE)
                .setCallType(c.type).setCallStatus(status).setRoom(c.room).setToken(c.token).setPasswd(c.passwd).build();
    }

    /** Web login by QR code: a scanned code is ready for the login, which then puts the web side online. */
    private void scan(User me, ImProtoCommon.ScanQrCodeReq req) {
        WebLoginStat answer;
        switch (req.getLogin()) {
            case STATUS_SCANNING:
                me.webCodes.put(req.getCodeId(), WebLoginStat.STATUS_WEB_READY);
                answer = WebLoginStat.STATUS_WEB_READY;
                break;
            case STATUS_LOGIN:
                answer = me.webCodes.remove(req.getCodeId()) == WebLoginStat.STATUS_WEB_READY
                        ? WebLoginStat.STATUS_LOGIN_SUCCESS : WebLoginStat.STATUS_QRCODE_TIME_OUT;
                break;
            case STATUS_CANCEL_LOGIN:
                me.webCodes.remove(req.getCodeId());
                answer = WebLoginStat.STATUS_CANCEL_LOGIN;
                break;
            default:
                answer = WebLoginStat.STATUS_QRCODE_TIME_OUT;
        }
        send(me, "ScanQrCodeReq", req.toBuilder().setLogin(answer).build());
        if (answer == WebLoginStat.STATUS_LOGIN_SUCCESS) {
            me.webOnline = true;
            send(me, "AppOnlineNotify", ImProtoCommon.AppOnlineNotify.newBuilder().setIsOnline(1).build());
        }
    }

    /** A notice bubble (MSG_NOTIFY, plain): mtype and sid as CommonChatBean reads them. */
    void notice(int to, int source, int target, boolean group, int mtype, int sid, String text, int deadTime) {
        Map<String, Object> bubble = Api.m("mtype", mtype, "sid", "" + sid, "msg", text, "dead_time", deadTime);
        push(to, serverMsg(source, target, group, ImProtoCommon.MsgType.MSG_NOTIFY, new Gson().toJson(bubble), deadTime));
    }

    /** A message from the server itself: a TextMsgInfo, not encrypted. */
    ImProtoCommon.PushMsg serverMsg(int source, int target, boolean group, ImProtoCommon.MsgType type, String text, int deadTime) {
        ImProtoCommon.MsgHead head = ImProtoCommon.MsgHead.newBuilder()
                .setSourceUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(source))
                .setTargetUserinfo(ImProtoCommon.MsgUserBriefInfo.newBuilder().setCid(target).setIdType(group ? IDType.ID_GROUP : IDType.ID_SINGLE))
                .setMsgType(type).setEncryptMethod(ImProtoCommon.EncryptMethod.ENCRYPT_NONE).setDeadTime(deadTime).build();
        return ImProtoCommon.PushMsg.newBuilder().setMsgHead(head)
                .setMsgInfo(ImProtoCommon.TextMsgInfo.newBuilder().setMsg(text).build().toByteString())
                .setMsgId(st.nextMsgId()).setSendTime(System.currentTimeMillis()).build();
    }

    private void send(User u, String name, MessageLite body) {
        if (u != null && u.online()) send(u.session, u.uid, name, body);
    }

    private static void send(IoSession session, int cid, String name, MessageLite body) {
        session.write(ImProtoCommon.IMMessage.newBuilder()
                .setMessageHead(ImProtoCommon.MessageHead.newBuilder().setMessageBodyName(name).setCid(cid).setAppFlag(1))
                .setMessageBody(body.toByteString()).build());
    }
}
