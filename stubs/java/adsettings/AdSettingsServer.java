// Stand-in for the app's ad-settings server (not available): a small HTTP server on loopback that
// answers the form post of ApiService.fetchCarData (POST /ad-settings with field car_blue) with the
// settings in stubs/ad-settings.json. JDK only, so it starts without a build, from the project folder:
//   java stubs/java/adsettings/AdSettingsServer.java 8080 [settings.json]
package adsettings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdSettingsServer {

    /** Starts answering on 127.0.0.1:port (0 picks a free port: see getAddress().getPort()). */
    public static HttpServer start(int port, Path settingsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad-settings", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean isForm = "POST".equals(exchange.getRequestMethod())
                    && ("&" + form).contains("&car_blue=");
            byte[] body = isForm ? Files.readAllBytes(settingsFile)
                    : "expected a form post with car_blue".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", isForm ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(isForm ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path settings = Paths.get(args.length > 1 ? args[1] : "stubs/ad-settings.json");
        HttpServer server = start(Integer.parseInt(args[0]), settings);
        System.out.println("Ad settings at http://127.0.0.1:" + server.getAddress().getPort() + "/ad-settings");
    }
}
