/*
 * Stand-in for the app's three backend servers (imaging, experiments, collector), which cannot be
 * had. One local HTTP server on 127.0.0.1 plays all three:
 * - imaging     http://127.0.0.1:PORT/               v1/scan, v1/older, v1/baby, v1/baby/step1, v1/baby/step2
 * - experiments http://127.0.0.1:PORT/experiments/v1/  apps/{appId}/configs, info/ip/country
 * - collector   http://127.0.0.1:PORT/collector/v1/    behaviors, extension
 * It holds its own RSA key pair (made at start) and speaks the app's signed protocol: it checks
 * X-APP-SIGNATURE of each imaging/country request and answers with the body and the signature
 * encrypted with its private key. Faces, landmarks and scores are measured from the photos' pixels
 * (skin-tone box, dark eye spots, luminance symmetry/contrast/exposure); older and baby pictures are
 * made from the photos' pixels. Experiment groups come from stubs/standin/ab_configs.json (read
 * relative to the project root, the working directory of the tests).
 *
 * Start in a test:  BackendStandIn s = BackendStandIn.start(0); s.useAsSettings(); ... s.stop();
 * Start standalone (from the project root):
 *   java -cp <compiled stubs>:<gson.jar> standin.BackendStandIn [port]
 * It prints the three base URLs, the public key and the -D settings to pass to the app.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.*;
import java.security.interfaces.RSAKey;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
public class BackendStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String AB_CONFIGS = "stubs/standin/ab_configs.json";
    /** Long side of the pictures it sends back. */
    private static final int MAX_SIDE = 800;

    private final HttpServer server;
    private final ExecutorService executor;
    private final KeyPair keys;
    private final JsonArray abGroups;
    private final Map<String, String> countries = new ConcurrentHashMap<>();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final Map<String, Result> babyResults = new ConcurrentHashMap<>();

    private BackendStandIn(int port) throws Exception {
        abGroups = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(AB_CONFIGS)),
                StandardCharsets.UTF_8)).getAsJsonArray();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        countries.put("127.0.0.1", "US");
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendStandIn start(int port) {
        try {
            return new BackendStandIn(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in cannot start: " + e, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Base URL of "imaging", "experiments" or "collector", ending with '/'. */
    public String url(String serverName) {
        String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        switch (serverName) {
            case "imaging": return root;
            case "experiments": return root + "experiments/v1/";
            case "collector": return root + "collector/v1/";
            default: throw new IllegalArgumentException("no server " + serverName);
        }
    }

    /** Base64 of the X.509 encoding of the public key. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Points the app's settings (system properties) at this instance. */
    public void useAsSettings() {
        settings().forEach(System::setProperty);
    }

    private Map<String, String> settings() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("facesecret.imaging.url", url("imaging"));
        map.put("facesecret.experiments.url", url("experiments"));
        map.put("facesecret.collector.url", url("collector"));
        map.put("facesecret.imaging.key", publicKeyBase64());
        return map;
    }

    /** The event bodies the collector got on "behaviors" or "extension", in order. */
    public List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
    }

    /** Adds or replaces a row of the address to country table (127.0.0.1 is "US" at start). */
    public void putCountry(String address, String countryCode) {
        countries.put(address, countryCode);
    }

    public static void main(String[] args) {
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (String name : new String[]{"imaging", "experiments", "collector"}) {
            System.out.println(name + ": " + s.url(name));
        }
        System.out.println("public key: " + s.publicKeyBase64());
        s.settings().forEach((k, v) -> System.out.println("-D" + k + "=" + v));
    }

    // ---- routing ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.matches("/collector/v1/(behaviors|extension)") && method.equals("POST")) {
                received.computeIfAbsent(path.substring(14), k -> new CopyOnWriteArrayList<>()).add(body);
                send(ex, 200, "application/json", "{\"success\":true,\"message\":\"\"}");
            } else if (path.matches("/experiments/v1/apps/[^/]+/configs") && method.equals("POST")) {
                JsonObject request = parseObject(body);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("success", request != null);
                answer.put("message", request != null ? "" : "request body is not a JSON object");
                answer.put("data", request != null ? groupsFor(request) : new JsonArray());
                send(ex, request != null ? 200 : 400, "application/json", GSON.toJson(answer));
            } else if (path.equals("/experiments/v1/info/ip/country") && method.equals("GET")) {
                String refusal = checkSignature(ex, query(ex).get("token"));
                String address = ex.getRemoteAddress().getAddress().getHostAddress();
                String country = countries.get(address);
                if (refusal == null && country == null) {
                    refusal = "no country known for " + address;
                }
                answer(ex, refusal == null, refusal == null ? "" : refusal, refusal == null ? country : null);
            } else if (path.matches("/v1/(scan|older|baby|baby/step1|baby/step2)") && method.equals("POST")) {
                imaging(ex, path.substring(1), body);
            } else {
                send(ex, 404, "text/plain", "no route " + method + " " + path);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (IOException ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    /** The groups whose "when" conditions all hold for the request, in file order, without "when". */
    private JsonArray groupsFor(JsonObject request) {
        JsonArray out = new JsonArray();
        for (JsonElement element : abGroups) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            JsonObject when = group.has("when") ? (JsonObject) group.remove("when") : new JsonObject();
            boolean matches = true;
            for (Map.Entry<String, JsonElement> condition : when.entrySet()) {
                JsonElement value = request.get(condition.getKey());
                matches &= value != null && value.isJsonPrimitive()
                        && condition.getValue().getAsJsonArray().contains(new JsonPrimitive(value.getAsString()));
            }
            if (matches) {
                out.add(group);
            }
        }
        return out;
    }

    private void imaging(HttpExchange ex, String route, String body) throws Exception {
        JsonObject request = parseObject(body);
        String refusal = request == null ? "request body is not a JSON object" : checkSignature(ex, text(request, "token"));
        try {
            if (refusal == null) {
                answer(ex, true, "", imagingResult(route, request));
                return;
            }
        } catch (IllegalArgumentException e) {
            refusal = e.getMessage();
        }
        answer(ex, false, refusal, null);
    }

    private Result imagingResult(String route, JsonObject request) throws IOException {
        Result result = new Result();
        if (route.equals("v1/scan")) {
            JsonElement list = request.get("imageBase64List");
            JsonArray photos = list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
            if (photos.size() == 0) {
                throw new IllegalArgumentException("imageBase64List holds no photo");
            }
            for (int i = 0; i < photos.size(); i++) {
                JsonElement p = photos.get(i);
                result.faceList.add(face(decode(p.isJsonNull() ? null : p.getAsString(), "photo " + (i + 1))));
            }
        } else if (route.equals("v1/older")) {
            BufferedImage photo = decode(text(request, "imageBase64"), "imageBase64");
            result.faceList.add(face(photo));
            result.result = jpegBase64(older(fit(photo)));
        } else if (route.equals("v1/baby/step2")) {
            result = babyResults.get(String.valueOf(text(request, "babyFileName")));
            if (result == null) {
                throw new IllegalArgumentException("unknown babyFileName " + text(request, "babyFileName"));
            }
        } else { // v1/baby and v1/baby/step1
            BufferedImage template = decode(text(request, "templateImageBase64"), "templateImageBase64");
            BufferedImage merge = decode(text(request, "mergeImageBase64"), "mergeImageBase64");
            result.faceList.add(face(template));
            result.faceList.add(face(merge));
            result.result = jpegBase64(blend(template, merge));
            if (route.equals("v1/baby/step1")) {
                result.babyFileName = UUID.randomUUID() + ".jpg";
                babyResults.put(result.babyFileName, result);
            }
        }
        return result;
    }

    // ---- signing ----

    /** Null when the signed token and timestamp match the request, else why it is refused. */
    private String checkSignature(HttpExchange ex, String token) {
        String signature = ex.getRequestHeaders().getFirst("X-APP-SIGNATURE");
        String timestamp = ex.getRequestHeaders().getFirst("X-APP-TIMESTAMP");
        Map<String, String> signed = new HashMap<>();
        try {
            for (String pair : rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), signature).split("&")) {
                int i = pair.indexOf('=');
                signed.put(pair.substring(0, Math.max(0, i)), pair.substring(i + 1));
            }
        } catch (Exception e) {
            return "X-APP-SIGNATURE is missing or cannot be read";
        }
        if (token == null || !token.equals(signed.get("token"))) {
            return "token does not match the signature";
        }
        return timestamp != null && timestamp.equals(signed.get("timestamp")) ? null : "timestamp does not match the signature";
    }

    /** {"success","message","data"}, encrypted with the private key and signed as the app checks it. */
    private void answer(HttpExchange ex, boolean success, String message, Object data) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", success);
        map.put("message", message);
        map.put("data", data);
        String json = GSON.toJson(map);
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(json.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        ex.getResponseHeaders().set("X-APP-TIMESTAMP", timestamp);
        ex.getResponseHeaders().set("X-APP-SIGNATURE",
                rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), "timestamp=" + timestamp + "&contentMd5=" + md5));
        send(ex, 200, "text/plain; charset=utf-8", rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), json));
    }

    /** RSA/ECB/PKCS1Padding block by block: text to Base64 when encrypting, Base64 to text when decrypting. */
    private static String rsa(int mode, Key key, String input) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        boolean encrypt = mode == Cipher.ENCRYPT_MODE;
        byte[] in = encrypt ? input.getBytes(StandardCharsets.UTF_8) : Base64.getMimeDecoder().decode(input);
        int block = encrypt ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < in.length; offset += block) {
            out.write(cipher.doFinal(in, offset, Math.min(block, in.length - offset)));
        }
        return encrypt ? Base64.getEncoder().encodeToString(out.toByteArray())
                : new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- photos ----

    private static BufferedImage decode(String base64, String name) {
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            // answered below
        }
        if (image == null) {
            throw new IllegalArgumentException(name + " cannot be decoded as a picture");
        }
        return scaled(image, image.getWidth(), image.getHeight());
    }

    private static float lum(int rgb) {
        return 0.299f * (rgb >> 16 & 255) + 0.587f * (rgb >> 8 & 255) + 0.114f * (rgb & 255);
    }

    /** Sampling step: about 200 samples along the long side. */
    private static int step(BufferedImage img) {
        return Math.max(1, Math.max(img.getWidth(), img.getHeight()) / 200);
    }

    /** {x, y, w, h}: 5th to 95th percentile box of the skin-toned pixels, else the central region. */
    private static int[] faceBox(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight(), step = step(img), skin = 0, samples = 0;
        int[] cols = new int[w], rows = new int[h];
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step, samples++) {
                int c = img.getRGB(x, y), r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
                double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
                double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
                if (cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
                    cols[x]++;
                    rows[y]++;
                    skin++;
                }
            }
        }
        if (skin < Math.max(4, samples / 50)) {
            return new int[]{w / 4, h / 5, Math.max(1, w / 2), Math.max(1, h * 3 / 5)};
        }
        int x0 = percentile(cols, skin, 0.05), y0 = percentile(rows, skin, 0.05);
        return new int[]{x0, y0, percentile(cols, skin, 0.95) - x0 + 1, percentile(rows, skin, 0.95) - y0 + 1};
    }

    private static int percentile(int[] counts, int total, double p) {
        int i = 0, seen = counts[0];
        while (seen <= total * p && i < counts.length - 1) {
            seen += counts[++i];
        }
        return i;
    }

    /** Centre of the darkest fifth of the pixels in the window (an eye), or the window's centre. */
    private static float[] darkSpot(BufferedImage img, float x0, float y0, float x1, float y1) {
        int step = step(img);
        List<float[]> points = new ArrayList<>();
        for (int y = Math.max(0, (int) y0); y < Math.min(img.getHeight(), (int) y1); y += step) {
            for (int x = Math.max(0, (int) x0); x < Math.min(img.getWidth(), (int) x1); x += step) {
                points.add(new float[]{x, y, lum(img.getRGB(x, y))});
            }
        }
        points.sort((a, b) -> Float.compare(a[2], b[2]));
        int n = points.size() / 5;
        float sx = 0, sy = 0;
        for (float[] p : points.subList(0, n)) {
            sx += p[0];
            sy += p[1];
        }
        return n == 0 ? new float[]{(x0 + x1) / 2, (y0 + y1) / 2} : new float[]{sx / n, sy / n};
    }

    /** Face outline (chin with points along the jaw), two eyes, nose and mouth, each a root with child points. */
    private static Face face(BufferedImage img) {
        int[] box = faceBox(img);
        float x = box[0], y = box[1], w = box[2], h = box[3];
        float[] le = darkSpot(img, x + 0.12f * w, y + 0.25f * h, x + 0.48f * w, y + 0.5f * h);
        float[] re = darkSpot(img, x + 0.52f * w, y + 0.25f * h, x + 0.88f * w, y + 0.5f * h);
        float cx = (le[0] + re[0]) / 2, ew = 0.09f * w, eh = 0.03f * h;
        Node outline = new Node(x + w / 2, y + h);
        for (int i = 0; i <= 8; i++) {
            double t = Math.PI * i / 8;
            outline.add(new Node(x + w / 2 + (float) (w / 2 * Math.cos(t)), y + h / 2 + (float) (h / 2 * Math.sin(t))));
        }
        Face face = new Face();
        face.nodeList.add(outline);
        for (float[] e : Arrays.asList(le, re)) {
            face.nodeList.add(new Node(e[0], e[1]).add(new Node(e[0] - ew, e[1])).add(new Node(e[0] + ew, e[1]))
                    .add(new Node(e[0], e[1] - eh)).add(new Node(e[0], e[1] + eh)));
        }
        face.nodeList.add(new Node(cx, y + 0.45f * h).add(new Node(cx, y + 0.62f * h))
                .add(new Node(cx - 0.08f * w, y + 0.6f * h)).add(new Node(cx + 0.08f * w, y + 0.6f * h)));
        face.nodeList.add(new Node(cx, y + 0.78f * h).add(new Node(cx - 0.15f * w, y + 0.78f * h))
                .add(new Node(cx + 0.15f * w, y + 0.78f * h)).add(new Node(cx, y + 0.74f * h))
                .add(new Node(cx, y + 0.83f * h)));
        face.score = score(img, box);
        return face;
    }

    /** 60 to 99 from left/right luminance symmetry (half), contrast and exposure of the face box. */
    private static float score(BufferedImage img, int[] box) {
        int step = step(img), n = 0;
        double sum = 0, squares = 0, diff = 0;
        for (int y = box[1]; y < box[1] + box[3]; y += step) {
            for (int x = box[0]; x < box[0] + box[2] / 2; x += step, n += 2) {
                double l = lum(img.getRGB(x, y)), m = lum(img.getRGB(box[0] + box[2] - 1 - (x - box[0]), y));
                sum += l + m;
                squares += l * l + m * m;
                diff += Math.abs(l - m);
            }
        }
        double mean = sum / Math.max(1, n), sd = Math.sqrt(Math.max(0, squares / Math.max(1, n) - mean * mean));
        double symmetry = n == 0 ? 0 : Math.max(0, 1 - diff / (n / 2.0) / 64), contrast = Math.min(1, sd / 64);
        double exposure = Math.max(0, 1 - Math.abs(mean - 128) / 128);
        return Math.round(10 * (60 + 39 * (0.5 * symmetry + 0.25 * contrast + 0.25 * exposure))) / 10f;
    }

    /** The photo scaled down to MAX_SIDE on its long side (never up). */
    private static BufferedImage fit(BufferedImage img) {
        double s = Math.min(1, (double) MAX_SIDE / Math.max(img.getWidth(), img.getHeight()));
        return scaled(img, Math.max(1, (int) (img.getWidth() * s)), Math.max(1, (int) (img.getHeight() * s)));
    }

    /** A new RGB picture of size w x h (transparent parts white). */
    private static BufferedImage scaled(BufferedImage img, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, w, h, Color.WHITE, null);
        g.dispose();
        return out;
    }

    /** Desaturated, sepia-warm, lower contrast, with faint wavy horizontal lines on forehead and under the eyes. */
    private static BufferedImage older(BufferedImage img) {
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int c = img.getRGB(x, y);
                float l = lum(c);
                img.setRGB(x, y, tone(l + 30, c >> 16) << 16 | tone(l + 10, c >> 8) << 8 | tone(l - 20, c));
            }
        }
        int[] box = faceBox(img);
        float x = box[0], y = box[1], w = box[2], h = box[3];
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(70, 45, 30, 60));
        g.setStroke(new BasicStroke(Math.max(1f, w / 150f)));
        float[][] lines = {{0.25f, 0.75f, 0.12f}, {0.22f, 0.78f, 0.17f}, {0.27f, 0.73f, 0.22f},
                {0.2f, 0.4f, 0.5f}, {0.6f, 0.8f, 0.5f}};
        for (float[] line : lines) {
            int x0 = (int) (x + line[0] * w), x1 = (int) (x + line[1] * w);
            double wave = h * 0.006, ly = y + line[2] * h;
            for (int i = 0; i < 12; i++) {
                g.drawLine(x0 + (x1 - x0) * i / 12, (int) (ly + wave * Math.sin(i)),
                        x0 + (x1 - x0) * (i + 1) / 12, (int) (ly + wave * Math.sin(i + 1)));
            }
        }
        g.dispose();
        return img;
    }

    /** 80% sepia tone, 20% the original channel, then contrast lowered to 80%. */
    private static int tone(float sepia, int channel) {
        float v = 0.8f * sepia + 0.2f * (channel & 255);
        return Math.max(0, Math.min(255, Math.round(128 + (v - 128) * 0.8f)));
    }

    /** Both photos scaled to the (fitted) size of the first and blended 50/50. */
    private static BufferedImage blend(BufferedImage first, BufferedImage second) {
        BufferedImage out = fit(first);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g.drawImage(second, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        return out;
    }

    private static String jpegBase64(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- plumbing ----

    private static JsonObject parseObject(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, Math.max(0, i)), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The app's DetectResult, as sent. */
    private static class Result {
        List<Face> faceList = new ArrayList<>();
        String result;
        String babyFileName;
    }

    private static class Face {
        float score;
        List<Node> nodeList = new ArrayList<>();
    }

    /** A landmark; leaves keep an empty nodeList. */
    private static class Node {
        float x;
        float y;
        List<Node> nodeList = new ArrayList<>();

        Node(float x, float y) {
            this.x = x;
            this.y = y;
        }

        Node add(Node child) {
            nodeList.add(child);
            return this;
        }
    }
}
