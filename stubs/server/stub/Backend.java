/*
 * Answers the app's business API from the tables in db: routes() binds each method and path to a
 * handler through BusinessServer.api, marking whether sign-in is needed, and each handler reads
 * the Req, changes rows in place and returns a plain value, list or object. Rights follow a chain
 * of lookups (fragment or scene to live, live to team, team to its members), so a missing row
 * fails with 400 and a row of a team the caller is not in fails with 403. Ordered groups keep a
 * sort of 1 to n, which move and renumber rewrite, and page() cuts lists into pages.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.BusinessServer.Fail;
import static stub.BusinessServer.Req;
import static stub.BusinessServer.base;
import static stub.BusinessServer.json;
import static stub.BusinessServer.n;
import static stub.BusinessServer.obj;
import static stub.BusinessServer.s;
import static stub.BusinessServer.with;

/** The app's /api endpoints over in-memory tables (lists of JSON objects named as in seed.json). */
final class Backend {
    private static final Comparator<JsonObject> BY_SORT = Comparator.comparingInt(o -> n(o, "sort"));
    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "id"))).reversed();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BusinessServer server;
    /**
     * Every table exists only in this map, filled from the seed when the Backend is built. Any
     * change is lost when the process ends, and each new Backend starts again from the seed.
     */
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final JsonObject dicts, version;
    /**
     * Tokens are kept here with no time limit, and only deregistering removes a user's tokens. The
     * token answer advertises expires_in 7200, and check_token reports an exp two hours after the
     * moment of the check, not after issue.
     */
    private final Map<String, String> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>(), mobiles = new HashMap<>();
    private final Map<String, String[]> smsById = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Set<String> ttsTokens = new HashSet<>();
    private final AtomicLong ids = new AtomicLong(10000);

    Backend(BusinessServer server, JsonObject seed) {
        this.server = server;
        seed.entrySet().stream().filter(e -> e.getValue().isJsonArray()).forEach(e -> {
            List<JsonObject> rows = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(x -> rows.add(x.getAsJsonObject()));
            db.put(e.getKey(), rows);
        });
        dicts = seed.getAsJsonObject("dicts");
        version = seed.getAsJsonObject("version");
        routes();
    }

    private void routes() {
        BusinessServer s = server;
        // sign-in, SMS, accounts
        s.api("POST", "/hello-auth/oauth/token", false, this::oauthToken);
        s.api("POST", "/hello-auth/oauth/check_token", false, this::checkToken);
        // The code is not exchanged with any outside service: the openId is just "openid-" plus
        // the code, so the same code always gives the same openId. flag is true while no user
        // carries that openid yet.
        s.api("GET", "/hello-auth/api/ucenter/wx/loginInAPP", false, r -> {
            String openId = "openid-" + r.need("code");
            return obj("flag", find("users", "openid", openId) == null, "openId", openId);
        });
        s.api("GET", "/hello-system/mobile/authentication/getMobile", false, this::mobile);
        s.api("POST", "/hello-system/sms/endpoint/send-validate", false, this::sendSms);
        s.api("POST", "/hello-system/sms/endpoint/validate-SmsCode", false, this::validateSms);
        s.api("POST", "/hello-user/update-passwordByphone", false, this::updatePassword);
        // users and teams
        s.api("GET", "/hello-user/team/getUserTeam", true, r -> myTeams(r.userId).stream().map(t -> with(teamView(t, r.userId), "isCheck", false)).toList());
        s.api("POST", "/hello-user/team/logoutTeam", true, this::leaveTeam);
        s.api("GET", "/hello-user/team/{id}", true, r -> teamView(myTeam(r, r.var(0)), r.userId));
        s.api("GET", "/hello-user/getLogOutInfo/{id}", true, r -> {
            String uid = s(self(r), "id");
            return obj("projectNum", rows("lives", l -> s(l, "userId").equals(uid)).size(), "teamNum", myTeams(uid).size());
        });
        s.api("PUT", "/hello-user/logout/{id}", true, this::deregister);
        s.api("GET", "/hello-user/{id}", true, this::mine);
        // business: update, banners, templates, notices, voices, system materials
        s.api("GET", "/hello-business/upgradePacket/checkUpdate", false, r -> {
            String v = server.publishedVersion;
            return with(version, "version", v, "packetUrl", server.mediaPrefix() + "/apk/hello-" + v + ".apk",
                    "checkCode", BusinessServer.md5(Media.apk(v)));
        });
        s.api("GET", "/hello-business/banner/show/list", false, r -> sorted("banners", BY_SORT, x -> true));
        s.api("GET", "/hello-business/template/hot/list", false, r -> page(templates(r, t -> n(t, "isHot") == 1), r));
        s.api("GET", "/hello-business/template/list", false,
                r -> page(templates(r, t -> r.p("templateType").isEmpty() || r.p("templateType").equals(s(t, "templateType"))), r));
        s.api("GET", "/hello-business/template/{id}", false, r -> templateView(need("templates", r.var(0), "模板"), r.userId));
        s.api("GET", "/hello-business/inform/unread", true, r -> rows("notices", x -> !has(x, "readBy", r.userId)).size());
        s.api("PUT", "/hello-business/inform/read", true, r -> { // the notice page, once shown, has read them
            List<JsonObject> unread = rows("notices", x -> !has(x, "readBy", r.userId));
            unread.forEach(x -> x.getAsJsonArray("readBy").add(r.userId));
            return unread.size();
        });
        s.api("GET", "/hello-business/inform/list", false, r -> page(sorted("notices",
                Comparator.comparingInt((JsonObject x) -> -n(x, "isTop")).thenComparing(x -> s(x, "releasingTime"), Comparator.reverseOrder()),
                x -> n(x, "status") == 1).stream().map(x -> drop(x, "readBy")).toList(), r));
        s.api("POST", "/hello-business/feedback", true, r -> insert("feedback", with(fields(r.obj()), "userId", r.userId, "createTime", now())).get("id"));
        // membership orders: the page hands what this answers to the payment SDK; nothing over HTTP marks an order paid
        s.api("POST", "/hello-business/order", true, this::order);
        s.api("GET", "/hello-business/digitalSpeech/list", false, r -> page(sorted("voices", BY_SORT,
                v -> eqOrEmpty(r.p("classify"), s(v, "voiceClassify")) && eqOrEmpty(r.p("status"), s(v, "status"))).stream().map(this::voiceView).toList(), r));
        s.api("GET", "/hello-business/digitalSpeech/{id}", false, r -> voiceView(need("voices", r.var(0), "音色")));
        s.api("GET", "/hello-business/system/material/list", false, r -> page(sorted("materials", BY_SORT,
                m -> eqOrEmpty(r.p("materialType"), s(m, "materialType")) && n(m, "status") == 1), r));
        // system: dictionaries, OSS, TTS, share ids
        // dict/list answers a tree: one root entry of the code, whose children are its entries
        s.api("GET", "/hello-system/dict/list", false, r -> List.of(obj("id", r.need("code"), "parentId", "0", "code", r.p("code"),
                "dictKey", r.p("code"), "dictValue", "", "sort", 0, "remark", "", "isSealed", 0, "isDeleted", 0, "children", dict(r.p("code")))));
        s.api("GET", "/hello-system/dict/dictionary", false, r -> dict(r.need("code")));
        s.api("GET", "/hello-system/oss/endpoint/get-oss-prefix", false, r -> server.mediaPrefix());
        // Each call makes fresh random credentials with a fixed region and the bucket of
        // BusinessServer. No storage service issues them, and nothing here checks the expiration
        // an hour ahead that the answer reports.
        s.api("GET", "/hello-system/oss/endpoint/{type}", true, r -> obj("accessKeyId", "STS.stub" + BusinessServer.token(),
                "accessKeySecret", BusinessServer.token(), "securityToken", BusinessServer.token() + BusinessServer.token(),
                "bucket", BusinessServer.BUCKET, "region", "oss-local", "fileDir", "hello/",
                "expiration", Instant.now().plusSeconds(3600).toString(), "requestId", UUID.randomUUID().toString()));
        // The token is random and only recorded in ttsTokens; no speech service issues it. The
        // expireTime reports a day ahead, but nothing here ever removes the token.
        s.api("GET", "/hello-system/tts/token", true, r -> {
            String t = BusinessServer.token();
            ttsTokens.add(t);
            return obj("appKey", "stub-tts-appkey", "accessToken", t, "expireTime", Instant.now().getEpochSecond() + 86400);
        });
        // The share id is the shared counter's next value with a "share-" prefix, and nothing
        // records which user it went to.
        s.api("GET", "/hello-system/tiktok/getShareId", true, r -> "share-" + ids.incrementAndGet());
        // lives
        s.api("POST", "/hello-material/live", true, this::createLive);
        s.api("GET", "/hello-material/live/lastList", true, r -> {
            String teamId = s(myTeam(r, r.need("teamId")), "id");
            return page(sorted("lives", NEWEST, l -> s(l, "teamId").equals(teamId) && eqOrEmpty(r.p("coverDirection"), s(l, "coverDirection")))
                    .stream().map(l -> liveView(l, r.userId)).toList(), r);
        });
        s.api("GET", "/hello-material/live/details/{id}", true, r -> liveView(live(r, r.var(0)), r.userId));
        s.api("PUT", "/hello-material/live/removeImgId/{id}", true, r -> {
            JsonObject l = live(r, r.var(0));
            for (String k : List.of("imageId", "imageUrl", "imageName", "imageAvatar")) l.addProperty(k, "");
            return true;
        });
        s.api("GET", "/hello-material/live/{id}", true, r -> liveData(live(r, r.var(0))));
        s.api("PUT", "/hello-material/live/{id}", true, this::updateLive);
        // scenes
        s.api("GET", "/hello-material/scene/list", true, r -> {
            String liveId = s(live(r, r.need("liveId")), "id");
            return page(sorted("scenes", BY_SORT, sc -> s(sc, "liveId").equals(liveId) && s(sc, "sceneName").contains(r.p("sceneName")))
                    .stream().map(this::sceneView).toList(), r);
        });
        s.api("POST", "/hello-material/scene", true, this::createScene);
        s.api("PUT", "/hello-material/scene/{id}", true, r -> {
            JsonObject sc = scene(r, r.var(0)), b = r.obj();
            if (b.has("sceneName") && s(b, "sceneName").isBlank()) throw new Fail(400, "名称不能为空");
            if (!s(b, "sceneName").isEmpty()) sc.addProperty("sceneName", s(b, "sceneName"));
            if (b.has("direction")) sc.addProperty("direction", n(b, "direction"));
            return true;
        });
        s.api("DELETE", "/hello-material/scene/{id}", true, this::deleteScene);
        // layers (element coverages); coverageType 2 = scene layer, 1 = layer of a program fragment
        s.api("POST", "/hello-material/element/coverage/batch/save", true, r -> {
            List<String> added = new ArrayList<>();
            for (JsonElement e : r.json().getAsJsonArray()) added.add(addCoverage(r, e.getAsJsonObject()));
            return added;
        });
        s.api("POST", "/hello-material/element/coverage", true, r -> addCoverage(r, r.obj()));
        s.api("GET", "/hello-material/element/coverage/list", true, r -> {
            int type = r.i("coverageType", 2);
            String rel = r.need("relevancyId");
            checkRelevancy(r, type, rel);
            return layerViews(type, rel);
        });
        s.api("DELETE", "/hello-material/element/coverage/empty/{rel}/{type}", true, r -> {
            int type = Integer.parseInt(r.var(1));
            checkRelevancy(r, type, r.var(0));
            return rows("coverages", c -> n(c, "coverageType") == type && s(c, "relevancyId").equals(r.var(0)))
                    .stream().filter(table("coverages")::remove).count();
        });
        s.api("GET", "/hello-material/element/coverage/sort", true, r -> moveLayer(r));
        s.api("GET", "/hello-material/element/coverage/sortFragmentCoverage", true, r -> moveLayer(r));
        s.api("GET", "/hello-material/element/coverage/listFragmentCoverage", true, r -> {
            checkRelevancy(r, 1, r.need("fragmentId"));
            return obj("fragmentCoverageVOs", layerViews(1, r.p("fragmentId")), "sceneCoverageVOs", layerViews(2, r.p("sceneId")));
        });
        s.api("DELETE", "/hello-material/element/coverage/deleteFragmentCoverage", true, r -> {
            JsonObject c = layer(r, r.need("id"));
            table("coverages").remove(c);
            renumber(layers(n(c, "coverageType"), s(c, "relevancyId")));
            return true;
        });
        s.api("PUT", "/hello-material/element/coverage/{id}", true, this::updateCoverage);
        // program fragments (a live's contents)
        s.api("GET", "/hello-material/program/fragment/list", true, r -> page(fragments(s(live(r, r.need("liveId")), "id"))
                .stream().map(this::fragmentView).toList(), r));
        s.api("GET", "/hello-material/program/fragment/sort", true, r -> {
            JsonObject f = fragment(r, r.need("id"));
            move(fragments(s(f, "liveId")), f, r.i("targetIndex", 1));
            return true;
        });
        s.api("POST", "/hello-material/program/fragment", true, this::createFragment);
        s.api("PUT", "/hello-material/program/fragment/{id}", true, r -> {
            JsonObject f = fragment(r, r.var(0)), b = r.obj();
            if (b.has("fragmentName") && s(b, "fragmentName").isBlank()) throw new Fail(400, "名称不能为空");
            if (!s(b, "fragmentName").isEmpty()) f.addProperty("fragmentName", s(b, "fragmentName"));
            if (b.has("direction")) f.addProperty("direction", n(b, "direction"));
            return true;
        });
        s.api("DELETE", "/hello-material/program/fragment/del/{id}", true, r -> {
            JsonObject f = fragment(r, r.var(0));
            removeFragment(f);
            renumber(fragments(s(f, "liveId")));
            return true;
        });
        s.api("DELETE", "/hello-material/program/fragment/{liveId}", true, r -> {
            List<JsonObject> all = fragments(s(live(r, r.var(0)), "id"));
            all.forEach(this::removeFragment);
            return all.size();
        });
        // user templates (also the favourites of business templates)
        s.api("POST", "/hello-material/user/template", true, this::saveUserTemplate);
        s.api("GET", "/hello-material/user/template/list", true, r -> page(sorted("userTemplates", NEWEST,
                t -> s(t, "userId").equals(r.userId) && eqOrEmpty(r.p("direction"), s(t, "direction")))
                .stream().map(t -> drop(t, "userTemplateCoverageList")).toList(), r));
        s.api("GET", "/hello-material/user/template/{id}", true, r -> {
            JsonObject t = userTemplate(r, r.var(0));
            List<JsonObject> layers = new ArrayList<>();
            t.getAsJsonArray("userTemplateCoverageList").forEach(e -> layers.add(withElement(e.getAsJsonObject())));
            return with(drop(t, "userTemplateCoverageList"), "userTemplateCoverageVOS", layers);
        });
        s.api("DELETE", "/hello-material/user/template/favorite/{originalId}", true, r -> {
            List<JsonObject> saved = rows("userTemplates", t -> s(t, "userId").equals(r.userId) && s(t, "originalTemplateId").equals(r.var(0)));
            if (saved.isEmpty()) throw new Fail(400, "未收藏该模板");
            table("userTemplates").removeAll(saved);
            return true;
        });
        s.api("DELETE", "/hello-material/user/template", true, r -> {
            List<String> idList = new ArrayList<>();
            Matcher m = Pattern.compile("[^\\s,\\[\\]\"]+").matcher(r.text());
            while (m.find()) idList.add(m.group());
            List<JsonObject> mine = rows("userTemplates", t -> s(t, "userId").equals(r.userId) && idList.contains(s(t, "id")));
            if (mine.isEmpty()) throw new Fail(400, "模板不存在");
            table("userTemplates").removeAll(mine);
            return mine.size();
        });
        // the user's and the team's own materials (uploaded to OSS first)
        s.api("GET", "/hello-material/material/list", true, this::listMaterials);
        s.api("POST", "/hello-material/material", true, this::createMaterial);
        // digital humans
        s.api("GET", "/hello-metahuman/metaHuman/actorListByPage", true, r -> page(sorted("humans", BY_SORT,
                h -> n(h, "custom") == 0 && n(h, "status") == 1 && eqOrEmpty(r.p("type"), s(h, "type")))
                .stream().map(this::humanView).toList(), r));
        s.api("GET", "/hello-metahuman/metaHuman/customizedActorPage", true, r -> {
            String teamId = s(myTeam(r, r.need("teamId")), "id");
            return page(sorted("humans", BY_SORT, h -> n(h, "custom") == 1 && s(h, "ownTeamId").equals(teamId))
                    .stream().map(this::humanView).toList(), r);
        });
        s.api("GET", "/hello-metahuman/metaHuman/{id}", true, r -> humanView(need("humans", r.var(0), "数字人")));
    }

    // ---- tables -----------------------------------------------------------------------------

    private List<JsonObject> table(String name) { return db.computeIfAbsent(name, k -> new ArrayList<>()); }

    private List<JsonObject> rows(String name, Predicate<JsonObject> p) { return table(name).stream().filter(p).toList(); }

    private List<JsonObject> sorted(String name, Comparator<JsonObject> order, Predicate<JsonObject> p) {
        return table(name).stream().filter(p).sorted(order).toList();
    }

    private JsonObject find(String name, String field, String value) {
        return table(name).stream().filter(o -> s(o, field).equals(value)).findFirst().orElse(null);
    }

    JsonObject need(String name, String id, String what) {
        JsonObject o = find(name, "id", id);
        if (o == null) throw new Fail(400, what + "不存在");
        return o;
    }

    /** Keeps n copies of template id (of its type, after it), so that a list fills more than one page. */
    void templateCopies(String id, int n) {
        table("templates").removeIf(t -> s(t, "copyOf").equals(id));
        JsonObject t = need("templates", id, "模板");
        for (int i = 0; i < n; i++) insert("templates", with(t, "copyOf", id, "templateName", s(t, "templateName") + (i + 2)));
    }

    private JsonObject insert(String name, JsonObject o) {
        o.addProperty("id", String.valueOf(ids.incrementAndGet()));
        table(name).add(o);
        return o;
    }

    private static boolean has(JsonObject o, String arrayField, String value) {
        return o.has(arrayField) && o.getAsJsonArray(arrayField).asList().stream().anyMatch(e -> e.getAsString().equals(value));
    }

    private static JsonObject drop(JsonObject o, String key) {
        JsonObject copy = o.deepCopy();
        copy.remove(key);
        return copy;
    }

    private static boolean eqOrEmpty(String wanted, String actual) { return wanted.isEmpty() || wanted.equals(actual); }

    private static String now() { return LocalDateTime.now().format(TIME); }

    /** Copies the JSON primitives of a request body, leaving out the given fields. */
    private static JsonObject fields(JsonObject body, String... skip) {
        JsonObject o = new JsonObject();
        body.entrySet().stream().filter(e -> e.getValue().isJsonPrimitive() && !List.of(skip).contains(e.getKey()))
                .forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private static JsonObject page(List<?> all, Req r) {
        int size = Math.max(1, r.i("size", 10)), current = Math.max(1, r.i("current", 1)), total = all.size();
        int from = Math.min(total, (current - 1) * size);
        return obj("current", current, "pages", (total + size - 1) / size, "size", size, "total", total,
                "records", all.subList(from, Math.min(total, from + size)));
    }

    /** Moves item to the 1-based position target of its group and renumbers the group's sort. */
    private static void move(List<JsonObject> group, JsonObject item, int target) {
        List<JsonObject> g = new ArrayList<>(group);
        g.sort(BY_SORT);
        g.remove(item);
        g.add(Math.max(0, Math.min(g.size(), target - 1)), item);
        renumber(g);
    }

    private static void renumber(List<JsonObject> group) {
        for (int i = 0; i < group.size(); i++) group.get(i).addProperty("sort", i + 1);
    }

    // ---- accounts and tokens ----------------------------------------------------------------

    String userOf(String authorization) {
        String t = authorization.regionMatches(true, 0, "bearer ", 0, 7) ? authorization.substring(7).trim() : authorization.trim();
        return tokens.get(t);
    }

    private static String decode(String encoded) {
        try {
            return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean gone(JsonObject user) { return user.has("deregistered"); }

    private String avatarUrl(JsonObject user) {
        return user == null || s(user, "avatar").isEmpty() ? "" : server.mediaPrefix() + "/" + s(user, "avatar");
    }

    /** The account of that phone, created (with a team of its own) when there is none. */
    private JsonObject account(String phone) {
        JsonObject u = find("users", "phone", phone);
        if (u != null) return u;
        u = insert("users", obj("phone", phone, "password", "", "nickname", "用户" + phone.substring(phone.length() - 4),
                "avatar", "", "openid", "", "status", 1));
        JsonArray members = new JsonArray();
        members.add(s(u, "id"));
        insert("teams", obj("teamName", s(u, "nickname") + "的团队", "ownerId", s(u, "id"), "members", members, "memberStatus", 0,
                "voiceMemberStatus", 0, "cloudSpaceSize", 10, "seats", 5, "createTime", now()));
        return u;
    }

    private static BusinessServer.Reply oauthError(String error, String description) {
        return json(200, obj("code", 400, "error", error, "error_description", description, "msg", description));
    }

    private Object oauthToken(Req r) {
        JsonObject u;
        switch (r.p("grant_type")) {
            case "password" -> {
                u = find("users", "phone", r.p("username"));
                if (u != null && gone(u)) return oauthError("1006", "账号已注销");
                if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(decode(r.p("password"))))
                    return oauthError("1004", "账号或密码错误");
            }
            case "sms_code" -> {
                String[] sent = smsById.get(r.p("id"));
                if (sent == null || !sent[0].equals(r.p("phone")) || !sent[1].equals(r.p("codeSms"))) return oauthError("1002", "验证码错误");
                smsById.remove(r.p("id"));
                u = account(sent[0]);
            }
            case "wechat" -> {
                String openid = r.p("openid");
                if (openid.isEmpty()) return oauthError("1004", "缺少 openid");
                if (r.p("authCode").isEmpty()) {
                    u = find("users", "openid", openid);
                    if (u == null) return oauthError("1005", "该微信尚未绑定手机号");
                } else {
                    String phone = authCodes.remove(r.p("authCode"));
                    if (phone == null) return oauthError("1002", "验证码已失效");
                    u = account(phone);
                    if (!gone(u)) u.addProperty("openid", openid);
                }
            }
            case "mobile" -> {
                String phone = mobiles.remove(r.p("mobileId"));
                if (phone == null) return oauthError("1003", "一键登录已失效，请重试");
                u = account(phone);
            }
            case "refresh_token" -> {
                String uid = refreshTokens.get(r.p("refresh_token"));
                if (uid == null) return json(200, obj("code", 401, "error", "invalid_token", "error_description", "刷新令牌无效", "msg", "刷新令牌无效"));
                u = need("users", uid, "用户");
            }
            default -> { return oauthError("unsupported_grant_type", "不支持的授权类型: " + r.p("grant_type")); }
        }
        if (gone(u)) return oauthError("1006", "账号已注销");
        String access = BusinessServer.token(), refresh = BusinessServer.token();
        tokens.put(access, s(u, "id"));
        refreshTokens.put(refresh, s(u, "id"));
        return json(200, with(identity(u), "access_token", access, "token_type", "bearer", "refresh_token", refresh,
                "expires_in", 7200, "scope", "all", "menberType", firstTeamStatus(u, "memberStatus"),
                "voiceMemberType", firstTeamStatus(u, "voiceMemberStatus"), "code", 200, "msg", "登录成功"));
    }

    /** The user fields shared by the token and check_token answers. */
    private JsonObject identity(JsonObject u) {
        return obj("tenant_id", "000000", "user_id", s(u, "id"), "account", s(u, "phone"), "user_name", s(u, "phone"),
                "real_name", s(u, "nickname"), "nick_name", s(u, "nickname"), "avatar", avatarUrl(u), "oauth_id", s(u, "openid"),
                "client_id", "hello-app", "role_id", "1", "role_name", "user", "license", "stand-in", "jti", UUID.randomUUID().toString(),
                "error", "", "error_description", "");
    }

    private int firstTeamStatus(JsonObject u, String field) {
        List<JsonObject> teams = myTeams(s(u, "id"));
        return teams.isEmpty() ? 0 : n(teams.get(0), field);
    }

    private Object checkToken(Req r) {
        String uid = userOf(r.p("token"));
        if (uid == null) {
            return json(200, obj("code", 401, "active", false, "error", "invalid_token", "error_description", "令牌无效或已过期", "msg", "令牌无效或已过期"));
        }
        JsonObject u = need("users", uid, "用户");
        return json(200, with(identity(u), "code", 200, "msg", "", "active", true, "authorities", List.of("user"), "scope", List.of("all"),
                "detail", Map.of("type", "account"), "exp", String.valueOf(Instant.now().getEpochSecond() + 7200),
                "menberType", String.valueOf(firstTeamStatus(u, "memberStatus")),
                "voiceMemberType", String.valueOf(firstTeamStatus(u, "voiceMemberStatus"))));
    }

    /** One-tap login: the carrier token names the phone (an 11-digit number in it), else the seed account. */
    private Object mobile(Req r) {
        Matcher m = Pattern.compile("1\\d{10}").matcher(r.need("accessToken"));
        String phone = m.find() ? m.group() : s(table("users").get(0), "phone");
        String id = "m" + ids.incrementAndGet();
        mobiles.put(id, phone);
        return obj("id", id, "mobileNumber", phone);
    }

    private Object sendSms(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式错误");
        // No message is sent. The code is drawn below 1,000,000 and zero-padded to six digits (42
        // becomes 000042), printed to standard output and kept in lastSms under the phone, where a
        // later code for the same phone replaces the earlier one.
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000)), id = String.valueOf(ids.incrementAndGet());
        smsById.put(id, new String[]{phone, code});
        lastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return obj("id", id);
    }

    /** Checks a code; the authCode for the next step is returned in msg. */
    private Object validateSms(Req r) {
        String[] sent = smsById.get(r.p("id"));
        if (sent == null || !sent[0].equals(r.p("phone")) || !sent[1].equals(r.p("value"))) throw new Fail(400, "验证码错误");
        smsById.remove(r.p("id"));
        String authCode = BusinessServer.token();
        authCodes.put(authCode, sent[0]);
        return json(200, base(200, authCode, true, true));
    }

    private Object updatePassword(Req r) {
        String phone = authCodes.remove(r.need("authCode"));
        if (phone == null) throw new Fail(400, "验证已失效，请重新获取验证码");
        JsonObject u = find("users", "phone", phone);
        if (u == null || gone(u)) throw new Fail(400, u == null ? "该手机号未注册" : "账号已注销");
        String password = decode(r.need("newPassword"));
        if (password == null || password.length() < 6) throw new Fail(400, "密码至少 6 位");
        u.addProperty("password", password);
        return true;
    }

    private JsonObject self(Req r) {
        if (!r.var(0).equals(r.userId)) throw new Fail(403, "只能操作自己的账号");
        return need("users", r.userId, "用户");
    }

    private Object deregister(Req r) {
        JsonObject u = self(r);
        u.addProperty("deregistered", true);
        tokens.values().removeIf(r.userId::equals);
        refreshTokens.values().removeIf(r.userId::equals);
        return true;
    }

    // ---- membership orders ------------------------------------------------------------------

    /** Records an unpaid order of a membership (memberType 1 digital human, 2 voice) for the team; answers a
     *  WeChat Pay request (payType wechat) or an Alipay order string (alipay), signed with MD5 over the fields. */
    private Object order(Req r) {
        JsonObject b = r.obj();
        String pay = s(b, "payType"), teamId = s(myTeam(r, s(b, "teamId")), "id");
        if (!List.of("1", "2").contains(s(b, "memberType"))) throw new Fail(400, "会员类型不存在");
        if (!List.of("wechat", "alipay").contains(pay)) throw new Fail(400, "不支持的支付方式");
        String no = s(insert("orders", obj("teamId", teamId, "userId", r.userId, "memberType", n(b, "memberType"),
                "payType", pay, "status", 0, "createTime", now())), "id");
        String nonce = BusinessServer.token(), time = String.valueOf(Instant.now().getEpochSecond());
        if (pay.equals("alipay")) {
            // The order string is assembled here from a fixed app_id, the new order id and the
            // time. Its sign is only the MD5 of those fields, and no payment provider produces it.
            String fields = "app_id=stub-alipay&biz_content={\"out_trade_no\":\"" + no + "\",\"subject\":\"会员\"}&timestamp=" + time;
            return fields + "&sign=" + BusinessServer.md5(fields.getBytes(StandardCharsets.UTF_8));
        }
        // The prepay id is made here rather than obtained from a payment provider: "wx", then the
        // order id, then the first 8 characters of the nonce, so order 10042 gives "wx10042"
        // followed by those characters.
        String prepayId = "wx" + no + nonce.substring(0, 8);
        return obj("appId", "wxstubapp", "partnerId", "stub-mch", "prepayId", prepayId, "packageValue", "Sign=WXPay",
                "nonceStr", nonce, "timeStamp", time, "sign", BusinessServer.md5((prepayId + nonce + time).getBytes(StandardCharsets.UTF_8)).toUpperCase());
    }

    // ---- teams and users --------------------------------------------------------------------

    private List<JsonObject> myTeams(String uid) { return rows("teams", t -> has(t, "members", uid)); }

    private JsonObject myTeam(Req r, String teamId) {
        JsonObject t = need("teams", teamId, "团队");
        if (!has(t, "members", r.userId)) throw new Fail(403, "你不是该团队成员");
        return t;
    }

    /** Fields of both TeamDataBean (team list) and TeamDetailsBean (team details). */
    private JsonObject teamView(JsonObject t, String uid) {
        JsonObject owner = find("users", "id", s(t, "ownerId"));
        int member = n(t, "memberStatus"), voice = n(t, "voiceMemberStatus"), people = t.getAsJsonArray("members").size();
        // Membership periods are not tracked from any order. A team with status 1 always shows an
        // expiry a year from today at 23:59:59, a duration of "3" and 36000 remaining, while any
        // other status shows empty strings and zeros.
        String until = LocalDate.now().plusYears(1) + " 23:59:59";
        return obj("id", s(t, "id"), "teamName", s(t, "teamName"), "name", s(t, "teamName"), "teamOwner", s(t, "ownerId").equals(uid),
                "status", 1, "isAllow", true, "amt", 0, "teamNum", people, "leavrNum", Math.max(0, n(t, "seats") - people),
                "registrationTime", s(t, "createTime"), "laterLoginTime", now(),
                "cloudSpaceSize", n(t, "cloudSpaceSize"), "cloudSpaceUseSize", (server.storedBytes(s(t, "id")) + 1048575) / 1048576,
                "teamAdminId", s(t, "ownerId"), "teamAdminName", owner == null ? "团队管理员" : s(owner, "nickname"),
                "teamAdminPhone", owner == null ? "" : s(owner, "phone"), "teamAdminAvatar", avatarUrl(owner),
                "memberStatus", member, "menberType", String.valueOf(member), "memDuration", member == 1 ? "3" : "",
                "expirationTime", member == 1 ? until : "", "firstopenTime", member == 1 ? s(t, "createTime") : "",
                "remainingDuration", member == 1 ? 36000 : 0, "accumulatedDuration", 0,
                "voiceMemberStatus", voice, "voiceMenberType", String.valueOf(voice), "voiceMemDuration", voice == 1 ? "3" : "",
                "voiceExpirationTime", voice == 1 ? until : "", "voiceFirstopenTime", voice == 1 ? s(t, "createTime") : "",
                "voiceRemainingDuration", voice == 1 ? 36000 : 0, "voiceAccumulatedDuration", 0, "voiceSeatSize", voice == 1 ? 1 : 0);
    }

    private Object leaveTeam(Req r) {
        JsonObject t = myTeam(r, s(r.obj(), "id"));
        if (s(t, "ownerId").equals(r.userId)) throw new Fail(400, "团队管理员不能退出团队");
        t.getAsJsonArray("members").asList().removeIf(e -> e.getAsString().equals(r.userId));
        return true;
    }

    /** MineData of a user, in the given team (default: the user's first team). */
    private Object mine(Req r) {
        JsonObject u = need("users", r.var(0), "用户");
        List<JsonObject> teams = myTeams(s(u, "id"));
        JsonObject t = r.p("teamId").isEmpty() ? (teams.isEmpty() ? null : teams.get(0)) : myTeam(r, r.p("teamId"));
        if (t == null || !has(t, "members", s(u, "id")) || !has(t, "members", r.userId)) throw new Fail(403, "无权查看该用户");
        JsonObject v = teamView(t, s(u, "id"));
        return obj("id", Long.parseLong(s(u, "id")), "avatar", avatarUrl(u), "name", s(u, "nickname"), "nickname", s(u, "nickname"),
                "phone", s(u, "phone"), "teamNAme", s(t, "teamName"), "isAllow", true, "leavrNum", n(v, "leavrNum"),
                "cloudSpaceSize", n(v, "cloudSpaceSize"), "cloudSpaceUseSize", n(v, "cloudSpaceUseSize"),
                "menberType", n(v, "memberStatus"), "expirationTime", s(v, "expirationTime"), "memDuration", s(v, "memDuration"),
                "remainingDuration", n(v, "remainingDuration"), "voiceMenberType", n(v, "voiceMemberStatus"),
                "voiceExpirationTime", s(v, "voiceExpirationTime"), "voiceMemDuration", s(v, "voiceMemDuration"),
                "voiceRemainingDuration", n(v, "voiceRemainingDuration"));
    }

    // ---- catalogue: templates, dictionaries, voices, humans, elements ----------------------

    private List<JsonObject> templates(Req r, Predicate<JsonObject> p) {
        return sorted("templates", BY_SORT, t -> eqOrEmpty(r.p("direction"), s(t, "direction"))
                && eqOrEmpty(r.p("status"), s(t, "status")) && p.test(t)).stream().map(t -> templateView(t, r.userId)).toList();
    }

    private JsonObject templateView(JsonObject t, String uid) {
        boolean favorite = uid != null && !rows("userTemplates", u -> s(u, "userId").equals(uid) && s(u, "originalTemplateId").equals(s(t, "id"))).isEmpty();
        JsonObject v = with(t, "isFavorite", favorite ? 1 : 0);
        JsonObject human = new JsonObject();
        for (JsonElement e : v.getAsJsonArray("templateCoverages")) {
            e.getAsJsonObject().addProperty("templateId", s(t, "id"));
            if (n(e.getAsJsonObject(), "elementType") == 4 && human.size() == 0) human = e.getAsJsonObject();
        }
        for (String k : List.of("height", "indexX", "indexY", "angle", "opacity")) v.addProperty(k, n(human, k));
        return v;
    }

    private List<JsonObject> dict(String code) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray entries = dicts.has(code) ? dicts.getAsJsonArray(code) : new JsonArray();
        for (int i = 0; i < entries.size(); i++) {
            JsonArray kv = entries.get(i).getAsJsonArray();
            out.add(obj("id", code + "-" + kv.get(0).getAsString(), "parentId", "0", "code", code, "dictKey", kv.get(0).getAsString(),
                    "dictValue", kv.get(1).getAsString(), "sort", i + 1, "remark", "", "isSealed", 0, "isDeleted", 0, "children", List.of()));
        }
        return out;
    }

    private JsonObject voiceView(JsonObject v) {
        return with(v, "createTime", "2024-01-01 00:00:00", "updateTime", "2024-01-01 00:00:00", "createUser", 1, "updateUser", 1, "isDeleted", 0);
    }

    /** Fields of CharacterBean, CustomizedBean and CharacterDetails. */
    private JsonObject humanView(JsonObject h) {
        String typeName = dict("meta_human").stream().filter(d -> s(d, "dictKey").equals(s(h, "type")))
                .map(d -> s(d, "dictValue")).findFirst().orElse("");
        return with(h, "thirdActorName", s(h, "actorName"), "thirdActorGender", s(h, "actorGender"),
                "thirdActorThumbnail", s(h, "actorThumbnail"), "thirdActorDescription", "", "thirdActorTypeName", typeName,
                "middleThumbnail", s(h, "actorThumbnail"), "smallThumbnail", s(h, "actorAvatar"), "source", "stand-in");
    }

    /** What a layer's elementId names: a system or own material, or a digital human. */
    private JsonObject element(String id) {
        for (String name : List.of("materials", "userMaterials", "humans")) {
            JsonObject o = find(name, "materialId", id);
            if (o == null) o = find(name, "id", id);
            if (o != null) return name.equals("humans") ? obj("materialName", s(o, "actorName"), "materialUrl", s(o, "actorThumbnail"),
                    "coverUrl", s(o, "actorThumbnail"), "materialType", 3, "voiceText", "") : o;
        }
        return null;
    }

    /** A layer with the name, URL and cover of its element filled in. */
    private JsonObject withElement(JsonObject layer) {
        JsonObject e = element(s(layer, "elementId"));
        String url = !s(layer, "localMaterialUrl").isEmpty() ? s(layer, "localMaterialUrl") : e == null ? "" : s(e, "materialUrl");
        String name = !s(layer, "localMaterialName").isEmpty() ? s(layer, "localMaterialName") : e == null ? "" : s(e, "materialName");
        String cover = e == null || s(e, "coverUrl").isEmpty() ? url : s(e, "coverUrl");
        return with(layer, "materialName", name, "materialUrl", url, "coverUrl", cover, "voiceText", e == null ? "" : s(e, "voiceText"),
                "materialType", layer.has("materialType") ? n(layer, "materialType") : e == null ? 0 : n(e, "materialType"));
    }

    // ---- lives and scenes -------------------------------------------------------------------

    private JsonObject live(Req r, String id) {
        JsonObject l = need("lives", id, "项目");
        myTeam(r, s(l, "teamId"));
        return l;
    }

    private Object createLive(Req r) {
        JsonObject b = r.obj();
        JsonObject team = myTeam(r, s(b, "teamId"));
        JsonObject l = insert("lives", obj("teamId", s(team, "id"), "userId", r.userId,
                "liveName", s(b, "liveName").isEmpty() ? "未命名项目" : s(b, "liveName"), "liveType", n(b, "liveType"),
                "status", b.has("status") ? n(b, "status") : 1, "coverDirection", s(b, "coverDirection").isEmpty() ? "2" : s(b, "coverDirection"),
                "coverUrl", "", "sceneId", "", "imageId", "", "imageName", "", "imageUrl", "", "imageAvatar", "", "voiceCode", "",
                "liveDescribe", "", "shareUser", 0, "createTime", now()));
        JsonObject scene = insert("scenes", obj("liveId", s(l, "id"), "sceneName", "场景1", "direction", 2, "sort", 1));
        l.addProperty("sceneId", s(scene, "id"));
        return s(l, "id");
    }

    private JsonObject personnel(JsonObject l, String uid) {
        JsonObject u = find("users", "id", uid);
        boolean admin = uid.equals(s(l, "userId"));
        return obj("id", s(l, "id") + "-" + uid, "liveId", s(l, "id"), "userId", uid, "userName", u == null ? "" : s(u, "nickname"),
                "avatar", avatarUrl(u), "isAdmin", admin ? 1 : 0, "power", admin ? "1,2,3,4" : "1,2",
                "powers", admin ? List.of("1", "2", "3", "4") : List.of("1", "2"));
    }

    /** Fields of LiveRecords and LiveDetailsData. */
    private JsonObject liveView(JsonObject l, String uid) {
        List<JsonObject> people = new ArrayList<>(List.of(personnel(l, s(l, "userId"))));
        if (!uid.equals(s(l, "userId"))) people.add(personnel(l, uid));
        JsonObject me = personnel(l, uid);
        // the editor's power: "0" on the creator's own live, "1" on a live shared with a team member
        return with(l, "createUser", s(l, "userId"), "isAdmin", n(me, "isAdmin"), "power", n(me, "isAdmin") == 1 ? "0" : "1",
                "liveProjectPersonnelVOS", people);
    }

    private Object updateLive(Req r) {
        JsonObject l = live(r, r.var(0)), b = fields(r.obj(), "id", "teamId", "userId", "createUser", "createTime");
        String sceneId = s(b, "sceneId");
        if (!sceneId.isEmpty() && !s(need("scenes", sceneId, "场景"), "liveId").equals(s(l, "id"))) throw new Fail(400, "场景不属于该项目");
        b.entrySet().forEach(e -> l.add(e.getKey(), e.getValue()));
        return true;
    }

    /** LiveDataBean: the current scene with its layers, and the contents with theirs. */
    private JsonObject liveData(JsonObject l) {
        JsonObject scene = find("scenes", "id", s(l, "sceneId"));
        if (scene == null) scene = sorted("scenes", BY_SORT, sc -> s(sc, "liveId").equals(s(l, "id"))).stream().findFirst().orElse(null);
        JsonObject sceneData = scene == null ? obj("id", "", "name", "", "direction", 2, "material", List.of())
                : obj("id", s(scene, "id"), "name", s(scene, "sceneName"), "direction", n(scene, "direction"),
                "material", layers(2, s(scene, "id")).stream().map(this::materialBean).toList());
        List<JsonObject> voices = new ArrayList<>();
        for (JsonObject f : fragments(s(l, "id"))) {
            JsonObject v = fragmentView(f);
            voices.add(obj("id", s(f, "id"), "contentId", s(f, "contentId"), "programId", n(f, "id"), "fragmentId", n(f, "id"),
                    "sceneId", s(v, "sceneId"), "sceneName", s(v, "sceneName"), "landscape", n(f, "direction") == 1,
                    "name", s(f, "fragmentName"), "type", n(f, "fragmentType"), "file", s(f, "contentUrl"), "text", s(f, "text"),
                    "flag", 0, "index", n(f, "sort"), "status", n(f, "status"),
                    "material", layers(1, s(f, "id")).stream().map(this::materialBean).toList()));
        }
        return obj("scene", sceneData, "fragment", voices);
    }

    private JsonObject scene(Req r, String id) {
        JsonObject sc = need("scenes", id, "场景");
        live(r, s(sc, "liveId"));
        return sc;
    }

    private JsonObject sceneView(JsonObject sc) {
        JsonObject l = need("lives", s(sc, "liveId"), "项目");
        return with(sc, "teamId", s(l, "teamId"), "userId", s(l, "userId"),
                "elementCoverages", layers(2, s(sc, "id")).stream().map(this::layerView).toList());
    }

    private Object createScene(Req r) {
        JsonObject b = r.obj(), l = live(r, s(b, "liveId"));
        List<JsonObject> scenes = rows("scenes", sc -> s(sc, "liveId").equals(s(l, "id")));
        JsonObject sc = insert("scenes", obj("liveId", s(l, "id"), "direction", b.has("direction") ? n(b, "direction") : 2,
                "sceneName", s(b, "sceneName").isEmpty() ? "场景" + (scenes.size() + 1) : s(b, "sceneName"), "sort", scenes.size() + 1));
        if (s(l, "sceneId").isEmpty()) l.addProperty("sceneId", s(sc, "id"));
        return s(sc, "id");
    }

    private Object deleteScene(Req r) {
        JsonObject sc = scene(r, r.var(0)), l = need("lives", s(sc, "liveId"), "项目");
        table("scenes").remove(sc);
        table("coverages").removeAll(layers(2, s(sc, "id")));
        List<JsonObject> rest = sorted("scenes", BY_SORT, x -> s(x, "liveId").equals(s(l, "id")));
        renumber(rest);
        if (s(l, "sceneId").equals(s(sc, "id"))) l.addProperty("sceneId", rest.isEmpty() ? "" : s(rest.get(0), "id"));
        return true;
    }

    // ---- layers (element coverages) ---------------------------------------------------------

    private List<JsonObject> layers(int type, String relevancyId) {
        return new ArrayList<>(sorted("coverages", BY_SORT, c -> n(c, "coverageType") == type && s(c, "relevancyId").equals(relevancyId)));
    }

    /** Checks that the scene (type 2) or fragment (type 1) exists and is in one of the user's teams. */
    private void checkRelevancy(Req r, int type, String relevancyId) {
        if (type == 1) fragment(r, relevancyId);
        else scene(r, relevancyId);
    }

    private JsonObject layer(Req r, String id) {
        JsonObject c = need("coverages", id, "图层");
        checkRelevancy(r, n(c, "coverageType"), s(c, "relevancyId"));
        return c;
    }

    private String addCoverage(Req r, JsonObject b) {
        int type = b.has("coverageType") ? n(b, "coverageType") : 2;
        String rel = s(b, "relevancyId");
        checkRelevancy(r, type, rel);
        List<JsonObject> group = layers(type, rel);
        JsonObject c = obj("isShow", 1, "isLock", 0, "angle", 0, "opacity", 1.0, "volume", 100, "parentIndex", -1, "sceneId", "",
                "elementType", 3, "materialType", 2, "width", 0, "height", 0, "indexX", 0, "indexY", 0, "status", 1);
        fields(b, "id", "sort").entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        c.addProperty("coverageType", type);
        c.addProperty("sort", group.size() + 1);
        insert("coverages", c);
        group.add(c);
        if (n(b, "sort") > 0) move(group, c, n(b, "sort"));
        return s(c, "id");
    }

    private Object updateCoverage(Req r) {
        JsonObject c = layer(r, r.var(0)), b = fields(r.obj(), "id", "coverageType", "relevancyId", "sort");
        b.entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        int sort = n(r.obj(), "sort");
        if (sort > 0 && sort != n(c, "sort")) move(layers(n(c, "coverageType"), s(c, "relevancyId")), c, sort);
        return true;
    }

    private Object moveLayer(Req r) {
        JsonObject c = layer(r, r.need("id"));
        move(layers(n(c, "coverageType"), s(c, "relevancyId")), c, r.i("targetIndex", 1));
        return true;
    }

    /** The layer lists' answer: the top layer (highest sort, drawn last) first, as the editor's canvas reads them. */
    private List<JsonObject> layerViews(int type, String relevancyId) {
        return layers(type, relevancyId).stream().sorted(BY_SORT.reversed()).map(this::layerView).toList();
    }

    /** Fields of ElementBean, ElementCoverages and FragmentElement. */
    private JsonObject layerView(JsonObject c) {
        return with(withElement(c), "newSort", n(c, "sort"));
    }

    private JsonObject materialBean(JsonObject c) {
        JsonObject v = withElement(c);
        return obj("id", s(c, "id"), "relevancyId", s(c, "relevancyId"), "coverageType", n(c, "coverageType"), "elementId", s(c, "elementId"),
                "type", n(c, "elementType"), "materialType", n(v, "materialType"), "materialName", s(v, "materialName"),
                "file", s(v, "materialUrl"), "voiceText", s(v, "voiceText"), "visable", n(c, "isShow") == 1, "index", n(c, "sort"),
                "opacity", c.get("opacity"), "x", n(c, "indexX"), "y", n(c, "indexY"), "width", n(c, "width"), "height", n(c, "height"),
                "rotate", n(c, "angle"), "volume", n(c, "volume"), "parentIndex", n(c, "parentIndex"), "sceneId", s(c, "sceneId"), "status", 1);
    }

    // ---- program fragments ------------------------------------------------------------------

    private List<JsonObject> fragments(String liveId) {
        return new ArrayList<>(sorted("fragments", BY_SORT, f -> s(f, "liveId").equals(liveId)));
    }

    private JsonObject fragment(Req r, String id) {
        JsonObject f = need("fragments", id, "节目");
        live(r, s(f, "liveId"));
        return f;
    }

    /** LiveContentBean. */
    private JsonObject fragmentView(JsonObject f) {
        JsonObject l = need("lives", s(f, "liveId"), "项目"), scene = find("scenes", "id", s(l, "sceneId"));
        return with(f, "fragmentId", s(f, "id"), "programId", s(f, "id"), "copywritingId", "", "fragmentFlag", 0,
                "sceneId", s(l, "sceneId"), "sceneName", scene == null ? "" : s(scene, "sceneName"),
                "elementCoverages", layers(1, s(f, "id")).stream().map(this::layerView).toList());
    }

    private Object createFragment(Req r) {
        JsonObject b = r.obj(), l = live(r, s(b, "liveId"));
        JsonObject e = element(s(b, "contentId"));
        JsonObject f = fields(b, "id", "sort");
        f.addProperty("liveId", s(l, "id"));
        f.addProperty("sort", fragments(s(l, "id")).size() + 1);
        f.addProperty("status", 1);
        // a voice content's speech is its own: the app caches it by contentId (a digital human's content carries the human's id)
        if (n(f, "fragmentType") == 2 && s(f, "contentId").isEmpty()) f.addProperty("contentId", String.valueOf(ids.incrementAndGet()));
        if (s(f, "fragmentName").isEmpty()) f.addProperty("fragmentName", "内容" + n(f, "sort"));
        if (s(f, "text").isEmpty()) f.addProperty("text", e == null ? "" : s(e, "voiceText"));
        return s(insert("fragments", f), "id");
    }

    private void removeFragment(JsonObject f) {
        table("fragments").remove(f);
        table("coverages").removeAll(layers(1, s(f, "id")));
    }

    // ---- user templates and own materials ---------------------------------------------------

    private JsonObject userTemplate(Req r, String id) {
        JsonObject t = need("userTemplates", id, "模板");
        if (!s(t, "userId").equals(r.userId)) throw new Fail(403, "无权访问该模板");
        return t;
    }

    private Object saveUserTemplate(Req r) {
        JsonObject b = r.obj();
        String original = s(b, "originalTemplateId");
        if (!original.isEmpty()) {
            JsonObject source = need("templates", original, "模板");
            JsonObject saved = rows("userTemplates", t -> s(t, "userId").equals(r.userId) && s(t, "originalTemplateId").equals(original))
                    .stream().findFirst().orElse(null);
            if (saved != null) return s(saved, "id");
            if (s(b, "templateName").isEmpty()) b.addProperty("templateName", s(source, "templateName"));
        }
        JsonObject t = obj("templateName", "我的模板", "coverUrl", "", "vip", 0, "direction", 2, "originalTemplateId", "",
                "imageId", "", "imageName", "", "imageUrl", "", "imageAvatar", "");
        fields(b, "id", "userId").entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
        if (s(t, "templateName").isEmpty()) t.addProperty("templateName", "我的模板");
        t.addProperty("userId", r.userId);
        t.addProperty("createTime", now());
        t.addProperty("sort", rows("userTemplates", x -> s(x, "userId").equals(r.userId)).size() + 1);
        t.add("userTemplateCoverageList", b.has("userTemplateCoverageList") ? b.getAsJsonArray("userTemplateCoverageList") : new JsonArray());
        return s(insert("userTemplates", t), "id");
    }

    /** relevancyType 1: the user's own materials; 3: those of the user's teams (or of the teamId given). */
    private Object listMaterials(Req r) {
        String type = r.p("relevancyType").isEmpty() ? "1" : r.p("relevancyType");
        List<String> teams = r.p("teamId").isEmpty() ? myTeams(r.userId).stream().map(t -> s(t, "id")).toList()
                : List.of(s(myTeam(r, r.p("teamId")), "id"));
        return page(sorted("userMaterials", NEWEST, m -> s(m, "relevancyType").equals(type)
                && (type.equals("1") ? s(m, "userId").equals(r.userId) && (r.p("teamId").isEmpty() || teams.contains(s(m, "teamId")))
                : teams.contains(s(m, "teamId")))
                && eqOrEmpty(r.p("materialType"), s(m, "materialType")) && s(m, "materialName").contains(r.p("materialName")))
                .stream().map(m -> with(m, "isCheck", false, "position", -1, "width", 300, "height", 300)).toList(), r); // the bean's defaults
    }

    private Object createMaterial(Req r) {
        JsonObject b = r.obj();
        int type = n(b, "materialType"), relevancy = b.has("relevancyType") ? n(b, "relevancyType") : 1;
        if (type < 1 || type > 3) throw new Fail(400, "materialType 应为 1、2 或 3");
        if (relevancy != 1 && relevancy != 3) throw new Fail(400, "relevancyType 应为 1 或 3");
        String url = s(b, "materialUrl");
        if (url.isEmpty()) throw new Fail(400, "缺少 materialUrl");
        List<JsonObject> teams = myTeams(r.userId);
        JsonObject team = s(b, "teamId").isEmpty() && !teams.isEmpty() ? teams.get(0) : myTeam(r, s(b, "teamId"));
        JsonObject m = insert("userMaterials", obj("materialName", s(b, "materialName").isEmpty() ? url.replaceAll(".*/", "") : s(b, "materialName"),
                "materialType", type, "materialUrl", url, "coverUrl", !s(b, "coverUrl").isEmpty() ? s(b, "coverUrl") : type == 3 ? url : "",
                "teamId", s(team, "id"), "userId", r.userId, "relevancyType", relevancy, "status", 1, "ttsStatus", 0, "voiceText", "",
                "copywritingId", "", "imageId", "", "createTime", now()));
        m.addProperty("materialId", s(m, "id"));
        return s(m, "id");
    }
}
