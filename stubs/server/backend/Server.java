/*
 * Replacement for the app's backend (which cannot be had): a small HTTP server on 127.0.0.1 that answers every
 * endpoint of engine/Interface.java that the app calls, plus the inspector report (xunjian/add_xunjian), with the
 * JSON the model beans read, and the web pages that the app shows (news, honour list, a collector's orders, the
 * texts of data.json's "pages") as plain HTML; news and platform messages take their ids from one run, as the news
 * page finds either by id. It does the work on an in-memory store seeded from data.json (times there are given
 * as "ago" seconds before the start). Requests route on the last two path segments, ignoring case; form keys that
 * repeat take their last value; lists page by Page (0-based, as the screens send it) and PageSize, all rows when
 * PageSize is absent. Images are served under /upimg/<name>: uploads (kept in memory), then upimg/ beside the
 * data file. Start: java backend.Server [port=18080] [data file=stubs/server/data.json]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Server {

    interface Route {
        /** A JSON answer, or the text of an HTML page. */
        Object run(Map<String, String> f) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, List<JsonObject>> DB = new HashMap<>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    // the smallest valid zip (an empty archive): the "apk" that UpdateManager downloads
    private static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static final String[] STATES = {"待处理", "处理中", "已处理", "已完成"}; // of a recycling order
    private static final String[] MOVES = {"开始处理", "处理完成"}; // what a collector does to an order in states 0 and 1
    private static File imgDir;
    private static String version;
    private static String base; // http://<Host>/upimg/ of the request being answered (one dispatcher thread)

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? args[1] : "stubs/server/data.json");
    }

    /** Starts the server once per JVM (a system property marks it, as test sandboxes may load this class again). */
    public static synchronized void start(int port, String dataFile) {
        if (System.getProperty("backend.server") != null) {
            return;
        }
        try {
            long now = System.currentTimeMillis() / 1000;
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
            version = root.get("version").getAsString();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        JsonObject o = row.getAsJsonObject();
                        if (o.has("ago")) o.addProperty("puttime", String.valueOf(now - o.remove("ago").getAsLong()));
                        if (o.has("sendago")) o.addProperty("sendtime", String.valueOf(now - o.remove("sendago").getAsLong()));
                        table(e.getKey()).add(o);
                    }
                }
            }
            imgDir = new File(new File(dataFile).getAbsoluteFile().getParentFile(), "upimg");
            routes();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", Server::handle);
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("backend.server", "127.0.0.1:" + port);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/upimg/";
        String type = "application/json;charset=utf-8";
        byte[] out;
        if (path.startsWith("/upimg/")) {
            String name = path.substring(7);
            File file = new File(imgDir, name);
            out = UPLOADS.containsKey(name) ? UPLOADS.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        } else if (path.endsWith("/recycle-app.apk")) {
            out = APK;
            type = "application/vnd.android.package-archive";
        } else {
            Map<String, String> f = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), f);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
            String[] seg = path.toLowerCase().split("/");
            Route route = seg.length < 2 ? null : ROUTES.get(seg[seg.length - 2] + "/" + seg[seg.length - 1]);
            Object res;
            try {
                res = route == null ? answer(0, "没有这个接口：" + path) : route.run(f);
            } catch (Exception e) {
                res = answer(0, "请求参数有误：" + e);
            }
            if (res instanceof String) type = "text/html;charset=utf-8";
            out = res.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static void form(String s, Map<String, String> f) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void routes() {
        ROUTES.put("adminuser/login", f -> {
            JsonObject u = one("users", o -> is(o, "username", f.get("username")));
            if (u == null || !is(u, "pwd", f.get("pwd"))) return answer(0, "用户名或密码错误");
            if (!is(u, "usertype", f.get("usertype"))) return answer(0, "该账号不是所选的用户类型");
            JsonObject d = with(u, "areaname", areaName(u));
            d.remove("pwd");
            return ok("登录成功", d);
        });
        ROUTES.put("index/get_default_news", f -> {
            JsonObject d = obj("lunbo", arr(table("carousel")));
            String[] kinds = {"zhineng", "xiaoqu", "lingdao"}; // by news kind, the news list's "case"
            for (int k = 0; k < kinds.length; k++) {
                String kind = String.valueOf(k);
                List<JsonObject> r = rows("news", o -> is(o, "kind", kind));
                d.add(kinds[k], arr(r.subList(0, Math.min(3, r.size()))));
            }
            return ok("获取成功", d);
        });
        ROUTES.put("index/get_news_list", f -> page(map(rows("news", o -> is(o, "kind", f.get("case"))),
                o -> with(o, "imgpath", base + str(o, "imgpath"))), f));
        ROUTES.put("index/get_success_area", f -> page(rows("areas", o -> o.has("success")), f));
        ROUTES.put("index/get_message_list", f -> page(map(rows("messages", o -> is(o, "kind", f.get("case"))
                && (is(o, "kind", "1") || is(o, "userid", f.get("userid")))), o -> with(o, "createtime", str(o, "puttime"))), f));
        ROUTES.put("index/update_message_read", f -> {
            JsonObject m = byId("messages", f.get("messageid"));
            if (m == null) return answer(0, "消息不存在");
            m.addProperty("isread", 1);
            return answer(1, "已读");
        });
        ROUTES.put("adminuser/get_chuyu_rubbish_list", f -> records("1", f));
        ROUTES.put("adminuser/get_hui_rubbish_list", f -> records("2", f));
        ROUTES.put("adminuser/get_other_rubbish_list", f -> records("3", f));
        ROUTES.put("owner/get_shouji_list", f -> records(String.valueOf(num(f.get("whattype")) + 1), f));
        ROUTES.put("adminuser/get_hui_product_list", f -> ok("获取成功", obj("huiclass", arr(table("huiclasses")),
                "huiclasslist", page(rows("huigoods", o -> true), f).get("data"))));
        ROUTES.put("adminuser/get_hui_product_one", f -> page(rows("huigoods", o -> is(o, "classid", f.get("Classid"))), f));
        ROUTES.put("huiprd/add_hui_order", f -> {
            JsonObject u = byId("users", f.get("usercode"));
            JsonObject g = byId("huigoods", f.get("huiprdnameid"));
            if (u == null || g == null) return answer(0, u == null ? "用户不存在" : "回收物品不存在");
            add("huiorders", with(fields(f), "userid", u.get("id"), "huiprdnameid", g.get("id"), "prdnum", num(f.get("prdnum")), "state", 0));
            return answer(1, "提交成功");
        });
        ROUTES.put("huiprd/get_hui_order", f -> page(map(rows("huiorders", o -> is(o, "userid", f.get("userid")) && is(o, "state", f.get("state"))), o -> {
            JsonObject g = byId("huigoods", str(o, "huiprdnameid"));
            JsonObject c = byId("users", str(o, "huicode"));
            return with(o, "title", str(g, "title"), "imgpath", str(g, "imgpath"), "fullname", str(c, "fullname"), "caijitel", str(c, "tel"));
        }), f));
        ROUTES.put("adminuser/get_hui_userlist", f -> page(map(rows("users", o -> is(o, "usertype", "2") && inArea(areaName(o), f.get("areaname"))),
                o -> obj("id", o.get("id"), "imgpath", str(o, "imgpath"), "fullname", str(o, "fullname"), "tel", str(o, "tel"),
                        "district", areaName(o).split(",")[0], "address", str(o, "address"))), f));
        ROUTES.put("back/get_hui_detail", f -> {
            JsonObject c = one("users", o -> is(o, "usertype", "2") && is(o, "id", f.get("userid")));
            if (c == null) return answer(0, "回收员不存在");
            List<JsonObject> pings = rows("reviews", o -> is(o, "caijiuserid", f.get("userid")));
            JsonObject res = ok("获取成功", obj("imgpath", str(c, "imgpath"), "username", str(c, "fullname"), "tel", str(c, "tel"),
                    "address", areaName(c).split(",")[0] + str(c, "address"), "avg_score", score(f.get("userid")),
                    "pinglist", arr(map(pings, p -> with(p, "imgpath", base + str(p, "userimg"))))));
            res.addProperty("total", pings.size());
            return res;
        });
        ROUTES.put("back/add_hui_order_ping", f -> {
            if (f.getOrDefault("caijiuserid", "").isEmpty()) { // no collector: a review of a finished exchange order, once
                JsonObject d = one("duiorders", o -> is(o, "id", f.get("orderid")) && is(o, "userid", f.get("userid")) && is(o, "flag", "3"));
                if (d == null || one("reviews", o -> is(o, "duiorderid", f.get("orderid"))) != null) return answer(0, "该订单不能评价");
                add("reviews", obj("duiorderid", d.get("id"), "userid", d.get("userid"), "senduser", f.get("username"), "userimg", f.get("imgpath"),
                        "caijiuserid", "", "p_xing", num(f.get("score")), "content", f.get("content"), "title", str(d, "prdname"), "imgpath", str(d, "imgpath")));
                return answer(1, "评价成功");
            }
            JsonObject o = byId("huiorders", f.get("orderid"));
            if (o == null || !is(o, "userid", f.get("userid")) || !is(o, "state", "2")) return answer(0, "该订单不能评价");
            o.addProperty("state", 3);
            JsonObject g = byId("huigoods", str(o, "huiprdnameid"));
            add("reviews", obj("orderid", o.get("id"), "userid", o.get("userid"), "senduser", f.get("username"), "userimg", f.get("imgpath"),
                    "caijiuserid", o.get("huicode"), "p_xing", num(f.get("score")), "content", f.get("content"),
                    "title", str(g, "title"), "imgpath", str(g, "imgpath")));
            return answer(1, "评价成功");
        });
        ROUTES.put("owner/get_my_ping_list", f -> page(map(rows("reviews", o -> is(o, "userid", f.get("userid"))), o -> {
            JsonObject c = byId("users", str(o, "caijiuserid"));
            return with(o, "username", str(c, "fullname"), "tel", str(c, "tel"));
        }), f));
        ROUTES.put("mall/get_product_list", f -> ok("获取成功", obj("shopclass", arr(table("mallclasses")),
                "shopclasslist", page(rows("goods", o -> true), f).get("data"))));
        ROUTES.put("mall/get_product_one", f -> page(rows("goods", o -> is(o, "classid", f.get("classid"))), f));
        ROUTES.put("mall/get_address_default", f -> {
            JsonObject u = byId("users", f.get("userid"));
            if (u == null) return answer(0, "用户不存在");
            JsonObject res = ok("获取成功", one("addresses", o -> is(o, "userid", f.get("userid")) && is(o, "isdefault", "1")));
            res.add("totaljifen", u.get("jifen"));
            return res;
        });
        ROUTES.put("mall/add_jifen_order", f -> {
            JsonObject u = byId("users", f.get("userid"));
            JsonObject g = byId("goods", f.get("prdid"));
            JsonObject a = one("addresses", o -> is(o, "id", f.get("shippingaddressid")) && is(o, "userid", f.get("userid")));
            int n = num(f.get("prdnum"));
            if (g == null) return answer(0, "商品不存在");
            if (a == null) return answer(0, "请选择收货地址");
            if (n < 1 || n > num(str(g, "prdnum"))) return answer(0, "库存不足");
            int cost = n * num(str(g, "jifen"));
            if (cost > num(str(u, "jifen"))) return answer(0, "积分不足");
            g.addProperty("prdnum", num(str(g, "prdnum")) - n);
            g.addProperty("finishprdnum", num(str(g, "finishprdnum")) + n);
            points(u, 1, "兑换" + str(g, "prdname"), cost);
            add("duiorders", with(a, "prdid", g.get("id"), "prdname", str(g, "prdname"), "imgpath", str(g, "imgpath"),
                    "prdnum", n, "jifen", cost, "flag", 1));
            return answer(1, "兑换成功");
        });
        ROUTES.put("duihuan/get_duihuan_list", f -> page(rows("duiorders", o -> is(o, "userid", f.get("userid"))
                && ("0".equals(f.get("state")) || is(o, "flag", f.get("state")))), f));
        ROUTES.put("duihuan/get_duihuan_order_detail", f -> {
            JsonObject o = byId("duiorders", f.get("duiorderid"));
            if (o == null) return answer(0, "订单不存在");
            JsonArray d = new JsonArray();
            JsonObject r = with(o, "puttime", time(str(o, "puttime"))); // the detail shows its times as sent
            if (o.has("sendtime")) r.addProperty("sendtime", time(str(o, "sendtime")));
            d.add(r);
            return ok("获取成功", d);
        });
        ROUTES.put("duihuan/add_duihuan_order", f -> {
            JsonObject o = byId("duiorders", f.get("duiorderid"));
            if (o == null || !is(o, "userid", f.get("userid")) || !is(o, "flag", "2")) return answer(0, "该订单不能确认收货");
            o.addProperty("flag", 3);
            return answer(1, "确认收货成功");
        });
        ROUTES.put("owner/upload_headimg", f -> {
            JsonObject u = byId("users", f.get("userid"));
            if (u == null || f.getOrDefault("imgpath", "").isEmpty()) return answer(0, "上传失败");
            u.addProperty("imgpath", image("head" + str(u, "id"), f.get("imgpath")));
            JsonObject res = answer(1, "上传成功");
            res.add("img", u.get("imgpath"));
            return res;
        });
        ROUTES.put("owner/get_owner_detail", f -> {
            JsonObject u = byId("users", f.get("userid"));
            if (u == null) return answer(0, "用户不存在");
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            int now = 0;
            int before = 0;
            for (JsonObject o : rows("jifenlog", o -> is(o, "userid", f.get("userid")) && is(o, "whattype", "0"))) {
                long t = Long.parseLong(str(o, "puttime"));
                if (t >= today) now += num(str(o, "jifen"));
                else if (t >= today - 86400) before += num(str(o, "jifen"));
            }
            return ok("获取成功", obj("imgpath", str(u, "imgpath"), "jifen", u.get("jifen"), "all_now_jifen", now, "all_qian_jifen", before,
                    "total_message", rows("messages", o -> is(o, "kind", "0") && is(o, "userid", f.get("userid")) && is(o, "isread", "0")).size()));
        });
        ROUTES.put("owner/get_shippingaddress_list", f -> page(rows("addresses", o -> is(o, "userid", f.get("userid"))), f));
        ROUTES.put("owner/add_update_address", f -> {
            JsonObject u = byId("users", f.get("userid"));
            if (u == null) return answer(0, "用户不存在");
            JsonObject a = "1".equals(f.get("whattype")) ? address(f) : add("addresses", obj("userid", u.get("id")));
            if (a == null) return answer(0, "地址不存在");
            a.addProperty("shippingusername", f.get("username"));
            a.addProperty("tel", f.get("tel"));
            a.addProperty("shippingaddress", f.get("address"));
            a.addProperty("shippingaddressdetail", f.get("addressdetail"));
            a.addProperty("isdefault", 0);
            if ("1".equals(f.get("isdefault"))) setDefault(a);
            return answer(1, "保存成功");
        });
        ROUTES.put("owner/del_shippingaddress_one", f -> {
            JsonObject a = address(f);
            if (a == null) return answer(0, "地址不存在");
            table("addresses").remove(a);
            return answer(1, "删除成功");
        });
        ROUTES.put("owner/set_default_shippingaddress", f -> {
            JsonObject a = address(f);
            if (a == null) return answer(0, "地址不存在");
            setDefault(a);
            return answer(1, "设置成功");
        });
        ROUTES.put("owner/add_suggest", f -> {
            if (byId("users", f.get("userid")) == null || str(fields(f), "content").trim().isEmpty()) return answer(0, "请填写意见或建议");
            add("feedback", fields(f));
            return answer(1, "提交成功");
        });
        ROUTES.put("owner/update_pwd", f -> {
            JsonObject u = byId("users", f.get("userid"));
            if (u == null || !is(u, "pwd", f.get("oldpwd"))) return answer(0, "原密码不正确");
            u.addProperty("pwd", f.get("newpwd"));
            return answer(1, "密码修改成功");
        });
        ROUTES.put("owner/update_user_tel", f -> {
            JsonObject u = byId("users", f.get("userid"));
            if (u == null) return answer(0, "用户不存在");
            u.addProperty("tel", f.get("newtel"));
            return answer(1, "手机号修改成功");
        });
        ROUTES.put("owner/get_owner_img", f -> {
            JsonObject u = byId("users", f.get("userid"));
            return u == null ? answer(0, "用户不存在") : ok("获取成功", obj("userimgpath", str(u, "qrimg")));
        });
        ROUTES.put("owner/get_jifen_info", f -> page(rows("jifenlog", o -> is(o, "userid", f.get("userid")) && is(o, "whattype", f.get("whattype"))), f));
        ROUTES.put("adminuser/get_ios", f -> ok("获取成功", obj("iosVersionCode", version)));
        ROUTES.put("adminuser/add_caiji", f -> {
            JsonObject u = one("users", o -> is(o, "usertype", "1") && is(o, "id", f.get("usercode")));
            if (u == null) return answer(0, "住户不存在");
            int score = num(f.get("ji_dui"));
            add("records", with(fields(f), "kind", 1, "usercode", u.get("id"), "ji_dui", score, "photos", photos(f.get("imgpath"), "分")));
            points(u, 0, "厨余垃圾分类积分", score);
            return answer(1, "上传成功");
        });
        ROUTES.put("adminuser/add_caiji_other", f -> {
            JsonObject u = one("users", o -> is(o, "usertype", "1") && is(o, "id", f.get("usercode")));
            if (u == null) return answer(0, "住户不存在");
            add("records", with(fields(f), "kind", 3, "usercode", u.get("id")));
            return answer(1, "上传成功");
        });
        ROUTES.put("temp/newshow.php", f -> { // a news item or a platform message
            JsonObject n = byId("news", f.get("newsid"));
            if (n == null) n = one("messages", o -> is(o, "kind", "1") && is(o, "id", f.get("newsid")));
            return n == null ? answer(0, "新闻不存在") : html(str(n, "title"), "<p>" + time(str(n, "puttime")) + "</p>" + str(n, "content"));
        });
        ROUTES.put("temp/glory.php", f -> {
            StringBuilder b = new StringBuilder("<ol>");
            rows("users", o -> is(o, "usertype", "2")).stream().map(c -> with(c, "score", score(str(c, "id"))))
                    .sorted(Comparator.comparingDouble(c -> -c.get("score").getAsDouble()))
                    .forEach(c -> b.append(String.format("<li>%s %s 平均评分 %.1f</li>", str(c, "fullname"), areaName(c), c.get("score").getAsDouble())));
            return html("光荣榜", b + "</ol>");
        });
        ROUTES.put("order/index.php", f -> { // a collector's orders, and those waiting in his areas; orderid moves one on
            JsonObject c = one("users", o -> is(o, "usertype", "2") && is(o, "id", f.get("huicode")));
            if (c == null) return answer(0, "回收员不存在");
            Predicate<JsonObject> his = o -> is(o, "huicode", str(c, "id"))
                    || is(o, "state", "0") && str(o, "huicode").isEmpty() && inArea(str(c, "items"), str(o, "belongareaid"));
            JsonObject move = one("huiorders", o -> his.test(o) && is(o, "id", f.get("orderid")) && num(str(o, "state")) < 2);
            if (move != null) {
                int state = num(str(move, "state")) + 1;
                move.addProperty("state", state);
                move.add("huicode", c.get("id"));
                if (state == 2) { // processed: the price of the goods and the points it is worth
                    double price = num(str(move, "prdnum")) * Double.parseDouble(str(byId("huigoods", str(move, "huiprdnameid")), "price"));
                    move.addProperty("price", String.format("%.2f", price));
                    move.addProperty("huijifen", Math.round(price));
                }
            }
            StringBuilder b = new StringBuilder("<table><tr><th>物品</th><th>住户</th><th>电话</th><th>地址</th><th>状态</th><th></th></tr>");
            for (JsonObject o : rows("huiorders", his)) {
                int state = num(str(o, "state"));
                b.append(String.format("<tr><td>%s×%s</td><td>%s</td><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>",
                        str(byId("huigoods", str(o, "huiprdnameid")), "title"), str(o, "prdnum"), str(o, "username"), str(o, "tel"),
                        str(o, "address"), STATES[state], state < 2 ? "<a href=\"?huicode=" + str(c, "id") + "&orderid=" + str(o, "id") + "\">" + MOVES[state] + "</a>" : ""));
            }
            return html("回收订单", b + "</table>");
        });
        for (JsonObject p : table("pages")) {
            ROUTES.put("temp/" + str(p, "id") + ".php", f -> html(str(p, "title"), str(p, "content")));
        }
        ROUTES.put("xunjian/add_xunjian", f -> {
            if (byId("users", f.get("userid")) == null) return answer(0, "用户不存在");
            add("reports", with(fields(f), "photos", photos(f.get("imgpath"), ",")));
            return answer(1, "上报成功");
        });
    }

    /** The average of the stars that a collector's reviews give, 0 without reviews. */
    private static double score(String collector) {
        return rows("reviews", o -> is(o, "caijiuserid", collector)).stream().mapToInt(o -> num(str(o, "p_xing"))).average().orElse(0);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    /** Collection records of one kind (1 kitchen, 2 recyclable, 3 other) in area whatareaid, from starttime to endtime (whole days), of userid if sent. */
    private static JsonObject records(String kind, Map<String, String> f) {
        long from = day(f.get("starttime"), 0);
        long to = day(f.get("endtime"), Long.MAX_VALUE / 2) + 86400;
        return page(rows("records", o -> is(o, "kind", kind) && (!f.containsKey("userid") || is(o, "usercode", f.get("userid")))
                && inArea(str(o, "belongareaid") + "," + str(byId("users", str(o, "usercode")), "items"), f.get("whatareaid"))
                && Long.parseLong(str(o, "puttime")) >= from && Long.parseLong(str(o, "puttime")) < to), f);
    }

    /** The start of the day written in s (year, month, day in that order, any separators), or none. */
    private static long day(String s, long none) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(s == null ? "" : s);
        return !m.find() ? none : LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))
                .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String time(String seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(seconds) * 1000));
    }

    /** Whether the last part of the sent area ("6,7" or "西湖区,文三社区" or one of them) is one of list's parts; nothing sent matches all. */
    private static boolean inArea(String list, String sent) {
        String p = sent == null ? "" : sent.substring(sent.lastIndexOf(',') + 1).trim();
        return p.isEmpty() || ("," + list.replace(" ", "") + ",").contains("," + p + ",");
    }

    private static String areaName(JsonObject u) {
        List<String> names = new ArrayList<>();
        for (String id : str(u, "items").split(",")) {
            JsonObject a = byId("areas", id.trim());
            if (a != null) names.add(str(a, "name"));
        }
        return String.join(",", names);
    }

    private static JsonObject address(Map<String, String> f) {
        return one("addresses", o -> is(o, "id", f.get("addressid")) && is(o, "userid", f.get("userid")));
    }

    private static void setDefault(JsonObject a) {
        for (JsonObject o : rows("addresses", o -> is(o, "userid", str(a, "userid")))) o.addProperty("isdefault", o == a ? 1 : 0);
    }

    private static void points(JsonObject u, int whattype, String title, int n) {
        u.addProperty("jifen", num(str(u, "jifen")) + (whattype == 0 ? n : -n));
        add("jifenlog", obj("userid", u.get("id"), "whattype", whattype, "title", title, "jifen", n));
    }

    /** Stores each Base64 image of the joined text; their names under /upimg/. */
    private static JsonArray photos(String joined, String sep) {
        JsonArray names = new JsonArray();
        for (String p : (joined == null ? "" : joined).split(sep)) {
            if (!p.trim().isEmpty()) names.add(image("photo", p));
        }
        return names;
    }

    private static String image(String prefix, String b64) {
        byte[] b = Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1));
        String name = prefix + "_" + (UPLOADS.size() + 1) + (b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? ".png" : ".jpg");
        UPLOADS.put(name, b);
        return name;
    }

    /** One page of rows with the count of all of them. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> f) {
        int size = f.containsKey("PageSize") ? num(f.get("PageSize")) : Integer.MAX_VALUE;
        long from = (long) num(f.get("Page")) * size;
        JsonArray data = new JsonArray();
        for (long i = from; i < rows.size() && i < from + size; i++) data.add(rows.get((int) i));
        JsonObject o = ok("获取成功", data);
        o.addProperty("total", rows.size());
        return o;
    }

    private static List<JsonObject> table(String name) {
        return DB.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of a table that pass the test, newest first. */
    private static List<JsonObject> rows(String table, Predicate<JsonObject> test) {
        List<JsonObject> all = table(table);
        List<JsonObject> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (test.test(all.get(i))) out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject one(String table, Predicate<JsonObject> test) {
        List<JsonObject> r = rows(table, test);
        return r.isEmpty() ? null : r.get(0);
    }

    private static JsonObject byId(String table, String id) {
        return one(table, o -> is(o, "id", id));
    }

    private static JsonObject add(String table, JsonObject o) {
        long id = 0;
        for (JsonObject r : table(table)) id = Math.max(id, r.get("id").getAsLong());
        o.addProperty("id", id + 1);
        o.addProperty("puttime", String.valueOf(System.currentTimeMillis() / 1000));
        table(table).add(o);
        return o;
    }

    private static List<JsonObject> map(List<JsonObject> rows, Function<JsonObject, JsonObject> fn) {
        return rows.stream().map(fn).collect(Collectors.toList());
    }

    private static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** The form as a row, without the image data. */
    private static JsonObject fields(Map<String, String> f) {
        JsonObject o = new JsonObject();
        f.forEach((k, v) -> {
            if (!k.equals("imgpath")) o.addProperty(k, v);
        });
        return o;
    }

    /** A copy of o with the given key, value pairs set. */
    private static JsonObject with(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            c.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return c;
    }

    private static JsonObject obj(Object... kv) {
        return with(new JsonObject(), kv);
    }

    private static JsonObject answer(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = answer(1, msg);
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean is(JsonObject o, String key, String value) {
        return str(o, key).equals(value);
    }

    private static int num(String s) {
        return s == null || s.trim().isEmpty() ? 0 : (int) Math.round(Double.parseDouble(s.trim()));
    }
}
