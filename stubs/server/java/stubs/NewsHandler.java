// Stand-in for the news API server (not the real service): answers category/{id}[?page=N] and
// article/{slug} from the article list in stubs/server/data/news/articles.json.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NewsHandler implements HttpHandler {
    private static final int PAGE_SIZE = 4;
    private static final int RELATED = 4;

    private final JsonArray articles;

    public NewsHandler() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data/news/articles.json"))) {
            articles = JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath()
                .substring(exchange.getHttpContext().getPath().length()).split("/");
        JsonObject datas = null;
        if (parts.length == 2 && parts[0].equals("category")) {
            datas = category(parts[1], page(exchange.getRequestURI().getQuery()));
        } else if (parts.length == 2 && parts[0].equals("article")) {
            datas = article(parts[1]);
        }
        JsonObject body = new JsonObject();
        int status = 200;
        if (datas == null) {
            status = 404;
            JsonObject error = new JsonObject();
            error.addProperty("message", "Not found");
            error.addProperty("code", "404");
            body.add("error", error);
        } else {
            body.add("datas", datas);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int page(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("page=")) {
                    return Math.max(1, Integer.parseInt(pair.substring(5)));
                }
            }
        }
        return 1;
    }

    private JsonArray inCategory(String category) {
        JsonArray list = new JsonArray();
        for (JsonElement e : articles) {
            if (e.getAsJsonObject().get("category").getAsString().equals(category)) {
                list.add(e);
            }
        }
        return list;
    }

    private JsonObject category(String id, int page) {
        JsonArray all = inCategory(id);
        if (all.size() == 0) {
            return null;
        }
        JsonArray hots = new JsonArray();
        JsonArray news = new JsonArray();
        for (JsonElement e : all) {
            JsonElement hot = e.getAsJsonObject().get("hot");
            (hot != null && hot.getAsBoolean() ? hots : news).add(e);
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, news.size()); i++) {
            data.add(news.get(i));
        }
        int lastPage = Math.max(1, (news.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        String url = "category/" + id + "?page=";
        JsonObject paged = new JsonObject();
        paged.addProperty("first_page_url", url + 1);
        paged.addProperty("next_page_url", page < lastPage ? url + (page + 1) : null);
        paged.addProperty("last_page_url", url + lastPage);
        paged.add("data", data);
        JsonObject datas = new JsonObject();
        datas.add("articleHots", hots);
        datas.add("articleNews", paged);
        return datas;
    }

    private JsonObject article(String slug) {
        for (JsonElement e : articles) {
            JsonObject article = e.getAsJsonObject();
            if (article.get("slug").getAsString().equals(slug)) {
                JsonArray related = new JsonArray();
                for (JsonElement other : inCategory(article.get("category").getAsString())) {
                    if (other != e && related.size() < RELATED) {
                        related.add(other);
                    }
                }
                JsonObject datas = new JsonObject();
                datas.add("article", article);
                datas.add("articleRelates", related);
                return datas;
            }
        }
        return null;
    }
}
