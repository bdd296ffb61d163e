/*
 * Serves one HTTP/1.1 connection. run parses the request line, query string and headers, checks
 * the token, and builds JSON arguments from the query or the body. It then calls the active
 * PluginManager for /service/action and writes a single JSON response before closing the socket.
 * Per-request state lives in instance fields, so one instance handles one socket. setSocket and
 * setToken must be called before run; with no token set, every GET and POST gets 403.
 */
package com.evlerio.yxb.html5.server;

import com.evlerio.yxb.html5.plugin.PluginManager;
import com.evlerio.yxb.html5.plugin.PluginNotFoundException;
import com.evlerio.yxb.html5.plugin.PluginResult;
import com.evlerio.yxb.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本地HTTP服务(ServerService)的一个连接：页面以 /服务名/action 调用插件，
 * GET 的参数在查询串 args(JSON) 中，POST 的参数是请求体(JSON)；
 * 请求须带上服务发放的令牌(查询参数或请求头 token)，否则答 403。
 * 回答 PluginResult 的JSON。
 */
public class HttpRequestHandlerImp implements HttpRequestHandler {

    private static final String TAG = "HttpRequestHandler";
    /**
     * Largest Content-Length accepted: 1,048,576 bytes. A larger value throws in readBody, which
     * run turns into a 500.
     */
    private static final int MAX_BODY = 1024 * 1024;

    private Socket socket;
    private String token;
    /**
     * Sent in the Server header unless setServerName replaces it.
     */
    private String serverName = "yxb-html5";

    private String method;
    private String path;
    private final Map<String, String> query = new HashMap<String, String>();
    private final Map<String, String> headers = new HashMap<String, String>();
    private InputStream in;

    @Override
    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean verifyRequest(String mToken) {
        // A null or empty expected token rejects every request, so an unset token can never match
        // a request that carries none.
        if (mToken == null || mToken.length() == 0) {
            return false;
        }
        // The query parameter takes precedence over the header. The header lookup uses a lowercase
        // name because readRequestHead lowercases every header name, so "Token:" also matches.
        String given = query.get("token");
        if (given == null) {
            given = headers.get("token");
        }
        return mToken.equals(given);
    }

    @Override
    public void run() {
        try {
            in = socket.getInputStream();
            // False means the stream ended before any request line, with nothing written, or that
            // a 400 has already been sent.
            if (!readRequestHead()) {
                return;
            }
            if ("GET".equals(method)) {
                doGet();
            } else if ("POST".equals(method)) {
                doPost();
            } else {
                respond(405, PluginResult.newErrorPluginResult("method not allowed").getJSONString());
            }
        } catch (Exception e) {
            Log.e(TAG, "request failed", e);
            try {
                respond(500, PluginResult.getErrorJSON(e));
            } catch (IOException ignored) {
            }
        } finally {
            // The socket is closed on every path, including the early returns above.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void doGet() throws Exception {
        if (!verifyRequest(token)) {
            respond(403, PluginResult.newErrorPluginResult("forbidden").getJSONString());
            return;
        }
        String args = query.get("args");
        // args must be the text of a JSON object. For example, ?args=%7B%22a%22%3A1%7D decodes to
        // {"a":1}. Malformed text throws JSONException, which run turns into a 500.
        execPlugin(args == null || args.length() == 0 ? new JSONObject() : new JSONObject(args));
    }

    @Override
    public void doPost() throws Exception {
        if (!verifyRequest(token)) {
            respond(403, PluginResult.newErrorPluginResult("forbidden").getJSONString());
            return;
        }
        String body = readBody();
        // A body of only whitespace counts as no arguments.
        execPlugin(body.trim().length() == 0 ? new JSONObject() : new JSONObject(body));
    }

    /**
     * 路径 /服务名/action 交给前台的插件管理器执行
     */
    private void execPlugin(JSONObject args) throws IOException {
        // The leading slash is stripped first, so "/AppPlugin/x" gives ["AppPlugin","x"]. "/a/b/c"
        // gives three parts and a 404. "/a/" gives just ["a"], since split drops trailing empty
        // strings, and also a 404.
        String[] parts = path.startsWith("/") ? path.substring(1).split("/") : path.split("/");
        if (parts.length != 2 || parts[0].length() == 0 || parts[1].length() == 0) {
            respond(404, PluginResult.newErrorPluginResult("expected /service/action").getJSONString());
            return;
        }
        PluginManager manager = PluginManager.getActive();
        if (manager == null) {
            respond(503, PluginResult.newErrorPluginResult("no plugin manager").getJSONString());
            return;
        }
        try {
            // An unknown action still comes back with status 200, because manager.exec turns it
            // into error JSON. Only an unknown service gets a 404.
            respond(200, manager.exec(parts[0], parts[1], args));
        } catch (PluginNotFoundException e) {
            respond(404, PluginResult.getErrorJSON(e));
        }
    }

    /**
     * 读请求行和请求头；请求行不完整时返回false
     */
    private boolean readRequestHead() throws IOException {
        String requestLine = readLine();
        if (requestLine == null) {
            return false;
        }
        // For example, "GET /a/b?x=1 HTTP/1.1" splits into the method, the target and the
        // protocol. Only the first two are used, and the method is uppercased, so "get" is
        // accepted.
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            respond(400, PluginResult.newErrorPluginResult("bad request").getJSONString());
            return false;
        }
        method = parts[0].toUpperCase(Locale.US);
        String target = parts[1];
        int q = target.indexOf('?');
        // The path is decoded after the split on '?', so an encoded %3F stays in the path. It is
        // also decoded before execPlugin splits it, so "/a%2Fb" becomes "/a/b", which is two
        // parts.
        path = decode(q < 0 ? target : target.substring(0, q));
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                // "x" with no '=' is stored with an empty value, and "=x" is dropped. A repeated
                // name keeps its last value.
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                } else if (pair.length() > 0) {
                    query.put(decode(pair), "");
                }
            }
        }
        String line;
        // Headers are read up to the blank line or the end of the stream. Lines without a colon
        // are skipped, and a repeated header keeps its last value.
        while ((line = readLine()) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US),
                        line.substring(colon + 1).trim());
            }
        }
        return true;
    }

    private String readBody() throws IOException {
        int length = 0;
        String value = headers.get("content-length");
        if (value != null) {
            try {
                // A missing, non-numeric, zero or negative Content-Length means no body.
                length = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                length = 0;
            }
        }
        if (length <= 0) {
            return "";
        }
        if (length > MAX_BODY) {
            throw new IOException("request body too large");
        }
        byte[] body = new byte[length];
        int read = 0;
        // Stops at length bytes or at the end of the stream. A short body is decoded from the
        // bytes that arrived.
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return new String(body, 0, read, "UTF-8");
    }

    /**
     * 读一行(以CRLF或LF结束，ISO-8859-1)；流结束且没有内容时返回null
     */
    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        // Reads one byte at a time, so no bytes past the headers are taken from in and the body is
        // left for readBody.
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        // Returns null only if the stream ended before any byte was read. A last line with no
        // newline is still returned.
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("ISO-8859-1");
    }

    /**
     * URLDecoder turns '+' into a space. A malformed escape such as "%zz" leaves the text
     * unchanged.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void respond(int code, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        // Maps each code sent by this class to its reason phrase. Any code not listed, such as
        // 500, gets "Internal Server Error".
        String reason = code == 200 ? "OK" : code == 400 ? "Bad Request" : code == 403 ? "Forbidden"
                : code == 404 ? "Not Found" : code == 405 ? "Method Not Allowed"
                : code == 503 ? "Service Unavailable" : "Internal Server Error";
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        head.append("Server: ").append(serverName).append("\r\n");
        head.append("Content-Type: application/json; charset=utf-8\r\n");
        // The length counts UTF-8 bytes, not characters, so the body must be encoded before the
        // header is built.
        head.append("Content-Length: ").append(body.length).append("\r\n");
        // Matches run, which closes the socket after this single response.
        head.append("Connection: close\r\n\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(head.toString().getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }
}
