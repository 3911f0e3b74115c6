// Stand-in for the app's backend API (the server functions, not reachable here): an HTTP server
// on 127.0.0.1 in this JVM that works on the database stand-in. purchaseCups, addCredits and
// addPurchase take form fields; createPost takes the UserRecord as JSON and answers a PostResponse.
// Like the server's database triggers, it keeps each post's likesCount and commentCount.
package backend;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import json.PostResponse;

public class BackendServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of 127.0.0.1; from then on it keeps the posts' counts. */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/", backend::handle);
        http.start();
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        ValueEventListener counter = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                keepCounts(db);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        db.getReference().child("posts").addValueEventListener(counter);
        db.getReference().child("post-comments").addValueEventListener(counter);
        return backend;
    }

    /** The base URL to give the app, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String function = exchange.getRequestURI().getPath().substring(1);
        String answer;
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        synchronized (db) {
            switch (function) {
                case "purchaseCups":
                    answer = purchaseCups(db, form(body));
                    break;
                case "addCredits":
                    answer = addCredit(db, form(body).get("uid"), Long.parseLong(form(body).get("credit")));
                    break;
                case "addPurchase":
                    answer = addPurchase(db, form(body));
                    break;
                case "createPost":
                    answer = GSON.toJson(createPost(db, GSON.fromJson(body, JsonObject.class)));
                    break;
                default:
                    answer = null;
            }
        }
        byte[] bytes = (answer == null ? "no such function" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static long size(Object node) {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** Sets posts/<id>/likesCount and commentCount where they differ from the likes and comments there are. */
    private static void keepCounts(FirebaseDatabase db) {
        synchronized (db) {
            Object posts = db.read("posts");
            Object comments = db.read("post-comments");
            if (!(posts instanceof Map)) return;
            Map<String, Object> update = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) posts).entrySet()) {
                if (!(e.getValue() instanceof Map)) continue;
                Map<?, ?> post = (Map<?, ?>) e.getValue();
                long likes = size(post.get("likes"));
                long commentCount = comments instanceof Map ? size(((Map<?, ?>) comments).get(e.getKey())) : 0;
                if (!Long.valueOf(likes).equals(post.get("likesCount"))) update.put(e.getKey() + "/likesCount", likes);
                if (!Long.valueOf(commentCount).equals(post.get("commentCount"))) update.put(e.getKey() + "/commentCount", commentCount);
            }
            if (!update.isEmpty()) db.getReference().child("posts").updateChildren(update);
        }
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static String purchaseCups(FirebaseDatabase db, Map<String, String> f) {
        String user = "users/" + f.get("uid");
        if (db.read(user) == null) return "user not found";
        long credit = number(db.read(user + "/credit"));
        long cost = Long.parseLong(f.get("credit"));
        if (credit < cost) return "not enough credit";
        Map<String, Object> update = new HashMap<>();
        update.put("credit", credit - cost);
        update.put("cups", number(db.read(user + "/cups")) + Long.parseLong(f.get("cups")));
        db.getReference().child(user).updateChildren(update);
        return "cups updated successfully";
    }

    private static String addCredit(FirebaseDatabase db, String uid, long credit) {
        String path = "users/" + uid + "/credit";
        db.getReference().child(path).setValue(number(db.read(path)) + credit);
        return "success";
    }

    private static String addPurchase(FirebaseDatabase db, Map<String, String> f) {
        DatabaseReference purchases = db.getReference().child("purchases");
        String orderId = f.get("orderId");
        Map<String, Object> record = new HashMap<>(f);
        record.remove("orderId");
        (orderId == null || orderId.isEmpty() ? purchases.push() : purchases.child(orderId)).setValue(record);
        return addCredit(db, f.get("uid"), Long.parseLong(f.get("credit")));
    }

    private static String text(JsonObject r, String name) {
        return r.has(name) && !r.get(name).isJsonNull() ? r.get(name).getAsString() : "";
    }

    /** Stores the post under posts and user-posts and takes one cup, all in one update. */
    private static PostResponse createPost(FirebaseDatabase db, JsonObject r) {
        String uid = text(r, "userId");
        long cups = number(db.read("users/" + uid + "/cups"));
        if (cups < 1) return new PostResponse("not enough cups", null);
        String key = db.getReference().child("posts").push().getKey();
        boolean isPublic = r.get("isPublic").getAsBoolean();
        Map<String, Object> post = new HashMap<>();
        post.put("uid", uid);
        post.put("fbId", text(r, "fbId"));
        post.put("name", text(r, "name"));
        post.put("firstName", db.read("users/" + uid + "/firstName"));
        post.put("friendName", text(r, "friendName"));
        post.put("isFriend", r.get("isFriend").getAsBoolean());
        post.put("createdTime", System.currentTimeMillis());
        post.put("imgUrl", text(r, "imgUrl"));
        post.put("postId", key);
        post.put("lang", text(r, "lang"));
        post.put("isPublic", isPublic);
        post.put("likesCount", 0);
        post.put("commentCount", 0);
        post.put("lang_isPublic_isCoffee", text(r, "lang") + "_" + isPublic + "_" + (r.get("coffeeCount").getAsInt() > 0));
        post.put("request", r);
        Map<String, Object> update = new HashMap<>();
        update.put("posts/" + key, post);
        update.put("user-posts/" + uid + "/" + key, post);
        update.put("users/" + uid + "/cups", cups - 1);
        db.getReference().updateChildren(update);
        return new PostResponse("success", key);
    }
}
