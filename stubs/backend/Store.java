package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The backend stand-in's in-memory store and the rules of each endpoint. Every answer is worked
 * out from what earlier calls stored. What only an administrator does (approve a company or an
 * event, block a user, add a suggestion, send a notification) has no endpoint: runs and tests call
 * the public methods below.
 */
public class Store {
    static final String PHOTOS = "http://appserver.example/V_photo/";
    /** A small grey PNG: the photo of a user who sent none. */
    static final byte[] PERSON = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mOYhwMwDC0JAE16doHOStijAAAAAElFTkSuQmCC");

    final Map<Integer, Map<String, String>> users = new LinkedHashMap<>();
    final Map<Integer, Map<String, String>> events = new LinkedHashMap<>();
    final Map<Integer, Map<String, String>> suggestions = new LinkedHashMap<>();
    final Map<Integer, Map<String, String>> notifications = new LinkedHashMap<>();
    /** Join requests: uid, vid and vrstatus (0 waiting, 1 accepted). */
    final List<Map<String, String>> joins = new ArrayList<>();
    /** Comments with a rate, on an event (after it ended) or on a suggestion. */
    final List<Map<String, String>> comments = new ArrayList<>();
    /** Companies' ratings of their volunteers. */
    final List<Map<String, String>> userRates = new ArrayList<>();
    final Map<String, byte[]> photos = new HashMap<>();
    private final Random random = new Random();
    private int nextUser = 1, nextItem = 1, nextNotification = 1;

    synchronized String answer(String endpoint, Map<String, String> p) {
        try {
            switch (endpoint) {
                case "VReg.php": return register(p, "0");
                case "CReg.php": return register(p, "1");
                case "Mobile_Active.php": return activate(p.get("umobile"), p.get("ucode"));
                case "Login.php": return login(p.get("umobile"), p.get("upassword"));
                case "login2.php": return pick(byMobile(p.get("umobile")), "uid", "uname", "umobile", "uphoto", "uemail", "utype").toString();
                case "ForgetPass1.php": return forget(p.get("umobile"));
                case "ForgetPass2.php": return activate(p.get("umobile"), p.get("ucode"));
                case "ForgetPass3.php": return newPassword(p.get("umobile"), p.get("upassword"));
                case "logout.php": return "1";
                case "checkblock.php": return users.containsKey(id(p.get("id"))) ? users.get(id(p.get("id"))).get("ustatus") : "0";
                case "UserProfile.php": return pick(users.get(id(p.get("uid"))), "uname", "uphoto", "umobile", "uemail", "ugander", "ubday", "ucity").toString();
                case "grouplist.php": return eventList(null, null).toString();
                case "Dateshow.php": return eventList("vsdate", p.get("date")).toString();
                case "CompanyEventShow.php": return companyPage(id(p.get("uid")));
                case "Myevents.php": return myEvents(p.get("uid")).toString();
                case "CompanyList.php": return companies().toString();
                case "Numberofuser.php": return eventDetails(id(p.get("vid")));
                case "checkjoin.php": return result(joinState(p.get("uid"), p.get("vid")));
                case "join.php": return join(p.get("uid"), p.get("vid"));
                case "AddeventC.php": return addEvent(p);
                case "MyEventsC.php": return companyEvents(p.get("uid")).toString();
                case "cancelevent.php": return result(setEventStatus(id(p.get("vid")), "2") ? "1" : "0");
                case "JoinShow.php": return joinList(p.get("vid"), "0").toString();
                case "JoinApproveShow.php": return joinList(p.get("vid"), "1").toString();
                case "AcceptJoin.php": return result(accept(p.get("uid"), p.get("vid")));
                case "removejoin.php": return result(joins.remove(findJoin(p.get("uid"), p.get("vid"))) ? "1" : "0");
                case "Comment.php": return commentList(p.get("vid")).toString();
                case "RateCompany.php": return rate(comments, p, events.containsKey(id(p.get("vid"))) && "2".equals(joinState(p.get("uid"), p.get("vid"))));
                case "SuggestComment.php": return rate(comments, p, suggestions.containsKey(id(p.get("vid"))));
                case "RateUser.php": return rate(userRates, p, findJoin(p.get("uid"), p.get("vid")) != null);
                case "SuggestList.php": return list(suggestions.values(), "stitle", "sdes", "uname", "vid").toString();
                case "Numberofreg.php": return suggestionCount(p.get("vid"));
                case "Notification.php": return notificationList(p.get("uid")).toString();
                case "getnotification.php": return notification(id(p.get("nid")));
                default: return null;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ----- what an administrator does, and what runs and tests read back

    /** The SMS code last sent to this mobile number. */
    public synchronized String code(String mobile) {
        Map<String, String> user = byMobile(mobile);
        return user == null ? null : user.get("code");
    }

    /** Sets a user's status: 1 active, 2 approved company, 3 blocked. */
    public synchronized void setUserStatus(int uid, String status) {
        users.get(uid).put("ustatus", status);
    }

    public synchronized int uid(String mobile) {
        return Integer.parseInt(byMobile(mobile).get("uid"));
    }

    /** Sets an event's status: 1 approved (volunteers see it), 2 cancelled, 3 rejected. */
    public synchronized boolean setEventStatus(int vid, String status) {
        Map<String, String> event = events.get(vid);
        if (event == null) {
            return false;
        }
        event.put("vstatus", status);
        return true;
    }

    public synchronized void setEventNeed(int vid, int need) {
        events.get(vid).put("vneed", String.valueOf(need));
    }

    /** The id of the company's latest event with this title, or 0. */
    public synchronized int eventId(String title) {
        int vid = 0;
        for (Map<String, String> event : events.values()) {
            if (event.get("vtitle").equals(title)) {
                vid = id(event.get("vid"));
            }
        }
        return vid;
    }

    /** Stores an event as a company's AddeventC call does, already approved. */
    public synchronized int addApprovedEvent(int company, String title, String start, String end) {
        Map<String, String> p = new HashMap<>();
        p.put("uid", String.valueOf(company));
        p.put("ename", title);
        p.put("edes", title + " details");
        p.put("firstdate", start);
        p.put("finaldate", end);
        p.put("enumber", "5");
        p.put("ecity", "1");
        p.put("efromage", "18");
        p.put("etoage", "60");
        p.put("egender", "2");
        p.put("time1", "8:0");
        p.put("time2", "12:0");
        addEvent(p);
        int vid = nextItem - 1;
        setEventStatus(vid, "1");
        return vid;
    }

    public synchronized int addSuggestion(String title, String des, String by) {
        int vid = nextItem++;
        suggestions.put(vid, row("vid", vid, "stitle", title, "sdes", des, "uname", by));
        return vid;
    }

    /** Sends a notification (ntype 3 is a letter) to a user; returns its id. */
    public synchronized int notify(int uid, String arabic, String english, String company, int vid, int ntype) {
        int nid = nextNotification++;
        notifications.put(nid, row("nid", nid, "uid", uid, "massegear", arabic, "massegeen", english,
                "companyname", company, "vid", vid, "ntype", ntype));
        return nid;
    }

    /** The company's rating of a volunteer on an event, or null. */
    public synchronized String userRate(int uid, int vid) {
        for (Map<String, String> rate : userRates) {
            if (rate.get("uid").equals(String.valueOf(uid)) && rate.get("vid").equals(String.valueOf(vid))) {
                return rate.get("rate");
            }
        }
        return null;
    }

    // ----- accounts

    private String register(Map<String, String> p, String utype) {
        for (Map<String, String> user : users.values()) {
            if (user.get("umobile").equals(p.get("umobile"))) {
                return "3";
            }
            if (user.get("uemail").equalsIgnoreCase(p.get("uemail"))) {
                return "2";
            }
        }
        if (empty(p.get("uname")) || empty(p.get("umobile")) || empty(p.get("upassword"))) {
            return "0";
        }
        int uid = nextUser++;
        String photo = "person.png";
        if (!empty(p.get("image_path"))) {
            photo = uid + ".jpg";
            photos.put(photo, Base64.getMimeDecoder().decode(p.get("image_path")));
        }
        Map<String, String> user = row("uid", uid, "utype", utype, "uname", p.get("uname"),
                "upassword", p.get("upassword"), "umobile", p.get("umobile"), "uemail", p.get("uemail"),
                "ucity", or(p.get("ucity"), "0"), "ugander", or(p.get("ugender"), ""), "uedu", or(p.get("uedu"), ""),
                "ubday", or(p.get("ubday"), ""), "uphoto", PHOTOS + photo, "ustatus", "0");
        users.put(uid, user);
        sendCode(user);
        return "1";
    }

    private void sendCode(Map<String, String> user) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        user.put("code", code);
        System.out.println("SMS to " + user.get("umobile") + ": code " + code);
    }

    private String activate(String mobile, String code) {
        Map<String, String> user = byMobile(mobile);
        if (user == null || code == null || !code.equals(user.get("code"))) {
            return "0";
        }
        user.remove("code");
        if ("0".equals(user.get("ustatus"))) {
            user.put("ustatus", "1");
        }
        return "1";
    }

    private String login(String mobile, String password) throws JSONException {
        Map<String, String> user = byMobile(mobile);
        if (user == null || !user.get("upassword").equals(password)) {
            return new JSONObject().put("success", false).toString();
        }
        return pick(user, "uid", "uname", "umobile", "uphoto", "uemail", "ustatus", "ugander", "ubday", "ucity", "utype")
                .put("success", true).toString();
    }

    private String forget(String mobile) {
        Map<String, String> user = byMobile(mobile);
        if (user == null) {
            return "0";
        }
        sendCode(user);
        return "1";
    }

    private String newPassword(String mobile, String password) {
        Map<String, String> user = byMobile(mobile);
        if (user == null || empty(password)) {
            return "0";
        }
        user.put("upassword", password);
        return "1";
    }

    private Map<String, String> byMobile(String mobile) {
        for (Map<String, String> user : users.values()) {
            if (user.get("umobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The row's fields under these keys; empty when there is no row. */
    private JSONObject pick(Map<String, String> row, String... keys) throws JSONException {
        JSONObject json = new JSONObject();
        if (row != null) {
            for (String key : keys) {
                json.put(key, row.get(key));
            }
        }
        return json;
    }

    // ----- events

    private String addEvent(Map<String, String> p) {
        Map<String, String> company = users.get(id(p.get("uid")));
        if (company == null || !"1".equals(company.get("utype")) || empty(p.get("ename")) || empty(p.get("firstdate"))) {
            return "0";
        }
        int vid = nextItem++;
        events.put(vid, row("vid", vid, "uid", p.get("uid"), "vtitle", p.get("ename"), "vdetails", p.get("edes"),
                "vsdate", p.get("firstdate"), "vedate", p.get("finaldate"), "vneed", p.get("enumber"),
                "vcity", p.get("ecity"), "vagefrom", p.get("efromage"), "vageto", p.get("etoage"),
                "vgander", p.get("egender"), "vlatt", or(p.get("lat"), "0"), "vlangg", or(p.get("lang"), "0"),
                "vftimefrom", p.get("time1"), "vftieto", p.get("time2"),
                "vscndtimefrom", p.get("time3"), "vscndtimeto", p.get("time4"), "vstatus", "0"));
        return "1";
    }

    private JSONObject event(Map<String, String> event) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> field : event.entrySet()) {
            // an unset time is a null, as the database gives it
            json.put(field.getKey(), empty(field.getValue()) ? JSONObject.NULL : field.getValue());
        }
        return json.put("uname", users.get(id(event.get("uid"))).get("uname"));
    }

    /** Approved events, all or those whose field equals the value. */
    private JSONArray eventList(String field, String value) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> event : events.values()) {
            if ("1".equals(event.get("vstatus")) && (field == null || event.get(field).equals(value))) {
                array.put(event(event));
            }
        }
        return array;
    }

    private String companyPage(int uid) throws JSONException {
        Map<String, String> company = users.get(uid);
        if (company == null) {
            return new JSONObject().toString();
        }
        return pick(company, "uname", "uphoto").put("events", eventList("uid", String.valueOf(uid))).toString();
    }

    private JSONArray myEvents(String uid) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> join : joins) {
            if (join.get("uid").equals(uid)) {
                array.put(event(events.get(id(join.get("vid")))));
            }
        }
        return array;
    }

    private JSONArray companies() throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> user : users.values()) {
            if ("1".equals(user.get("utype")) && "2".equals(user.get("ustatus"))) {
                array.put(pick(user, "uid", "uname", "uphoto", "ucity")
                        .put("x", String.valueOf(eventList("uid", user.get("uid")).length())));
            }
        }
        return array;
    }

    private String eventDetails(int vid) throws JSONException {
        Map<String, String> event = events.get(vid);
        if (event == null) {
            return new JSONObject().toString();
        }
        return event(event).put("count", String.valueOf(joinCount(event.get("vid")))).toString();
    }

    private int joinCount(String vid) {
        int count = 0;
        for (Map<String, String> join : joins) {
            if (join.get("vid").equals(vid)) {
                count++;
            }
        }
        return count;
    }

    private JSONArray companyEvents(String uid) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> event : events.values()) {
            if (event.get("uid").equals(uid)) {
                array.put(new JSONObject().put("vid", event.get("vid")).put("vtitle", event.get("vtitle"))
                        .put("vsdate", event.get("vsdate")).put("vdetails", event.get("vdetails"))
                        .put("vstatus", event.get("vstatus")).put("count", String.valueOf(joinCount(event.get("vid")))));
            }
        }
        return array;
    }

    // ----- joining

    private Map<String, String> findJoin(String uid, String vid) {
        for (Map<String, String> join : joins) {
            if (join.get("uid").equals(uid) && join.get("vid").equals(vid)) {
                return join;
            }
        }
        return null;
    }

    /** 0 not joined, 1 waiting for the company, 2 accepted. */
    private String joinState(String uid, String vid) {
        Map<String, String> join = findJoin(uid, vid);
        return join == null ? "0" : "0".equals(join.get("vrstatus")) ? "1" : "2";
    }

    private String join(String uid, String vid) {
        Map<String, String> event = events.get(id(vid));
        if (event == null || !"1".equals(event.get("vstatus")) || !users.containsKey(id(uid)) || findJoin(uid, vid) != null) {
            return "0";
        }
        joins.add(row("uid", uid, "vid", vid, "vrstatus", "0"));
        return "1";
    }

    /** 1 accepted, 3 accepted before, 2 the event is full, 0 no such request. */
    private String accept(String uid, String vid) {
        Map<String, String> join = findJoin(uid, vid);
        if (join == null) {
            return "0";
        }
        if ("1".equals(join.get("vrstatus"))) {
            return "3";
        }
        if (joinList(vid, "1").length() >= id(events.get(id(vid)).get("vneed"))) {
            return "2";
        }
        join.put("vrstatus", "1");
        return "1";
    }

    private JSONArray joinList(String vid, String status) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> join : joins) {
            if (join.get("vid").equals(vid) && join.get("vrstatus").equals(status)) {
                Map<String, String> user = users.get(id(join.get("uid")));
                rows.add(row("uname", user.get("uname"), "uphoto", user.get("uphoto"), "uid", join.get("uid"),
                        "vid", vid, "vrstatus", status));
            }
        }
        return list(rows, "uname", "uphoto", "uid", "vid", "vrstatus");
    }

    // ----- comments, ratings, suggestions

    private String rate(List<Map<String, String>> into, Map<String, String> p, boolean allowed) {
        if (!allowed || empty(p.get("rate"))) {
            return "0";
        }
        into.add(row("uid", p.get("uid"), "vid", p.get("vid"), "rate", p.get("rate"), "comment", or(p.get("comment"), "")));
        return "1";
    }

    private JSONArray commentList(String vid) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> comment : comments) {
            if (comment.get("vid").equals(vid)) {
                Map<String, String> user = users.get(id(comment.get("uid")));
                rows.add(row("uname", user.get("uname"), "uphoto", user.get("uphoto"),
                        "comment", comment.get("comment"), "rate", comment.get("rate")));
            }
        }
        return list(rows, "uname", "comment", "uphoto", "rate");
    }

    private String suggestionCount(String vid) throws JSONException {
        int count = 0;
        float sum = 0;
        for (Map<String, String> comment : comments) {
            if (comment.get("vid").equals(vid)) {
                count++;
                sum += Float.parseFloat(comment.get("rate"));
            }
        }
        return new JSONObject().put("count", String.valueOf(count))
                .put("rate", String.valueOf(count == 0 ? 0 : sum / count)).toString();
    }

    // ----- notifications

    private JSONArray notificationList(String uid) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> notification : notifications.values()) {
            if (notification.get("uid").equals(uid)) {
                rows.add(notification);
            }
        }
        return list(rows, "nid", "massegear", "massegeen", "companyname", "vid", "ntype");
    }

    private String notification(int nid) throws JSONException {
        Map<String, String> notification = notifications.get(nid);
        JSONObject json = pick(notification, "massegear", "massegeen", "companyname", "vid", "ntype");
        return notification == null ? json.toString()
                : json.put("utype", users.get(id(notification.get("uid"))).get("utype")).toString();
    }

    // ----- helpers

    synchronized byte[] photo(String name) {
        return name.equals("person.png") ? PERSON : photos.get(name);
    }

    private static JSONArray list(Iterable<Map<String, String>> rows, String... keys) {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows) {
            Map<String, String> picked = new LinkedHashMap<>();
            for (String key : keys) {
                picked.put(key, row.get(key));
            }
            array.put(new JSONObject(picked));
        }
        return array;
    }

    private static Map<String, String> row(Object... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
        }
        return row;
    }

    private static String result(String result) {
        return "{\"result\":\"" + result + "\"}";
    }

    private static int id(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String or(String text, String otherwise) {
        return empty(text) ? otherwise : text;
    }
}
