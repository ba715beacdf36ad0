// Stand-in for the app's news API server (http://api.newsfeed.example/api.php), for local runs and tests.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the news API ({@code /api.php?action=...}), solid-colour PNGs ({@code /img/<name>.png}) and
 * news pages ({@code /news/<nid>.html}) from a tab-separated data file. All state lives in one instance per start().
 * Run: {@code java stubs/server/newsserver/NewsServer.java [port] [data file]}.
 */
public final class NewsServer {
    static final String HOST = "http://api.newsfeed.example";
    static final Path DEFAULT_DATA = Path.of("stubs/server/newsserver/news.tsv");
    static final int PAGE_SIZE = 10;
    static final Pattern IMAGE = Pattern.compile("/img/([\\w-]+)\\.png");
    static final Pattern NEWS_PAGE = Pattern.compile("/news/(\\w+)\\.html");

    record Category(String id, String name, String login, String icon, String desc) {}
    record News(String nid, String category, String login, long dateline, String thumb, String title, String summary) {}
    record TopAd(String type, String link, String image, String title) {}
    record Ad(String type, String url, String image) {}
    record Comment(int id, String nid, long dateline, String username, String avatar, String message) {}

    static final class User {
        final String uid, phone, gender;
        String pwd;

        User(String uid, String phone, String gender, String pwd) {
            this.uid = uid; this.phone = phone; this.gender = gender; this.pwd = pwd;
        }
    }

    static final Comparator<Comment> NEWEST_FIRST =
            Comparator.comparingLong(Comment::dateline).thenComparingInt(Comment::id).reversed();

    private final List<Category> categories = new ArrayList<>();
    private final List<News> news = new ArrayList<>();            // newest first
    private final Map<String, News> newsById = new HashMap<>();
    private final List<TopAd> topAds = new ArrayList<>();
    private Ad ad;
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>(); // by phone
    private final Map<String, String> codes = new HashMap<>();     // phone -> latest verification code
    private final Random random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, args.length > 1 ? Path.of(args[1]) : DEFAULT_DATA);
        System.out.println("NewsServer listening on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static HttpServer start(int port, Path data) throws IOException {
        NewsServer state = new NewsServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", state::handle);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
        server.setExecutor(executor);
        server.start();
        return server;
    }

    private NewsServer(Path data) throws IOException {
        long now = now();
        for (String line : Files.readAllLines(data, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "type" -> categories.add(new Category(f[1], f[2], f[3], f[4], f[5]));
                case "news" -> news.add(new News(f[1], f[2], f[3], now - Long.parseLong(f[4]),
                        f[5].equals("-") ? null : f[5], f[6], f[7]));
                case "topad" -> topAds.add(new TopAd(f[1], f[2], f[3], f[4]));
                case "ad" -> ad = new Ad(f[1], f[2], f[3]);
                case "comment" -> {
                    int id = comments.size() + 1;
                    comments.add(new Comment(id, f[1], now - Long.parseLong(f[2]), f[3], img("avatar-c" + id), f[4]));
                }
                default -> throw new IOException("unknown record kind in " + data + ": " + f[0]);
            }
        }
        news.sort(Comparator.comparingLong(News::dateline).reversed());
        news.forEach(n -> newsById.put(n.nid(), n));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type;
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m;
            if (path.endsWith("api.php")) {
                type = "application/json; charset=utf-8";
                body = api(params(ex)).getBytes(UTF_8);
            } else if ((m = IMAGE.matcher(path)).matches()) {
                type = "image/png";
                body = png(m.group(1));
            } else if ((m = NEWS_PAGE.matcher(path)).matches() && newsById.containsKey(m.group(1))) {
                type = "text/html; charset=utf-8";
                body = page(newsById.get(m.group(1)));
            } else {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = ("not found: " + path).getBytes(UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            body = ("error: " + e).getBytes(UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(status, head ? -1 : body.length);
            if (!head) ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    /** Query string and form body merged (body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isBlank()) return;
        for (String pair : form.trim().split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i), value = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    // ---- API ----

    private synchronized String api(Map<String, String> p) {
        String action = arg(p, "action");
        return switch (action) {
            case "gettype" -> ok("data", categories.stream().map(c -> map("cname", c.name(), "categoryid", c.id(),
                    "icon", img(c.icon()), "desc", c.desc(), "is_login", c.login())).toList());
            case "gettopad" -> ok("result", topAds.stream().map(a -> map("image", img(a.image()), "link", a.link(),
                    "type", a.type(), "title", a.title())).toList());
            case "getnewslist" -> {
                String category = arg(p, "categoryid");
                yield ok("result", page(news.stream()
                        .filter(n -> category.isEmpty() || n.category().equals(category)).map(this::item).toList(), p));
            }
            case "serchnewslist" -> {
                List<String> words = Arrays.stream(arg(p, "title").split("\\s+")).filter(w -> !w.isEmpty()).toList();
                yield ok("result", page(news.stream()
                        .filter(n -> words.stream().allMatch(n.title()::contains)).map(this::item).toList(), p));
            }
            case "getad" -> ad == null ? fail("暂无广告") : json(map("code", "0", "data_is_null", "1",
                    "data", map("url", ad.url(), "img", img(ad.image()), "type", ad.type())));
            case "getnewscommentlist" -> {
                String nid = arg(p, "nid");
                yield ok("result", page(comments.stream().filter(c -> c.nid().equals(nid)).sorted(NEWEST_FIRST)
                        .map(c -> map("id", String.valueOf(c.id()), "message", c.message(),
                                "dateline", String.valueOf(c.dateline()), "username", c.username(), "avatar", c.avatar()))
                        .toList(), p));
            }
            case "addnewscomment" -> addComment(p);
            case "sendcode", "sendfpcode" -> sendCode(p, action.equals("sendfpcode"));
            case "adduser" -> addUser(p);
            case "login" -> {
                User u = users.get(arg(p, "phone"));
                if (u == null || !u.pwd.equals(p.getOrDefault("pwd", ""))) yield fail("手机号或密码错误");
                yield json(map("code", "0", "msg", "登录成功", "data", map("uid", u.uid, "phone", u.phone, "gender", u.gender)));
            }
            case "verifycode" -> codeMatches(p) ? done("验证成功") : fail("验证码错误");
            case "findpasswd" -> {
                User u = users.get(arg(p, "phone"));
                String pwd = p.getOrDefault("passwd", "");
                if (u == null) yield fail("该手机号未注册");
                if (pwd.isEmpty()) yield fail("密码不能为空");
                u.pwd = pwd;
                yield done("修改成功");
            }
            default -> fail(action.isEmpty() ? "缺少 action 参数" : "未知的操作：" + action);
        };
    }

    private Map<String, Object> item(News n) {
        return map("title", n.title(), "summary", n.summary(), "dateline", String.valueOf(n.dateline()),
                "is_login", n.login(), "thumb", n.thumb() == null ? null : List.of(img(n.thumb())),
                "url", HOST + "/news/" + n.nid() + ".html", "nid", n.nid());
    }

    private String addComment(Map<String, String> p) {
        String nid = arg(p, "nid"), message = arg(p, "message"), uid = arg(p, "uid");
        if (nid.isEmpty()) return fail("缺少新闻编号");
        if (message.isEmpty()) return fail("评论内容不能为空");
        User user = users.values().stream().filter(u -> u.uid.equals(uid)).findFirst().orElse(null);
        int id = comments.size() + 1;
        comments.add(new Comment(id, nid, now(), user == null ? "游客" : user.phone,
                img("avatar-u" + (user == null ? "0" : user.uid)), message));
        return done("评论成功");
    }

    private String sendCode(Map<String, String> p, boolean forgotPassword) {
        String phone = arg(p, "phone");
        if (phone.isEmpty()) return fail("手机号不能为空");
        if (forgotPassword && !users.containsKey(phone)) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("NewsServer: verification code for " + phone + ": " + code);
        return done("1".equals(p.get("debug")) ? "验证码已发送：" + code : "验证码已发送");
    }

    private String addUser(Map<String, String> p) {
        String phone = arg(p, "phone"), pwd = p.getOrDefault("pwd", "");
        if (phone.isEmpty() || pwd.isEmpty()) return fail("手机号和密码不能为空");
        if (!codeMatches(p)) return fail("验证码错误");
        if (!pwd.equals(p.getOrDefault("confpwd", ""))) return fail("两次密码不一致");
        if (users.containsKey(phone)) return fail("该手机号已注册");
        users.put(phone, new User(String.valueOf(users.size() + 1), phone, arg(p, "gender"), pwd));
        return done("注册成功");
    }

    private boolean codeMatches(Map<String, String> p) {
        String code = arg(p, "code");
        return !code.isEmpty() && code.equals(codes.get(arg(p, "phone")));
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        long page;
        try {
            page = Math.max(1, Long.parseLong(arg(p, "page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        long from = (page - 1) * PAGE_SIZE;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + PAGE_SIZE));
    }

    private static String arg(Map<String, String> p, String name) {
        return p.getOrDefault(name, "").trim();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String img(String name) {
        return HOST + "/img/" + name + ".png";
    }

    // ---- JSON (strings, null, lists and maps only) ----

    private static String ok(String key, Object value) {
        return json(map("code", "0", key, value));
    }

    private static String done(String msg) {
        return json(map("code", "0", "msg", msg));
    }

    private static String fail(String msg) {
        return json(map("code", "1", "msg", msg));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                quote(sb, e.getKey().toString());
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, l.get(i));
            }
            sb.append(']');
        } else {
            quote(sb, value.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        sb.append('"');
    }

    // ---- images and pages ----

    private static byte[] png(String name) throws IOException {
        int width = 120, height = 90;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] page(News n) {
        String title = escapeHtml(n.title());
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h1>" + title + "</h1>\n<p>"
                + escapeHtml(n.summary()) + "</p></body></html>\n").getBytes(UTF_8);
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
