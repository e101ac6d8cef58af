package com.zendavan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.stubserver.State.FriendRequest;
import com.zendavan.stubserver.State.Group;
import com.zendavan.stubserver.State.Member;
import com.zendavan.stubserver.State.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: the HTTP methods (`request.method`), answered from the State.
 */
class Api {
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final StubServer server;
    private final State st;
    private JsonObject req;
    private User me;

    Api(StubServer server) {
        this.server = server;
        this.st = server.state;
    }

    /** Methods callable without a login; the others need a known access token. */
    static boolean open(String method) {
        return method.equals("userlogin#register") || method.equals("userlogin#user_login")
                || method.equals("userlogin#check_user_name") || method.startsWith("sysversion#");
    }

    /** Runs one method for the user (null when not logged in) and returns its data. */
    Object call(String method, JsonObject request, User user) {
        req = request;
        me = user;
        switch (method) {
            case "userlogin#register": return register();
            case "userlogin#user_login": return login();
            case "userlogin#logout": me.token = null; return m();
            case "userlogin#check_user_name": return m("flag", st.byName(s("user_name")) == null ? 1 : 0);
            case "userinfo#update_user_info": return updateUserInfo();
            case "userinfo#check_password": return checkPassword();
            case "userinfo#update_new_password": return newPassword();
            case "userinfo#reset_user_setting": return resetSettings();
            case "userinfo#search_user_info": return searchUser();
            case "sysversion#agreement": return m("privacy", server.httpUrl() + "/privacy", "contact", server.contact);
            case "sysversion#updated_version": return server.updateVersion > i("version")
                    ? m("newversion", server.updateVersion, "type", 1, "url", server.httpUrl() + "/files/update.apk", "content", "Version " + server.updateVersion)
                    : m("newversion", i("version"), "type", 0, "url", "", "content", "");
            case "sysversion#get_request_domain": return m("chat", chat(), "backup_domains", Collections.singletonList(server.httpUrl()));
            case "userfriends#send_friend_request": return sendFriendRequest();
            case "userfriends#del_friend_verify": return deleteFriendRequest();
            case "userfriends#accept_friend_request": return acceptFriendRequest();
            case "userfriends#del_friend": return deleteFriend();
            case "userfriends#friend_verify_msg_list": return friendRequests();
            case "userfriends#get_friend_list": return friendList();
            case "userfriends#group_list": return groupList();
            case "userfriends#contact_list": return contactList();
            case "userfriends#create_group": return createGroup();
            case "userfriends#add_group_member": return addMembers();
            case "userfriends#get_group_info": return groupInfo();
            case "userfriends#get_group_members": return groupMembers();
            case "userfriends#set_group_info": return setGroupInfo();
            case "userfriends#set_group_nickname": return setGroupNickname();
            case "userfriends#set_group_admin": return setAdmin();
            case "userfriends#delete_member": return deleteMember();
            case "userfriends#user_delete_group": return quitGroup();
            case "userfriends#disband_group": return disband();
            case "userfriends#set_group_disturb": member(group(), me.uid).disturb = i("disturb"); return ok();
            case "userfriends#set_friend_disturb": friend(i("fuid")).disturb = i("disturb"); return ok();
            case "message#set_chat_list_top": return pin();
            case "message#set_message_die_away": return dieAway();
            case "message#get_msg_read_detail": return readDetail();
            default: throw new Fail(-1, "Unknown method " + method);
        }
    }

    // ---- account

    private Object register() {
        String name = s("user_name");
        if (name.isEmpty() || s("password").isEmpty()) throw new Fail(-1, "User name and password are required");
        if (st.byName(name) != null) throw new Fail(-1, "This user name is taken");
        return loginData(st.newUser(name, s("password")));
    }

    private Object login() {
        User u = st.byName(s("user_name"));
        if (u == null || !u.password.equals(s("password"))) throw new Fail(-1, "Wrong user name or password");
        return loginData(u);
    }

    /** A login hands out a new access token and chat signature; the previous ones stop working. */
    private Object loginData(User u) {
        u.token = State.token(32);
        u.chatsig = State.token(32);
        return m("uid", "" + u.uid, "accesstoken", u.token, "chatsig", u.chatsig, "data_key", u.dataKey,
                "serverinfo", m("chat", chat()), "agora_id", "stand-in",
                "chat_key", m("p", Crypto.P, "private_key", u.privateKey, "public_key", u.publicKey),
                "baseinfo", baseinfo(u));
    }

    private Map<String, Object> baseinfo(User u) {
        return m("uid", "" + u.uid, "user_name", u.name, "nickname", u.nickname, "icon", u.icon,
                "default_icon", u.defaultIcon, "gender", "0", "birthday", "", "remarks", "",
                "reg_time", "" + u.regTime, "update_time", "" + u.updateTime);
    }

    private Map<String, Object> chat() {
        return m("ip", server.host, "port", "" + server.imPort());
    }

    private Object updateUserInfo() {
        JsonObject info = req.getAsJsonObject("einfo");
        if (info.has("nickname") && !info.get("nickname").getAsString().trim().isEmpty()) {
            me.nickname = info.get("nickname").getAsString().trim();
        }
        if (info.has("iconcode")) me.icon = saveIcon(info.get("iconcode").getAsString());
        me.updateTime = State.now();
        return m("baseinfo", baseinfo(me));
    }

    private Object checkPassword() {
        if (!me.password.equals(s("password"))) throw new Fail(-1, "Wrong password");
        me.verifyId = State.token(16);
        return m("verify_id", me.verifyId);
    }

    private Object newPassword() {
        if (me.verifyId == null || !me.verifyId.equals(s("verify_id"))) throw new Fail(-1, "Check the old password first");
        me.password = s("new_password");
        me.verifyId = null;
        return ok();
    }

    private Object resetSettings() {
        for (State.Friend f : me.friends.values()) f.disturb = 0;
        for (Group g : st.groups.values()) if (g.members.containsKey(me.uid)) g.members.get(me.uid).disturb = 0;
        return ok();
    }

    /** Finds a user by uid or by user name. status: 1 friend, 3 oneself, 0 neither. */
    private Object searchUser() {
        String key = s("fuid");
        User u = key.matches("\\d{1,9}") ? st.users.get(Integer.parseInt(key)) : null;
        if (u == null) u = st.byName(key);
        if (u == null) throw new Fail(-1, "User not found");
        State.Friend f = me.friends.get(u.uid);
        List<Object> common = new ArrayList<>();
        for (Group g : st.groups.values()) {
            if (g.members.containsKey(me.uid) && g.members.containsKey(u.uid) && u != me) {
                common.add(m("gid", "" + g.gid, "gname", g.name, "gicon", g.icon, "default_icon", g.defaultIcon));
            }
        }
        Integer dead = st.deadTimes.get(State.pair(me.uid, u.uid));
        return m("fuid", "" + u.uid, "nickname", u.nickname, "icon", u.icon, "default_icon", u.defaultIcon,
                "update_time", "" + u.updateTime, "public_key", u.publicKey, "disturb", f == null ? 0 : f.disturb,
                "dead_time", dead == null ? 0 : dead, "online_status", u.online() ? 1 : 0, "offline_time", u.offlineTime,
                "status", u == me ? 3 : f != null ? 1 : 0, "gender", 0, "com_group_count", common.size(), "com_group_info", common);
    }

    // ---- friends

    private Object sendFriendRequest() {
        User to = user(i("ruid"));
        if (to == me) throw new Fail(-1, "You can't add yourself");
        if (st.friends(me.uid, to.uid)) throw new Fail(-1, "You are already friends");
        FriendRequest r = st.request(me.uid, to.uid);
        if (r == null) r = st.newRequest(me.uid, to.uid);
        r.status = 1;
        r.time = State.now();
        r.msgs.add(new Object[]{s("verify_msg"), r.time});
        server.im.notice(to.uid, State.USER_NOTICE_UID, to.uid, false, 8, me.uid, me.nickname + " wants to add you as a friend", 0);
        return ok();
    }

    private Object deleteFriendRequest() {
        FriendRequest r = st.request(i("ruid"), me.uid);
        if (r != null) st.requests.remove(r);
        return ok();
    }

    private Object acceptFriendRequest() {
        FriendRequest r = st.request(i("ruid"), me.uid);
        if (r == null) throw new Fail(-1, "There is no such friend request");
        User from = user(r.from);
        r.status = 2;
        FriendRequest back = st.request(me.uid, from.uid);
        if (back != null) back.status = 2;
        addFriend(me, from.uid);
        addFriend(from, me.uid);
        for (User u : new User[]{me, from}) {
            int other = u == me ? from.uid : me.uid;
            server.im.notice(u.uid, State.USER_NOTICE_UID, u.uid, false, 9, other, "You are now friends", 0);
        }
        return ok();
    }

    private static void addFriend(User u, int uid) {
        State.Friend f = new State.Friend();
        f.uid = uid;
        f.since = State.now();
        u.friends.put(uid, f);
    }

    private Object deleteFriend() {
        User other = user(i("fuid"));
        me.friends.remove(other.uid);
        other.friends.remove(me.uid);
        return ok();
    }

    private Object friendRequests() {
        List<Object> list = new ArrayList<>();
        for (int k = st.requests.size() - 1; k >= 0; k--) {
            FriendRequest r = st.requests.get(k);
            if (r.to != me.uid) continue;
            User u = user(r.from);
            List<Object> msgs = new ArrayList<>();
            for (Object[] msg : r.msgs) msgs.add(m("msg", msg[0], "time", msg[1]));
            list.add(m("uid", u.uid, "verify_status", r.status, "nickname", u.nickname, "icon", u.icon,
                    "default_icon", u.defaultIcon, "msg_id", r.id, "whether_online", u.online() ? 1 : 0,
                    "online_time", u.offlineTime, "utime", "" + r.time, "verify_msg", msgs));
        }
        return m("verify_info_list", list);
    }

    /** sort_key 0: by section key and name (the client sections the list as it comes); else newest first. */
    private Object friendList() {
        List<State.Friend> fs = new ArrayList<>(me.friends.values());
        if (i("sort_key") == 0) {
            fs.sort(Comparator.comparing((State.Friend f) -> sortKey(user(f.uid).nickname)).thenComparing(f -> user(f.uid).nickname));
        } else {
            Collections.reverse(fs);
        }
        List<Object> list = new ArrayList<>();
        for (State.Friend f : fs) {
            User u = user(f.uid);
            list.add(m("fuid", u.uid, "nickname", u.nickname, "icon", u.icon, "default_icon", u.defaultIcon,
                    "sort", State.sort(u.nickname), "disturb", f.disturb, "status", 1, "online_status", u.online() ? 1 : 0,
                    "offline_time", u.offlineTime, "whether_online", u.online() ? 1 : 0));
        }
        return m("friend_list", list, "headcount", list.size());
    }

    /** Orders "#" after the letters, as the side bar does. */
    private static String sortKey(String name) {
        String s = State.sort(name);
        return s.equals("#") ? "[" : s;
    }

    private Object groupList() {
        List<Object> list = new ArrayList<>();
        for (Group g : myGroups()) {
            list.add(m("gid", g.gid, "gname", g.name, "gicon", g.icon, "default_icon", g.defaultIcon, "gnum", g.members.size(),
                    "uid", g.master, "guid", g.master, "role", g.members.get(me.uid).role, "status", g.status,
                    "sort", State.sort(g.name), "ctime", (int) g.ctime));
        }
        return m("user_group_list", list, "total_group_num", list.size());
    }

    /** Friends and groups by section key, and the ones this user sends to most (up to 5) in front. */
    private Object contactList() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (State.Friend f : me.friends.values()) {
            User u = user(f.uid);
            Integer dead = st.deadTimes.get(State.pair(me.uid, u.uid));
            all.add(m("sid", u.uid, "id_type", 0, "name", u.nickname, "icon", u.icon, "default_icon", u.defaultIcon,
                    "sort", State.sort(u.nickname), "symbol", "", "number", 1, "online_status", u.online() ? 1 : 0,
                    "offline_time", u.offlineTime, "dead_time", dead == null ? 0 : dead));
        }
        for (Group g : myGroups()) {
            all.add(m("sid", g.gid, "id_type", 1, "name", g.name, "icon", g.icon, "default_icon", g.defaultIcon,
                    "sort", State.sort(g.name), "symbol", "", "number", g.members.size(), "online_status", 1,
                    "offline_time", 0, "dead_time", g.deadTime));
        }
        all.sort(Comparator.comparing((Map<String, Object> c) -> sortKey((String) c.get("name"))).thenComparing(c -> (String) c.get("name")));
        List<Map<String, Object>> usual = new ArrayList<>();
        for (Map<String, Object> c : all) if (me.sentCount.containsKey(c.get("id_type") + ":" + c.get("sid"))) usual.add(c);
        usual.sort(Comparator.comparing((Map<String, Object> c) -> -me.sentCount.get(c.get("id_type") + ":" + c.get("sid"))));
        return m("contact_list", all, "usually_list", new ArrayList<>(usual.subList(0, Math.min(5, usual.size()))));
    }

    // ---- groups

    private Object createGroup() {
        Group g = st.newGroup(me.uid, s("gname").trim().isEmpty() ? me.nickname : s("gname").trim());
        if (req.has("gicon")) g.icon = saveIcon(s("gicon"));
        join(g, me.uid, 2);
        List<String> names = new ArrayList<>();
        for (JsonElement e : req.getAsJsonArray("member_list")) {
            User u = user(e.getAsInt());
            if (!g.members.containsKey(u.uid)) {
                join(g, u.uid, 0);
                names.add(u.nickname);
            }
        }
        groupNotice(g, 5, me.nickname + " created the group with " + String.join(", ", names), null);
        return m("gid", g.gid, "gname", g.name, "gicon", g.icon);
    }

    private Object addMembers() {
        Group g = group();
        member(g, me.uid);
        List<Integer> added = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonElement e : req.getAsJsonArray("uidlist")) {
            User u = user(e.getAsInt());
            if (!g.members.containsKey(u.uid)) {
                join(g, u.uid, 0);
                added.add(u.uid);
                names.add(u.nickname);
            }
        }
        String text = me.nickname + " added " + String.join(", ", names) + " to the group";
        for (int uid : new ArrayList<>(g.members.keySet())) {
            groupNoticeTo(g, uid, added.contains(uid) ? 5 : 6, text);
        }
        return ok();
    }

    private static void join(Group g, int uid, int role) {
        Member m = new Member();
        m.uid = uid;
        m.role = role;
        g.members.put(uid, m);
    }

    /** Members get the group's private key; others see grole -1. A disbanded group still answers. */
    private Object groupInfo() {
        Group g = group();
        Member mine = g.members.get(me.uid);
        return m("gid", "" + g.gid, "guid", "" + g.master, "gname", g.name, "gnick", mine == null ? "" : mine.gnick,
                "gnum", "" + g.members.size(), "ctime", "" + g.ctime, "status", g.status, "grole", mine == null ? -1 : mine.role,
                "default_icon", g.defaultIcon, "disturb", mine == null ? 0 : mine.disturb, "gicon", g.icon,
                "dead_time", g.deadTime, "chat_key", m("p", Crypto.P, "public_key", g.publicKey,
                        "private_key", mine == null ? "" : g.privateKey));
    }

    private Object groupMembers() {
        Group g = group();
        Member mine = g.members.get(me.uid);
        List<Object> list = new ArrayList<>();
        int online = 0;
        for (Member mb : g.members.values()) {
            User u = user(mb.uid);
            if (u.online()) online++;
            list.add(m("uid", u.uid, "user_name", u.name, "nickname", u.nickname, "icon", u.icon, "default_icon", u.defaultIcon,
                    "gnick", mb.gnick, "sort", State.sort(u.nickname), "remarks", "", "grole", mb.role,
                    "online_status", u.online() ? 1 : 0, "offline_time", u.offlineTime, "gender", 0, "birthday", 0));
        }
        return m("gid", g.gid, "gname", g.name, "gicon", g.icon, "grole", mine == null ? -1 : mine.role,
                "total_member", g.members.size(), "online_num", "" + online, "group_user_list", list);
    }

    private Object setGroupInfo() {
        Group g = group();
        member(g, me.uid);
        JsonObject info = req.getAsJsonObject("groupinfo");
        String text = null;
        if (info.has("gname") && !info.get("gname").getAsString().trim().isEmpty()
                && !info.get("gname").getAsString().trim().equals(g.name)) {
            g.name = info.get("gname").getAsString().trim();
            text = me.nickname + " renamed the group to " + g.name;
        }
        if (info.has("giconcode")) {
            g.icon = saveIcon(info.get("giconcode").getAsString());
            text = text == null ? me.nickname + " changed the group icon" : text;
        }
        if (text != null) groupNotice(g, 10, text, null);
        int online = 0;
        for (int uid : g.members.keySet()) if (user(uid).online()) online++;
        return m("gid", "" + g.gid, "gname", g.name, "gicon", g.icon, "total_member", g.members.size(), "online_num", "" + online);
    }

    /** Other members refresh the group silently (MSG_UPDATE). */
    private Object setGroupNickname() {
        Group g = group();
        member(g, me.uid).gnick = s("gnick").trim();
        String json = "{\"type\":1,\"gid\":" + g.gid + "}";
        for (int uid : g.members.keySet()) {
            if (uid != me.uid) server.im.push(uid, server.im.serverMsg(State.GROUP_NOTICE_UID, g.gid, true, ImProtoCommon.MsgType.MSG_UPDATE, json, 0));
        }
        return ok();
    }

    /** operattype 1 makes the member a manager, 0 a plain member; the master alone decides. */
    private Object setAdmin() {
        Group g = group();
        if (member(g, me.uid).role != 2) throw new Fail(-1, "Only the group owner can do this");
        Member target = member(g, i("admin"));
        if (target.role == 2) throw new Fail(-1, "The owner's role can't change");
        target.role = i("operattype") == 1 ? 1 : 0;
        String name = user(target.uid).nickname;
        String text = target.role == 1 ? me.nickname + " made " + name + " an admin" : me.nickname + " removed " + name + " as admin";
        for (int uid : g.members.keySet()) groupNoticeTo(g, uid, uid == target.uid ? (target.role == 1 ? 3 : 4) : 10, text);
        return ok();
    }

    /** A member can remove those of a lower role. */
    private Object deleteMember() {
        Group g = group();
        Member target = member(g, i("memberuid"));
        if (member(g, me.uid).role <= target.role) throw new Fail(-1, "You can't remove this member");
        String text = me.nickname + " removed " + user(target.uid).nickname + " from the group";
        g.members.remove(target.uid);
        groupNoticeTo(g, target.uid, 1, text);
        groupNotice(g, 7, text, null);
        return ok();
    }

    /** When the owner leaves, the longest member takes over; the last one leaving disbands it. */
    private Object quitGroup() {
        Group g = group();
        Member mine = member(g, me.uid);
        g.members.remove(me.uid);
        if (g.members.isEmpty()) {
            g.status = 1;
            return ok();
        }
        if (mine.role == 2) {
            Member next = g.members.values().iterator().next();
            next.role = 2;
            g.master = next.uid;
        }
        groupNotice(g, 7, me.nickname + " left the group", null);
        return ok();
    }

    private Object disband() {
        Group g = group();
        if (member(g, me.uid).role != 2) throw new Fail(-1, "Only the group owner can do this");
        groupNotice(g, 2, me.nickname + " disbanded the group", null);
        g.members.clear();
        g.status = 1;
        return ok();
    }

    // ---- messages

    private Object pin() {
        String key = i("dialoguetype") + ":" + s("did");
        if (i("operattype") == 1) me.pins.add(key); else me.pins.remove(key);
        return ok();
    }

    /** Burn time of a chat; the other side (or the group) gets a notice of it. */
    private Object dieAway() {
        int dead = i("dead_time");
        String text = dead > 0 ? me.nickname + " set messages to burn " + dead + " s after reading" : me.nickname + " turned off burn after reading";
        if (i("id_type") == 1) {
            Group g = group(i("sid"));
            member(g, me.uid);
            g.deadTime = dead;
            groupNotice(g, 11, text, dead);
        } else {
            User other = user(i("sid"));
            st.deadTimes.put(State.pair(me.uid, other.uid), dead);
            server.im.notice(other.uid, State.USER_NOTICE_UID, other.uid, false, 11, me.uid, text, dead);
        }
        return m("dead_time", dead);
    }

    private Object readDetail() {
        State.Delivery d = st.deliveries.get(Long.parseLong(s("msg_id")));
        if (d == null || d.sender != me.uid) throw new Fail(-1, "Message not found");
        List<Object> recv = new ArrayList<>(), read = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : d.recv.entrySet()) recv.add(receipt(e.getKey(), e.getValue(), d.read.get(e.getKey())));
        for (Map.Entry<Integer, Long> e : d.read.entrySet()) read.add(receipt(e.getKey(), d.recv.get(e.getKey()), e.getValue()));
        return m("recv_list", recv, "read_list", read);
    }

    private Object receipt(int uid, Long recv, Long read) {
        User u = user(uid);
        return m("ruid", "" + uid, "nickname", u.nickname, "icon", u.icon, "default_icon", u.defaultIcon,
                "recv_time", recv == null ? 0 : recv, "read_time", read == null ? 0 : read);
    }

    // ---- helpers

    private void groupNotice(Group g, int mtype, String text, Integer dead) {
        for (int uid : g.members.keySet()) groupNoticeTo(g, uid, mtype, text, dead == null ? 0 : dead);
    }

    private void groupNoticeTo(Group g, int uid, int mtype, String text) {
        groupNoticeTo(g, uid, mtype, text, 0);
    }

    private void groupNoticeTo(Group g, int uid, int mtype, String text, int dead) {
        server.im.notice(uid, State.GROUP_NOTICE_UID, g.gid, true, mtype, g.gid, text, dead);
    }

    private List<Group> myGroups() {
        List<Group> list = new ArrayList<>();
        for (Group g : st.groups.values()) if (g.members.containsKey(me.uid)) list.add(g);
        list.sort(Comparator.comparingInt(g -> g.gid));
        return list;
    }

    /** An icon field holds the file in Base64 (FileEncodeUtils); it is kept and served by URL. */
    private String saveIcon(String encoded) {
        return server.saveFile(Base64.getMimeDecoder().decode(encoded), "icon.png");
    }

    private User user(int uid) {
        User u = st.users.get(uid);
        if (u == null) throw new Fail(-1, "User not found");
        return u;
    }

    private Group group() {
        return group(i("gid"));
    }

    private Group group(int gid) {
        Group g = st.groups.get(gid);
        if (g == null) throw new Fail(-1, "Group not found");
        return g;
    }

    private static Member member(Group g, int uid) {
        Member m = g.members.get(uid);
        if (m == null) throw new Fail(-1, "Not a member of this group");
        return m;
    }

    private State.Friend friend(int uid) {
        State.Friend f = me.friends.get(uid);
        if (f == null) throw new Fail(-1, "Not your friend");
        return f;
    }

    private String s(String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private int i(String key) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> ok() {
        return m("flag", 1);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) map.put((String) kv[k], kv[k + 1]);
        return map;
    }
}
