/*
 * Stand-in for the Weldavio server, on 127.0.0.1, over the store of apps in stubs/server/store
 * (one folder per access key: details.json and the app's folder). It answers
 *   .../get_json/<key>       the app's details, or an empty "Android" array for an unknown key;
 *   <app url>.zip            the app's folder, zipped;
 *   .../gcm_pushtoken/       keeps the access key and GCM registration id posted to it.
 * start() points CommonUtilities.SERVER_URL and GCM_URL at it.
 */
package weldavio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WeldavioServer {

    private final HttpServer http;
    private final Path store;
    /** Each registration kept: { access key, registration id }. */
    public final List<String[]> registrations = Collections.synchronizedList(new ArrayList<>());

    private WeldavioServer(Path store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/weldavio_app/home/get_json/", this::details);
        http.createContext("/weldavio_app/home/gcm_pushtoken/", this::register);
        http.createContext("/weldavio_app/apps/", this::zip);
        http.start();
    }

    public static WeldavioServer start() throws IOException {
        WeldavioServer server = new WeldavioServer(new File("stubs/server/store").toPath());
        CommonUtilities.SERVER_URL = server.base() + "/weldavio_app/home/get_json/";
        CommonUtilities.GCM_URL = server.base() + "/weldavio_app/home/gcm_pushtoken/";
        return server;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void details(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1);
        Path details = store.resolve(key).resolve("details.json");
        String apps = "";
        if (!key.isEmpty() && Files.isRegularFile(details)) {
            apps = Files.readString(details).replace("{base}", base() + "/weldavio_app/apps/" + key);
        }
        send(exchange, 200, ("{\"Android\": [" + apps + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private void zip(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String name = path[path.length - 1];
        Path folder = store.resolve(path[path.length - 2]).resolve(name.replaceFirst("\\.zip$", ""));
        if (path.length != 5 || !name.endsWith(".zip") || !Files.isDirectory(folder)) {
            send(exchange, 404, new byte[0]);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(folder.getParent().relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        send(exchange, 200, bytes.toByteArray());
    }

    private void register(HttpExchange exchange) throws IOException {
        String accessKey = null, regId = null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (kv[0].equals("access_key")) accessKey = value;
            if (kv[0].equals("regId")) regId = value;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || accessKey == null || regId == null || regId.isEmpty()) {
            send(exchange, 400, new byte[0]);
            return;
        }
        registrations.add(new String[] { accessKey, regId });
        send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
