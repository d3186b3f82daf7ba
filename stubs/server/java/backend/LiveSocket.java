// Part of the stand-in for the app's vendor servers: the live rooms' chat WebSocket (RFC 6455, text frames only).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * /ws?liveId=&userId=&nickName=&headImgUrl= joins a room. Everyone in the room gets the arrival (msgType 0 with
 * the head count), each chat (1) and like (2) a member sends, with the sender's name and head, and the
 * count when someone leaves (5). Likes are counted on the room, which also lists who is in it.
 */
final class LiveSocket {
    private final ServerSocket server;
    private final Store store;
    private final ExecutorService pool;
    private final Map<String, List<OutputStream>> rooms = new ConcurrentHashMap<>();

    LiveSocket(Store store, ExecutorService pool) throws IOException {
        this.store = store;
        this.pool = pool;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        List<OutputStream> room = null;
        OutputStream out = null;
        String[] who = new String[2];
        JsonObject live = null;
        String user = "";
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
            String line = readLine(in);
            String query = line.contains("?") ? line.substring(line.indexOf('?') + 1, line.lastIndexOf(' ')) : "";
            String key = null;
            while (!(line = readLine(in)).isEmpty()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            Map<String, String> q = new ConcurrentHashMap<>();
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            // The upgrade is always answered with 101, whatever headers were sent, even when there
            // is no Sec-WebSocket-Key. Under RFC 6455 a server refuses a handshake that lacks one.
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String liveId = q.getOrDefault("liveId", "");
            user = q.getOrDefault("userId", "");
            who[0] = q.getOrDefault("nickName", "");
            who[1] = q.getOrDefault("headImgUrl", "");
            room = rooms.computeIfAbsent(liveId, k -> new CopyOnWriteArrayList<>());
            room.add(out);
            synchronized (store) {
                live = Store.find(Store.list(store.content, "lives"), "liveId", liveId);
                if (live != null && !live.has("viewers")) {
                    live.add("viewers", new JsonArray());
                }
                viewers(live).add(user);
            }
            broadcast(room, 0, null, who);
            String text;
            while ((text = readText(in, out)) != null) {
                JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                int type = Store.i(m, "msgType");
                if (type == 2 && live != null) {
                    synchronized (store) {
                        live.addProperty("likes", Store.i(live, "likes") + 1);
                    }
                }
                broadcast(room, type, Store.s(m, "content"), who);
            }
        } catch (Exception e) {
            // the member left
        } finally {
            if (room != null && room.remove(out)) {
                synchronized (store) {
                    viewers(live).remove(new JsonPrimitive(user));
                }
                broadcast(room, 5, null, who);
            }
        }
    }

    /** The user ids in a room, kept on the room for its list replies. */
    private static JsonArray viewers(JsonObject live) {
        return live == null ? new JsonArray() : live.getAsJsonArray("viewers");
    }

    private void broadcast(List<OutputStream> room, int type, String content, String[] who) {
        byte[] text = Store.GSON.toJson(Store.json("msgType", type, "content", content, "nickName", who[0],
                "headImgUrl", who[1], "onlineWatchCount", room.size())).getBytes(StandardCharsets.UTF_8);
        for (OutputStream o : room) {
            try {
                frame(o, 0x81, text);
            } catch (IOException ignored) {
                // that member is leaving
            }
        }
    }

    private static void frame(OutputStream out, int head, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(head);
            if (payload.length < 126) {
                out.write(payload.length);
            } else {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            }
            out.write(payload);
            out.flush();
        }
    }

    /** The next text message; a ping is answered, a close is returned and ends the talk (null). */
    private static String readText(DataInputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            long len = b1 & 0x7f;
            len = len == 126 ? in.readUnsignedShort() : len == 127 ? in.readLong() : len;
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            for (int n = 0; n < payload.length; n++) {
                payload[n] ^= mask[n % 4];
            }
            int op = b0 & 0x0f;
            if (op == 8) {
                frame(out, 0x88, payload);
                return null;
            } else if (op == 9) {
                frame(out, 0x8A, payload);
            } else if (op <= 2) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    return message.toString(StandardCharsets.UTF_8);
                }
            }
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
