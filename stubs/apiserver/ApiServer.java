// Stand-in for the app's API server at http://api.medical.example/index.php/api/.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import org.json.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final String DIR = "stubs/apiserver/";
    private static ApiServer running;

    private JSONObject db;
    private final Set<String> follows = new HashSet<>();
    private final List<JSONObject> forms = new ArrayList<>();

    public static synchronized ApiServer start() {
        if (running != null) {
            return running;
        }
        try {
            ApiServer s = new ApiServer();
            s.db = new JSONObject(Files.readString(Paths.get(DIR + "data.json")));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/index.php/api/", s::api);
            http.createContext("/head/", ex -> send(ex, "image/png", Files.readAllBytes(Paths.get(DIR + "head.png"))));
            http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
            return running = s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        String path = ex.getRequestURI().getPath().substring("/index.php/api/".length());
        String key = p.get("uid") + "/" + p.get("duid");
        long now = System.currentTimeMillis() / 1000;
        int state = 1;
        String msg = "";
        Object data = JSONObject.NULL;
        try {
            if (path.matches("Diagnose/getDoctorDetail|User/addMyDoctor|PreDiagnosis/(add|getLast)PreDiagnosis")
                    && find("users", "uid", p.get("uid")) == null) {
                state = -1;
                msg = "请重新登录";
            } else {
                switch (path) {
                    case "Diagnose/getDoctorDetail":
                        JSONObject doc = find("doctors", "id", p.get("duid"));
                        if (doc == null) {
                            state = 0;
                            msg = "医生不存在";
                        } else {
                            data = new JSONObject(doc.toString())
                                    .put("head", "http://api.medical.example/head/" + doc.get("id") + ".png")
                                    .put("myattention", follows.contains(key) ? 1 : 0);
                        }
                        break;
                    case "User/addMyDoctor":
                        msg = follows.remove(key) ? "关注" : follows.add(key) ? "已关注" : "";
                        break;
                    case "System/getDegree", "System/getPreTime", "System/getWith":
                        data = db.get(path.substring(10).toLowerCase());
                        break;
                    case "PreDiagnosis/addPreDiagnosis":
                        forms.add(new JSONObject(p).put("id", forms.size() + 1).put("updatetime", now)
                                .put("endtime", now + db.getLong("window")));
                        data = forms.size();
                        break;
                    case "PreDiagnosis/getLastPreDiagnosis":
                        data = new JSONObject();
                        for (JSONObject f : forms) {
                            if (key.equals(f.get("uid") + "/" + f.get("duid"))) {
                                data = now < f.getLong("endtime") ? f : new JSONObject();
                            }
                        }
                        break;
                    default:
                        state = 0;
                        msg = "未知接口";
                }
            }
            String reply = new JSONObject().put("state", state).put("msg", msg).put("data", data).toString();
            send(ex, "application/json; charset=utf-8", reply.getBytes(UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject find(String list, String field, String value) throws JSONException {
        JSONArray a = db.getJSONArray(list);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString(field).equals(value)) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
