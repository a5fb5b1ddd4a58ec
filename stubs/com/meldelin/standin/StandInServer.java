package com.meldelin.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in, on this machine, for every outside server the app reaches:
 * - the app's API server (api.host.example, apitest.host.example): social-identity login handing
 *   out the app uid and token, each user's notes (add, update, delete, sync), the square feed of
 *   shared notes, the announcement (one for guests, one for signed-in users), the audio host map
 *   and the verse corrections;
 * - the audio CDN (cdn.appmaker.example and the mirror in hosts.properties): a generated sound for
 *   each chapter URL .../BB-C.mp3;
 * - the translation agent (fanyi-app.baidu.com/transapp/agent.php): req=tts speaks any text as a
 *   generated sound, req=dict looks a word up in words.txt.
 * It is a TLS tunnel proxy (okhttp mockwebserver) holding a certificate for those hosts; start()
 * points the JVM's proxy and trust-store settings at it, so the app keeps its hosts as written and
 * nothing leaves the machine. Its data is the plain text files beside this one; state lives in
 * memory for the life of the process.
 */
public class StandInServer extends Dispatcher {

    static final String[] HOSTS = {"api.host.example", "apitest.host.example",
            "cdn.appmaker.example", "media.appmaker.example", "fanyi-app.baidu.com"};
    private static final Pattern AUDIO = Pattern.compile("/(\\d+)-(\\d+)\\.mp3$");

    private static MockWebServer running;

    private final File dataDir;
    private final Map<String, User> users = new HashMap<>();
    private final Map<Long, Note> notes = new LinkedHashMap<>();
    private long lastNoteId = 1000;

    static class User {
        String uid, token, name;
    }

    static class Note {
        long id, bibleId, createTime, updateTime, changed;
        int chapterNum;
        String uid, snapshot, content;
        boolean shared, deleted;
    }

    StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        // Notes other users shared: uid|bible_id|chapter_num|snapshot|content
        for (String[] f : rows("shared-notes.txt")) {
            Note n = newNote(f[0]);
            n.bibleId = Long.parseLong(f[1]);
            n.chapterNum = Integer.parseInt(f[2]);
            n.snapshot = f[3];
            n.content = f[4];
            n.shared = true;
        }
    }

    /**
     * Starts the stand-in once per JVM and sets https/http proxy and trust store system properties
     * to it; call it before the app builds its OkHttp clients.
     */
    public static synchronized MockWebServer start() throws Exception {
        if (running != null) {
            return running;
        }
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate.Builder cert = new HeldCertificate.Builder().signedBy(ca);
        for (String host : HOSTS) {
            cert.addSubjectAlternativeName(host);
        }
        HandshakeCertificates certs = new HandshakeCertificates.Builder()
                .heldCertificate(cert.build(), ca.certificate()).build();
        StandInServer dispatcher = new StandInServer(
                new File(System.getProperty("standin.data", "stubs/com/meldelin/standin")));
        InetAddress local = InetAddress.getByName("127.0.0.1");

        MockWebServer https = new MockWebServer();
        https.useHttps(certs.sslSocketFactory(), true);
        // HTTP/1.1 keeps the Host header the requests are routed by.
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.setDispatcher(dispatcher);
        https.start(local, Integer.getInteger("standin.port", 0));
        MockWebServer http = new MockWebServer();
        http.setDispatcher(dispatcher);
        http.start(local, 0);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin-ca", ca.certificate());
        File trustFile = File.createTempFile("standin-trust", ".p12");
        trustFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "standin".toCharArray());
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        running = https;
        return https;
    }

    /**
     * Runs the stand-in on its own (port from -Dstandin.port, else a free one) and prints the JVM
     * options that point another JVM at it.
     */
    public static void main(String[] args) throws Exception {
        start();
        for (String key : new String[]{"https.proxyHost", "https.proxyPort", "http.proxyHost",
                "http.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
                "javax.net.ssl.trustStoreType"}) {
            System.out.print("-D" + key + "=" + System.getProperty(key) + " ");
        }
        System.out.println();
    }

    @Override
    public MockResponse peek() {
        // Every connection to the https port starts with a CONNECT that becomes the TLS tunnel.
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse();
        }
        // Through a tunnel the request line holds the path; as a plain proxy, the whole URL.
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.get(target.startsWith("/") ? "https://" + request.getHeader("Host") + target : target);
        try {
            if (url.host().endsWith("host.example")) {
                HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
                return json(api(url.encodedPath(), form));
            }
            if (url.encodedPath().equals("/transapp/agent.php")) {
                return agent(url);
            }
            Matcher m = AUDIO.matcher(url.encodedPath());
            if (m.find()) {
                // A falling pair of tones per chapter, pitched by book and chapter number.
                int book = Integer.parseInt(m.group(1)), chapter = Integer.parseInt(m.group(2));
                return sound(new int[]{300 + book * 10, 300 + chapter * 20, 300}, 400);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        return new MockResponse().setResponseCode(404);
    }

    private JSONObject api(String path, HttpUrl form) throws Exception {
        switch (path) {
            case "/api/user/login":
                return login(form);
            case "/api/audio/hosts":
                return result(new JSONObject(properties("hosts.properties")));
            case "/api/announcement": {
                // Signed-in users already sync their notes: they get the announcement meant for them.
                Map<String, String> p = properties(userOf(form) == null ? "announcement.properties" : "announcement-user.properties");
                JSONObject data = new JSONObject(p);
                data.put("id", Integer.parseInt(p.get("id")));
                data.put("type", Integer.parseInt(p.get("type")));
                return result(data);
            }
            case "/api/verse/corrections":
                return corrections(number(form, "last_id"));
            case "/api/square/feed":
                return feed(number(form, "last_id"));
        }
        User user = userOf(form);
        if (user == null) {
            return error(1002);
        }
        switch (path) {
            case "/api/notes/add": {
                Note n = newNote(user.uid);
                apply(n, new JSONObject(form.queryParameter("data")));
                n.shared = "1".equals(form.queryParameter("share"));
                return result(new JSONObject().put("id", n.id));
            }
            case "/api/notes/update": {
                JSONObject data = new JSONObject(form.queryParameter("data"));
                Note n = owned(user, data.optLong("notes_id"));
                if (n == null || n.deleted) {
                    return error(1003);
                }
                apply(n, data);
                return error(0);
            }
            case "/api/notes/delete": {
                Note n = owned(user, number(form, "notes_id"));
                if (n == null) {
                    return error(1003);
                }
                delete(n);
                return error(0);
            }
            case "/api/notes/sync":
                return sync(user, new JSONObject(form.queryParameter("data")), number(form, "sync_time"));
        }
        return error(1001);
    }

    private JSONObject login(HttpUrl form) throws JSONException {
        String openid = form.queryParameter("openid");
        if (openid == null || form.queryParameter("access_token") == null) {
            return error(1001);
        }
        String key = form.queryParameter("type") + ":" + openid;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            user.uid = "u" + (users.size() + 1);
            user.name = ("2".equals(form.queryParameter("type")) ? "QQ用户" : "微博用户") + (users.size() + 1);
            users.put(key, user);
        }
        // Each login hands out a new token; the old one stops working.
        user.token = UUID.randomUUID().toString();
        return result(new JSONObject().put("uid", user.uid).put("access_token", user.token)
                .put("secret_key", UUID.randomUUID().toString()).put("display_name", user.name)
                .put("avatar_url", ""));
    }

    /**
     * Applies the client's adds and deletes, maps its new notes' local ids to server ids, and
     * answers with the user's notes changed since syncTime that this request did not send.
     */
    private JSONObject sync(User user, JSONObject body, long syncTime) throws JSONException {
        Set<Long> sent = new HashSet<>();
        JSONObject idMapping = new JSONObject();
        JSONArray adds = body.optJSONArray("data_add");
        for (int i = 0; adds != null && i < adds.length(); i++) {
            JSONObject item = adds.getJSONObject(i);
            Note n = owned(user, item.optLong("notes_id"));
            boolean added = n == null && item.has("notes_local_id");
            if (added) {
                n = newNote(user.uid);
                idMapping.put(item.getString("notes_local_id"), String.valueOf(n.id));
            }
            // The later edit wins; an edit of a note deleted elsewhere is dropped.
            if (n != null && !n.deleted && (added || item.optLong("update_time") >= n.updateTime)) {
                apply(n, item);
                sent.add(n.id);
            }
        }
        JSONArray deletes = body.optJSONArray("data_delete");
        for (int i = 0; deletes != null && i < deletes.length(); i++) {
            Note n = owned(user, deletes.getJSONObject(i).optLong("notes_id"));
            if (n != null) {
                // Not marked as sent: the deletion goes back so the client drops its marked row.
                delete(n);
            }
        }
        JSONArray dataAdd = new JSONArray(), dataDelete = new JSONArray();
        for (Note n : notes.values()) {
            if (user.uid.equals(n.uid) && n.changed > syncTime && !sent.contains(n.id)) {
                (n.deleted ? dataDelete : dataAdd).put(toJson(n));
            }
        }
        return result(new JSONObject().put("data_add", dataAdd).put("data_delete", dataDelete)
                .put("id_mapping", idMapping).put("sync_time", System.currentTimeMillis()));
    }

    private JSONObject feed(long lastId) throws JSONException {
        List<Note> shared = new ArrayList<>();
        for (Note n : notes.values()) {
            if (n.shared && !n.deleted && (lastId <= 0 || n.id < lastId)) {
                shared.add(n);
            }
        }
        JSONArray list = new JSONArray();
        // Newest first, 20 a page.
        for (int i = shared.size() - 1; i >= 0 && list.length() < 20; i--) {
            list.put(toJson(shared.get(i)).put("type", 0));
        }
        return error(0).put("list", list);
    }

    private JSONObject corrections(long lastId) throws Exception {
        // id|bible|chapter|verse|version|text, in ascending id order
        JSONArray list = new JSONArray();
        for (String[] f : rows("corrections.txt")) {
            if (Long.parseLong(f[0]) > lastId) {
                list.put(new JSONObject().put("id", Integer.parseInt(f[0])).put("bible", Integer.parseInt(f[1]))
                        .put("chapter", Integer.parseInt(f[2])).put("verse", Integer.parseInt(f[3]))
                        .put("version", f[4]).put("text", f[5]));
            }
        }
        return error(0).put("list", list);
    }

    private MockResponse agent(HttpUrl url) throws Exception {
        String req = url.queryParameter("req");
        if ("tts".equals(req) && url.queryParameter("text") != null) {
            // One short tone per character, pitched by the character, at most 40 of them.
            String text = url.queryParameter("text");
            int[] tones = new int[Math.min(text.length(), 40)];
            for (int i = 0; i < tones.length; i++) {
                tones[i] = 250 + text.charAt(i) % 500;
            }
            return sound(tones, 80);
        }
        if ("dict".equals(req) && url.queryParameter("query") != null) {
            // word|pronunciation|meanings
            String query = url.queryParameter("query").trim();
            for (String[] f : rows("words.txt")) {
                if (f[0].equalsIgnoreCase(query)) {
                    return json(error(0).put("query", query).put("explanation", f[0])
                            .put("pronunciation", f[1]).put("extra", f[2]));
                }
            }
            return json(error(1003).put("query", query));
        }
        return new MockResponse().setResponseCode(400);
    }

    private Note newNote(String uid) {
        Note n = new Note();
        n.id = ++lastNoteId;
        n.uid = uid;
        n.createTime = n.updateTime = n.changed = System.currentTimeMillis();
        notes.put(n.id, n);
        return n;
    }

    private void apply(Note n, JSONObject item) {
        n.bibleId = item.optLong("bible_id", n.bibleId);
        n.chapterNum = item.optInt("chapter_num", n.chapterNum);
        n.snapshot = item.optString("snapshot", n.snapshot);
        n.content = item.optString("content", n.content);
        n.createTime = item.optLong("create_time", n.createTime);
        n.updateTime = item.optLong("update_time", System.currentTimeMillis());
        n.changed = System.currentTimeMillis();
    }

    private void delete(Note n) {
        n.deleted = true;
        n.changed = System.currentTimeMillis();
    }

    private Note owned(User user, long id) {
        Note n = notes.get(id);
        return n != null && user.uid.equals(n.uid) ? n : null;
    }

    private User userOf(HttpUrl form) {
        for (User user : users.values()) {
            if (user.uid.equals(form.queryParameter("uid")) && user.token.equals(form.queryParameter("token"))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject toJson(Note n) throws JSONException {
        return new JSONObject().put("notes_id", n.id).put("bible_id", n.bibleId)
                .put("chapter_num", n.chapterNum).put("snapshot", n.snapshot).put("content", n.content)
                .put("create_time", n.createTime).put("update_time", n.updateTime);
    }

    private static long number(HttpUrl form, String name) {
        String value = form.queryParameter(name);
        return value == null ? 0 : Long.parseLong(value);
    }

    private static JSONObject error(int code) throws JSONException {
        return new JSONObject().put("error", code);
    }

    private static JSONObject result(JSONObject data) throws JSONException {
        return error(0).put("data", data);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    /**
     * A WAV file (8 kHz, 8-bit mono) of the given tones, ms milliseconds each.
     */
    static MockResponse sound(int[] tones, int ms) {
        int rate = 8000, each = rate * ms / 1000, size = each * tones.length;
        Buffer wav = new Buffer().writeUtf8("RIFF").writeIntLe(36 + size).writeUtf8("WAVEfmt ")
                .writeIntLe(16).writeShortLe(1).writeShortLe(1).writeIntLe(rate).writeIntLe(rate)
                .writeShortLe(1).writeShortLe(8).writeUtf8("data").writeIntLe(size);
        for (int tone : tones) {
            for (int i = 0; i < each; i++) {
                wav.writeByte((int) (128 + 60 * Math.sin(2 * Math.PI * tone * i / rate)));
            }
        }
        return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav);
    }

    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    private Map<String, String> properties(String name) throws IOException {
        Properties p = new Properties();
        p.load(new StringReader(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)));
        Map<String, String> map = new HashMap<>();
        for (String key : p.stringPropertyNames()) {
            map.put(key, p.getProperty(key));
        }
        return map;
    }
}
