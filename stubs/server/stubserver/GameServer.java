// A stand-in for the game's server, for tests only (not the real server): JDK-only http (80) and
// https (443) on the loopback address that keeps players, items, artefacts, posts and contacts in
// memory and answers the app's /winter/<script>.php requests with plain text or JSON arrays.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public final class GameServer {

    /** One player's state; tests read these fields. */
    public static class Player {
        public int id;
        public String key, email, nick, uid;
        public int rad, health, suit, money, experience, slot;
        public int[] items = new int[15], arts = new int[5];
        public List<Integer> contacts = new ArrayList<>();
    }

    static class Post {
        int id, author, to;
        String time, text;

        Post(int id, String time, String text, int author, int to) {
            this.id = id;
            this.time = time;
            this.text = text;
            this.author = author;
            this.to = to;
        }
    }

    static final String[] ITEMS = {"Аптечка", "Бинт", "Ремкомплект", "Антирад", "Патроны 9x18",
            "Патроны 5.45", "Консервы", "Водка", "ПМ", "Обрез", "АКС-74У", "СВД", "Кожаная куртка",
            "Комбинезон сталкера", "Экзоскелет"};
    static final String[] KEYS = {"medikits", "bints", "repairs", "antirads", "mainammo", "addammo",
            "food", "vodka"};
    static final int[] DAMAGE = {0, 0, 0, 0, 0, 0, 0, 0, 10, 25, 35, 60, 0, 0, 0};
    static final int[] AMMO = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 30, 10, 0, 0, 0};
    static final int[] LEVEL = {0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 0, 0, 0};
    static final int[] BUY = {100, 50, 150, 120, 2, 4, 20, 30, 300, 500, 1500, 3000, 400, 1200, 5000};
    static final String[] ARTS = {"Огненный шар", "Душа", "Лунный свет", "Каменный цветок", "Пустышка"};
    static final int[] SELL = {500, 700, 900, 1100, 300};
    static final String[] SLOTS = {"Без костюма", ITEMS[12], ITEMS[13], ITEMS[14]};
    static final int[] RESIST = {0, 10, 20, 40};
    static final Pattern SCRIPT = Pattern.compile("(\\w+)\\.php");

    private static final List<Player> players = new ArrayList<>();
    private static final List<Post> posts = new ArrayList<>();
    private static final Map<String, Integer> stock = new LinkedHashMap<>();
    private static final Map<String, byte[]> pngs = new LinkedHashMap<>();
    private static int nextPost;
    private static boolean started;

    /** Starts http on 80 and https on 443 once per JVM; a port already taken is only logged. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        reset();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        serve(80, null, pool);
        String ks = System.getProperty("stub.keystore", "target/server/server.jks");
        try (InputStream in = new FileInputStream(ks)) {
            char[] pw = "changeit".toCharArray();
            KeyStore store = KeyStore.getInstance("JKS");
            store.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            serve(443, ssl, pool);
        } catch (Exception e) {
            log("no https (keystore " + ks + "): " + e);
        }
    }

    private static void serve(int port, SSLContext ssl, ExecutorService pool) {
        try {
            HttpServer s = ssl == null ? HttpServer.create() : HttpsServer.create();
            if (ssl != null) ((HttpsServer) s).setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            s.createContext("/", GameServer::handle);
            s.setExecutor(pool);
            Thread t = new Thread(s::start); // its dispatcher thread inherits this daemon flag
            t.setDaemon(true);
            t.start();
            t.join();
        } catch (BindException e) {
            log("port " + port + " taken (another copy runs?)");
        } catch (Exception e) {
            log("port " + port + " not served: " + e);
        }
    }

    /** Re-seeds all state. */
    public static synchronized void reset() {
        players.clear();
        posts.clear();
        stock.clear();
        seed(1, "strelok@example.com", "Strelok", 500);
        seed(2, "ghost@example.com", "Ghost", 300);
        seed(3, "fox@example.com", "Fox", 100);
        posts.add(new Post(1, "1700000000000", "Привет, сталкер", 2, 1));
        nextPost = 2;
        stock.put("1", 5);
    }

    private static void seed(int id, String email, String nick, int exp) {
        Player p = new Player();
        p.id = id;
        p.key = "zone-key-" + id;
        p.email = email;
        p.nick = nick;
        p.uid = "uid-" + id;
        p.health = p.suit = 10000;
        p.money = 1000;
        p.experience = exp;
        p.items = new int[]{2, 3, 1, 1, 30, 10, 0, 0, 1, 0, 0, 0, 0, 0, 0};
        p.arts = new int[]{1, 0, 0, 0, 0};
        players.add(p);
    }

    /** The player with this email or nick, or null. */
    public static synchronized Player player(String emailOrNick) {
        for (Player p : players)
            if (p.email.equalsIgnoreCase(emailOrNick) || p.nick.equals(emailOrNick)) return p;
        return null;
    }

    private static Player byEmail(String email) {
        for (Player p : players) if (email != null && p.email.equalsIgnoreCase(email.trim())) return p;
        return null;
    }

    private static Player byId(String id) {
        int n = num(id, -1);
        for (Player p : players) if (p.id == n) return p;
        return null;
    }

    private static void handle(HttpExchange ex) {
        try {
            URI u = ex.getRequestURI();
            String raw = u.getRawPath(), body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            log(ex.getRequestMethod() + " " + u + (body.isEmpty() ? "" : " " + body));
            boolean res = raw.contains("/res/");
            byte[] png = res ? png(raw.substring(raw.lastIndexOf('/') + 1)) : null;
            if (png != null) {
                send(ex, 200, "image/png", png);
                return;
            }
            Map<String, String> q = new HashMap<>();
            parse(u.getRawQuery(), q);
            parse(body, q);
            Matcher m = SCRIPT.matcher(raw);
            String a = res || !m.find() ? null : answer(m.group(1), q);
            String type = a != null && a.startsWith("[") ? "application/json" : "text/plain";
            send(ex, a == null ? 404 : 200, type + "; charset=utf-8", (a == null ? "not found" : a).getBytes(UTF_8));
        } catch (Exception e) {
            log("error: " + e);
            try {
                send(ex, 500, "text/plain", "error".getBytes(UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    /** The answer text for a script, or null when the script is unknown. */
    static synchronized String answer(String script, Map<String, String> q) {
        String nom = q.getOrDefault("nom", "");
        String p2 = q.get("post2"), p3 = q.get("post3"), p4 = q.get("post4");
        Player p, pe = byEmail(nom), pi = byId(nom);
        StringBuilder a = new StringBuilder();
        switch (script) {
            case "getrad":
                return pe == null ? "[]" : arr(obj("rad", pe.rad, "health", pe.health, "suit", pe.suit));
            case "getradresist":
                return pe == null ? "[]" : arr(obj("resist", RESIST[pe.slot]));
            case "getmoney":
                return pe == null ? "[]" : arr(obj("money", pe.money));
            case "getstatus":
                return pe == null ? "[]" : arr(obj("status", pe.nick + ", опыт " + pe.experience, "dp", "1"));
            case "getinventory":
                if ((p = pi) == null) return "[]";
                for (int i = 0; i < ITEMS.length; i++)
                    add(a, obj("type", "item", "name", ITEMS[i], "count", p.items[i],
                            "damage", DAMAGE[i], "ammo", AMMO[i], "level", LEVEL[i]));
                for (int i = 0; i < ARTS.length; i++)
                    add(a, obj("type", "art", "name", ARTS[i], "count", p.arts[i]));
                for (int i = 0; i < SLOTS.length; i++)
                    add(a, obj("type", "slot", "name", SLOTS[i], "count", p.slot == i ? 1 : 0));
                return "[" + a + "]";
            case "getinvquantity":
                if (pi == null) return "[]";
                return arr(obj("count", stock.getOrDefault(q.getOrDefault("dp", ""), 0)));
            case "loadmedikits":
            case "loadbints":
            case "loadrepairs":
            case "loadantirads":
                return pe == null ? "[]" : arr(obj("count", pe.items[Arrays.asList(KEYS).indexOf(script.substring(4))]));
            case "getstat":
                if ((p = player(nom.trim())) == null) return "[]";
                return arr(obj("nick", p.nick, "experience", p.experience, "money", p.money,
                        "artefacts", Arrays.stream(p.arts).sum()));
            case "gettop": {
                List<Player> top = new ArrayList<>(players);
                top.sort((x, y) -> Integer.compare(y.experience, x.experience));
                for (Player t : top) add(a, obj("nick", t.nick, "experience", t.experience));
                return "[" + a + "]";
            }
            case "getposts":
                if ((p = pi) == null) return "[]";
                for (Post t : posts)
                    if (t.author == p.id || t.to == p.id) {
                        Player au = byId("" + t.author);
                        add(a, obj("id", t.id, "time", t.time, "author", au == null ? "" : au.nick, "text", t.text));
                    }
                return "[" + a + "]";
            case "getuser":
                for (Player t : players)
                    if (t.nick.equals(q.getOrDefault("nick", "").trim())) return arr(obj("id", t.id, "nick", t.nick));
                return "[]";
            case "getsellprice":
            case "getbuyprice": {
                int[] t = script.equals("getsellprice") ? SELL : BUY;
                int i = num(nom, 0) - 1;
                return i < 0 || i >= t.length ? "[]" : arr(obj("price", t[i]));
            }
            case "getinfo":
                return "[" + obj("title", "Аномалии", "text", "Обходите их стороной.", "path", "anomaly.png")
                        + "," + obj("title", "Артефакты", "text", "Их покупает торговец.", "path", "artefact.png")
                        + "," + obj("title", "Мутанты", "text", "Бродят у дорог.", "path", "missing.png") + "]";
            // ---- POST ----
            case "updaterad":
                if ((p = byEmail(q.get("post1"))) == null) return "unknown";
                p.rad = num(p2, p.rad);
                p.health = num(p3, p.health);
                p.suit = num(p4, p.suit);
                return "ok";
            case "updateinv": {
                if ((p = byEmail(p4)) == null) return "unknown";
                int d = num(p3, 0);
                if ("experience".equals(p2)) {
                    p.experience = Math.max(0, p.experience + d);
                    return "ok";
                }
                int i = Arrays.asList(KEYS).indexOf(p2);
                if (i < 0) return "badkey";
                p.items[i] = Math.max(0, p.items[i] + d);
                return "ok";
            }
            case "addartefact": {
                int k = num(p2, -1);
                if ((p = byEmail(p3)) == null || k < 0 || k >= ARTS.length) return "bad";
                p.arts[k]++;
                return "ok";
            }
            case "getpass":
                for (Player t : players)
                    if (t.key.equals(p2)) return arr(obj("id", t.id, "email", t.email, "nick", t.nick, "uid", t.uid));
                return "[]";
            case "updateuser":
                if ((p = byEmail(p3)) == null || p2 == null || p2.trim().isEmpty()) return "bad";
                p.nick = p2.trim();
                return "ok";
            case "getcontact":
            case "getcontacts":
                if ((p = byId(p2)) == null) return "[]";
                for (int c : p.contacts) {
                    Player t = byId("" + c);
                    if (t != null) add(a, obj("id", t.id, "nick", t.nick));
                }
                return "[" + a + "]";
            case "addcontact": {
                Player c = byId(p3);
                if ((p = byId(p2)) == null || c == null) return "unknown";
                if (!p.contacts.contains(c.id)) p.contacts.add(c.id);
                return "ok";
            }
            case "addpost": {
                if (byId(p3) == null || byId(p4) == null) return "unknown";
                posts.add(new Post(nextPost++, q.getOrDefault("post1", ""), p2 == null ? "" : p2, num(p3, 0), num(p4, 0)));
                return "ok";
            }
            case "delpost": {
                int id = num(q.get("post1"), -1);
                for (Post t : posts)
                    if (t.id == id) {
                        Player au = byId("" + t.author);
                        if (au == null || !au.key.equals(p2)) return "denied";
                        posts.remove(t);
                        return "ok";
                    }
                return "none";
            }
            case "sellitem": {
                int k = num(p3, -1);
                if ((p = byEmail(p2)) == null || k < 0 || k >= ARTS.length) return "bad";
                if (p.arts[k] <= 0) return "none";
                p.arts[k]--;
                p.money += SELL[k];
                return "ok";
            }
            case "buyitem": {
                int i = num(p3, -1), n = num(p4, 1);
                if ((p = byEmail(p2)) == null || i < 0 || i >= ITEMS.length || n <= 0) return "bad";
                if (p.money < BUY[i] * n) return "nomoney";
                p.money -= BUY[i] * n;
                p.items[i] += n;
                return "ok";
            }
            case "setslot": {
                int s = num(p3, -1);
                if ((p = byEmail(p2)) == null || s < 0 || s >= SLOTS.length) return "bad";
                p.slot = s;
                return "ok";
            }
            default:
                return null;
        }
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String arr(String obj) {
        return "[" + obj + "]";
    }

    private static void add(StringBuilder a, String obj) {
        if (a.length() > 0) a.append(',');
        a.append(obj);
    }

    /** A JSON object from key/value pairs; numbers stay bare, everything else becomes a string. */
    private static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) b.append(',');
            str(b, kv[i].toString());
            b.append(':');
            if (kv[i + 1] instanceof Number) b.append(kv[i + 1]);
            else str(b, String.valueOf(kv[i + 1]));
        }
        return b.append('}').toString();
    }

    private static void str(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }

    /** A small solid-colour PNG for the known pictures, null for others. */
    private static synchronized byte[] png(String name) throws Exception {
        Color c = name.equals("anomaly.png") ? Color.RED : name.equals("artefact.png") ? Color.ORANGE : null;
        if (c == null) return null;
        if (!pngs.containsKey(name)) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            pngs.put(name, out.toByteArray());
        }
        return pngs.get(name);
    }

    private static void log(String s) {
        System.out.println("stub server: " + s);
    }
}
