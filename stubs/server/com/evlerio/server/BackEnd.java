package com.evlerio.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the app's back-end server (the real one is not rebuilt): a small HTTP server in
 * memory on 127.0.0.1, at the port that the app's settings (config.properties) name. It answers
 * POST /yxb/NAME?access_token=T with {"code":"000000","msg":...,"data":...}, or another code with
 * a message on failure. Answers are computed from what the app sent and what earlier calls stored;
 * the enterprise's own configuration comes from seed.json beside this file. It is the image server
 * and the micro website too: GET /upload/N.jpg is an uploaded file, GET /annc/N.html an
 * announcement's page.
 */
public class BackEnd {

    public static final String SUCCESS = "000000";
    public static final String FAILURE = "000002";
    public static final String AUTH_ERROR = "000777";
    public static final String UNKNOWN_API = "000404";

    /** One interface of the server: answers the data of a call, or throws Failure. */
    public interface Api {
        Object answer(Call call) throws Failure;
    }

    /** A call as the app sent it. */
    public static class Call {
        public final String name;
        public final String token;
        public final JsonObject body;
        /** The signed-in user whose access token came with an "m/" call. */
        public JsonObject user;

        Call(String name, String token, JsonObject body) {
            this.name = name;
            this.token = token;
            this.body = body;
        }

        /** A field of the request body as text, "" when missing. */
        public String text(String field) {
            JsonElement e = body.get(field);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** A failed call: its code and message go to the app. */
    public static class Failure extends Exception {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Api> apis = new HashMap<String, Api>();
    /** Records by kind; each record has an "id". */
    private final Map<String, List<JsonObject>> store = new LinkedHashMap<String, List<JsonObject>>();
    private int lastId;
    /** Access tokens given at login, and their users' ids. */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** The names of the interfaces called, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** The enterprise's configuration, as an administrator would have entered it. */
    public final JsonObject seed;
    /** The micro website's address (the settings' micro_website_ip), e.g. http://127.0.0.1:18088/ */
    final String website;

    private BackEnd(int port, String website) throws IOException {
        this.website = website;
        InputStream in = BackEnd.class.getResourceAsStream("seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/yxb/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                page(exchange);
            }
        });
        http.start();
    }

    /** Starts the server on the port of the app's settings. */
    public static BackEnd start() throws IOException {
        Properties settings = new Properties();
        InputStream in = BackEnd.class.getResourceAsStream("/config.properties");
        settings.load(in);
        in.close();
        return new BackEnd(Integer.parseInt(settings.getProperty("server_port")),
                "http://" + settings.getProperty("micro_website_ip") + "/");
    }

    /** The server's own address, e.g. http://127.0.0.1:18088/yxb/ */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/yxb/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an interface of the server. */
    public void api(String name, Api api) {
        apis.put(name, api);
    }

    private Accounts accounts;

    /** The SMS code last made for a number: type "0" to register, "1" to reset the password. */
    public String smsCode(String type, String mobile) {
        return accounts.code(type, mobile);
    }

    private void register() {
        accounts = Accounts.register(this);
        Approvals.register(this);
        Attendance.register(this);
        Boards.register(this);
        Colleagues.register(this);
        Clues.register(this);
        Customers.register(this);
        Marketing.register(this);
        Moments.register(this);
        Orders.register(this);
        Profiles.register(this);
        Messages.register(this);
        Summaries.register(this);
        Sharing.register(this);
        Tasks.register(this);
        Visits.register(this);
        apis.put("public/sys/getUpdateInfo", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject info = seed.getAsJsonObject("updateInfo").deepCopy();
                info.addProperty("download", address() + info.get("download").getAsString());
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("info", info);
                return data;
            }
        });
        // the uploaded files are kept; the answer is their addresses, which the app joins to the image server's
        apis.put("public/uploadImg", new Api() {
            @Override
            public Object answer(Call call) {
                List<String> keys = new ArrayList<String>();
                for (Map.Entry<String, JsonElement> file : call.body.getAsJsonObject("files").entrySet()) {
                    JsonObject record = new JsonObject();
                    record.addProperty("content", file.getValue().getAsString());
                    add("file", record);
                    keys.add("upload/" + record.get("id").getAsString() + ".jpg");
                }
                return keys;
            }
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        // "/yxb//m/crm/getList" and "/yxb/m/crm/getList" name the same interface
        String name = exchange.getRequestURI().getPath().substring("/yxb/".length()).replaceAll("^/+", "");
        String query = exchange.getRequestURI().getQuery();
        String token = query != null && query.startsWith("access_token=") ? query.substring("access_token=".length()) : "";
        received.add(name);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        try {
            Api api = apis.get(name);
            if (api == null) {
                throw new Failure(UNKNOWN_API, "未知接口: " + name);
            }
            byte[] bytes = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = type != null && type.startsWith("multipart/form-data")
                    ? multipart(bytes, type.substring(type.indexOf("boundary=") + "boundary=".length()))
                    : json(new String(bytes, StandardCharsets.UTF_8));
            Object data;
            synchronized (this) {
                Call call = new Call(name, token, body);
                if (name.startsWith("m/")) {
                    String userId = sessions.get(token);
                    if (userId == null) {
                        throw new Failure(AUTH_ERROR, "登录已失效，请重新登录");
                    }
                    call.user = find("user", userId);
                }
                data = api.answer(call);
            }
            reply.put("code", SUCCESS);
            reply.put("msg", "成功");
            reply.put("data", data == null ? "" : data);
        } catch (Failure f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** An uploaded file (upload/N.jpg) or an announcement's page (annc/N.html); else 404. */
    private void page(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("[/.]");
        JsonObject record = path.length == 4 ? find("upload".equals(path[1]) ? "file" : path[1], path[2]) : null;
        byte[] out = null;
        if (record != null && "upload".equals(path[1])) {
            out = record.get("content").getAsString().getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else if (record != null && "annc".equals(path[1])) {
            out = Messages.page(record).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        }
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private static JsonObject json(String text) {
        return text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    /** A multipart form: its fields as text, and each file's content (ISO-8859-1, byte for byte) under "files". */
    private static JsonObject multipart(byte[] bytes, String boundary) {
        JsonObject body = new JsonObject();
        JsonObject files = new JsonObject();
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.addProperty(name, content);
            } else {
                body.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        body.add("files", files);
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A field of a record as text, "" when the record or the field is missing. */
    static String text(JsonObject record, String field) {
        return record != null && record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    /** Opens a session for the user: its new access token. */
    public synchronized String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("id").getAsString());
        return token;
    }

    /** Ends every session of the user. */
    public synchronized void signOut(String userId) {
        sessions.values().removeAll(Collections.singleton(userId));
    }

    /** The first record of a kind whose field has this value, or null. */
    public synchronized JsonObject findBy(String kind, String field, String value) {
        for (JsonObject record : list(kind)) {
            if (record.has(field) && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** Stores a record of a kind and gives it the next id. */
    public synchronized JsonObject add(String kind, JsonObject record) {
        record.addProperty("id", String.valueOf(++lastId));
        list(kind).add(record);
        return record;
    }

    /** The records of a kind, in the order they were added. */
    public synchronized List<JsonObject> list(String kind) {
        List<JsonObject> records = store.get(kind);
        if (records == null) {
            records = new ArrayList<JsonObject>();
            store.put(kind, records);
        }
        return records;
    }

    /** The record of a kind with that id, or null. */
    public synchronized JsonObject find(String kind, String id) {
        for (JsonObject record : list(kind)) {
            if (record.get("id").getAsString().equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** Removes the record of a kind with that id; false when there was none. */
    public synchronized boolean remove(String kind, String id) {
        return list(kind).remove(find(kind, id));
    }
}
