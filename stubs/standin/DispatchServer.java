// Stands in for the app's dispatch server: insert_gps.aspx, the request web service, the update files, images and the cell lookup.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain HTTP server meant to be used as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so
 * that every address the app calls arrives here with an absolute request URI. Replies are chosen
 * by path only and computed from the request and the data file (see dispatch-data.txt for its
 * format). All state is kept in memory; every request is handled under this object's lock.
 */
public final class DispatchServer {
    // Markers the app cuts its replies at (aac_control._jobdone, main._jobdone). In English: "queue
    // position : ", "station:", "drivers present at the station:"; the cancel text the app localizes
    // ("service ended, cancelled or its confirmation time ran out"); "you left the queue automatically,
    // enter again"; "driver not known"; "wrong user code or password"; "old app version, install the new
    // one, minimum version: ". The ride block below uses "service number:", "date:", "time:",
    // "subscription:", "name:", "address:", "phone:", "note:", "applicant code:"; credit ends in
    // "\u0628\u0633" (in credit) or "\u0628\u062f" (in debt).
    static final String QUEUE = "\u0646\u0633\u0628\u062a \u0646\u0648\u0628\u062a : ", STATION = "\u0627\u06cc\u0633\u062a\u06af\u0627\u0647:", PRESENT = "\u062a\u0639\u062f\u0627\u062f \u062d\u0627\u0636\u0631\u06cc\u0646 \u062f\u0631 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647:";
    static final String CANCELLED = "#!    \u0633\u0631\u0648\u06cc\u0633 \u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u0647\u060c \u06a9\u0646\u0633\u0644 \u0634\u062f\u0647 \u0648 \u06cc\u0627 \u0632\u0645\u0627\u0646 \u062a\u0627\u06cc\u06cc\u062f \u0633\u0631\u0648\u06cc\u0633 \u0628\u0647 \u0627\u062a\u0645\u0627\u0645 \u0631\u0633\u06cc\u062f\u0647 \u0627\u0633\u062a";
    static final String KICKED = "\u0634\u0645\u0627 \u0628\u0635\u0648\u0631\u062a \u062e\u0648\u062f\u06a9\u0627\u0631 \u0627\u0632 \u0641\u0647\u0631\u0633\u062a \u0646\u0648\u0628\u062a \u062e\u0627\u0631\u062c \u0634\u062f\u06cc\u062f \u0645\u062c\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f ";
    static final String UNKNOWN = "\u0631\u0627\u0646\u0646\u062f\u0647 \u0634\u0646\u0627\u062e\u062a\u0647 \u0646\u0634\u062f ";
    static final String REFUSED = "\u06a9\u062f \u06a9\u0627\u0631\u0628\u0631 \u06cc\u0627 \u06a9\u062f \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a";
    static final String OLD_VERSION = "\u0646\u0633\u062e\u0647 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0642\u062f\u06cc\u0645\u06cc \u0627\u0633\u062a. \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f\u060c \u062d\u062f\u0627\u0642\u0644 \u0646\u0633\u062e\u0647: ";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    record Driver(String code, String password, String name, String agency, String station, long credit) {}
    record Contact(String driver, String id, String name, String type) {}
    record Cancel(int after, String message) {}
    static final class Ride {
        String[] f;           // ride | id | driver or * | waits | subscription | name | address | phone | note | applicant | registration
        String to;            // driver it was handed to, null while open
        int reports;          // reports from that driver since
        Ride(String[] f) { this.f = f; }
    }
    static final class Msg {
        final String driver, contact, date, time, text; final boolean in; final int id; boolean read;
        Msg(int id, String driver, String contact, boolean in, String date, String time, String text) {
            this.id = id; this.driver = driver; this.contact = contact; this.in = in;
            this.date = date; this.time = time; this.text = text; this.read = !in;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path dir;
    private final List<String> requests = new ArrayList<>();
    private String minVersion = "0", webVersion = "1.0", apk = "Driver.apk";
    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    private final Map<String, List<String>> queues = new LinkedHashMap<>();   // station -> waiting drivers, in order
    private final List<Ride> rides = new ArrayList<>();
    private final Map<String, Cancel> cancels = new HashMap<>();              // ride id -> cancel
    private final List<Contact> contacts = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, double[]> cells = new HashMap<>();             // "cid,lac" -> lat, lon
    private final Map<String, Integer> waits = new HashMap<>();              // wait reports per driver
    private final Map<String, Ride> active = new HashMap<>();                // driver -> ride handed to it
    private final Set<String> kicked = new HashSet<>();                      // left their station automatically

    private DispatchServer(Path dataFile, int port) throws IOException {
        dir = dataFile.toAbsolutePath().getParent();
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static DispatchServer start(Path dataFile) throws IOException { return new DispatchServer(dataFile, 0); }
    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); pool.shutdownNow(); }
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/standin/dispatch-data.txt");
        DispatchServer s = new DispatchServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.port());
    }

    private void load(Path file) throws IOException {
        int ids = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split("\\s*\\|\\s*", -1);
            switch (p[0]) {
                case "min-version" -> minVersion = p[1];
                case "web-version" -> webVersion = p[1];
                case "apk" -> apk = p[1];
                case "driver" -> drivers.put(p[1], new Driver(p[1], p[2], p[3], p[4], p[5], Long.parseLong(p[6])));
                case "queue" -> queues.put(p[1], new ArrayList<>(List.of(p[2].isEmpty() ? new String[0] : p[2].split("\\s+"))));
                case "ride" -> rides.add(new Ride(p));
                case "cancel" -> cancels.put(p[1], new Cancel(Integer.parseInt(p[2]), p.length > 3 && !p[3].isEmpty() ? p[3] : CANCELLED));
                case "contact" -> contacts.add(new Contact(p[1], p[2], p[3], p[4]));
                case "message" -> messages.add(new Msg(++ids, p[1], p[2], p[3].equals("in"), p[4], p[5], p[6]));
                case "cell" -> cells.put(p[1] + "," + p[2], new double[] {Double.parseDouble(p[3]), Double.parseDouble(p[4])});
                default -> throw new IOException(file + ": unknown line: " + line);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath(), lower = path.toLowerCase(Locale.ROOT);
            String type = "text/plain; charset=utf-8";
            byte[] out;
            int status = 200;
            try {
                synchronized (this) {
                    requests.add(ex.getRequestMethod() + " " + uri);
                    if (lower.endsWith("/insert_gps.aspx")) out = utf8(insertGps(query(uri.getRawQuery())));
                    else if (lower.endsWith("/barrasidarkhstjadidranandeh2")) { out = utf8(openRides()); type = "text/xml; charset=utf-8"; }
                    else if (lower.endsWith("versiond.txt")) out = utf8("ver=" + webVersion + "\n");
                    else if (lower.endsWith(".apk")) { out = file(apk); type = "application/vnd.android.package-archive"; }
                    else if (lower.endsWith("/glm/mmap")) { out = cell(in); type = "application/binary"; }
                    else if (lower.matches(".*\\.(png|jpg|jpeg)")) { out = image(path); type = "image/png"; }
                    else out = null;
                }
                if (out == null) { status = 404; out = utf8("not found: " + path); type = "text/plain; charset=utf-8"; }
            } catch (RuntimeException e) {
                status = 500; out = utf8(e.toString()); type = "text/plain; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    // ---- insert_gps.aspx: flag1 selects the job, every reply ends with the server clock ----

    private String insertGps(Map<String, String> q) {
        String flag1 = q.getOrDefault("flag1", ""), flag2 = q.getOrDefault("flag2", ""), id = q.getOrDefault("DriverID0", "").trim();
        String body = switch (flag1) {
            case "login" -> login(q.getOrDefault("longitude0", ""), flag2);
            case "GetProfileTarefe" -> profile(id);
            case "HomePm" -> homePm(id);
            case "ListContact" -> listContact(id);
            case "SendPm" -> sendPm(id, flag2);
            case "UpdatePm" -> updatePm(id, flag2);
            case "khadamattaxi" -> "ok khadamattaxi";
            default -> report(id, flag1);
        };
        LocalDateTime now = LocalDateTime.now();
        return body + "TimeServer" + now.format(DateTimeFormatter.ofPattern("HH:mm:ss")) + "DateServer" + now.format(DATE);
    }

    /** flag2 is code_password_deviceid; longitude0 carries the app's version name. */
    private String login(String version, String flag2) {
        if (number(version) < number(minVersion)) return "error version " + OLD_VERSION + minVersion;
        String[] p = flag2.split("_", 3);
        Driver d = drivers.get(p[0].trim());
        if (d == null || p.length < 2 || !d.password().equals(p[1])) return REFUSED;
        leaveQueue(d.code());
        active.remove(d.code());
        kicked.remove(d.code());
        return "ok login";
    }

    private String profile(String code) {
        Driver d = drivers.get(code);
        if (d == null) return "nothing";
        return "<Profile><code_ranandeh>" + d.code() + "</code_ranandeh><Name>" + d.name() + "</Name><CodeAjanc>"
                + d.agency() + "</CodeAjanc><Station>" + d.station() + "</Station></Profile>";
    }

    /** The periodic report of aac_control._timerserverconnect_tick (and any other state flag). */
    private String report(String code, String flag1) {
        Driver d = drivers.get(code);
        if (d == null) return UNKNOWN + code + " error wait";
        String credit = "MandehAjanc" + Math.abs(d.credit()) + (d.credit() >= 0 ? " \u0628\u0633" : " \u0628\u062f");
        Ride r = active.get(code);
        if (r != null) {
            r.reports++;
            Cancel c = cancels.get(r.f[1]);
            if (c != null && r.reports >= c.after()) {
                active.remove(code);
                return "cancelservice " + c.message() + " error" + credit;
            }
        }
        switch (flag1) {
            case "wait": {
                active.remove(code);                       // waiting again: a ride handed out earlier is over
                if (kicked.remove(code)) return KICKED + "error wait" + credit;
                int n = waits.merge(code, 1, Integer::sum);
                for (Ride ride : rides) {
                    if (ride.to == null && (ride.f[2].equals(code) || ride.f[2].equals("*")) && n > Integer.parseInt(ride.f[3])) {
                        ride.to = code;
                        active.put(code, ride);
                        leaveQueue(code);
                        String sh = ride.f.length > 10 && !ride.f[10].isEmpty() ? "<\\sh_sabt:" + ride.f[10] + "/>" : "";
                        return "newservic" + sh + block(ride) + credit;
                    }
                }
                List<String> q = queues.computeIfAbsent(d.station(), k -> new ArrayList<>());
                if (!q.contains(code)) q.add(code);
                return QUEUE + (q.indexOf(code) + 1) + " _ " + STATION + d.station() + " / " + PRESENT + q.size()
                        + " @ " + String.join(",", q) + "]" + credit;
            }
            case "taghiristgah_auto":
                leaveQueue(code);
                kicked.add(code);
                return "ok " + flag1 + credit;
            case "cidin", "throwcid", "fuel", "outofservic":
                leaveQueue(code);
                return "ok " + flag1 + credit;
            default:
                return "ok " + flag1 + credit;
        }
    }

    private void leaveQueue(String code) {
        for (List<String> q : queues.values()) q.remove(code);
    }

    /** The service block, in the order aac_control cuts it: number, date, time, subscription, name, address, phone, note, applicant. */
    private static String block(Ride r) {
        LocalDateTime now = LocalDateTime.now();
        return "(/\u0634\u0645\u0627\u0631\u0647 \u0633\u0631\u0648\u06cc\u0633:" + r.f[1] + "\u062a\u0627\u0631\u06cc\u062e: " + now.format(DATE) + "\u0633\u0627\u0639\u062a: " + now.format(DateTimeFormatter.ofPattern("HH:mm"))
                + " \u0627\u0634\u062a\u0631\u0627\u06a9: " + r.f[4] + " \u0646\u0627\u0645: " + r.f[5] + " \u0622\u062f\u0631\u0633: " + r.f[6] + " \u062a\u0644\u0641\u0646: " + r.f[7]
                + " \u062a\u0648\u0636\u06cc\u062d: " + r.f[8] + " \u06a9\u062f \u0645\u062a\u0642\u0627\u0636\u06cc: " + r.f[9] + "/)";
    }

    /** BarrasiDarkhstJadidRanandeh2: rides open to any driver and not handed out yet (the driver code arrives encrypted). */
    private String openRides() {
        StringBuilder sb = new StringBuilder();
        for (Ride r : rides) if (r.to == null && r.f[2].equals("*")) sb.append(block(r));
        String result = sb.length() == 0 ? "nothing" : sb.toString();
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">&lt;Result&gt;"
                + result + "&lt;/Result&gt;</string>";
    }

    // ---- messages (pm, payam) ----

    private List<Msg> conversation(String driver, String contact) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) if (m.driver.equals(driver) && m.contact.equals(contact)) list.add(m);
        return list;
    }

    private Contact contact(String driver, String id, String type) {
        for (Contact c : contacts)
            if (c.driver().equals(driver) && c.id().equals(id.trim())
                    && (type.isBlank() || c.type().equals(type.trim().replace('\u064a', '\u06cc')))) return c;
        return null;
    }

    private String homePm(String code) {
        StringBuilder sb = new StringBuilder("HomePm");
        for (Contact c : contacts) {
            if (!c.driver().equals(code)) continue;
            List<Msg> conv = conversation(code, c.id());
            if (conv.isEmpty()) continue;
            Msg last = conv.get(conv.size() - 1);
            long unread = conv.stream().filter(m -> !m.read).count();
            sb.append("(/ id_e=").append(c.id()).append(" name=").append(c.name()).append(" type_e=").append(c.type())
                    .append(" text=").append(last.text).append(" time_e=").append(last.time).append(" date_e=").append(last.date)
                    .append(" count=").append(unread).append("/)");
        }
        return sb.toString();
    }

    private String listContact(String code) {
        StringBuilder sb = new StringBuilder("ListContact");
        for (Contact c : contacts)
            if (c.driver().equals(code))
                sb.append("(/ id=").append(c.id()).append(" name=").append(c.name()).append(" type=").append(c.type()).append("/)");
        return sb.toString();
    }

    /** flag2: type_e=<t>id_d=<contact id>type_d=<contact type>pm=<text> */
    private String sendPm(String code, String flag2) {
        String id = between(flag2, "id_d=", "type_d="), type = between(flag2, "type_d=", "pm="), text = after(flag2, "pm=");
        Contact c = id == null || type == null || text == null ? null : contact(code, id, type);
        if (c == null || text.isBlank()) return "SendPmFail";
        LocalDateTime now = LocalDateTime.now();
        String date = now.format(DATE), time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
        messages.add(new Msg(messages.size() + 1, code, c.id(), false, date, time, text.trim()));
        if (drivers.containsKey(c.id()) && contact(c.id(), code, "") != null)   // a driver contact gets it too
            messages.add(new Msg(messages.size() + 1, c.id(), code, true, date, time, text.trim()));
        return "SendPmOk";
    }

    /** flag2: type_e=<t>id_d=<contact id>type_d=<contact type>id=<message id>; marks read up to that id (all if 0). */
    private String updatePm(String code, String flag2) {
        String id = between(flag2, "id_d=", "type_d="), type = between(flag2, "type_d=", "id="), upTo = after(flag2, "type_d=");
        Contact c = id == null || type == null ? null : contact(code, id, type);
        if (c == null) return "UpdatePmFail";
        long limit = (long) number(after(upTo, "id="));
        int unread = 0;
        for (Msg m : conversation(code, c.id())) {
            if (limit <= 0 || m.id <= limit) m.read = true;
            if (!m.read) unread++;
        }
        return "UpdatePm(/Update id_d=" + c.id() + " type_d=" + c.type() + " count=" + unread + "/)";
    }

    // ---- binary and file replies ----

    /** Body as BGCellLocation.WriteData writes it; reply as RqsLocation reads it. */
    private byte[] cell(byte[] body) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(body))) {
            in.readShort(); in.readLong();
            for (int i = 0; i < 4; i++) in.readUTF();
            in.readByte(); in.readInt(); in.readInt(); in.readInt(); in.readUTF();
            int cid = in.readInt(), lac = in.readInt();
            double[] at = cells.get(cid + "," + lac);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(0);
            out.writeByte(0);
            out.writeInt(at == null ? 1 : 0);
            if (at != null) { out.writeInt((int) Math.round(at[0] * 1e6)); out.writeInt((int) Math.round(at[1] * 1e6)); }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("bad cell request: " + e);
        }
    }

    private byte[] image(String path) {
        String name = Path.of(path).getFileName().toString();
        byte[] own = file("images/" + name);
        return own != null ? own : file("images/placeholder.png");
    }

    /** A file next to the data file, else in stubs/standin of the working directory. */
    private byte[] file(String name) {
        for (Path d : List.of(dir, Path.of("stubs", "standin"))) {
            Path p = d.resolve(name);
            try {
                if (Files.isRegularFile(p)) return Files.readAllBytes(p);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    // ---- small helpers ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from);
        int b = a < 0 ? -1 : s.indexOf(to, a + from.length());
        return b < 0 ? null : s.substring(a + from.length(), b);
    }

    private static String after(String s, String from) {
        int a = s == null ? -1 : s.indexOf(from);
        return a < 0 ? null : s.substring(a + from.length());
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }
}
