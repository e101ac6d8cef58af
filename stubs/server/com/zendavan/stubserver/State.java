/*
 * Keeps every account, friendship, friend request, group, burn time, receipt and stored file in
 * plain maps, and hands out ids from counters starting at 10001 for users, 20001 for groups and 1
 * for requests and messages. The new* methods draw an id, fill defaults (a color chosen by id
 * modulo the six entries, a key pair from Crypto, a 16-character random data key) and register the
 * object, while the by* lookups scan all users in turn. Nothing here synchronizes, so every caller
 * must hold the State's own monitor, as StubServer does.
 */
package com.zendavan.stubserver;

import com.zendavan.scoket.protobuf.ImProtoCommon;

import org.apache.mina.core.session.IoSession;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stands in for the app's backend: everything the stand-in server keeps, in memory. Callers hold
 * the State's lock while they read or change it.
 */
public class State {
    /** Senders of notices: group notices come from 1008, user notices from 1005 (CommonChatBean). */
    static final int GROUP_NOTICE_UID = 1008, USER_NOTICE_UID = 1005;
    private static final String[] COLORS = {"#42a4af", "#f39c12", "#8e44ad", "#27ae60", "#e74c3c", "#2c7be5"};
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<Integer, User> users = new HashMap<>();
    final Map<Integer, Group> groups = new HashMap<>();
    final List<FriendRequest> requests = new ArrayList<>();
    final Map<String, Integer> deadTimes = new HashMap<>();     // burn time of a single chat, by pair()
    final Map<Long, Delivery> deliveries = new HashMap<>();     // receipts of chat messages, by msg id
    final Map<String, byte[]> files = new HashMap<>();          // uploads and icons, by path under /files/
    private int nextUid = 10001, nextGid = 20001, nextRequestId = 1;
    private long nextMsgId = 1;

    static class User {
        int uid;
        String name, password, nickname, icon = "", defaultIcon, token, chatsig, dataKey, verifyId;
        String publicKey, privateKey;
        long updateTime, regTime;
        int offlineTime;
        IoSession session;
        final Map<Integer, Friend> friends = new LinkedHashMap<>();
        final Set<String> pins = new TreeSet<>();                       // "dialoguetype:did"
        final Map<String, Integer> sentCount = new HashMap<>();         // "id_type:sid" -> messages sent
        final List<ImProtoCommon.PushMsg> queue = new ArrayList<>();    // not yet acknowledged
        final Map<Long, List<ImProtoCommon.PushMsg>> syncing = new HashMap<>();
        final Map<Integer, ImProtoCommon.WebLoginStat> webCodes = new HashMap<>();
        boolean webOnline;
        Call call;

        boolean online() {
            return session != null && session.isConnected();
        }
    }

    static class Friend {
        int uid, disturb;
        long since;
    }

    static class FriendRequest {
        int id, from, to, status = 1;   // verify_status: 1 waiting, 2 added
        long time;
        final List<Object[]> msgs = new ArrayList<>();  // {text, time in s}
    }

    static class Group {
        int gid, master, deadTime, status;  // status 1: disbanded
        String name, icon = "", defaultIcon, publicKey, privateKey;
        long ctime;
        final Map<Integer, Member> members = new LinkedHashMap<>();
    }

    static class Member {
        int uid, role, disturb;  // role: 0 member, 1 manager, 2 master
        String gnick = "";
    }

    static class Call {
        int caller, sid;
        boolean group, connected;
        ImProtoCommon.CallType type;
        String room, token, passwd;
        final Set<Integer> parties = new TreeSet<>();   // invited or joined, the caller included
    }

    static class Delivery {
        int sender;
        final Map<Integer, Long> recv = new LinkedHashMap<>(), read = new LinkedHashMap<>();
    }

    User newUser(String name, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.name = name;
        u.password = password;
        u.nickname = name;
        u.defaultIcon = COLORS[u.uid % COLORS.length];
        u.dataKey = token(16);
        u.regTime = u.updateTime = now();
        String[] pair = Crypto.newPair();
        u.privateKey = pair[0];
        u.publicKey = pair[1];
        users.put(u.uid, u);
        return u;
    }

    Group newGroup(int master, String name) {
        Group g = new Group();
        g.gid = nextGid++;
        g.master = master;
        g.name = name;
        g.defaultIcon = COLORS[g.gid % COLORS.length];
        g.ctime = now();
        String[] pair = Crypto.newPair();
        g.privateKey = pair[0];
        g.publicKey = pair[1];
        groups.put(g.gid, g);
        return g;
    }

    FriendRequest newRequest(int from, int to) {
        FriendRequest r = new FriendRequest();
        r.id = nextRequestId++;
        r.from = from;
        r.to = to;
        requests.add(r);
        return r;
    }

    long nextMsgId() {
        return nextMsgId++;
    }

    User byToken(String token) {
        for (User u : users.values()) if (token != null && token.equals(u.token)) return u;
        return null;
    }

    User byName(String name) {
        for (User u : users.values()) if (u.name.equals(name)) return u;
        return null;
    }

    User bySig(String sig) {
        for (User u : users.values()) if (sig.equals(u.chatsig)) return u;
        return null;
    }

    FriendRequest request(int from, int to) {
        for (FriendRequest r : requests) if (r.from == from && r.to == to) return r;
        return null;
    }

    boolean friends(int a, int b) {
        User u = users.get(a);
        return u != null && u.friends.containsKey(b);
    }

    static String pair(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** Section key of a name: its first letter upper-cased, or "#". */
    static String sort(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }
}
