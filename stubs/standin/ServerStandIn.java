/*
 * Local stand-in for the app's servers, which can't be had here: one small HTTPS (443) and HTTP (80) server
 * on 127.0.0.1, on the plain JDK (com.sun.net.httpserver), run as its own process:
 *     java -cp target/classes standin.ServerStandIn [stubs/standin] [target/standin]
 * (build/standin.sh). The app's URLs stay as written: the JVM that runs the app gets a hosts file mapping
 * each host name the code fetches from to 127.0.0.1 and a trust store holding this server's certificate
 * (made by build/standin.sh from stubs/standin/hosts.txt). It answers, under the paths and formats the
 * app's clients send and parse:
 *  - media feeds (images, videos, reels, audio) paged from the items in stubs/standin/data.json, and their
 *    change requests with the items changed after the client's cursor; the stories list (Feeds.java);
 *  - house ads; the legacy chat, replies encrypted the way chat/CryptoUtils decrypts (this file);
 *  - device registration, subscription, wallet, AI chat stream and image edit (Accounts.java): a plain
 *    stand-in, balance 0 and nothing paid until a test's own call to /_admin/… on 127.0.0.1 says so;
 *  - any other path: a small placeholder file of the type its extension names.
 * Tests' own calls, on http://127.0.0.1/_admin/ only (the app's URLs never name 127.0.0.1): `item` adds or
 * changes a feed item, `fail?path=…&times=n` fails that path's next n requests with HTTP 500, `purchase`
 * and `credit` (Accounts.java) set a purchase as paid and give a wallet balance.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServerStandIn {
    static final String STORE_PASSWORD = "changeit";

    private final Path files;
    private final Feeds feeds;
    private final Accounts accounts;
    /** Paths whose next requests fail with HTTP 500, and how many: set by a test's own call to /_admin/fail. */
    private final Map<String, Integer> failures = java.util.Collections.synchronizedMap(new java.util.HashMap<>());

    private ServerStandIn(Path files, Map<String, Object> data) {
        this.files = files;
        this.feeds = new Feeds(data);
        this.accounts = new Accounts(data);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path files = Paths.get(args.length > 0 ? args[0] : "stubs/standin");
        Path stores = Paths.get(args.length > 1 ? args[1] : "target/standin");
        Map<String, Object> data = Json.cast(Json.parse(Files.readString(files.resolve("data.json"))));
        ServerStandIn standIn = new ServerStandIn(files, data);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(stores.resolve("server.p12"))));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", standIn::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stand-in ready on " + loopback.getHostAddress() + ":443 (https) and :80 (http)");
    }

    private static SSLContext sslContext(Path keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStoreFile)) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** One request: host without port, path, query parameters, headers and body. */
    static final class Call {
        final HttpExchange exchange;
        final String host;
        final String path;
        final Map<String, String> query;
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String hostHeader = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            this.host = hostHeader.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value.trim();
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON object body, or the fields of a multipart/form-data body (files as their byte length). */
        Map<String, Object> fields() {
            String type = header("Content-Type");
            int at = type.indexOf("boundary=");
            if (!type.startsWith("multipart/") || at < 0) return Json.object(text());
            String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            Map<String, Object> fields = new LinkedHashMap<>();
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4).replaceFirst("\r\n$", "");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                if (headers.contains("filename=")) {
                    fields.put(name.group(1), (long) content.length());
                } else {
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
            return fields;
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            if (!route(call)) placeholder(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", Json.write(Json.obj("success", false,
                    "error", Json.obj("code", "SERVER_ERROR", "message", String.valueOf(e)))));
        } finally {
            exchange.close();
        }
    }

    private boolean route(Call call) throws IOException {
        HttpExchange exchange = call.exchange;
        boolean local = call.host.equals("127.0.0.1") || call.host.equals("localhost");
        if (local && call.path.equals("/_admin/item")) {
            Map<String, Object> item = feeds.put(call.query.getOrDefault("kind", ""), Json.object(call.text()));
            return item != null && json(exchange, item);
        }
        if (local && call.path.equals("/_admin/fail")) {
            failures.put(call.query.getOrDefault("path", ""), (int) Json.num(Json.cast(call.query), "times", 1));
            return json(exchange, Json.obj("failing", call.query.get("path")));
        }
        synchronized (failures) {
            int left = failures.getOrDefault(call.path, 0);
            if (left > 0) {
                failures.put(call.path, left - 1);
                send(exchange, 500, "text/plain", "Failure asked for by the test");
                return true;
            }
        }
        switch (call.host + call.path) {
            case "kids-images.example/images/getImageOnline_v2.php":
                return json(exchange, feeds.page("images", call.query));
            case "kids-images.example/images/getImageChanges_v2.php":
                return json(exchange, feeds.changes("images", call.query));
            case "media.example/videos/getVideoOnline_v2.php":
            case "media.example/gogoli_image/getVideoOnline_v2.php":
                return json(exchange, feeds.page("videos", call.query));
            case "media.example/videos/getVideoChanges_v2.php":
            case "media.example/gogoli_image/getVideoChanges_v2.php":
                return json(exchange, feeds.changes("videos", call.query));
            case "media.example/api/getAudioOnline_v2.php":
                return json(exchange, feeds.page("audios", call.query));
            case "media.example/api/getAudioChanges_v2.php":
                return json(exchange, feeds.changes("audios", call.query));
            case "stories.example/gogoli_image/getStoryAll.php":
                return json(exchange, feeds.stories());
            case "ads.example/adService_v2.php":
                return json(exchange, feeds.ads(call.query));
            case "backend.example/memory_bank/apiNew/Ai/chatWithAnimalNew.php":
                return json(exchange, legacyChat(call.fields()));
            case "animal-chat.example/api/chatWithAnimalNew.php":
                accounts.chat(call);
                return true;
            default:
        }
        if (call.host.equals("wallet-api.example") || call.host.equals("image-edit.example")
                || (local && call.path.startsWith("/_admin/"))) {
            return accounts.handle(call);
        }
        return false;
    }

    /** The legacy chat reply: {"Message","Data"} with Data = base64(AES-CBC(reply as a JSON string))::base64(iv). */
    private static Map<String, Object> legacyChat(Map<String, Object> request) {
        String message = Json.str(request, "message");
        String animal = Json.str(request, "animal_name");
        Object history = request.get("chat_history");
        int turns = history instanceof List ? ((List<?>) history).size() : 0;
        String reply = Accounts.replyText(animal, message, turns);
        return Json.obj("Message", "ok", "Data", encrypt(Json.quote(reply)));
    }

    static String encrypt(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("KEY_SEED_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            Base64.Encoder base64 = Base64.getEncoder();
            return base64.encodeToString(encrypted) + "::" + base64.encodeToString(iv);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small file of the type the path's extension names: a one-colour picture, or a short video/sound. */
    private void placeholder(Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif": {
                String format = extension.equals("jpg") ? "jpeg" : extension;
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Color colour = Color.getHSBColor((call.path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
                for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, colour.getRGB());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, format, out);
                send(call.exchange, 200, "image/" + format, out.toByteArray());
                return;
            }
            case "mp4":
                send(call.exchange, 200, "video/mp4", Files.readAllBytes(files.resolve("placeholder.mp4")));
                return;
            case "mp3":
                send(call.exchange, 200, "audio/mpeg", Files.readAllBytes(files.resolve("placeholder.mp3")));
                return;
            default:
                send(call.exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static boolean json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", Json.write(body));
        return true;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
