// StubState: the in-memory state of the stand-in API server (StubApiServer), seeded from
// stubs/data.json, and every answer it computes from a request and that state.
package apistub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory state of {@link StubApiServer}, seeded from data.json, and the JSON answer of every
 * API path the app calls. Pictures are stored as bare file names and turned into URLs on this
 * server ({@code base + "pic/" + name}) when an answer is built.
 */
final class StubState {

    /** A file part of a multipart upload. */
    record Part(String filename, byte[] data) {
    }

    /** An answer with a non-zero errno. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int errno;

        ApiError(int errno, String errmsg) {
            super(errmsg);
            this.errno = errno;
        }
    }

    static final int ERR_INPUT = 1, ERR_CAPTCHA = 2, ERR_LOGIN = 100;

    private final SecureRandom random = new SecureRandom();
    private final File picsDir;
    private final String base;
    private final JSONObject seed;
    private final Map<Integer, JSONObject> tags = new LinkedHashMap<>();
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>(); // qid -> account
    private final Map<String, JSONObject> stories = new LinkedHashMap<>(); // id -> story
    private final Map<String, JSONObject> services = new LinkedHashMap<>(); // sid -> service
    private final Map<String, String> captchas = new HashMap<>(); // phone -> captcha
    private final Map<String, String> sessions = new HashMap<>(); // token t -> qid
    private final Map<String, Set<String>> praisers = new HashMap<>(); // story id -> qids
    private final Map<String, Set<String>> follows = new HashMap<>(); // qid -> followed qids
    private final Map<String, byte[]> uploads = new HashMap<>(); // uploaded file name -> bytes
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> feeds = new ArrayList<>();
    private byte[] apk;
    private int nextQid = 2001, nextUpload = 1;

    StubState(File dataFile, String base) throws IOException, JSONException {
        this.base = base;
        this.picsDir = new File(dataFile.getAbsoluteFile().getParentFile(), "pics");
        seed = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        for (JSONObject t : list(seed.getJSONArray("tags"))) tags.put(t.getInt("id"), t);
        for (JSONObject a : list(seed.getJSONArray("photographers"))) accounts.put(a.getString("qid"), a);
        for (JSONObject s : list(seed.getJSONArray("stories"))) stories.put(s.getString("id"), s);
        for (JSONObject s : list(seed.getJSONArray("services"))) services.put(s.getString("sid"), s);
    }

    /** Answers one API path: the "data" value, or null when the path is not an API path. */
    synchronized Object call(String api, Map<String, String> p, Map<String, Part> files) throws ApiError, JSONException {
        switch (api) {
            case "indexpic": return new JSONObject().put("url", pic(seed.getString("indexpic")));
            case "indextag": return new JSONArray(tags.values());
            case "storylist": return storyList(p, "tagid");
            case "story": return storyList(p, "uqid");
            case "storydetail": return storyDetail(story(p.get("id")));
            case "service": return serviceList(p);
            case "Svcdetail": return serviceDetail(p.get("id"));
            case "shop": return shop(account(p.get("uqid")), caller(p));
            case "otherhome": return profile(account(p.get("uqid")));
            case "jt": return captcha(p.get("p"));
            case "zc": return register(p.get("p"), p.get("s"));
            case "nx": return nickname(login(p), p);
            case "myhome": return myProfile(login(p), p);
            case "collect": return collect(login(p), p);
            case "collectlist": return collectList(login(p), p);
            case "storypraise": return praise(login(p), p);
            case "storypraiselist": return praiseList(login(p), p);
            case "comment": return comment(login(p), p, files);
            case "baoming": return enroll(login(p), p, files);
            case "mymodify": return modify(login(p), p, files);
            case "feeds": return feedback(p);
            case "upgrade/getconf": return upgrade(p.get("vc"));
            default: return null;
        }
    }

    synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    synchronized String lastComment() {
        return comments.isEmpty() ? null : comments.get(comments.size() - 1).toString();
    }

    // ---- content ----

    private JSONArray storyList(Map<String, String> p, String filter) throws JSONException {
        String uqid = p.get("uqid");
        int tag = intParam(p, "tagid", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : stories.values()) {
            boolean match = filter.equals("uqid") ? s.getString("qid").equals(uqid)
                    : tag == 0 || ints(s.getJSONArray("tags")).contains(tag);
            if (match) found.add(s);
        }
        JSONObject me = caller(p);
        JSONArray out = new JSONArray();
        for (JSONObject s : page(found, p)) out.put(storyItem(s, me));
        return out;
    }

    /** A story as PhotoDetail reads it. */
    private JSONObject storyItem(JSONObject s, JSONObject me) throws JSONException {
        String id = s.getString("id");
        JSONObject author = accounts.get(s.getString("qid"));
        JSONArray all = new JSONArray();
        for (String name : strings(s.getJSONArray("pics"))) all.put(sizedPic(name));
        JSONArray taglist = new JSONArray();
        for (int t : ints(s.getJSONArray("tags"))) if (tags.containsKey(t)) taglist.put(tags.get(t));
        return new JSONObject().put("id", id).put("qid", author.getString("qid"))
                .put("title", s.getString("title")).put("descs", s.getString("descs"))
                .put("pic", all.optString(0)).put("allpic", all).put("taglist", taglist)
                .put("headpic", pic(author.optString("headpic"))).put("nickname", author.optString("nickname"))
                .put("skills", author.optString("skills"))
                .put("ispraise", me != null && praisers(id).contains(me.getString("qid")) ? 1 : 0)
                .put("praise", praiseCount(s)).put("h5url", storyPage(id));
    }

    /** A story as ShopCard reads it. */
    private JSONObject storyDetail(JSONObject s) throws JSONException {
        JSONObject author = accounts.get(s.getString("qid"));
        return pick(author, "qid", "nickname", "skills").put("headpic", pic(author.optString("headpic")))
                .put("url", storyPage(s.getString("id"))).put("title", s.getString("title"))
                .put("pic", sizedPic(s.getJSONArray("pics").optString(0))).put("descs", s.getString("descs"));
    }

    private JSONArray serviceList(Map<String, String> p) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : services.values()) if (s.getString("qid").equals(p.get("uqid"))) found.add(s);
        JSONArray out = new JSONArray();
        for (JSONObject s : page(found, p)) {
            out.put(pick(s, "sid", "title", "price", "per", "desc").put("pic", pic(s.getJSONArray("pics").optString(0))));
        }
        return out;
    }

    /** A service as ServiceDetail reads it. */
    private JSONObject serviceDetail(String sid) throws ApiError, JSONException {
        JSONObject s = services.get(sid);
        if (s == null) throw new ApiError(ERR_INPUT, "服务不存在");
        JSONArray law1 = new JSONArray();
        for (JSONObject law : list(s.getJSONArray("law1"))) law1.put(pick(law, "name", "text", "status").put("pic", pic(law.optString("pic"))));
        return pick(s, "title", "price", "per", "desc", "servicetype", "law2").put("id", sid)
                .put("law1", law1).put("allpic", pics(s.getJSONArray("pics")));
    }

    /** A photographer's shop as WorkerProfile reads it, with iscollect/ispraise for the caller. */
    private JSONObject shop(JSONObject a, JSONObject me) throws JSONException {
        String qid = a.getString("qid");
        int praise = 0, storyNum = 0, serviceNum = 0;
        boolean praised = false;
        for (JSONObject s : stories.values()) {
            if (!s.getString("qid").equals(qid)) continue;
            storyNum++;
            praise += praiseCount(s);
            praised |= me != null && praisers(s.getString("id")).contains(me.getString("qid"));
        }
        for (JSONObject s : services.values()) if (s.getString("qid").equals(qid)) serviceNum++;
        JSONArray workat = new JSONArray();
        for (String name : strings(a.optJSONArray("workat"))) workat.put(new JSONObject().put("name", name));
        return pick(a, "nickname", "sex", "phone", "qq", "weixin", "contact_type", "workcity", "good_rates",
                "svtime", "booktime", "buynum", "book", "desc")
                .put("headpic", pic(a.optString("headpic"))).put("praise", praise)
                .put("shopurl", base + "h5/shop?uqid=" + qid)
                .put("iscollect", me != null && followed(me).contains(qid) ? "1" : "0")
                .put("ispraise", praised ? "1" : "0").put("storynum", storyNum).put("servicenum", serviceNum)
                .put("workat", workat).put("identify", identify(a));
    }

    /** An account as ShopInfo reads it ("data" of otherhome, myhome and mymodify). */
    private JSONObject profile(JSONObject a) throws JSONException {
        JSONObject reg = a.optJSONObject("reg");
        return pick(a, "qid", "nickname", "sex", "age", "a_city", "a_area", "a_circle", "a_address", "skills",
                "feel", "shop_type", "phone", "open_day", "open_time_from", "open_time_to")
                .put("headpic", pic(a.optString("headpic")))
                .put("shopstatus", reg == null ? "" : reg.getString("status")).put("identify", identify(a));
    }

    private JSONObject myProfile(JSONObject me, Map<String, String> p) throws JSONException {
        return profile(me).put("q", me.optString("q")).put("t", p.get("t"));
    }

    // ---- accounts ----

    private JSONObject captcha(String phone) throws ApiError, JSONException {
        if (phone == null || !phone.matches("\\d{6,15}")) throw new ApiError(ERR_INPUT, "手机号格式不正确");
        StringBuilder code = new StringBuilder();
        for (int i = 4 + random.nextInt(3); i > 0; i--) code.append(random.nextInt(10));
        captchas.put(phone, code.toString());
        System.out.println("[StubApiServer] captcha for " + phone + ": " + code);
        return new JSONObject();
    }

    private JSONObject register(String phone, String code) throws ApiError, JSONException {
        if (phone == null || code == null || !code.equals(captchas.get(phone))) {
            throw new ApiError(ERR_CAPTCHA, "验证码错误");
        }
        captchas.remove(phone);
        JSONObject a = null;
        for (JSONObject x : accounts.values()) if (phone.equals(x.optString("phone"))) a = x;
        if (a == null) {
            a = new JSONObject().put("qid", String.valueOf(nextQid++)).put("phone", phone).put("nickname", "")
                    .put("sex", "0").put("shop_type", "0");
            accounts.put(a.getString("qid"), a);
        }
        String t = hex(16);
        a.put("q", hex(8));
        sessions.put(t, a.getString("qid"));
        return pick(a, "qid", "q", "shop_type").put("t", t).put("status", a.optString("nickname").isEmpty() ? 3 : 0);
    }

    private JSONObject nickname(JSONObject me, Map<String, String> p) throws ApiError, JSONException {
        String name = p.getOrDefault("n", "").trim();
        if (name.isEmpty()) throw new ApiError(ERR_INPUT, "昵称不能为空");
        boolean taken = nicknameTaken(name, me);
        if (!taken) me.put("nickname", name);
        return pick(me, "qid", "q").put("t", p.get("t")).put("status", taken ? 1 : 0);
    }

    private JSONObject modify(JSONObject me, Map<String, String> p, Map<String, Part> files) throws ApiError, JSONException {
        String name = p.get("nickname");
        if (name != null && (name.trim().isEmpty() || nicknameTaken(name.trim(), me))) {
            throw new ApiError(ERR_INPUT, name.trim().isEmpty() ? "昵称不能为空" : "昵称已被使用");
        }
        for (String key : new String[] {"nickname", "age", "sex", "feel", "skills"}) {
            if (p.containsKey(key)) me.put(key, p.get(key).trim());
        }
        Part head = files.get("newheadpic");
        if (head != null) me.put("headpic", store(head));
        return myProfile(me, p);
    }

    private boolean nicknameTaken(String name, JSONObject me) {
        for (JSONObject a : accounts.values()) if (a != me && name.equals(a.optString("nickname"))) return true;
        return false;
    }

    /** The account that qid/t of the request name, or null. */
    private JSONObject caller(Map<String, String> p) {
        String qid = sessions.get(p.getOrDefault("t", ""));
        return qid != null && qid.equals(p.get("qid")) ? accounts.get(qid) : null;
    }

    private JSONObject login(Map<String, String> p) throws ApiError {
        JSONObject me = caller(p);
        if (me == null) throw new ApiError(ERR_LOGIN, "请先登录");
        return me;
    }

    // ---- actions of a logged-in user ----

    private JSONObject collect(JSONObject me, Map<String, String> p) throws ApiError, JSONException {
        String qid = account(p.get("uqid")).getString("qid");
        boolean follow = "0".equals(p.get("op"));
        if (follow) followed(me).add(qid); else followed(me).remove(qid);
        return new JSONObject().put("iscollect", follow ? "1" : "0");
    }

    private JSONObject collectList(JSONObject me, Map<String, String> p) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String qid : followed(me)) found.add(accounts.get(qid));
        JSONArray out = new JSONArray();
        for (JSONObject a : page(found, p)) {
            out.put(pick(a, "qid", "nickname", "sex").put("headpic", pic(a.optString("headpic"))).put("identify", identify(a)));
        }
        return new JSONObject().put("shoplist", out);
    }

    private JSONObject praise(JSONObject me, Map<String, String> p) throws ApiError, JSONException {
        JSONObject s = story(p.get("id"));
        Set<String> who = praisers(s.getString("id"));
        if (intParam(p, "praise", 1) > 0) who.add(me.getString("qid")); else who.remove(me.getString("qid"));
        return new JSONObject().put("praise", praiseCount(s));
    }

    private JSONObject praiseList(JSONObject me, Map<String, String> p) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : stories.values()) if (praisers(s.getString("id")).contains(me.getString("qid"))) found.add(s);
        JSONArray out = new JSONArray();
        for (JSONObject s : page(found, p)) {
            JSONObject author = accounts.get(s.getString("qid"));
            out.put(pick(s, "id", "title").put("headpic", pic(author.optString("headpic")))
                    .put("pic", sizedPic(s.getJSONArray("pics").optString(0))));
        }
        return new JSONObject().put("storylist", out);
    }

    private JSONObject comment(JSONObject me, Map<String, String> p, Map<String, Part> files) throws ApiError, JSONException {
        if (p.getOrDefault("bookid", "").isEmpty()) throw new ApiError(ERR_INPUT, "缺少订单号");
        JSONArray pics = new JSONArray();
        for (Map.Entry<String, Part> f : files.entrySet()) if (f.getKey().startsWith("pic")) pics.put(store(f.getValue()));
        JSONObject c = new JSONObject().put("id", String.valueOf(comments.size() + 1)).put("qid", me.getString("qid"))
                .put("bookid", p.get("bookid")).put("rate", intParam(p, "rate", 1))
                .put("content", p.getOrDefault("content", "")).put("pics", pics);
        comments.add(c);
        return pick(c, "id", "bookid", "rate", "content").put("pics", pics(pics));
    }

    /** baoming: op 0 reads the caller's registration, 1 creates it, 2 changes it. */
    private Object enroll(JSONObject me, Map<String, String> p, Map<String, Part> files) throws ApiError, JSONException {
        String op = p.getOrDefault("op", "0");
        JSONObject reg = me.optJSONObject("reg");
        String idpic = firstUpload(files, "idpic"), certpic = firstUpload(files, "certpic");
        String realname = p.getOrDefault("realname", "").trim(), idcard = p.getOrDefault("idcard", "").trim();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (op.equals("1")) {
            if (reg != null) throw new ApiError(ERR_INPUT, "已提交过认证资料");
            if (realname.isEmpty() || idcard.isEmpty() || idpic == null) throw new ApiError(ERR_INPUT, "姓名、身份证号和证件照片不能为空");
            reg = new JSONObject().put("realname", realname).put("idcard", idcard).put("idpic", idpic)
                    .put("certpic", certpic == null ? "" : certpic).put("certtype", p.getOrDefault("tid", ""))
                    .put("status", "1").put("createtime", now).put("checktime", "").put("refusemsg", "")
                    .put("msglist", new JSONArray());
            me.put("reg", reg);
            addMessage(reg, now, "认证资料已提交，等待审核");
        } else if (op.equals("2")) {
            if (reg == null) throw new ApiError(ERR_INPUT, "尚未提交认证资料");
            if (reg.getString("status").equals("2")) throw new ApiError(ERR_INPUT, "认证已通过，不能修改");
            if (!realname.isEmpty()) reg.put("realname", realname);
            if (!idcard.isEmpty()) reg.put("idcard", idcard);
            if (idpic != null) reg.put("idpic", idpic);
            if (certpic != null) reg.put("certpic", certpic);
            reg.put("status", "1");
            addMessage(reg, now, "认证资料已修改，等待审核");
        } else if (!op.equals("0")) {
            throw new ApiError(ERR_INPUT, "未知操作");
        }
        if (reg == null) return JSONObject.NULL;
        return pick(reg, "realname", "idcard", "certtype", "status", "createtime", "checktime", "updatetime",
                "refusemsg", "msglist").put("qid", me.getString("qid"))
                .put("idpic", pic(reg.optString("idpic"))).put("certpic", pic(reg.optString("certpic")));
    }

    private static void addMessage(JSONObject reg, String now, String msg) throws JSONException {
        reg.put("updatetime", now);
        reg.getJSONArray("msglist").put(new JSONObject().put("date", now.substring(0, 10)).put("msg", msg));
    }

    private JSONObject feedback(Map<String, String> p) throws ApiError, JSONException {
        String text = p.getOrDefault("feeds", "").trim();
        if (text.isEmpty()) throw new ApiError(ERR_INPUT, "反馈内容不能为空");
        JSONObject me = caller(p);
        JSONObject f = new JSONObject().put("id", String.valueOf(feeds.size() + 1)).put("feeds", text)
                .put("qid", me == null ? "" : me.getString("qid"));
        feeds.add(f);
        return new JSONObject().put("id", f.getString("id"));
    }

    /** Texts of the feedback received so far, oldest first. */
    synchronized List<String> feedbacks() throws JSONException {
        List<String> out = new ArrayList<>();
        for (JSONObject f : feeds) out.add(f.getString("feeds"));
        return out;
    }

    // ---- upgrade ----

    /** Sets the newest package's version code and update type (for tests). */
    synchronized void setUpgrade(int vc, String uptype) throws JSONException {
        seed.getJSONObject("upgrade").put("vc", vc).put("uptype", uptype);
        apk = null;
    }

    private JSONObject upgrade(String vc) throws JSONException {
        JSONObject u = seed.getJSONObject("upgrade");
        int current;
        try {
            current = Integer.parseInt(vc == null ? "" : vc.trim());
        } catch (NumberFormatException e) {
            current = 0;
        }
        if (current >= u.getInt("vc")) return new JSONObject().put("targetVer", "");
        byte[] file = apk();
        JSONObject pkg = pick(u, "v", "ch", "chc", "pname").put("vc", String.valueOf(u.getInt("vc")))
                .put("downloadurl", base + apkPath().substring(1)).put("psize", String.valueOf(file.length))
                .put("md5", md5(file));
        return pick(u, "bgn", "end", "log", "uptype").put("targetVer", u.getString("v")).put("package", pkg);
    }

    /** Path of the newest package on this server, e.g. /upgrade/download/com.ixtalix.photo-2.apk. */
    synchronized String apkPath() throws JSONException {
        JSONObject u = seed.getJSONObject("upgrade");
        return "/upgrade/download/" + u.getString("pname") + "-" + u.getInt("vc") + ".apk";
    }

    /** The package file: a small zip made in memory (not an installable apk). */
    synchronized byte[] apk() throws JSONException {
        if (apk == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("stub.txt"));
                zip.write(("stub package " + seed.getJSONObject("upgrade")).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            apk = out.toByteArray();
        }
        return apk;
    }

    // ---- pictures and web pages ----

    /** Bytes of an uploaded or data picture, by file name, or null. */
    synchronized byte[] picture(String name) {
        if (name.isEmpty() || name.contains("..") || name.contains("/")) return null;
        if (uploads.containsKey(name)) return uploads.get(name);
        File f = new File(picsDir, name);
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The web page of a story (storydetail url, h5url). */
    synchronized String storyHtml(String id) throws JSONException {
        JSONObject s = stories.get(id);
        if (s == null) return null;
        StringBuilder b = new StringBuilder("<h1>" + html(s.getString("title")) + "</h1><p>" + html(s.getString("descs")) + "</p>");
        for (String name : strings(s.getJSONArray("pics"))) b.append("<img src=\"").append(pic(name)).append("\" width=\"100%\">");
        return page(s.getString("title"), b);
    }

    /** The web page of a shop (WorkerProfile shopurl). */
    synchronized String shopHtml(String qid) throws JSONException {
        JSONObject a = accounts.get(qid);
        if (a == null) return null;
        StringBuilder b = new StringBuilder("<h1>" + html(a.optString("nickname")) + "</h1><p>" + html(a.optString("desc")) + "</p><ul>");
        for (JSONObject s : stories.values()) {
            if (s.getString("qid").equals(qid)) b.append("<li><a href=\"").append(storyPage(s.getString("id"))).append("\">").append(html(s.getString("title"))).append("</a></li>");
        }
        return page(a.optString("nickname"), b.append("</ul>"));
    }

    private static String page(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String storyPage(String id) {
        return base + "h5/story?id=" + id;
    }

    private String pic(String name) {
        return name == null || name.isEmpty() ? "" : base + "pic/" + name;
    }

    /** Picture URL with the "?WIDTHxHEIGHT" suffix CommonUtil.loadImage reads, when the size is known. */
    private String sizedPic(String name) {
        byte[] png = picture(name);
        if (png == null || png.length < 24 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') return pic(name);
        return pic(name) + "?" + int32(png, 16) + "x" + int32(png, 20);
    }

    private JSONArray pics(JSONArray names) throws JSONException {
        JSONArray out = new JSONArray();
        for (String name : strings(names)) out.put(pic(name));
        return out;
    }

    private JSONArray identify(JSONObject a) throws JSONException {
        JSONArray out = new JSONArray();
        for (String name : strings(a.optJSONArray("identify"))) out.put(new JSONObject().put("url", pic(name)));
        return out;
    }

    /** Stores an uploaded file under a new name and answers that name. */
    private String store(Part part) {
        String ext = part.filename().matches(".*\\.[A-Za-z0-9]{1,5}") ? part.filename().substring(part.filename().lastIndexOf('.')) : ".jpg";
        String name = "up" + nextUpload++ + ext.toLowerCase();
        uploads.put(name, part.data());
        return name;
    }

    /** The stored name of the first file whose field is {@code field} or {@code field0}, {@code field1}, ... */
    private String firstUpload(Map<String, Part> files, String field) {
        for (Map.Entry<String, Part> f : files.entrySet()) {
            if (f.getKey().matches(field + "\\d*")) return store(f.getValue());
        }
        return null;
    }

    // ---- small helpers ----

    private JSONObject story(String id) throws ApiError {
        JSONObject s = id == null ? null : stories.get(id);
        if (s == null) throw new ApiError(ERR_INPUT, "作品不存在");
        return s;
    }

    private JSONObject account(String qid) throws ApiError {
        JSONObject a = qid == null ? null : accounts.get(qid);
        if (a == null) throw new ApiError(ERR_INPUT, "用户不存在");
        return a;
    }

    private int praiseCount(JSONObject s) throws JSONException {
        return s.optInt("praise") + praisers(s.getString("id")).size();
    }

    private Set<String> praisers(String storyId) {
        return praisers.computeIfAbsent(storyId, k -> new LinkedHashSet<>());
    }

    private Set<String> followed(JSONObject me) throws JSONException {
        return follows.computeIfAbsent(me.getString("qid"), k -> new LinkedHashSet<>());
    }

    /** The page_no-th (from 0) page of page_size (default 10) items. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        long size = Math.max(1, intParam(p, "page_size", 10)), no = Math.max(0, intParam(p, "page_no", 0));
        int from = (int) Math.min(all.size(), no * size);
        return all.subList(from, (int) Math.min(all.size(), from + size));
    }

    private static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A new object with the given keys of src (missing ones as ""). */
    private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, src.has(k) ? src.get(k) : "");
        return out;
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    private static List<Integer> ints(JSONArray a) throws JSONException {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getInt(i));
        return out;
    }

    private static int int32(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String md5(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }
}
