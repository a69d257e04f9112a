// Stand-in for the body-segmentation web service (token and body_seg endpoints), which can't be
// had here: a small HTTP server on 127.0.0.1 for the tests and the start run; see README.
package bodyseg;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * GET /oauth/2.0/token?grant_type=client_credentials&client_id=..&client_secret=.. issues a random
 * access_token. POST /rest/2.0/image-classify/v1/body_seg?access_token=.. takes the form
 * image=<base64>&type=foreground and answers {"foreground": <base64 PNG>}, where every pixel close
 * to the colour along the image's border is made transparent. Unknown tokens get an error JSON.
 */
public class BodySegServer {
    /** Largest difference per channel that still counts as background. */
    private static final int TOLERANCE = 48;

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private volatile int tokenRequests;

    public BodySegServer() throws IOException {
        // This listens over plain HTTP on a free loopback port picked by the system, not on the
        // real service's fixed HTTPS host.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth/2.0/token", this::token);
        server.createContext("/rest/2.0/image-classify/v1/body_seg", this::bodySeg);
        server.start();
    }

    /** The base address, e.g. http://127.0.0.1:41234, that the app's API host setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int tokenRequests() {
        return tokenRequests;
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        tokenRequests++;
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        // Any client id and secret are accepted; only a missing value or another grant type is
        // refused, whereas the real service checks the credentials.
        if (!"client_credentials".equals(query.get("grant_type")) || query.get("client_id") == null
                || query.get("client_secret") == null) {
            reply(exchange, 401, "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        // The real answer also carries fields such as refresh_token and scope. Here, tokens are
        // kept for the server's lifetime and never expire, whatever expires_in says.
        reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
    }

    private void bodySeg(HttpExchange exchange) throws IOException {
        String token = parseForm(exchange.getRequestURI().getRawQuery()).get("access_token");
        if (token == null || !tokens.contains(token)) {
            reply(exchange, 200, "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}");
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(form.getOrDefault("image", ""))));
        } catch (IllegalArgumentException badBase64) {
            // answered below as an image format error
        }
        if (image == null) {
            reply(exchange, 200, "{\"error_code\":216201,\"error_msg\":\"image format error\"}");
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(cutOut(image), "png", png);
        // Only the foreground field is sent, while the real service also returns a log_id with
        // each result.
        reply(exchange, 200, "{\"foreground\":\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}");
    }

    /** The mean colour of the border pixels is the background; pixels near it become transparent. */
    static BufferedImage cutOut(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int rgb = image.getRGB(x, y);
                    r += (rgb >> 16) & 0xff;
                    g += (rgb >> 8) & 0xff;
                    b += rgb & 0xff;
                    n++;
                }
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int rgb = image.getRGB(x, y);
                boolean background = Math.abs(((rgb >> 16) & 0xff) - br) <= TOLERANCE
                        && Math.abs(((rgb >> 8) & 0xff) - bg) <= TOLERANCE
                        && Math.abs((rgb & 0xff) - bb) <= TOLERANCE;
                out.setRGB(x, y, background ? 0 : (rgb | 0xff000000));
            }
        }
        return out;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
