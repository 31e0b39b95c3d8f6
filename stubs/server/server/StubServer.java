/*
 * Stand-in for the app's PHP server (not here): every endpoint of app.api.ApiService on a small
 * seed data set (seed.json beside this file), with its state kept while it runs. It also serves
 * the question images under upload/question/. As a billing stand-in, payment.php answers unpaid
 * until a test's own call of markCaptured(paymentId) has marked that payment as captured.
 *
 * Run: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=server.StubServer -Dexec.args=8080
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public final class StubServer {
    static final int PAGE_SIZE = 10;
    static final String[] MCQ_KEYS = {"mcq_id", "cat_name", "subcat_name", "paper_name", "topic_name",
            "subtopic_name", "question", "questionimg", "optiona", "optionaimg", "optionb", "optionbimg",
            "optionc", "optioncimg", "optiond", "optiondimg", "optione", "optioneimg", "optionf",
            "optionfimg", "answer", "solution", "video", "abstract_id", "remark"};
    static final String[] FIGURE_KEYS = {"ques_figure", "optia_figure", "optib_figure", "optic_figure",
            "optid_figure", "optie_figure", "optif_figure"};

    private final Path root;
    private final JsonObject seed;
    private final JsonArray users;
    private final Map<String, Set<String>> favorites = new HashMap<>();
    private final Map<String, Set<String>> abstractFavorites = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final Set<String> captured = new HashSet<>();
    private HttpServer http;

    public StubServer(Path root) throws IOException {
        this.root = root;
        try (Reader reader = Files.newBufferedReader(root.resolve("seed.json"))) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        users = seed.getAsJsonArray("users");
    }

    /** Starts on the port (0 = a free one) and gives the port it listens on. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    /** Not under the lock: a request in flight waits for it in handle, and stop waits for that request. */
    public void stop() {
        http.stop(0);
    }

    /** The test's own call that stands for the payment provider capturing a payment. */
    public synchronized void markCaptured(String paymentId) {
        captured.add(paymentId);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(System.getProperty("iti.server.dir", "stubs/server"));
        System.out.println("server stand-in on http://localhost:" + new StubServer(dir).start(port) + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("upload/question/")) {
                Path file = root.resolve(path);
                if (Files.isRegularFile(file)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonObject reply;
            synchronized (this) {
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                // A form posted in the body (login, register, profile) adds its fields.
                q.putAll(query(new java.io.BufferedReader(new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                        .lines().collect(java.util.stream.Collectors.joining())));
                reply = answer(path, q);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return q;
    }

    JsonObject answer(String path, Map<String, String> q) {
        switch (path) {
            case "login.php": return wrap("login", login(q));
            case "register.php": return wrap("register", register(q));
            case "resetpassword.php": return wrap("resetpassword", resetPassword(q.get("email")));
            case "profile.php": return wrap("profileupdate", profile(q));
            case "appprice.php": return wrap("appprice", appPrice(q.get("userid")));
            case "razorpay-orderid.php": return wrap("payment", order(q));
            case "payment.php": return wrap("payment", payment(q));
            case "dashboard.php": return wrap("dashboard", dashboard(q.get("userid")));
            case "category.php": return wrap("category", list("category_list", withCounts("categories")));
            case "topicwise.php": return wrap("topics", list("topic_list", seed.getAsJsonArray("topics")));
            case "mcq_question.php":
                return wrap("mcq", page(questions(q.get("lang"), m -> is(m, "paper_id", q.get("p_id"))), q, "mcq_id", "mcq_list"));
            case "topicwise-question.php":
                return wrap("mcq", page(questions(q.get("lang"), m -> is(m, "topic_id", q.get("topic_id"))
                        && (empty(q.get("subtopic_id")) || is(m, "subtopic_id", q.get("subtopic_id")))), q, "mcq_id", "mcq_list"));
            case "search.php":
                return wrap("mcq", page(questions(q.get("lang"), m -> contains(m, "question", q.get("searchtxt"))), q, "mcq_id", "mcq_list"));
            case "singlequestion.php":
                if (q.containsKey("aq_id")) {
                    return wrap("singlea_quetion", page(abstracts(null, a -> is(a, "aq_id", q.get("aq_id"))), q, "aq_id", "aq_list"));
                }
                return wrap("singlemcq", page(questions(null, m -> is(m, "mcq_id", q.get("mcq_id"))), q, "mcq_id", "mcq_list"));
            case "statistic.php": return wrap("statistic", statistic(q));
            case "favorite.php": return wrap("favorite", toggle(favorites, q.get("user_id"), q.get("mcq_id"), q.get("favorite")));
            case "favorite-list.php":
                return wrap("favorite", all(questions(null, m -> set(favorites, q.get("user_id")).contains(str(m, "mcq_id"))), "mcq_id", "mcq_list"));
            case "abstract-category.php": return wrap("category", list("category_list", withCounts("abstract_categories")));
            case "abstract-question.php":
                return wrap("a_quetion", page(abstracts(q.get("lang"), a -> is(a, "assc_id", q.get("assc_id"))), q, "aq_id", "aq_list"));
            case "abstract-search.php":
                return wrap("search", page(abstracts(q.get("lang"), a -> (contains(a, "name", q.get("searchtxt")) || contains(a, "detail", q.get("searchtxt")))
                        && (empty(q.get("ac_id")) || is(a, "ac_id", q.get("ac_id")))
                        && (empty(q.get("asc_id")) || is(a, "asc_id", q.get("asc_id")))), q, "aq_id", "aq_list"));
            case "abstract-favorite.php":
                return wrap("abstract favorite", toggle(abstractFavorites, q.get("user_id"), q.get("aq_id"), q.get("favorite")));
            case "abstract-favorite-list.php":
                return wrap("abstract favorite", all(abstracts(null, a -> set(abstractFavorites, q.get("user_id")).contains(str(a, "aq_id"))), "aq_id", "mcq_list"));
            case "news.php": {
                JsonObject news = list("news_list", seed.getAsJsonArray("news"));
                news.addProperty("page", 1);
                return wrap("news", news);
            }
            case "otherapps.php": return wrap("otherapps", list("apps_list", seed.getAsJsonArray("apps")));
            default: return null;
        }
    }

    // ---- accounts

    private JsonObject login(Map<String, String> q) {
        JsonObject user = user("email", q.get("email"));
        if (user == null || !str(user, "password").equals(q.get("password"))) {
            JsonObject r = result(false, "Invalid e-mail or password");
            for (String key : new String[]{"user_id", "name", "email", "mobileno"}) {
                r.addProperty(key, "");
            }
            r.addProperty("paid", 0);
            return r;
        }
        JsonObject r = result(true, "Login successful");
        for (String key : new String[]{"user_id", "name", "email", "mobileno"}) {
            r.addProperty(key, str(user, key));
        }
        r.addProperty("paid", user.get("paid").getAsInt());
        return r;
    }

    private JsonObject register(Map<String, String> q) {
        if (empty(q.get("email")) || empty(q.get("password"))) {
            return result(false, "E-mail and password are required");
        }
        if (user("email", q.get("email")) != null) {
            return result(false, "This e-mail is already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(users.size() + 1));
        user.addProperty("name", q.getOrDefault("name", ""));
        user.addProperty("email", q.get("email"));
        user.addProperty("password", q.get("password"));
        user.addProperty("mobileno", q.getOrDefault("mobileno", ""));
        user.addProperty("paid", 0);
        users.add(user);
        return result(true, "Registration successful");
    }

    /** Sets a new password; the stand-in sends no mail, so it prints the mail on its output. */
    private JsonObject resetPassword(String email) {
        JsonObject user = user("email", email);
        if (user == null) {
            return result(false, "No account uses this e-mail");
        }
        String password = String.format("%08d", new Random().nextInt(100_000_000));
        user.addProperty("password", password);
        System.out.println("mail to " + email + ": your new password is " + password);
        return result(true, "A new password has been sent to your e-mail");
    }

    private JsonObject profile(Map<String, String> q) {
        JsonObject user = user("user_id", q.get("userid"));
        if (user == null) {
            return result(false, "Unknown user");
        }
        if (!empty(q.get("newpassword"))) {
            if (!str(user, "password").equals(q.get("password"))) {
                return result(false, "Old password is wrong");
            }
            user.addProperty("password", q.get("newpassword"));
        }
        if (q.get("name") != null) {
            user.addProperty("name", q.get("name"));
        }
        if (q.get("mobileno") != null) {
            user.addProperty("mobileno", q.get("mobileno"));
        }
        return result(true, "Profile updated");
    }

    // ---- purchase

    private JsonObject appPrice(String userId) {
        JsonObject user = user("user_id", userId);
        JsonObject price = seed.getAsJsonObject("price");
        JsonObject r = result(true, "");
        r.addProperty("apps_id", "1");
        r.addProperty("price", str(price, "price"));
        r.addProperty("year", str(price, "year"));
        r.addProperty("paid", user == null ? 0 : user.get("paid").getAsInt());
        r.addProperty("expiredate", user == null || !user.has("expiredate") ? "" : str(user, "expiredate"));
        return r;
    }

    private JsonObject order(Map<String, String> q) {
        if (user("user_id", q.get("user_id")) == null || empty(q.get("amount"))) {
            JsonObject r = result(false, "Unknown user or amount");
            r.addProperty("orderid", "");
            return r;
        }
        String orderId = "order_" + (orders.size() + 1);
        orders.put(orderId, q.get("user_id"));
        JsonObject r = result(true, "");
        r.addProperty("orderid", orderId);
        return r;
    }

    private JsonObject payment(Map<String, String> q) {
        JsonObject user = user("user_id", q.get("user_id"));
        if (user == null || !captured.contains(q.get("payment_id"))) {
            return result(false, "Payment not captured");
        }
        user.addProperty("paid", 1);
        user.addProperty("expiredate", (java.time.LocalDate.now().getYear() + 1) + "-12-31");
        return result(true, "Payment successful");
    }

    // ---- counts and statistics

    private JsonObject dashboard(String userId) {
        JsonObject r = result(true, "");
        r.addProperty("totalquestion", seed.getAsJsonArray("questions").size());
        r.addProperty("totalabsquestion", seed.getAsJsonArray("abstracts").size());
        r.addProperty("totaltopic", seed.getAsJsonArray("topics").size());
        int papers = 0;
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategory_list")) {
                papers += s.getAsJsonObject().getAsJsonArray("paper_list").size();
            }
        }
        r.addProperty("totalpaper", papers);
        r.addProperty("totalfavorite", set(favorites, userId).size());
        return r;
    }

    /** Topics with their share of the paper's (or the sub-category's) questions, in per cent. */
    private JsonObject statistic(Map<String, String> q) {
        Set<String> papers = new HashSet<>();
        if (q.containsKey("p_id")) {
            papers.add(q.get("p_id"));
        } else {
            for (JsonElement c : seed.getAsJsonArray("categories")) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategory_list")) {
                    if (is(s.getAsJsonObject(), "subcat_id", q.get("subcat_id"))) {
                        for (JsonElement p : s.getAsJsonObject().getAsJsonArray("paper_list")) {
                            papers.add(str(p.getAsJsonObject(), "paper_id"));
                        }
                    }
                }
            }
        }
        List<JsonObject> picked = questions(null, m -> papers.contains(str(m, "paper_id")));
        JsonArray list = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject();
            long inTopic = picked.stream().filter(m -> is(m, "topic_id", str(topic, "topic_id"))).count();
            if (inTopic == 0) {
                continue;
            }
            JsonArray subs = new JsonArray();
            for (JsonElement s : topic.getAsJsonArray("subtopic_list")) {
                JsonObject sub = s.getAsJsonObject();
                long inSub = picked.stream().filter(m -> is(m, "subtopic_id", str(sub, "subtopic_id"))).count();
                JsonObject row = new JsonObject();
                row.addProperty("subtopic_name", str(sub, "subtopic_name"));
                row.addProperty("subweightage", percent(inSub, picked.size()));
                subs.add(row);
            }
            JsonObject row = new JsonObject();
            row.addProperty("topic_name", str(topic, "topic_name"));
            row.addProperty("weightage", percent(inTopic, picked.size()));
            row.add("subtopic", subs);
            list.add(row);
        }
        return list("statistic_list", list);
    }

    private static String percent(long part, long whole) {
        return (whole == 0 ? 0 : Math.round(100.0 * part / whole)) + "%";
    }

    // ---- favourites

    private JsonObject toggle(Map<String, Set<String>> store, String userId, String id, String favorite) {
        if (user("user_id", userId) == null || empty(id)) {
            return result(false, "Unknown user or item");
        }
        if ("1".equals(favorite)) {
            set(store, userId).add(id);
            return result(true, "Added to favorite");
        }
        set(store, userId).remove(id);
        return result(true, "Removed from favorite");
    }

    private static Set<String> set(Map<String, Set<String>> store, String userId) {
        return store.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashSet<>());
    }

    // ---- data

    /** A copy of the category tree with each category's sub-category and paper counts. */
    private JsonArray withCounts(String key) {
        JsonArray out = seed.getAsJsonArray(key).deepCopy();
        for (JsonElement c : out) {
            JsonArray subs = c.getAsJsonObject().getAsJsonArray("subcategory_list");
            c.getAsJsonObject().addProperty("subcount", String.valueOf(subs.size()));
            for (JsonElement s : subs) {
                s.getAsJsonObject().addProperty("papercount", String.valueOf(s.getAsJsonObject().getAsJsonArray("paper_list").size()));
            }
        }
        return out;
    }

    /** Matching questions in the language asked for, each filled out with the names of its paper and topic. */
    private List<JsonObject> questions(String lang, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject mcq = inLanguage(m.deepCopy(), lang);
            if (!filter.test(mcq)) {
                continue;
            }
            for (String key : MCQ_KEYS) {
                if (!mcq.has(key)) {
                    mcq.addProperty(key, "");
                }
            }
            for (String key : FIGURE_KEYS) {
                if (!mcq.has(key)) {
                    mcq.addProperty(key, "0");
                }
            }
            for (JsonElement c : seed.getAsJsonArray("categories")) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategory_list")) {
                    for (JsonElement p : s.getAsJsonObject().getAsJsonArray("paper_list")) {
                        if (is(p.getAsJsonObject(), "paper_id", str(m, "paper_id"))) {
                            mcq.addProperty("cat_name", str(c.getAsJsonObject(), "cat_name"));
                            mcq.addProperty("subcat_name", str(s.getAsJsonObject(), "subcat_name"));
                            mcq.addProperty("paper_name", str(p.getAsJsonObject(), "paper_name"));
                        }
                    }
                }
            }
            for (JsonElement t : seed.getAsJsonArray("topics")) {
                if (is(t.getAsJsonObject(), "topic_id", str(m, "topic_id"))) {
                    mcq.addProperty("topic_name", str(t.getAsJsonObject(), "topic_name"));
                    for (JsonElement s : t.getAsJsonObject().getAsJsonArray("subtopic_list")) {
                        if (is(s.getAsJsonObject(), "subtopic_id", str(m, "subtopic_id"))) {
                            mcq.addProperty("subtopic_name", str(s.getAsJsonObject(), "subtopic_name"));
                        }
                    }
                }
            }
            out.add(mcq);
        }
        return out;
    }

    /** Matching abstracts in the language asked for, each filled out with the names of its category, sub-category and paper. */
    private List<JsonObject> abstracts(String lang, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("abstracts")) {
            JsonObject a = inLanguage(e.getAsJsonObject().deepCopy(), lang);
            for (JsonElement c : seed.getAsJsonArray("abstract_categories")) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategory_list")) {
                    for (JsonElement p : s.getAsJsonObject().getAsJsonArray("paper_list")) {
                        if (is(p.getAsJsonObject(), "assc_id", str(a, "assc_id"))) {
                            a.addProperty("ac_id", str(c.getAsJsonObject(), "ac_id"));
                            a.addProperty("ac_name", str(c.getAsJsonObject(), "ac_name"));
                            a.addProperty("asc_id", str(s.getAsJsonObject(), "asc_id"));
                            a.addProperty("asc_name", str(s.getAsJsonObject(), "asc_name"));
                            a.addProperty("assc_name", str(p.getAsJsonObject(), "assc_name"));
                        }
                    }
                }
            }
            for (String key : new String[]{"ac_name", "asc_name", "assc_name", "remark"}) {
                if (!a.has(key)) {
                    a.addProperty(key, "");
                }
            }
            if (filter.test(a)) {
                out.add(a);
            }
        }
        return out;
    }

    /** The item with its second-language texts (the seed's "lang1") in place when lang is 1. */
    private static JsonObject inLanguage(JsonObject item, String lang) {
        JsonElement second = item.remove("lang1");
        if ("1".equals(lang) && second != null) {
            second.getAsJsonObject().entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
        }
        return item;
    }

    /**
     * One page of a list: "page" is the number of pages, page 1's summary lists every id in order,
     * and each item is numbered from 1 across the pages.
     */
    private static JsonObject page(List<JsonObject> items, Map<String, String> q, String idKey, String listKey) {
        int pages = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = empty(q.get("page")) ? 1 : Integer.parseInt(q.get("page"));
        JsonObject r = result(!items.isEmpty(), items.isEmpty() ? "No record found" : "");
        r.addProperty("page", pages);
        JsonArray summary = new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i);
            item.addProperty("aq_id".equals(idKey) ? "aqno" : "qno", i + 1);
            if (page == 1) {
                JsonObject id = new JsonObject();
                id.addProperty(idKey, str(item, idKey));
                summary.add(id);
            }
            if (i / PAGE_SIZE == page - 1) {
                list.add(item);
            }
        }
        r.add("summary", summary);
        r.add(listKey, list);
        return r;
    }

    private static JsonObject all(List<JsonObject> items, String idKey, String listKey) {
        Map<String, String> q = new HashMap<>();
        JsonObject r = page(items, q, idKey, listKey);
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        r.add(listKey, list);
        r.addProperty("page", 1);
        return r;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement u : users) {
            if (is(u.getAsJsonObject(), key, value)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(String key, JsonArray items) {
        JsonObject r = result(true, "");
        r.add(key, items);
        return r;
    }

    private static JsonObject result(boolean success, String error) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success ? "true" : "false");
        r.addProperty("error", error);
        return r;
    }

    private static JsonObject wrap(String key, JsonObject inner) {
        JsonObject r = new JsonObject();
        r.add(key, inner);
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean is(JsonObject o, String key, String value) {
        return value != null && value.equals(str(o, key));
    }

    private static boolean contains(JsonObject o, String key, String text) {
        return !empty(text) && str(o, key).toLowerCase().contains(text.toLowerCase());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
