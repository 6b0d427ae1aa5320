// Stand-in for the sound server: serves the sound catalog (sounds.json), the section types
// (sections.json) and the sound files, all read from stubs/server/data/sound/.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SoundHandler implements HttpHandler {
    private static final Path ROOT = Paths.get("stubs/server/data/sound").toAbsolutePath().normalize();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        Path file = ROOT.resolve(name).normalize();
        int status = 404;
        byte[] body = ("not found: " + name).getBytes(StandardCharsets.UTF_8);
        if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
            status = 200;
            body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type",
                    name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
