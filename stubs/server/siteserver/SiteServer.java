// SiteServer: a small working stand-in for the site's server that the app talks to, written for
// this project. Everything lives in memory, seeded from site-data.txt; only the JDK is needed:
//     java stubs/server/siteserver/SiteServer.java <port> [dataFile]
// Every API call is POST /api/ with a field "option" naming the operation (form-urlencoded or
// multipart). A post's comment feed is GET <post link>feed/ (RSS 2.0). Placeholder images are
// generated at /images/<name>.png; uploaded images are served from /uploads/<name>.
package siteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SiteServer {

    /** The app's token is CommonMethod.encrypt(cookie): AES/CBC/PKCS5Padding with this key. */
    private static final String TOKEN_KEY = "KEY_PLACEHOLDER0";
    private static final String NOT_FOUND = "post not found!"; // the list screens match this text
    private static final String TEXT = "text/plain; charset=UTF-8";
    // The expired flag is the site's theme image: DealDetail strikes a title only for this URL.
    private static final String EXPIRED_FLAG_URL = "https://deals.example/wp-content/themes/deals/assets/img/flags/deal-expired.png";

    // ---- data model

    static final class User {
        int id;
        String username, email, password, displayName;
        boolean admin;
        final Set<Integer> hiplist = new LinkedHashSet<>();  // saved post ids, oldest first
        final Set<Integer> cookbook = new LinkedHashSet<>();
    }

    static final class Post {
        int id;
        String section;                 // deal, tips, product-reviews, dining, deals, recipe, share
        final List<Integer> categories = new ArrayList<>();
        long date;
        boolean popular;
        String flag = "", shipping = "", title, content, slug;
        String thumbnail = "";          // path on this server, e.g. /images/post-12.png
        int seedCount;                  // seeded ratings: count and average
        double seedAverage;
        final Map<Integer, Double> userRatings = new HashMap<>(); // user id -> rating
        User author;                    // shared posts only
        String store = "";              // shared posts only

        boolean isRecipe() { return "recipe".equals(section); }
        boolean isShared() { return "share".equals(section); }
        int ratingCount() { return seedCount + userRatings.size(); }
        double ratingAverage() {
            double sum = seedCount * seedAverage;
            for (double r : userRatings.values()) sum += r;
            int n = ratingCount();
            return n == 0 ? 0.0 : Math.round(sum / n * 100) / 100.0;
        }
    }

    static final class Comment {
        int id, postId, parentId;
        User author;
        long date;
        String text;
    }

    static final class Category {
        final int id, parent;
        final String title;
        Category(int id, int parent, String title) { this.id = id; this.parent = parent; this.title = title; }
    }

    /** A parsed API request: its fields, uploaded files (name -> {filename, bytes}), Host and token. */
    static final class Request {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Object[]> files = new HashMap<>();
        String host = "", token = "";
        String raw(String name) { String v = fields.get(name); return v == null ? "" : v; }
        String get(String name) { return raw(name).trim(); }
        int getInt(String name, int fallback) {
            try { return Integer.parseInt(get(name)); } catch (NumberFormatException e) { return fallback; }
        }
        String base() { return "http://" + host; }
    }

    /** Ends an API call with {"status":"error","message":...}. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        ApiError(String message) { super(message); }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();     // cookie -> user
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<String, Post> postsBySlug = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<String, List<Integer>> menus = new HashMap<>();
    private final Map<Integer, String> stores = new LinkedHashMap<>();
    private final List<Object[]> banners = new ArrayList<>();       // {post, text}
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextPostId = 1, nextCommentId = 1;
    private HttpServer http;
    private ExecutorService pool;

    // ---- start / stop

    /** Loads dataFile and serves on the loopback address; port 0 picks a free port. */
    public static SiteServer start(int port, Path dataFile) {
        try {
            final SiteServer s = new SiteServer();
            s.load(dataFile);
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            final AtomicInteger n = new AtomicInteger();
            s.pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "site-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", ex -> s.handle(ex));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        SiteServer s = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/site-data.txt"));
        System.out.println("site server listening on http://localhost:" + s.port() + "/");
        System.out.flush();
        Thread.currentThread().join(); // serve until the process is killed
    }

    // ---- seed data

    /** Record kinds of site-data.txt in the order they are applied, and their field counts. */
    private static final List<String> KINDS = Arrays.asList("user", "category", "menu", "store", "post", "share",
            "shipping", "comment", "saved", "banner");
    private static final int[] FIELD_COUNTS = {7, 4, 3, 3, 11, 7, 3, 7, 4, 3};

    private void load(Path file) throws IOException {
        List<String[]> records = new ArrayList<>();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int kind = KINDS.indexOf(line.split("\\|", 2)[0]);
            String[] f = kind < 0 ? null : line.split("\\|", FIELD_COUNTS[kind]);
            if (f == null || f.length != FIELD_COUNTS[kind]) {
                throw new IllegalArgumentException(file + " line " + (n + 1) + ": cannot read \"" + line + "\"");
            }
            records.add(f);
        }
        records.sort(Comparator.comparingInt(f -> KINDS.indexOf(f[0]))); // stable: file order within a kind
        for (String[] f : records) {
            try {
                apply(f);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ": bad record " + String.join("|", f) + " (" + e + ")", e);
            }
        }
    }

    private void apply(String[] f) {
        switch (f[0]) {
            case "user": {
                User u = newUser(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5]);
                u.admin = "admin".equals(f[6]);
                break;
            }
            case "category":
                categories.put(Integer.parseInt(f[1]), new Category(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                break;
            case "menu":
                menus.put(f[1], intList(f[2]));
                break;
            case "store":
                stores.put(Integer.parseInt(f[1]), f[2]);
                break;
            case "post": {
                Post p = addPost(Integer.parseInt(f[1]), f[2], parseDate(f[4]), f[9], f[10]);
                p.categories.addAll(intList(f[3]));
                p.popular = "yes".equalsIgnoreCase(f[5]);
                p.flag = "-".equals(f[6]) ? "" : f[6];
                p.seedCount = Integer.parseInt(f[7]);
                p.seedAverage = Double.parseDouble(f[8]);
                p.thumbnail = "/images/post-" + p.id + ".png";
                break;
            }
            case "share": {
                Post p = addPost(Integer.parseInt(f[1]), "share", parseDate(f[3]), f[5], f[6]);
                p.author = userNamed(f[2]);
                p.store = "-".equals(f[4]) ? "" : f[4];
                p.thumbnail = "/images/share-" + p.id + ".png";
                break;
            }
            case "shipping":
                postWithId(f[1]).shipping = f[2];
                break;
            case "comment": {
                Comment c = new Comment();
                c.id = Integer.parseInt(f[1]);
                c.postId = postWithId(f[2]).id;
                c.parentId = Integer.parseInt(f[3]);
                c.author = userNamed(f[4]);
                c.date = parseDate(f[5]);
                c.text = f[6];
                comments.add(c);
                nextCommentId = Math.max(nextCommentId, c.id + 1);
                break;
            }
            case "saved":
                for (int id : intList(f[3])) {
                    User u = userNamed(f[1]);
                    ("cookbook".equals(f[2]) ? u.cookbook : u.hiplist).add(postWithId("" + id).id);
                }
                break;
            default: // banner
                banners.add(new Object[]{postWithId(f[1]), f[2]});
        }
    }

    private static List<Integer> intList(String s) {
        List<Integer> out = new ArrayList<>();
        for (String part : s.split(",")) if (!part.trim().matches("-?")) out.add(Integer.parseInt(part.trim()));
        return out;
    }

    private User userNamed(String username) {
        User u = findUser(username);
        if (u == null) throw new IllegalArgumentException("no user " + username);
        return u;
    }

    private Post postWithId(String id) {
        Post p = posts.get(Integer.parseInt(id.trim()));
        if (p == null) throw new IllegalArgumentException("no post " + id);
        return p;
    }

    /** Creates a post and registers it under a unique slug made from its title. */
    private Post addPost(int id, String section, long date, String title, String content) {
        if (posts.containsKey(id)) throw new IllegalArgumentException("duplicate post id " + id);
        Post p = new Post();
        p.id = id;
        p.section = section;
        p.date = date;
        p.title = title;
        p.content = content;
        nextPostId = Math.max(nextPostId, id + 1);
        String base = title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        if (base.length() > 60) base = base.substring(0, 60).replaceAll("-+$", "");
        if (base.matches("|api|images|uploads")) base = "post-" + p.id;
        String slug = base;
        for (int i = 2; postsBySlug.containsKey(slug); i++) slug = base + "-" + i;
        p.slug = slug;
        posts.put(p.id, p);
        postsBySlug.put(slug, p);
        return p;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            if (path.equals("/api") || path.equals("/api/")) {
                if (get) send(ex, 405, TEXT, utf8("The API takes POST requests.\n"));
                else send(ex, 200, "application/json; charset=UTF-8", utf8(toJson(answer(readRequest(ex)))));
            } else if (get && path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                send(ex, 200, contentType(path), uploads.get(path.substring(9)));
            } else if (get && path.matches("/images/[^/]+\\.png")) {
                send(ex, 200, "image/png", placeholderPng(path.substring(8)));
            } else if (get && path.matches("/[^/]+/feed/?")) {
                String feed;
                synchronized (this) {
                    Post p = postsBySlug.get(path.split("/")[1]);
                    feed = p == null ? null : commentFeed(p, "http://" + hostOf(ex));
                }
                if (feed == null) {
                    send(ex, 404, TEXT, utf8("Not found\n"));
                } else {
                    ex.getResponseHeaders().set("Cache-Control", "no-cache");
                    send(ex, 200, "text/xml; charset=UTF-8", utf8(feed));
                }
            } else {
                send(ex, 404, TEXT, utf8("Not found\n"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, TEXT, utf8("Server error\n"));
            } catch (IOException ignored) {
                // the answer had already started
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.trim().isEmpty() ? "localhost:" + port() : host.trim();
    }

    /** Reads fields (query string, then form-urlencoded or multipart body), Host and token. */
    private Request readRequest(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.host = hostOf(ex);
        if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), r.fields);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        byte[] body = out.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("(?i)multipart/.*boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type == null ? "" : type);
        if (m.find()) parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2), r);
        else parseForm(new String(body, StandardCharsets.UTF_8), r.fields);
        // The token comes in the Auth-Token header and/or as a field whose name is empty.
        String token = ex.getRequestHeaders().getFirst("Auth-Token");
        if (token == null || token.trim().isEmpty()) token = r.fields.get("");
        r.token = token == null ? "" : token.trim();
        return r;
    }

    private static void parseForm(String body, Map<String, String> into) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body: text parts become fields, parts with a filename files. */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
        if (pos < 0) return;
        pos += next.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, pos);
            int end = headersEnd < 0 ? -1 : indexOf(body, next, headersEnd + 4);
            if (end < 0) return;
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, end);
            Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*?[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)content-disposition:[^\r\n]*filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) r.files.put(name.group(1), new Object[]{file.group(1), data});
                else r.fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = end + next.length;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- API

    private synchronized Map<String, Object> answer(Request r) {
        try {
            switch (r.get("option")) {
                case "generate_auth_cookie": return signIn(r);
                case "register": return register(r);
                case "social_login": return socialLogin(r);
                case "forgot_password": return forgotPassword(r);
                case "change_password": return changePassword(r);
                case "get_posts": return postList(r, false, false);
                case "deal_search": return postList(r, true, false);
                case "get_popular_posts": return postList(r, false, true);
                case "mycookbook": return savedList(r, true);
                case "myhiplist": return savedList(r, false);
                case "hiplist_toggle": return toggle(r, false);
                case "cookbook_toggle": return toggle(r, true);
                case "hip2share_posts": return sharedList(r);
                case "add_hip2share": return addShare(r);
                case "add_rating": return addRating(r);
                case "add_comment": return addComment(r);
                case "header_posts": return headerPosts(r);
                case "menu_items": return categoryAnswer(menus.get(r.get("menu")));
                case "category_list": return categoryAnswer(menus.get("categories"));
                case "subcategory_list": return categoryAnswer(childrenOf(r.getInt("category_id", -1)));
                case "store_list": return storeList();
                default: return error("unknown option");
            }
        } catch (ApiError e) {
            return error(e.getMessage());
        }
    }

    private static Map<String, Object> error(String message) {
        return obj("status", "error", "message", message);
    }

    // ---- accounts (SignInActivity, SignUpActivity, ForgotPassword, ChangePassword)

    private Map<String, Object> signIn(Request r) throws ApiError {
        String login = r.get("email").isEmpty() ? r.get("username") : r.get("email");
        String password = r.raw("password");
        if (login.isEmpty() || password.isEmpty()) throw new ApiError("Please enter your email and password.");
        User u = findUser(login);
        if (u == null) throw new ApiError("No account found with that email address.");
        if (!u.password.equals(password)) throw new ApiError("Incorrect password. Please try again.");
        return signedIn(u, r, "You are signed in.");
    }

    private Map<String, Object> register(Request r) throws ApiError {
        String username = r.get("username"), email = r.get("email"), password = r.raw("password");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            throw new ApiError("Please enter a username, email and password.");
        }
        if (!username.matches("[A-Za-z0-9._@-]{1,60}")) {
            throw new ApiError("Usernames may contain only letters, numbers and . _ - @");
        }
        if (!isEmail(email)) throw new ApiError("Please enter a valid email address.");
        if (password.length() < 6) throw new ApiError("Password must be at least 6 characters.");
        if (findUser(username) != null) throw new ApiError("That username is already taken.");
        if (findUser(email) != null) throw new ApiError("That email address is already registered.");
        return signedIn(newUser(nextUserId, username, email, password, username), r, "Your account has been created.");
    }

    /** Signs in the user with that email, creating one when the email is new. */
    private Map<String, Object> socialLogin(Request r) throws ApiError {
        String email = r.get("email"), name = r.get("name");
        if (!isEmail(email)) throw new ApiError("A valid email address is needed to sign in.");
        User u = findUser(email);
        if (u == null) {
            String base = (name.isEmpty() ? email.substring(0, email.indexOf('@')) : name).toLowerCase(Locale.ROOT);
            base = base.replaceAll("[^a-z0-9]", "").isEmpty() ? "user" : base.replaceAll("[^a-z0-9]", "");
            String username = base;
            for (int i = 2; findUser(username) != null; i++) username = base + i;
            u = newUser(nextUserId, username, email, randomHex(12), name.isEmpty() ? username : name);
        }
        return signedIn(u, r, "You are signed in.");
    }

    private Map<String, Object> forgotPassword(Request r) throws ApiError {
        if (r.get("email").isEmpty()) throw new ApiError("Please enter your email address.");
        User u = findUser(r.get("email"));
        if (u == null) throw new ApiError("No account found with that email address.");
        String text = "A password reset link has been sent to " + u.email + ".";
        return obj("status", "ok", "message", text, "result", text);
    }

    /** Needs the signed-in user and the current password; answers with a fresh cookie. */
    private Map<String, Object> changePassword(Request r) throws ApiError {
        User u = requireUser(r);
        String current = r.raw("password"), next = r.raw("new_password");
        if (current.isEmpty() || next.isEmpty()) throw new ApiError("Please enter your current and new password.");
        if (!u.password.equals(current)) throw new ApiError("Your current password is incorrect.");
        if (next.length() < 6) throw new ApiError("The new password must be at least 6 characters.");
        u.password = next;
        return signedIn(u, r, "Your password has been changed.");
    }

    /** Issues a new cookie (earlier cookies of the user stay valid). */
    private Map<String, Object> signedIn(User u, Request r, String message) {
        String cookie = u.username + "|" + (System.currentTimeMillis() / 1000 + 14 * 86400) + "|" + randomHex(16);
        sessions.put(cookie, u);
        String[] names = u.displayName.split(" ", 2);
        Map<String, Object> user = obj("id", u.id, "username", u.username, "email", u.email,
                "displayname", u.displayName, "firstname", names[0], "lastname", names.length > 1 ? names[1] : "",
                "role", u.admin ? "administrator" : "subscriber",
                "avatar", r.base() + "/images/avatar-" + u.id + ".png");
        return obj("status", "ok", "message", message, "cookie", cookie, "user", user);
    }

    private User newUser(int id, String username, String email, String password, String displayName) {
        User u = new User();
        u.id = id;
        nextUserId = Math.max(nextUserId, id + 1);
        u.username = username;
        u.email = email;
        u.password = password;
        u.displayName = displayName;
        users.put(u.id, u);
        return u;
    }

    /** Finds a user by email or username, ignoring case. */
    private User findUser(String login) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(login) || u.username.equalsIgnoreCase(login)) return u;
        }
        return null;
    }

    private static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The user whose cookie the token carries, or null (no token, bad token, unknown cookie). */
    private User optionalUser(Request r) {
        String cookie = decryptToken(r.token);
        return cookie == null ? null : sessions.get(cookie);
    }

    private User requireUser(Request r) throws ApiError {
        if (r.token.isEmpty()) throw new ApiError("Please sign in");
        User u = optionalUser(r);
        if (u == null) throw new ApiError("Your session is not valid. Please sign in again.");
        return u;
    }

    /** Reverses CommonMethod.encrypt: "Base64(ciphertext):Base64(iv)" -> cookie, or null. */
    static String decryptToken(String token) {
        try {
            String[] parts = token.replace(' ', '+').split(":"); // a raw '+' in a form field reads as ' '
            if (parts.length != 2) return null;
            Base64.Decoder b64 = Base64.getMimeDecoder(); // tolerates line breaks
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TOKEN_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(b64.decode(parts[1])));
            return new String(cipher.doFinal(b64.decode(parts[0])), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- post lists (HomeFragment, PopularFragment, PopularPosts, StoreExpand)

    /**
     * get_posts, deal_search and get_popular_posts. Filters: deal_type (a section, "recipes" or
     * "popular_posts"), category_id (that category or its sub-categories) and keyword. With no
     * filter every post except the shared ones is listed, newest first. "popular" is ignored.
     * deal_search needs a keyword.
     */
    private Map<String, Object> postList(Request r, boolean search, boolean popularOnly) {
        String type = r.get("deal_type").toLowerCase(Locale.ROOT), category = r.get("category_id");
        String keyword = search ? r.get("keyword") : "";
        if (search && keyword.isEmpty()) return error("Please enter a keyword to search for.");
        List<Post> found = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.isShared() || (popularOnly && !p.popular)) continue;
            if (!type.isEmpty() && !hasType(p, type)) continue;
            if (!category.isEmpty() && !inCategory(p, category)) continue;
            if (!keyword.isEmpty() && !mentions(p, keyword)) continue;
            found.add(p);
        }
        return page(newestFirst(found), r, optionalUser(r), "ok", NOT_FOUND);
    }

    private static boolean hasType(Post p, String type) {
        if (type.equals("popular_posts")) return p.popular;
        if (type.equals("recipes")) return p.isRecipe();
        return p.section.equals(type.equals("dining_guides") ? "dining" : type);
    }

    private boolean inCategory(Post p, String id) {
        for (int c : p.categories) {
            for (int hops = 0; c != 0 && hops < 20; hops++) {
                if (String.valueOf(c).equals(id)) return true;
                c = categories.containsKey(c) ? categories.get(c).parent : 0;
            }
        }
        return false;
    }

    private static boolean mentions(Post p, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        return (p.title + " " + p.content.replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT).contains(k);
    }

    private static List<Post> newestFirst(List<Post> list) {
        list.sort((a, b) -> a.date != b.date ? Long.compare(b.date, a.date) : b.id - a.id);
        return list;
    }

    /**
     * One page: {"status","message","result":{"page_detail":{"max_num_pages",...},"items":[...]}}.
     * An empty list answers with emptyStatus and emptyMessage.
     */
    private Map<String, Object> page(List<Post> found, Request r, User u, String emptyStatus, String emptyMessage) {
        int perPage = Math.min(100, Math.max(1, r.getInt("posts_per_page", 10)));
        int page = Math.min(100000, Math.max(1, r.getInt("current_page", 1)));
        int total = found.size();
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) items.add(item(found.get(i), r, u));
        Map<String, Object> detail = obj("max_num_pages", (total + perPage - 1) / perPage, "current_page", page,
                "posts_per_page", perPage, "found_posts", total);
        return obj("status", total == 0 ? emptyStatus : "ok",
                "message", total == 0 ? emptyMessage : total + (total == 1 ? " post found" : " posts found"),
                "result", obj("page_detail", detail, "items", items));
    }

    /**
     * One list item. The list screens read every one of these keys with org.json's get/getString,
     * which throw for a missing key; comment_count is a string as they read it with getString.
     */
    private Map<String, Object> item(Post p, Request r, User u) {
        String base = r.base();
        boolean saved = u != null && (p.isRecipe() ? u.cookbook : u.hiplist).contains(p.id);
        Map<String, Object> m = obj("ID", p.id, "post_title", p.title, "post_content", p.content,
                "post_date", isoDate(p.date), "link", link(p, base),
                "comment_count", String.valueOf(comments.stream().filter(c -> c.postId == p.id).count()),
                "post_flag", p.flag, "post_flag_url", p.flag.isEmpty() ? "" : p.flag.equals("expired") ? EXPIRED_FLAG_URL : base + "/images/flag-" + p.flag + ".png",
                "wishlist_type", p.isRecipe() ? "cookbook" : "hiplist", "wishlist_value", saved,
                "thumbnail_image", p.thumbnail.isEmpty() ? "" : base + p.thumbnail,
                "shipping_info", p.shipping, "categories", p.categories,
                "rating_data", obj("average", p.ratingAverage(), "count", p.ratingCount()));
        if (p.isShared()) { // HipShareFragment also reads the sharer and the store list
            m.put("user_id", String.valueOf(p.author.id));
            m.put("user_name", p.author.displayName);
            m.put("user_image", base + "/images/avatar-" + p.author.id + ".png");
            m.put("store", p.store.isEmpty() ? Collections.emptyList() : Collections.singletonList(p.store));
        }
        return m;
    }

    private static String link(Post p, String base) {
        return base + "/" + p.slug + "/";
    }

    // ---- saved posts (CookbookFragment, Myhiplist: an empty list is status "not_found")

    private Map<String, Object> savedList(Request r, boolean cookbook) throws ApiError {
        User u = requireUser(r);
        String keyword = r.get("keyword"), name = cookbook ? "cookbook" : "hiplist";
        List<Integer> ids = new ArrayList<>(cookbook ? u.cookbook : u.hiplist);
        Collections.reverse(ids); // most recently saved first
        List<Post> found = new ArrayList<>();
        for (int id : ids) {
            Post p = posts.get(id);
            if (p != null && (keyword.isEmpty() || mentions(p, keyword))) found.add(p);
        }
        return page(found, r, u, "not_found", keyword.isEmpty() ? "Your " + name + " is empty."
                : "Nothing in your " + name + " matches \"" + keyword + "\".");
    }

    /** hiplist_toggle / cookbook_toggle: status 1 adds the post, anything else removes it. */
    private Map<String, Object> toggle(Request r, boolean cookbook) throws ApiError {
        User u = requireUser(r);
        Post p = postOf(r);
        boolean add = r.getInt("status", 0) == 1;
        String name = cookbook ? "cookbook" : "hiplist";
        if (add) (cookbook ? u.cookbook : u.hiplist).add(p.id);
        else (cookbook ? u.cookbook : u.hiplist).remove(p.id);
        return obj("status", "ok", "message", (add ? "Added to" : "Removed from") + " your " + name + ".",
                "result", obj("post_id", p.id, "wishlist_type", name, "wishlist_value", add));
    }

    private Post postOf(Request r) throws ApiError {
        Post p = posts.get(r.getInt("post_id", 0));
        if (p == null) throw new ApiError("Post not found.");
        return p;
    }

    // ---- shared posts (HipShareFragment, Share_a_deal)

    private Map<String, Object> sharedList(Request r) {
        List<Post> found = new ArrayList<>();
        for (Post p : posts.values()) if (p.isShared()) found.add(p);
        return page(newestFirst(found), r, optionalUser(r), "ok", NOT_FOUND);
    }

    /** Multipart: title, description, store_name and the image file part "featured_image". */
    private Map<String, Object> addShare(Request r) throws ApiError {
        User u = requireUser(r);
        if (r.get("title").isEmpty()) throw new ApiError("Please enter a title for your deal.");
        Post p = addPost(nextPostId, "share", System.currentTimeMillis(), r.get("title"), r.get("description"));
        p.author = u;
        p.store = r.get("store_name");
        Object[] image = r.files.get("featured_image");
        if (image != null && ((byte[]) image[1]).length > 0) {
            String name = p.id + "-" + ((String) image[0]).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(name, (byte[]) image[1]);
            p.thumbnail = "/uploads/" + name;
        }
        return obj("status", "ok", "message", "Thanks for sharing! Your deal has been posted.", "result", item(p, r, u));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    // ---- rating and comments (DealDetail, ReplyActivity)

    /** A user's new rating replaces their earlier one; the average covers seeded and user ratings. */
    private Map<String, Object> addRating(Request r) throws ApiError {
        User u = requireUser(r);
        Post p = postOf(r);
        double rating = r.get("rating").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.get("rating")) : 0;
        if (rating <= 0 || rating > 5) throw new ApiError("Please choose a rating from 1 to 5 stars.");
        p.userRatings.put(u.id, rating);
        return obj("status", "ok", "message", "Thanks for rating this post!", "result", obj("post_id", p.id,
                "rating", rating, "rating_data", obj("average", p.ratingAverage(), "count", p.ratingCount())));
    }

    /**
     * parent_id 0 is a top-level comment. A parent that is not a comment of the same post also
     * gives a top-level comment (the app may send a stale parent id kept in its preferences).
     */
    private Map<String, Object> addComment(Request r) throws ApiError {
        User u = requireUser(r);
        Post p = postOf(r);
        if (r.get("content").isEmpty()) throw new ApiError("Please write a comment first.");
        int parent = r.getInt("parent_id", 0);
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.postId = p.id;
        c.parentId = comments.stream().anyMatch(x -> x.id == parent && x.postId == p.id) ? parent : 0;
        c.author = u;
        c.date = System.currentTimeMillis();
        c.text = r.get("content");
        comments.add(c);
        return obj("status", "ok", "message", "Your comment has been posted.",
                "result", obj("comment_id", c.id, "post_id", p.id, "parent_id", c.parentId));
    }

    // ---- banners, menus, categories, stores

    /** HomeFragment.getbanner reads three layouts; this server answers with "four_columns". */
    private Map<String, Object> headerPosts(Request r) {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            data.add(obj("h2s_column_background", r.base() + "/images/banner-" + (i + 1) + ".png",
                    "h2s_column_link", link((Post) banners.get(i)[0], r.base()), "h2s_column_text", banners.get(i)[1]));
        }
        return obj("status", "ok", "type", "four_columns", "data", data);
    }

    private List<Integer> childrenOf(int id) {
        List<Integer> out = new ArrayList<>();
        for (Category c : categories.values()) if (c.parent == id && id > 0) out.add(c.id);
        return out;
    }

    /** {"status":"ok","result":[{"cat_id":int,"cat_title":...}]} (RecipeFragment, Category, sub-categories). */
    private Map<String, Object> categoryAnswer(List<Integer> ids) {
        List<Object> result = new ArrayList<>();
        for (int id : ids == null ? Collections.<Integer>emptyList() : ids) {
            Category c = categories.get(id);
            if (c != null) result.add(obj("cat_id", c.id, "cat_title", c.title, "parent_id", c.parent));
        }
        return obj("status", "ok", "message", result.isEmpty() ? "No categories found." : "ok", "result", result);
    }

    private Map<String, Object> storeList() {
        List<Object> result = new ArrayList<>();
        for (Map.Entry<Integer, String> e : stores.entrySet()) result.add(obj("store_id", e.getKey(), "store_title", e.getValue()));
        return obj("status", "ok", "message", "ok", "result", result);
    }

    // ---- comment feed

    /**
     * RSS 2.0, one item per comment in date order. DealCommentRequest reads the tags named in
     * CommentItem.tags from each item, and h2s:commentsEnabled from the channel.
     */
    private String commentFeed(Post p, String base) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.postId == p.id) list.add(c);
        list.sort((a, b) -> a.date != b.date ? Long.compare(a.date, b.date) : a.id - b.id);
        String link = xml(link(p, base));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:h2s=\"http://h2s.example/ns\">\n");
        sb.append("<channel>\n<title>Comments on: ").append(xml(p.title)).append("</title>\n<link>").append(link);
        sb.append("</link>\n<description>Comments on a post of the site</description>\n<lastBuildDate>");
        sb.append(rfc822(list.isEmpty() ? p.date : list.get(list.size() - 1).date)).append("</lastBuildDate>\n");
        sb.append("<h2s:commentsEnabled>true</h2s:commentsEnabled>\n");
        for (Comment c : list) {
            String name = xml(c.author.displayName);
            sb.append("<item>\n<title>By: ").append(name).append("</title>\n");
            sb.append("<link>").append(link).append("#comment-").append(c.id).append("</link>\n");
            sb.append("<dc:creator>").append(name).append("</dc:creator>\n");
            sb.append("<pubDate>").append(rfc822(c.date)).append("</pubDate>\n");
            sb.append("<description>").append(xml(c.text)).append("</description>\n");
            sb.append("<h2s:commentID>").append(c.id).append("</h2s:commentID>\n");
            sb.append("<h2s:commentParent>").append(c.parentId).append("</h2s:commentParent>\n");
            sb.append("<h2s:commentAdmin>").append(c.author.admin).append("</h2s:commentAdmin>\n</item>\n");
        }
        return sb.append("</channel>\n</rss>\n").toString();
    }

    /** Escapes text for XML and drops the control characters XML 1.0 does not allow. */
    private static String xml(String s) {
        return s.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "").replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- dates

    private static long parseDate(String s) {
        try {
            return utcFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s.trim()).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + s);
        }
    }

    /** post_date as CommonMethod.getLocalDate parses it: 2026-12-16T08:00:00+0000. */
    private static String isoDate(long millis) {
        return utcFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(millis));
    }

    /** RSS pubDate: Tue, 15 Dec 2026 10:00:00 +0000. */
    private static String rfc822(long millis) {
        return utcFormat("EEE, dd MMM yyyy HH:mm:ss Z").format(new Date(millis));
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    // ---- JSON, written by hand

    /** An ordered JSON object from key, value, key, value, ... */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Double) {
            double d = (Double) v;
            sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "0" : Double.toString(d));
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append(sep.equals("{") ? "{}" : "}");
        } else if (v instanceof Collection) {
            String sep = "[";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                writeJson(sb, o);
                sep = ",";
            }
            sb.append(sep.equals("[") ? "[]" : "]");
        } else {
            quote(sb, v.toString());
        }
    }

    /** A JSON string: quotes, backslashes and control characters escaped; non-ASCII as is (UTF-8). */
    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    // ---- helpers

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** A 160x120 PNG with a colour taken from the name and a lighter lower band. */
    static byte[] placeholderPng(String name) {
        int w = 160, h = 120, rgb = name.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter type: none
            for (int x = 0; x < w * 3; x++) {
                int c = (rgb >> (16 - 8 * (x % 3))) & 0xff;
                raw[i++] = (byte) (y > h * 2 / 3 ? (c + 255) / 2 : c);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write(utf8("PNG\r\n\032\n"), 0, 7);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0}; // 8-bit RGB
        pngChunk(out, "IHDR", ihdr);
        pngChunk(out, "IDAT", idat);
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int[] words = {data.length, (int) crc.getValue()};
        for (int i = 0; i < 4; i++) out.write(words[0] >>> (24 - 8 * i));
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        for (int i = 0; i < 4; i++) out.write(words[1] >>> (24 - 8 * i));
    }
}
