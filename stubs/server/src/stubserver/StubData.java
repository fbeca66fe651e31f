/*
 * Plain stand-in for the tracking server, its video server and geocoder that the app talks to; those
 * can't be had here. This file is the data side: it loads stubs/server/data.json, builds two days of
 * message history from the trips in it, answers each svc from that data and keeps in memory what the
 * app changes during the run. StubServer.java is the HTTP side, which listens on loopback only.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class StubData {

    /** An error reply: {"error": code, "reason": reason}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String reason) {
            super(reason, null, false, false);
            this.code = code;
        }
    }

    static final int CLS_USER = 1, CLS_UNIT = 2, CLS_RESOURCE = 3, CLS_GROUP = 4;
    private static final long DAY = 86400;
    /** Keys of a unit in data.json that drive the history and are not part of the item JSON. */
    private static final Set<String> UNIT_ONLY = Set.of("trips", "fuel", "fuelEvents", "events", "speedLimit", "vs",
            "temp", "home", "reportSettings", "odometerKm", "engineHours");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    static final class Msg {
        long t;
        double y, x, km, fuel;
        int s, c, trip = -1;
    }

    /** A trip (moving) or a stop, from one message to another. */
    static final class Ival {
        Msg from, to;
        boolean moving;
        int maxS;
        double km;
    }

    static final class Unit {
        JsonObject item;
        final List<Msg> msgs = new ArrayList<>();
        final List<double[]> fuelEv = new ArrayList<>(); // {time, litres (+ fill, - drain)}
    }

    static final class Layer {
        final String name;
        final long unit;
        final List<Msg> msgs;

        Layer(String name, long unit, List<Msg> msgs) {
            this.name = name;
            this.unit = unit;
            this.msgs = msgs;
        }
    }

    static final class Session {
        final String sid;
        final long user;
        long lastEvt;
        final Set<Long> subs = new LinkedHashSet<>();
        /** The state of each unit as the session last got it (events/check_updates, "units_update" of avl_evts). */
        final Map<Long, JsonObject> states = new HashMap<>();
        final Map<String, Layer> layers = new HashMap<>();
        List<String> reportLines = new ArrayList<>();
        List<List<JsonObject>> reportRows = new ArrayList<>();
        /** Item events that wait for the session's next avl_evts poll (a unit's answer to a command). */
        final List<JsonObject> pendingEvents = new ArrayList<>();

        Session(String sid, long user, long now) {
            this.sid = sid;
            this.user = user;
            this.lastEvt = now;
        }
    }

    final JsonObject root;
    final long day0;
    String baseUrl = "";
    final JsonObject user;
    final Map<Long, Unit> units = new LinkedHashMap<>();
    final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    final Map<Long, JsonObject> resources = new LinkedHashMap<>();
    /**
     * Sessions, tokens and every change the app makes live only in this process and are lost when
     * it stops, while the tracking server keeps them.
     */
    final Map<String, Session> sessions = new HashMap<>();
    final List<String> authHashes = new ArrayList<>();
    final List<JsonObject> tokens = new ArrayList<>();
    final List<JsonObject> commandLog = new ArrayList<>();

    StubData(Path file) throws IOException {
        root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        long pinned = lng(root, "historyDay0", 0);
        // The two days of history are made up on each start from the trips in the data, dated from
        // yesterday's UTC midnight unless historyDay0 pins the day, while the tracking server
        // holds what the units really sent.
        day0 = pinned > 0 ? pinned : LocalDate.now(ZoneOffset.UTC).minusDays(1).toEpochSecond(java.time.LocalTime.MIDNIGHT, ZoneOffset.UTC);
        user = root.getAsJsonObject("user");
        for (JsonElement e : root.getAsJsonObject("auth").getAsJsonArray("authHashes")) authHashes.add(e.getAsString());
        for (JsonElement e : root.getAsJsonObject("auth").getAsJsonArray("tokens")) tokens.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("units")) {
            Unit u = new Unit();
            u.item = e.getAsJsonObject();
            buildHistory(u);
            units.put(lng(u.item, "id", 0), u);
        }
        for (JsonElement e : root.getAsJsonArray("groups")) groups.put(lng(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("resources")) {
            JsonObject r = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> z : r.getAsJsonObject("zl").entrySet()) bounds(z.getValue().getAsJsonObject());
            resources.put(lng(r, "id", 0), r);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- JSON helpers

    static long lng(JsonObject o, String k, long d) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : d;
    }

    static double dbl(JsonObject o, String k, double d) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : d;
    }

    static String str(JsonObject o, String k, String d) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : d;
    }

    static JsonObject objOf(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... v) {
        JsonArray a = new JsonArray();
        for (Object o : v) a.add(j(o));
        return a;
    }

    static List<Long> ids(JsonElement e) {
        List<Long> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
        else out.add(e.getAsLong());
        return out;
    }

    static String randomHex(int chars) {
        StringBuilder b = new StringBuilder();
        while (b.length() < chars) b.append(Integer.toHexString(RANDOM.nextInt(16)));
        return b.toString();
    }

    static double round(double v, int digits) {
        double p = Math.pow(10, digits);
        return Math.round(v * p) / p;
    }

    // ---------------------------------------------------------------- history

    long at(JsonObject o) {
        String[] hm = str(o, "at", "00:00").split(":");
        return day0 + lng(o, "day", 0) * DAY + Long.parseLong(hm[0]) * 3600 + Long.parseLong(hm[1]) * 60
                + (hm.length > 2 ? Long.parseLong(hm[2]) : 0);
    }

    static double km(double y1, double x1, double y2, double x2) {
        double r = Math.PI / 180, a = Math.sin((y2 - y1) * r / 2), b = Math.sin((x2 - x1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(y1 * r) * Math.cos(y2 * r) * b * b));
    }

    private static void add(Unit u, long t, double y, double x, int s, int c, int trip, double km) {
        if (!u.msgs.isEmpty() && u.msgs.get(u.msgs.size() - 1).t >= t) return;
        Msg m = new Msg();
        m.t = t;
        m.y = round(y, 6);
        m.x = round(x, 6);
        m.s = s;
        m.c = c;
        m.trip = trip;
        m.km = km;
        u.msgs.add(m);
    }

    /** Messages every 60 s along each trip of the data and every 900 s while parked, over two days. */
    private void buildHistory(Unit u) {
        JsonObject it = u.item;
        List<JsonObject> trips = new ArrayList<>();
        if (it.has("trips")) for (JsonElement e : it.getAsJsonArray("trips")) trips.add(e.getAsJsonObject());
        trips.sort(Comparator.comparingLong(this::at));
        double y, x;
        if (it.has("home")) {
            y = it.getAsJsonArray("home").get(0).getAsDouble();
            x = it.getAsJsonArray("home").get(1).getAsDouble();
        } else {
            JsonArray p0 = trips.get(0).getAsJsonArray("path").get(0).getAsJsonArray();
            y = p0.get(0).getAsDouble();
            x = p0.get(1).getAsDouble();
        }
        long t = day0, end = day0 + 2 * DAY;
        double dist = 0;
        int c = 0;
        for (int i = 0; i < trips.size(); i++) {
            long ts = at(trips.get(i));
            for (long p = t; p < ts; p += 900) add(u, p, y, x, 0, c, -1, dist);
            double tt = ts;
            JsonArray path = trips.get(i).getAsJsonArray("path");
            for (int k = 0; k + 1 < path.size(); k++) {
                JsonArray a = path.get(k).getAsJsonArray(), b = path.get(k + 1).getAsJsonArray();
                double ay = a.get(0).getAsDouble(), ax = a.get(1).getAsDouble();
                double by = b.get(0).getAsDouble(), bx = b.get(1).getAsDouble();
                // A leg's speed is its start point's third value (50 km/h when absent) and holds
                // for the whole leg, so speed only changes from one leg to the next, while the
                // tracking server gives the speed each device reported.
                double d = km(ay, ax, by, bx), v = a.size() > 2 ? a.get(2).getAsDouble() : 50, dur = d / v * 3600;
                c = (int) Math.round((Math.toDegrees(Math.atan2((bx - ax) * Math.cos(Math.toRadians(ay)), by - ay)) + 360) % 360);
                for (double e = 0; e < dur; e += 60) {
                    double f = e / dur;
                    add(u, (long) (tt + e), ay + (by - ay) * f, ax + (bx - ax) * f, (int) v, c, i, dist + d * f);
                }
                tt += dur;
                dist += d;
                y = by;
                x = bx;
            }
            add(u, (long) Math.ceil(tt), y, x, 0, c, -1, dist);
            t = (long) Math.ceil(tt) + 900;
        }
        for (long p = t; p <= end; p += 900) add(u, p, y, x, 0, c, -1, dist);
        JsonObject fuel = it.has("fuel") ? it.getAsJsonObject("fuel") : null;
        if (it.has("fuelEvents"))
            for (JsonElement e : it.getAsJsonArray("fuelEvents")) u.fuelEv.add(new double[]{at(e.getAsJsonObject()), dbl(e.getAsJsonObject(), "l", 0)});
        if (fuel != null) {
            for (Msg m : u.msgs) {
                // Fuel is worked out, not measured: start level (200 l unless given) less perKm
                // (0.3 unless given) per km driven, plus each fill or drain up to the message,
                // never below 0; for example 200 - 100 km × 0.3 + 50 l fill = 220. A real fuel
                // sensor reports its own reading.
                double level = dbl(fuel, "start", 200) - m.km * dbl(fuel, "perKm", 0.3);
                for (double[] ev : u.fuelEv) if (ev[0] <= m.t) level += ev[1];
                m.fuel = round(Math.max(0, level), 1);
            }
        }
    }

    /** The unit's messages up to now. */
    List<Msg> visible(Unit u) {
        // All messages exist from the start, and hiding those later than the clock makes them
        // appear as time passes, while a real unit's messages exist only once it has sent them.
        long now = now();
        int n = 0;
        while (n < u.msgs.size() && u.msgs.get(n).t <= now) n++;
        return u.msgs.subList(0, n);
    }

    List<Msg> slice(Unit u, long from, long to) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : visible(u)) if (m.t >= from && m.t <= to) out.add(m);
        return out;
    }

    Msg lastAt(Unit u, long t) {
        List<Msg> v = visible(u);
        Msg best = v.isEmpty() ? u.msgs.get(0) : v.get(0);
        for (Msg m : v) if (m.t <= t) best = m;
        return best;
    }

    JsonObject params(Unit u, Msg m) {
        boolean moving = m.trip >= 0;
        // Ignition, external power and GSM level follow only the trip state, and temperature steps
        // through five values over time, while the tracking server returns what the device sent.
        JsonObject p = obj("ign", moving ? 1 : 0, "pwr_ext", moving ? 13.8 : 12.4, "gsm", 4);
        if (u.item.has("fuel")) p.addProperty("fuel_lvl", m.fuel);
        if (u.item.has("temp")) p.addProperty("temp", round(dbl(u.item, "temp", 4) + (m.t / 600 % 5) * 0.3, 1));
        p.addProperty("odometer", Math.round(dbl(u.item, "odometerKm", 0) + m.km));
        return p;
    }

    static JsonObject pos(Msg m) {
        // Altitude is always 150 and satellites are 12 while on a trip and 10 otherwise, while the
        // tracking server gives the device's reported values.
        return obj("t", m.t, "y", m.y, "x", m.x, "z", 150, "s", m.s, "c", m.c, "sc", m.trip >= 0 ? 12 : 10);
    }

    static JsonObject pt(Msg m) {
        return obj("t", m.t, "y", m.y, "x", m.x);
    }

    JsonObject msgJson(Unit u, Msg m) {
        return obj("t", m.t, "tp", "ud", "f", 1, "pos", pos(m), "p", params(u, m));
    }

    /** Trips and stops from the visible messages that overlap [from, to]. */
    List<Ival> ivals(Unit u, long from, long to) {
        List<Msg> v = visible(u);
        List<Ival> out = new ArrayList<>();
        int start = 0;
        for (int i = 1; i <= v.size(); i++) {
            boolean change = i == v.size() || (v.get(i).trip >= 0) != (v.get(i - 1).trip >= 0)
                    || (v.get(i).trip >= 0 && v.get(i).trip != v.get(i - 1).trip);
            if (!change) continue;
            Ival iv = new Ival();
            iv.from = v.get(start);
            iv.to = v.get(Math.min(i, v.size() - 1));
            iv.moving = iv.from.trip >= 0;
            for (int k = start; k < i; k++) iv.maxS = Math.max(iv.maxS, v.get(k).s);
            iv.km = iv.to.km - iv.from.km;
            if (iv.to.t >= from && iv.from.t <= to && iv.to.t > iv.from.t) out.add(iv);
            start = i;
        }
        return out;
    }

    List<Ival> speedings(Unit u, long from, long to) {
        long limit = lng(u.item, "speedLimit", 90);
        List<Msg> v = visible(u);
        List<Ival> out = new ArrayList<>();
        Ival cur = null;
        for (Msg m : v) {
            if (m.trip >= 0 && m.s > limit) {
                if (cur == null) {
                    cur = new Ival();
                    cur.from = m;
                    cur.moving = true;
                }
                cur.maxS = Math.max(cur.maxS, m.s);
            } else if (cur != null) {
                cur.to = m;
                cur.km = m.km - cur.from.km;
                if (cur.to.t >= from && cur.from.t <= to) out.add(cur);
                cur = null;
            }
        }
        return out;
    }

    static JsonObject ivalJson(Ival iv) {
        long dur = iv.to.t - iv.from.t;
        return obj("from", pt(iv.from), "to", pt(iv.to), "state", iv.moving ? 1 : 0, "duration", dur,
                "distance", round(iv.km, 2), "max_speed", iv.maxS,
                "avg_speed", dur > 0 && iv.moving ? Math.round(iv.km / dur * 3600) : 0);
    }

    // ---------------------------------------------------------------- items

    Unit unit(long id) {
        Unit u = units.get(id);
        if (u == null) throw new ApiError(7, "Access denied: no unit " + id);
        return u;
    }

    /** The stored JSON of any item (user, unit, group, resource), for the update calls. */
    JsonObject stored(long id) {
        if (lng(user, "id", 0) == id) return user;
        if (units.containsKey(id)) return units.get(id).item;
        if (groups.containsKey(id)) return groups.get(id);
        if (resources.containsKey(id)) return resources.get(id);
        throw new ApiError(7, "Access denied: no item " + id);
    }

    JsonObject resource(long id) {
        JsonObject r = resources.get(id);
        if (r == null) throw new ApiError(7, "Access denied: no resource " + id);
        return r;
    }

    JsonObject userItem() {
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.addProperty("cls", CLS_USER);
        return o;
    }

    JsonObject unitItem(Unit u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.item.entrySet()) if (!UNIT_ONLY.contains(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        o.addProperty("cls", CLS_UNIT);
        if (!o.has("ugi")) o.addProperty("ugi", 0);
        if (!o.has("uri")) o.addProperty("uri", "/avl_item_image/" + lng(o, "id", 0) + "/0.png");
        Msg m = lastAt(u, now());
        JsonObject p = params(u, m);
        JsonObject prms = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) prms.add(e.getKey(), obj("v", e.getValue(), "at", m.t));
        o.add("pos", pos(m));
        o.add("lmsg", msgJson(u, m));
        o.add("prms", prms);
        o.addProperty("cnm", Math.round(dbl(u.item, "odometerKm", 0) + m.km));
        long moving = 0;
        for (Ival iv : ivals(u, 0, now())) if (iv.moving) moving += iv.to.t - iv.from.t;
        o.addProperty("cneh", lng(u.item, "engineHours", 0) + moving / 3600);
        o.addProperty("cnkb", 0);
        // The connection flag is set only from the last message's age (under 1200 s), with no
        // device connection behind it as there is on the tracking server.
        o.addProperty("netconn", now() - m.t < 1200 ? 1 : 0);
        return o;
    }

    JsonObject groupItem(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("cls", CLS_GROUP);
        return o;
    }

    JsonObject resourceItem(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("cls", CLS_RESOURCE);
        return o;
    }

    JsonObject item(long id) {
        if (lng(user, "id", 0) == id) return userItem();
        if (units.containsKey(id)) return unitItem(units.get(id));
        if (groups.containsKey(id)) return groupItem(groups.get(id));
        if (resources.containsKey(id)) return resourceItem(resources.get(id));
        throw new ApiError(7, "Access denied: no item " + id);
    }

    List<JsonObject> itemsOfType(String type) {
        List<JsonObject> out = new ArrayList<>();
        switch (type) {
            case "avl_unit": for (Unit u : units.values()) out.add(unitItem(u)); break;
            case "avl_unit_group": for (JsonObject g : groups.values()) out.add(groupItem(g)); break;
            case "avl_resource": case "avl_account": for (JsonObject r : resources.values()) out.add(resourceItem(r)); break;
            case "user": out.add(userItem()); break;
            default: throw new ApiError(4, "Invalid input: unknown itemsType " + type);
        }
        return out;
    }

    static boolean mask(String mask, String value) {
        StringBuilder re = new StringBuilder();
        for (char ch : mask.toLowerCase(Locale.ROOT).toCharArray())
            re.append(ch == '*' ? ".*" : ch == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(ch)));
        return value.toLowerCase(Locale.ROOT).matches(re.toString());
    }

    // ---------------------------------------------------------------- sessions and auth

    Session session(String sid) {
        // Sessions never expire here, and in this class only core/logout removes one, while the
        // tracking server ends a session left idle.
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null) throw new ApiError(1, "Invalid session");
        return s;
    }

    JsonObject newSession(long userId) {
        Session s = new Session(randomHex(32), userId, now());
        sessions.put(s.sid, s);
        // The reply always carries the data's one user item, even when a token names another user
        // id, while the tracking server answers with the user the token belongs to.
        return obj("eid", s.sid, "wsdk_version", str(root, "wsdkVersion", "1.0"), "tm", now(), "local_version", "1",
                "user", userItem(), "base_url", baseUrl, "video_service_url", baseUrl,
                "gis_geocode", baseUrl + "/gis_geocode", "gis_render", baseUrl + "/gis_render", "gis_sid", randomHex(32),
                "features", root.has("features") ? root.get("features").deepCopy() : new JsonObject());
    }

    JsonObject login(String svc, JsonObject p) {
        switch (svc) {
            case "core/use_auth_hash":
                if (authHashes.contains(str(p, "authHash", ""))) return newSession(lng(user, "id", 0));
                break;
            case "token/login":
                for (JsonObject t : tokens) if (str(t, "h", "").equals(str(p, "token", "?"))) return newSession(lng(t, "user", lng(user, "id", 0)));
                break;
            default: // core/login
                if (str(user, "nm", "").equals(str(p, "user", "?")) && str(user, "password", "").equals(str(p, "password", "?")))
                    return newSession(lng(user, "id", 0));
        }
        throw new ApiError(8, "Invalid user name or password");
    }

    // ---------------------------------------------------------------- the svc calls

    /** Answers one svc (without the leading "/"); p is the params JSON. */
    Object call(String svc, JsonElement pe, Session s) {
        JsonObject p = pe != null && pe.isJsonObject() ? pe.getAsJsonObject() : new JsonObject();
        long now = now();
        switch (svc) {
            case "core/logout": sessions.remove(s.sid); return new JsonObject();
            case "core/create_auth_hash": { String h = randomHex(32); authHashes.add(h); return obj("authHash", h); }
            case "token/update": return tokenUpdate(p, s);
            case "token/list": {
                JsonArray a = new JsonArray();
                for (JsonObject t : tokens) if (lng(t, "user", 0) == s.user) a.add(t.deepCopy());
                return a;
            }
            case "core/search_items": return searchItems(p);
            // item() returns every field of the item whatever the flags ask for, and the flags are
            // only echoed back, while the tracking server sends just the data the flags select.
            case "core/search_item": return obj("item", item(lng(p, "id", 0)), "flags", lng(p, "flags", 0));
            case "core/update_data_flags": return updateDataFlags(p);
            case "core/get_account_data": {
                JsonObject a = root.getAsJsonArray("accounts").get(0).getAsJsonObject();
                JsonObject st = obj("flags", lng(a, "flags", 0), "minDaysCounter", lng(a, "minDaysCounter", 0));
                return obj("id", lng(a, "id", 0), "name", str(a, "nm", ""), "daysCounter", lng(a, "daysCounter", 0),
                        "settings", obj("personal", st, "combined", st.deepCopy()));
            }
            case "core/get_hw_types": return hwTypes(p);
            case "core/get_hw_cmds": return hwCmds(p);
            case "file/type_library": return root.has("profileTypes") ? root.get("profileTypes").deepCopy() : obj("items", new JsonArray());
            case "file/image_library": return obj("items", root.has("unitIcons") ? root.get("unitIcons").deepCopy() : new JsonArray());
            case "events/update_units": {
                boolean add = !"remove".equals(str(p, "mode", "add"));
                for (JsonElement e : p.has("units") ? p.getAsJsonArray("units") : new JsonArray()) {
                    long id = e.isJsonObject() ? lng(e.getAsJsonObject(), "id", 0) : e.getAsLong();
                    if (add) { unit(id); s.subs.add(id); } else s.subs.remove(id);
                }
                return new JsonObject();
            }
            case "events/check_updates": {
                JsonObject out = new JsonObject();
                for (long id : s.subs.isEmpty() ? units.keySet() : s.subs) {
                    JsonObject st = unitState(unit(id));
                    s.states.put(id, st);
                    out.add(String.valueOf(id), arr(st));
                }
                return out;
            }
            case "events/load": return eventsLoad(p);
            case "messages/load_interval": return loadInterval(p);
            case "messages/get_packed_messages": {
                Unit u = unit(lng(p, "itemId", 0));
                return obj("messages", polyline(slice(u, lng(p, "timeFrom", 0), lng(p, "timeTo", now))));
            }
            case "render/create_messages_layer": return createLayer(p, s);
            case "render/create_zones_layer": return zonesLayer(p);
            case "render/remove_layer": s.layers.remove(str(p, "layerName", "")); return new JsonObject();
            case "render/get_messages": {
                Layer l = layer(s, str(p, "layerName", ""));
                JsonArray a = new JsonArray();
                int from = (int) lng(p, "indexFrom", 0), to = (int) Math.min(lng(p, "indexTo", l.msgs.size() - 1), l.msgs.size() - 1);
                for (int i = from; i <= to; i++) a.add(msgJson(unit(l.unit), l.msgs.get(i)));
                return a;
            }
            case "unit/calc_sensors": return calcSensors(p, s);
            case "unit/send_cmd": case "unit/exec_cmd": return command(svc, p, s);
            case "unit/get_video_settings": {
                Unit u = unit(lng(p, "itemId", 0));
                return obj("settings", u.item.has("vs") ? u.item.get("vs").deepCopy() : new JsonArray());
            }
            case "unit/update_video_settings": {
                Unit u = unit(lng(p, "itemId", 0));
                u.item.add("vs", p.has("settings") ? p.getAsJsonArray("settings").deepCopy() : new JsonArray());
                return new JsonObject();
            }
            case "unit/get_report_settings": {
                Unit u = unit(lng(p, "itemId", 0));
                return u.item.has("reportSettings") ? u.item.get("reportSettings").deepCopy() : obj("speedLimit", lng(u.item, "speedLimit", 90));
            }
            case "unit/update_image": {
                JsonObject it = unit(lng(p, "itemId", 0)).item;
                // Only the image counter and URI change, and no image data is read or kept, while
                // the tracking server stores the uploaded image.
                long ugi = lng(it, "ugi", 0) + 1;
                it.addProperty("ugi", ugi);
                it.addProperty("uri", "/avl_item_image/" + lng(it, "id", 0) + "/" + ugi + ".png");
                return obj("uri", str(it, "uri", ""), "ugi", ugi);
            }
            case "unit/update_phone": {
                JsonObject it = unit(lng(p, "itemId", 0)).item;
                it.addProperty("ph", str(p, "phoneNumber", ""));
                return obj("ph", str(it, "ph", ""));
            }
            case "item/update_name": case "unit/update_name": return rename(p);
            case "item/update_custom_property": {
                JsonObject prp = objOf(stored(lng(p, "itemId", 0)), "prp");
                String name = str(p, "name", ""), value = str(p, "value", "");
                if (name.isEmpty()) throw new ApiError(4, "Invalid input: no name");
                if (value.isEmpty()) prp.remove(name); else prp.addProperty(name, value);
                return obj("n", name, "v", value);
            }
            case "item/update_custom_field": case "item/update_admin_field": case "item/update_profile_field":
                return updateField(svc, p);
            case "resource/update_zone": return updateEntry(p, "zl", true);
            case "resource/update_zones_group": return updateEntry(p, "zg", false);
            case "resource/update_notification": return updateEntry(p, "unf", false);
            case "resource/get_zone_data": return listEntries(p, "zl");
            case "resource/get_notification_data": return listEntries(p, "unf");
            case "resource/get_zones_by_point": return zonesByPoint(p);
            case "report/get_report_data": return listEntries(p, "rep");
            case "report/cleanup_result": s.reportLines = new ArrayList<>(); s.reportRows = new ArrayList<>(); return new JsonObject();
            case "report/exec_report": return execReport(p, s);
            case "report/get_result_rows": {
                int tbl = (int) lng(p, "tableIndex", 0);
                if (tbl >= s.reportRows.size()) throw new ApiError(4, "Invalid input: no such table");
                List<JsonObject> rows = s.reportRows.get(tbl);
                JsonArray a = new JsonArray();
                int to = (int) Math.min(lng(p, "indexTo", rows.size() - 1), rows.size() - 1);
                for (int i = (int) lng(p, "indexFrom", 0); i <= to; i++) a.add(rows.get(i).deepCopy());
                return a;
            }
            case "report/export_result":
                if (s.reportLines.isEmpty()) throw new ApiError(5, "Error performing request: no report result");
                return pdf(s.reportLines, str(p, "pageOrientation", "").equals("portrait"));
            case "user/update_mobile_app": return mobileApp(p);
            case "user/cms_messages": { // the user (CMS) messages of the data's userMessages; "send" adds one
                if (!root.has("userMessages")) root.add("userMessages", new JsonArray());
                JsonArray list = root.getAsJsonArray("userMessages");
                if ("send".equals(str(p, "callMode", "list")))
                    list.add(obj("messageId", list.size() + 1, "head", "", "body", str(p, "text", ""), "time", now, "isRead", true));
                return obj("messages", list.deepCopy());
            }
            case "user/update_password":
                if (!str(user, "password", "").equals(str(p, "oldPassword", "?"))) throw new ApiError(8, "Invalid user name or password");
                if (str(p, "newPassword", "").isEmpty()) throw new ApiError(4, "Invalid input: empty password");
                user.addProperty("password", str(p, "newPassword", ""));
                return new JsonObject();
            default:
                throw new ApiError(2, "Invalid service name");
        }
    }

    static final Set<String> SERVICES = Set.of("core/logout", "core/create_auth_hash", "token/update", "token/list",
            "core/search_items", "core/search_item", "core/update_data_flags", "core/get_account_data", "core/get_hw_types",
            "core/get_hw_cmds", "file/type_library", "file/image_library", "events/update_units", "events/check_updates",
            "events/load", "messages/load_interval", "messages/get_packed_messages", "render/create_messages_layer",
            "render/create_zones_layer", "render/remove_layer", "render/get_messages", "unit/calc_sensors", "unit/send_cmd",
            "unit/exec_cmd", "unit/get_video_settings", "unit/update_video_settings", "unit/get_report_settings",
            "unit/update_image", "unit/update_phone", "item/update_name", "unit/update_name", "item/update_custom_property",
            "item/update_custom_field", "item/update_admin_field", "item/update_profile_field", "resource/update_zone",
            "resource/update_zones_group", "resource/update_notification", "resource/get_zone_data",
            "resource/get_notification_data", "resource/get_zones_by_point", "report/get_report_data",
            "report/cleanup_result", "report/exec_report", "report/get_result_rows", "report/export_result",
            "user/update_mobile_app", "user/update_password", "user/cms_messages");
    static final Set<String> LOGIN = Set.of("token/login", "core/use_auth_hash", "core/login");

    private JsonObject tokenUpdate(JsonObject p, Session s) {
        String mode = str(p, "callMode", "create");
        if (mode.equals("create")) {
            JsonObject t = p.deepCopy();
            t.remove("callMode");
            t.addProperty("h", randomHex(72));
            t.addProperty("user", s.user);
            tokens.add(t);
            return t.deepCopy();
        }
        for (JsonObject t : tokens) {
            if (!str(t, "h", "").equals(str(p, "h", "?"))) continue;
            if (mode.equals("delete")) { tokens.remove(t); return new JsonObject(); }
            for (Map.Entry<String, JsonElement> e : p.entrySet()) if (!e.getKey().equals("callMode")) t.add(e.getKey(), e.getValue());
            return t.deepCopy();
        }
        throw new ApiError(8, "Invalid token");
    }

    private JsonObject searchItems(JsonObject p) {
        JsonObject spec = p.has("spec") ? p.getAsJsonObject("spec") : new JsonObject();
        String prop = str(spec, "propName", "sys_name"), m = str(spec, "propValueMask", "*");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject it : itemsOfType(str(spec, "itemsType", "avl_unit"))) {
            boolean ok;
            switch (prop) {
                case "sys_name": ok = mask(m, str(it, "nm", "")); break;
                case "sys_id": ok = mask(m, String.valueOf(lng(it, "id", 0))); break;
                case "whvm": ok = lng(it, "cls", 0) == CLS_UNIT && (units.get(lng(it, "id", 0)).item.has("vs")
                        || root.getAsJsonObject("videoFiles").has(String.valueOf(lng(it, "id", 0)))); break;
                case "notifications": ok = it.has("unf") && it.getAsJsonObject("unf").size() > 0; break;
                default: ok = true;
            }
            if (ok) found.add(it);
        }
        if (str(spec, "sortType", "").equals("sys_name")) found.sort(Comparator.comparing(o -> str(o, "nm", "")));
        int from = (int) lng(p, "from", 0), to = (int) lng(p, "to", 0);
        if (to == 0 || to >= found.size()) to = found.size() - 1;
        JsonArray items = new JsonArray();
        for (int i = from; i <= to; i++) items.add(found.get(i));
        return obj("searchSpec", spec, "dataFlags", lng(p, "flags", 0), "totalItemsCount", found.size(),
                "indexFrom", from, "indexTo", Math.max(to, 0), "items", items);
    }

    /** Reply: a JSON array with one item object per requested item, in the order of the spec. */
    private JsonArray updateDataFlags(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : p.has("spec") ? p.getAsJsonArray("spec") : new JsonArray()) {
            JsonObject sp = e.getAsJsonObject();
            switch (str(sp, "type", "")) {
                case "col": case "id": for (long id : ids(sp.get("data"))) out.add(item(id)); break;
                case "type": for (JsonObject it : itemsOfType(str(sp, "data", ""))) out.add(it); break;
                default: // an empty spec entry asks for nothing
            }
        }
        return out;
    }

    private JsonArray hwTypes(JsonObject p) {
        List<Long> want = ids(p.get("filterValue"));
        JsonArray out = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("hwTypes")) {
            JsonObject h = e.getAsJsonObject();
            long id = lng(h, "id", 0);
            boolean ok = want.isEmpty() || want.contains(id);
            // filterType is never read: each filterValue counts as a type id and, when it is a
            // unit id, also selects that unit's type, while the tracking server reads filterValue
            // as filterType says.
            for (long w : want) if (units.containsKey(w) && lng(units.get(w).item, "hw", 0) == id) ok = true;
            if (ok) out.add(obj("id", id, "name", str(h, "name", "")));
        }
        return out;
    }

    private JsonObject hwCmds(JsonObject p) {
        long hw = lng(p, "deviceTypeId", 0);
        if (hw == 0) hw = lng(unit(lng(p, "unitId", 0)).item, "hw", 0);
        for (JsonElement e : root.getAsJsonArray("hwTypes"))
            if (lng(e.getAsJsonObject(), "id", 0) == hw) return e.getAsJsonObject().getAsJsonObject("cmds").deepCopy();
        return new JsonObject();
    }

    private JsonObject command(String svc, JsonObject p, Session s) {
        Unit u = unit(lng(p, "itemId", 0));
        String name = str(p, "commandName", "");
        boolean known = hwCmds(obj("unitId", lng(p, "itemId", 0))).has(name);
        for (JsonElement c : u.item.has("cmds") ? u.item.getAsJsonArray("cmds") : new JsonArray())
            if (name.equals(str(c.getAsJsonObject(), "n", "")) || name.equals(str(c.getAsJsonObject(), "c", ""))) known = true;
        if (!known) throw new ApiError(5, "Error performing request: unit has no command " + name);
        // a video request names a camera channel: the unit needs a camera there
        if ((name.equals("video_request") || name.equals("Request video")) && u.item.has("vs")) {
            String ch = str(JsonParser.parseString(str(p, "param", "{}")).getAsJsonObject(), "channel", "");
            boolean camera = false;
            for (JsonElement v : u.item.getAsJsonArray("vs")) camera |= String.valueOf(lng(v.getAsJsonObject(), "channel", -1)).equals(ch);
            if (!camera) throw new ApiError(5, "Error performing request: no camera on channel " + ch);
        }
        JsonObject log = p.deepCopy();
        log.addProperty("svc", svc);
        log.addProperty("tm", now());
        commandLog.add(log);
        // Only _video_timeline gets an answer, queued for the session's next avl_evts poll. Every
        // other command is just logged and answered at once with {}, with no device to receive it,
        // while the tracking server passes commands on to the unit.
        if (name.equals("_video_timeline")) s.pendingEvents.add(obj("i", lng(p, "itemId", 0), "t", "u", "d",
                obj("video_timeline", videoTimeline(u, JsonParser.parseString(str(p, "param", "{}")).getAsJsonObject()))));
        return new JsonObject();
    }

    /**
     * A unit's answer to its "_video_timeline" command (param {time_from, time_to, cha_n}): the recorded
     * stretches of camera cha_n from the unit's "timeline" in data.json ({cha_n, day, at, dur}), up to now.
     */
    private JsonObject videoTimeline(Unit u, JsonObject param) {
        long now = now(), start = now;
        JsonArray segments = new JsonArray();
        for (JsonElement e : u.item.has("timeline") ? u.item.getAsJsonArray("timeline") : new JsonArray()) {
            JsonObject seg = e.getAsJsonObject();
            long from = at(seg);
            if (lng(seg, "cha_n", 0) != lng(param, "cha_n", 0) || from >= now) continue;
            start = Math.min(start, from);
            segments.add(obj("start_time", from, "end_time", Math.min(from + lng(seg, "dur", 0), now)));
        }
        return obj("update_time", now, "start_time", start, "end_time", now, "segments", segments);
    }

    private JsonObject rename(JsonObject p) {
        long id = lng(p, "itemId", 0);
        JsonObject it = stored(id);
        String name = str(p, "name", "").trim();
        if (name.isEmpty()) throw new ApiError(4, "Invalid input: empty name");
        List<JsonObject> same = new ArrayList<>();
        if (units.containsKey(id)) for (Unit u : units.values()) same.add(u.item);
        else if (groups.containsKey(id)) same.addAll(groups.values());
        for (JsonObject o : same)
            if (lng(o, "id", 0) != id && str(o, "nm", "").equalsIgnoreCase(name))
                throw new ApiError(1002, "Item with such unique property already exists");
        it.addProperty("nm", name);
        return obj("nm", name);
    }

    private JsonArray updateField(String svc, JsonObject p) {
        String key = svc.endsWith("admin_field") ? "aflds" : svc.endsWith("profile_field") ? "pflds" : "flds";
        JsonObject fl = objOf(stored(lng(p, "itemId", 0)), key);
        long id = lng(p, "id", 0);
        if (id == 0 && key.equals("pflds"))
            for (Map.Entry<String, JsonElement> e : fl.entrySet()) if (str(e.getValue().getAsJsonObject(), "n", "").equals(str(p, "n", ""))) id = Long.parseLong(e.getKey());
        if (str(p, "callMode", "").equals("delete")) { fl.remove(String.valueOf(id)); return arr(id, null); }
        if (id == 0) {
            for (String k : fl.keySet()) id = Math.max(id, Long.parseLong(k));
            id++;
        }
        JsonObject f = obj("id", id, "n", str(p, "n", ""), "v", str(p, "v", ""));
        fl.add(String.valueOf(id), f);
        return arr(id, f.deepCopy());
    }

    /** Zone bounds "b" from its points (circle: centre and radius in metres). */
    static void bounds(JsonObject z) {
        double minY = 90, maxY = -90, minX = 180, maxX = -180;
        for (JsonElement e : z.has("p") ? z.getAsJsonArray("p") : new JsonArray()) {
            JsonObject q = e.getAsJsonObject();
            double r = lng(z, "t", 2) == 3 ? dbl(q, "r", dbl(z, "w", 100)) / 1000 : 0;
            double y = dbl(q, "y", 0), x = dbl(q, "x", 0), dy = r / 111.32, dx = r / (111.32 * Math.cos(Math.toRadians(y)));
            minY = Math.min(minY, y - dy); maxY = Math.max(maxY, y + dy);
            minX = Math.min(minX, x - dx); maxX = Math.max(maxX, x + dx);
        }
        if (minY > maxY) { minY = maxY = minX = maxX = 0; }
        z.add("b", obj("min_x", round(minX, 6), "min_y", round(minY, 6), "max_x", round(maxX, 6), "max_y", round(maxY, 6),
                "cen_x", round((minX + maxX) / 2, 6), "cen_y", round((minY + maxY) / 2, 6)));
    }

    /** create / update / delete of a zone, zone group or notification: reply [id, object] or [id, null]. */
    private JsonArray updateEntry(JsonObject p, String key, boolean zone) {
        JsonObject map = objOf(resource(lng(p, "itemId", 0)), key);
        String mode = str(p, "callMode", "create");
        long id = lng(p, "id", 0);
        if (mode.equals("delete")) {
            if (map.remove(String.valueOf(id)) == null) throw new ApiError(7, "Access denied: no entry " + id);
            return arr(id, null);
        }
        JsonObject e;
        if (mode.equals("create") || id == 0) {
            for (String k : map.keySet()) id = Math.max(id, Long.parseLong(k));
            id++;
            e = key.equals("unf") ? obj("ta", 0, "td", 0, "ma", 0, "mmtd", 0, "cdt", 0, "mast", 0, "mpst", 0, "cp", 0, "fl", 0,
                    "tz", 0, "la", "en", "un", new JsonArray(), "act", new JsonArray(), "trg", "", "ac", 0, "trg_p", new JsonObject())
                    : key.equals("zg") ? obj("d", "", "zns", new JsonArray()) : obj("d", "", "t", 3, "w", 100, "p", new JsonArray());
        } else {
            if (!map.has(String.valueOf(id))) throw new ApiError(7, "Access denied: no entry " + id);
            e = map.getAsJsonObject(String.valueOf(id));
        }
        for (Map.Entry<String, JsonElement> x : p.entrySet())
            if (!x.getKey().equals("itemId") && !x.getKey().equals("callMode")) e.add(x.getKey(), x.getValue().deepCopy());
        if (key.equals("unf") && e.has("trg") && e.get("trg").isJsonObject()) { // {t, p} form of the trigger
            JsonObject trg = e.getAsJsonObject("trg");
            e.add("trg_p", trg.has("p") ? trg.get("p") : new JsonObject());
            e.addProperty("trg", str(trg, "t", ""));
        }
        e.addProperty("id", id);
        if (zone) bounds(e);
        map.add(String.valueOf(id), e);
        return arr(id, e.deepCopy());
    }

    private JsonArray listEntries(JsonObject p, String key) {
        JsonObject map = objOf(resource(lng(p, "itemId", 0)), key);
        List<Long> want = ids(p.get("col"));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : map.entrySet())
            if (want.isEmpty() || want.contains(Long.parseLong(e.getKey()))) out.add(e.getValue().deepCopy());
        return out;
    }

    static boolean inZone(JsonObject z, double y, double x) {
        JsonArray pts = z.has("p") ? z.getAsJsonArray("p") : new JsonArray();
        long t = lng(z, "t", 2);
        if (t != 2) { // circle, or line as a corridor of width w
            for (JsonElement e : pts) {
                JsonObject q = e.getAsJsonObject();
                if (km(y, x, dbl(q, "y", 0), dbl(q, "x", 0)) * 1000 <= (t == 3 ? dbl(q, "r", dbl(z, "w", 100)) : dbl(z, "w", 100) / 2)) return true;
            }
            return false;
        }
        boolean in = false;
        for (int i = 0, k = pts.size() - 1; i < pts.size(); k = i++) {
            JsonObject a = pts.get(i).getAsJsonObject(), b = pts.get(k).getAsJsonObject();
            double ay = dbl(a, "y", 0), ax = dbl(a, "x", 0), by = dbl(b, "y", 0), bx = dbl(b, "x", 0);
            if ((ay > y) != (by > y) && x < (bx - ax) * (y - ay) / (by - ay) + ax) in = !in;
        }
        return in;
    }

    private JsonObject zonesByPoint(JsonObject p) {
        JsonObject spec = p.has("spec") ? p.getAsJsonObject("spec") : p;
        double y = dbl(spec, "lat", 0), x = dbl(spec, "lon", 0);
        JsonObject out = new JsonObject();
        for (JsonObject r : resources.values()) {
            JsonArray hit = new JsonArray();
            for (Map.Entry<String, JsonElement> e : objOf(r, "zl").entrySet())
                if (inZone(e.getValue().getAsJsonObject(), y, x)) hit.add(Long.parseLong(e.getKey()));
            if (hit.size() > 0) out.add(String.valueOf(lng(r, "id", 0)), hit);
        }
        return out;
    }

    private JsonArray mobileApp(JsonObject p) {
        JsonObject apps = objOf(user, "mapps");
        long id = lng(p, "id", 0);
        if (str(p, "callMode", "").equals("delete")) { apps.remove(String.valueOf(id)); return arr(id, null); }
        if (id == 0 || !apps.has(String.valueOf(id))) {
            for (String k : apps.keySet()) id = Math.max(id, Long.parseLong(k));
            id++;
        }
        JsonObject a = apps.has(String.valueOf(id)) ? apps.getAsJsonObject(String.valueOf(id)) : obj("id", id);
        for (Map.Entry<String, JsonElement> e : p.entrySet())
            if (!e.getKey().equals("callMode") && !e.getKey().equals("userId")) a.add(e.getKey(), e.getValue().deepCopy());
        a.addProperty("id", id);
        apps.add(String.valueOf(id), a);
        return arr(id, a.deepCopy());
    }

    // ---------------------------------------------------------------- messages, events, layers

    private JsonObject loadInterval(JsonObject p) {
        Unit u = unit(lng(p, "itemId", 0));
        long from = lng(p, "timeFrom", 0), to = lng(p, "timeTo", now()), count = lng(p, "loadCount", -1);
        long flags = lng(p, "flags", 0), fmask = lng(p, "flagsMask", 0);
        if (count <= 0 || count > Integer.MAX_VALUE) count = Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        // Of the flags, only the event pattern is read, and any other combination returns every
        // message of the interval, while the tracking server filters messages by the flags asked
        // for.
        if ((flags & fmask & 0xFF00) == 0x600) { // registered events
            for (JsonElement e : u.item.has("events") ? u.item.getAsJsonArray("events") : new JsonArray()) {
                long t = at(e.getAsJsonObject());
                if (t < from || t > to || t > now() || out.size() >= count) continue;
                Msg m = lastAt(u, t);
                out.add(obj("t", t, "tp", "evt", "f", 0x600, "et", str(e.getAsJsonObject(), "text", ""), "x", m.x, "y", m.y, "pos", pos(m), "p", new JsonObject()));
            }
        } else {
            for (Msg m : slice(u, from, to)) if (out.size() < count) out.add(msgJson(u, m));
        }
        return obj("count", out.size(), "messages", out);
    }

    /** Google encoded polyline (1e-5 degrees), as PolylineDecoder reads it. */
    static String polyline(List<Msg> msgs) {
        StringBuilder b = new StringBuilder();
        long py = 0, px = 0;
        for (Msg m : msgs) {
            long y = Math.round(m.y * 1e5), x = Math.round(m.x * 1e5);
            enc(b, y - py);
            enc(b, x - px);
            py = y;
            px = x;
        }
        return b.toString();
    }

    private static void enc(StringBuilder b, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            b.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        b.append((char) (v + 63));
    }

    JsonObject unitState(Unit u) {
        long now = now();
        List<Ival> iv = ivals(u, now - 2 * DAY, now);
        Msg last = lastAt(u, now);
        Ival cur = iv.isEmpty() ? null : iv.get(iv.size() - 1);
        JsonObject st = obj("type", "trips", "state", last.trip >= 0 ? 1 : 0,
                "from", pt(cur == null ? last : cur.from), "to", pt(last), "max_speed", cur == null ? 0 : cur.maxS,
                "curr_speed", last.s, "avg_speed", cur == null ? 0 : lng(ivalJson(cur), "avg_speed", 0),
                "distance", cur == null ? 0 : round(last.km - cur.from.km, 2),
                "odometer", Math.round(dbl(u.item, "odometerKm", 0) + last.km), "course", last.c, "altitude", 150,
                "ignition", last.trip >= 0 ? 1 : 0);
        if (u.item.has("fuel")) st.addProperty("fuel_level", last.fuel);
        return st;
    }

    private long sensorId(Unit u, String param) {
        for (Map.Entry<String, JsonElement> e : objOf(u.item, "sens").entrySet())
            if (param.equals(str(e.getValue().getAsJsonObject(), "p", ""))) return Long.parseLong(e.getKey());
        return 0;
    }

    private JsonArray llsList(Unit u, long from, long to) {
        JsonArray a = new JsonArray();
        for (double[] ev : u.fuelEv) {
            long t = (long) ev[0];
            if (t < from || t > to || t > now()) continue;
            Msg before = lastAt(u, t - 1), at = lastAt(u, t), after = lastAt(u, t + 900);
            String amount = Math.abs(Math.round(ev[1])) + " l";
            a.add(obj("from", pt(before), "to", pt(after), "value", ev[1], "level", after.fuel, "filled", Math.max(0, ev[1]),
                    "format", obj("value", amount, "filled", ev[1] > 0 ? amount : "0 l", "theft", ev[1] < 0 ? amount : "0 l", "custom_value", ""),
                    "timeDiff", t, "latDiff", at.y, "lonDiff", at.x, // the moment and the place of the change
                    "p", obj("mark", 0)));
        }
        return a;
    }

    private JsonObject fuelSummary(Unit u, long from, long to) {
        List<Msg> s = slice(u, from, to);
        double filled = 0, theft = 0;
        for (double[] ev : u.fuelEv) if (ev[0] >= from && ev[0] <= to && ev[0] <= now()) { if (ev[1] > 0) filled += ev[1]; else theft -= ev[1]; }
        double used = s.isEmpty() ? 0 : (s.get(s.size() - 1).km - s.get(0).km) * dbl(u.item.getAsJsonObject("fuel"), "perKm", 0.3);
        return obj("consumed", round(used, 1), "filled", filled, "theft", theft,
                "level_start", s.isEmpty() ? 0 : s.get(0).fuel, "level_end", s.isEmpty() ? 0 : s.get(s.size() - 1).fuel);
    }

    /**
     * /events/load. A selector with "type" (or a "trips{s>N}" expression) gives
     * {"selector": {"trips": {"0": [...]}, "lls": {sensorId: [...]}, "speedings": {"0": [...]}, "ignition": {sensorId: [...]}}};
     * a selector with another expression gives one tile per day:
     * {"selector": [{"tf", "tt", "d": {"trips": {"0": [...]}, "summary": {"lls": {sensorId: {...}}}}}]}.
     */
    private JsonObject eventsLoad(JsonObject p) {
        Unit u = unit(lng(p, "itemId", 0));
        JsonObject sel = p.has("selector") ? p.getAsJsonObject("selector") : new JsonObject();
        long from = lng(sel, "timeFrom", lng(p, "timeFrom", 0)), to = lng(sel, "timeTo", lng(p, "timeTo", now()));
        Set<String> det = new LinkedHashSet<>();
        for (JsonElement e : p.has("detectors") ? p.getAsJsonArray("detectors") : new JsonArray()) det.add(str(e.getAsJsonObject(), "type", ""));
        String expr = str(sel, "expr", "");
        String fuelKey = String.valueOf(sensorId(u, "fuel_lvl")), ignKey = String.valueOf(sensorId(u, "ign"));
        if (sel.has("type") || expr.isEmpty() || expr.matches("trips\\{s>[0-9.]+}")) {
            double minSpeed = expr.isEmpty() ? -1 : Double.parseDouble(expr.replaceAll("[^0-9.]", ""));
            JsonObject out = new JsonObject();
            String type = str(sel, "type", "*");
            if (det.contains("trips") && (type.equals("*") || type.equals("trips"))) {
                JsonArray a = new JsonArray();
                for (Ival iv : ivals(u, from, to)) if (minSpeed < 0 || (iv.moving && iv.maxS > minSpeed)) a.add(ivalJson(iv));
                out.add("trips", obj("0", a));
            }
            if (det.contains("lls") && u.item.has("fuel")) out.add("lls", obj(fuelKey, llsList(u, from, to)));
            if (det.contains("speedings")) {
                JsonArray a = new JsonArray();
                for (Ival iv : speedings(u, from, to)) {
                    JsonObject o = ivalJson(iv);
                    o.addProperty("limit", lng(u.item, "speedLimit", 90));
                    a.add(o);
                }
                out.add("speedings", obj("0", a));
            }
            if (det.contains("ignition")) {
                JsonArray a = new JsonArray();
                for (Ival iv : ivals(u, from, to)) if (iv.moving) { JsonObject o = ivalJson(iv); o.addProperty("state", 1); a.add(o); }
                out.add("ignition", obj(ignKey, a));
            }
            return obj("selector", out);
        }
        JsonArray tiles = new JsonArray();
        for (long tf = Math.floorDiv(Math.max(from, day0), DAY) * DAY; tf <= Math.min(to, now()); tf += DAY) { // days with history
            long tt = tf + DAY - 1;
            JsonObject d = new JsonObject();
            if (det.contains("trips")) {
                JsonArray a = new JsonArray();
                for (Ival iv : ivals(u, tf, tt)) if (iv.moving) a.add(ivalJson(iv));
                d.add("trips", obj("0", a));
            }
            if (det.contains("lls") && u.item.has("fuel")) d.add("summary", obj("lls", obj(fuelKey, fuelSummary(u, tf, tt))));
            tiles.add(obj("tf", tf, "tt", tt, "d", d));
        }
        return obj("selector", tiles);
    }

    private JsonObject createLayer(JsonObject p, Session s) {
        Unit u = unit(lng(p, "itemId", 0));
        String name = str(p, "layerName", "route_unit");
        List<Msg> ms = slice(u, lng(p, "timeFrom", 0), lng(p, "timeTo", now()));
        if (ms.isEmpty()) throw new ApiError(1001, "No messages for selected interval");
        s.layers.put(name, new Layer(name, lng(u.item, "id", 0), ms));
        double minY = 90, maxY = -90, minX = 180, maxX = -180;
        int maxS = 0;
        for (Msg m : ms) {
            minY = Math.min(minY, m.y); maxY = Math.max(maxY, m.y);
            minX = Math.min(minX, m.x); maxX = Math.max(maxX, m.x);
            maxS = Math.max(maxS, m.s);
        }
        Msg f = ms.get(0), l = ms.get(ms.size() - 1);
        JsonObject msgs = obj("count", ms.size(), "first", obj("time", f.t, "lat", f.y, "lon", f.x), "last", obj("time", l.t, "lat", l.y, "lon", l.x));
        return obj("name", name, "bounds", arr(minY, minX, maxY, maxX),
                "units", arr(obj("id", lng(u.item, "id", 0), "msgs", msgs, "mileage", Math.round((l.km - f.km) * 1000), "max_speed", maxS)));
    }

    private JsonObject zonesLayer(JsonObject p) {
        double minY = 90, maxY = -90, minX = 180, maxX = -180;
        for (JsonElement e : p.has("zones") ? p.getAsJsonArray("zones") : new JsonArray()) {
            JsonObject zl = objOf(resource(lng(e.getAsJsonObject(), "resourceId", 0)), "zl");
            for (long id : ids(e.getAsJsonObject().get("zoneId"))) {
                if (!zl.has(String.valueOf(id))) throw new ApiError(7, "Access denied: no zone " + id);
                JsonObject b = zl.getAsJsonObject(String.valueOf(id)).getAsJsonObject("b");
                minY = Math.min(minY, dbl(b, "min_y", 0)); maxY = Math.max(maxY, dbl(b, "max_y", 0));
                minX = Math.min(minX, dbl(b, "min_x", 0)); maxX = Math.max(maxX, dbl(b, "max_x", 0));
            }
        }
        return minY > maxY ? obj("name", str(p, "layerName", "")) : obj("name", str(p, "layerName", ""), "bounds", arr(minY, minX, maxY, maxX));
    }

    Layer layer(Session s, String name) {
        Layer l = s.layers.get(name);
        if (l == null && s.layers.size() == 1 && name.isEmpty()) l = s.layers.values().iterator().next();
        if (l == null) throw new ApiError(4, "Invalid input: no layer " + name);
        return l;
    }

    private JsonArray calcSensors(JsonObject p, Session s) {
        Layer l = layer(s, str(p, "source", ""));
        Unit u = unit(l.unit);
        long only = lng(p, "sensorId", 0);
        JsonArray out = new JsonArray();
        int to = (int) Math.min(lng(p, "indexTo", l.msgs.size() - 1), l.msgs.size() - 1);
        for (int i = (int) lng(p, "indexFrom", 0); i <= to; i++) {
            JsonObject prm = params(u, l.msgs.get(i)), row = new JsonObject();
            for (Map.Entry<String, JsonElement> e : objOf(u.item, "sens").entrySet()) {
                if (only != 0 && only != Long.parseLong(e.getKey())) continue;
                String param = str(e.getValue().getAsJsonObject(), "p", "");
                row.addProperty(e.getKey(), prm.has(param) ? prm.get(param).getAsString() : "N/A");
            }
            out.add(row);
        }
        return out;
    }

    /** Index of the layer message nearest in time, for avl_hittest_time. */
    JsonObject hitTime(Session s, String layerName, long time) {
        Layer l = layer(s, layerName);
        int best = 0;
        for (int i = 0; i < l.msgs.size(); i++) if (Math.abs(l.msgs.get(i).t - time) < Math.abs(l.msgs.get(best).t - time)) best = i;
        return obj("index", best);
    }

    /** The layer message nearest to a point within radius km, for avl_hittest_pos; {} when none. */
    JsonObject hitPos(Session s, double lat, double lon, double radiusKm) {
        Msg best = null;
        double bd = Math.max(radiusKm, 0.05);
        for (Layer l : s.layers.values())
            for (Msg m : l.msgs) {
                double d = km(lat, lon, m.y, m.x);
                if (d <= bd) { bd = d; best = m; }
            }
        return best == null ? new JsonObject() : obj("currMsg", obj("pos", pos(best), "t", best.t));
    }

    /** avl_evts: new messages of the watched units, notifications since the last poll and the units' changed states. */
    JsonObject events(Session s) {
        long now = now(), since = s.lastEvt;
        JsonArray ev = new JsonArray();
        for (Map.Entry<Long, Unit> e : units.entrySet()) {
            if (!s.subs.isEmpty() && !s.subs.contains(e.getKey())) continue;
            for (Msg m : slice(e.getValue(), since + 1, now)) ev.add(obj("i", e.getKey(), "t", "m", "d", msgJson(e.getValue(), m)));
        }
        // Notifications come from the data's notificationMessages at their set times, whatever the
        // resource's notification settings say, while the tracking server fires a notification
        // when its trigger's condition is met.
        for (JsonElement e : root.getAsJsonArray("notificationMessages")) {
            JsonObject n = e.getAsJsonObject();
            long t = at(n);
            if (t <= since || t > now || !units.containsKey(lng(n, "unit", 0))) continue;
            Msg m = lastAt(units.get(lng(n, "unit", 0)), t);
            JsonObject unf = objOf(objOf(resource(lng(n, "resource", 0)), "unf"), String.valueOf(lng(n, "nid", 0)));
            ev.add(obj("i", lng(n, "unit", 0), "t", "n", "d", obj("tm", t, "text", str(n, "text", ""), "nf", str(unf, "n", ""),
                    "uid", lng(n, "unit", 0), "lon", m.x, "lat", m.y, "nid", lng(n, "nid", 0))));
        }
        for (JsonObject e : s.pendingEvents) ev.add(e);
        s.pendingEvents.clear();
        s.lastEvt = now;
        // the watched units whose state changed since the session last got it
        JsonObject changed = new JsonObject();
        for (Map.Entry<Long, Unit> e : units.entrySet()) {
            if (!s.subs.isEmpty() && !s.subs.contains(e.getKey())) continue;
            JsonObject st = unitState(e.getValue());
            if (!st.equals(s.states.put(e.getKey(), st))) changed.add(String.valueOf(e.getKey()), arr(st));
        }
        JsonObject out = obj("tm", now, "events", ev);
        if (changed.size() > 0) out.add("units_update", changed);
        return out;
    }

    // ---------------------------------------------------------------- reports

    /**
     * report/exec_report with {reportResourceId, reportTemplateId, reportObjectId, interval {from, to}}: one table per
     * kind in the template's "tbl" (trips, stops, speedings, fuel) over the object's units.
     */
    private JsonObject execReport(JsonObject p, Session s) {
        JsonObject res = resource(lng(p, "reportResourceId", resources.keySet().iterator().next()));
        JsonObject tpl = objOf(res, "rep").has(String.valueOf(lng(p, "reportTemplateId", 0)))
                ? res.getAsJsonObject("rep").getAsJsonObject(String.valueOf(lng(p, "reportTemplateId", 0))) : null;
        if (tpl == null) throw new ApiError(4, "Invalid input: no report template " + lng(p, "reportTemplateId", 0));
        JsonObject ival = p.has("interval") ? p.getAsJsonObject("interval") : p;
        long from = lng(ival, "from", now() - DAY), to = lng(ival, "to", now());
        long obj = lng(p, "reportObjectId", 0);
        List<Long> unitIds = new ArrayList<>();
        if (groups.containsKey(obj)) unitIds.addAll(ids(groups.get(obj).get("u")));
        else unitIds.add(unit(obj).item.get("id").getAsLong());
        s.reportRows = new ArrayList<>();
        s.reportLines = new ArrayList<>();
        s.reportLines.add(str(tpl, "n", "Report") + "  " + FMT.format(Instant.ofEpochSecond(from)) + " - " + FMT.format(Instant.ofEpochSecond(to)));
        JsonArray tables = new JsonArray(), stats = new JsonArray();
        double mileage = 0;
        int maxS = 0, msgs = 0;
        for (long id : unitIds) {
            Unit u = unit(id);
            msgs += slice(u, from, to).size();
            for (Ival iv : ivals(u, from, to)) if (iv.moving) { mileage += iv.km; maxS = Math.max(maxS, iv.maxS); }
        }
        stats.add(arr("Report", str(tpl, "n", "")));
        stats.add(arr("Object", groups.containsKey(obj) ? str(groups.get(obj), "nm", "") : str(units.get(obj).item, "nm", "")));
        stats.add(arr("Interval beginning", FMT.format(Instant.ofEpochSecond(from))));
        stats.add(arr("Interval end", FMT.format(Instant.ofEpochSecond(to))));
        stats.add(arr("Mileage", round(mileage, 1) + " km"));
        stats.add(arr("Max speed", maxS + " km/h"));
        for (JsonElement st : stats) s.reportLines.add(st.getAsJsonArray().get(0).getAsString() + ": " + st.getAsJsonArray().get(1).getAsString());
        for (JsonElement k : tpl.has("tbl") ? tpl.getAsJsonArray("tbl") : new JsonArray()) {
            String kind = k.getAsString();
            // Columns are fixed by kind rather than taken from the template as on the tracking
            // server, and a kind other than trips, stops, speedings or fuel lists every trip and
            // stop together.
            String[] head = kind.equals("fuel") ? new String[]{"Unit", "Time", "Change", "Level after"}
                    : new String[]{"Unit", "Beginning", "End", "Duration", "Mileage", "Max speed"};
            List<JsonObject> rows = new ArrayList<>();
            for (long id : unitIds) {
                Unit u = unit(id);
                String nm = str(u.item, "nm", "");
                if (kind.equals("fuel")) {
                    for (double[] ev : u.fuelEv) {
                        long t = (long) ev[0];
                        if (t < from || t > to || t > now()) continue;
                        rows.add(row(rows.size(), t, t, nm, FMT.format(Instant.ofEpochSecond(t)), ev[1] + " l", lastAt(u, t + 900).fuel + " l"));
                    }
                    continue;
                }
                List<Ival> list = kind.equals("speedings") ? speedings(u, from, to) : ivals(u, from, to);
                for (Ival iv : list) {
                    if (kind.equals("trips") && !iv.moving || kind.equals("stops") && iv.moving) continue;
                    long d = iv.to.t - iv.from.t;
                    rows.add(row(rows.size(), iv.from.t, iv.to.t, nm, FMT.format(Instant.ofEpochSecond(iv.from.t)),
                            FMT.format(Instant.ofEpochSecond(iv.to.t)), String.format(Locale.ROOT, "%d:%02d:%02d", d / 3600, d / 60 % 60, d % 60),
                            round(iv.km, 2) + " km", iv.maxS + " km/h"));
                }
            }
            String label = kind.substring(0, 1).toUpperCase(Locale.ROOT) + kind.substring(1);
            tables.add(obj("name", "unit_" + kind, "label", label, "grouping", new JsonObject(), "flags", 0, "rows", rows.size(),
                    "level", 0, "columns", head.length, "header", arr((Object[]) head), "total", new JsonArray()));
            s.reportRows.add(rows);
            s.reportLines.add("");
            s.reportLines.add(label + " (" + rows.size() + ")");
            s.reportLines.add(String.join(" | ", head));
            for (JsonObject r : rows) {
                List<String> c = new ArrayList<>();
                for (JsonElement e : r.getAsJsonArray("c")) c.add(e.getAsString());
                s.reportLines.add(String.join(" | ", c));
            }
        }
        // The result has no map layer (zero bounds, no units), no attachments and no totals, while
        // the tracking server can render all of these for a report.
        return obj("reportResult", obj("msgsRendered", msgs, "stats", stats, "tables", tables, "attachments", new JsonArray()),
                "reportLayer", obj("name", "report_layer", "bounds", arr(0, 0, 0, 0), "units", new JsonArray()));
    }

    private static JsonObject row(int n, long t1, long t2, Object... cells) {
        return obj("n", 0, "i", arr(n, 0), "t1", t1, "t2", t2, "d", 0, "c", arr(cells));
    }

    /** A small valid one-page A4 PDF, upright or on its side, with the given text lines (Helvetica 9 pt). */
    static byte[] pdf(List<String> lines, boolean portrait) {
        String size = portrait ? "595 842" : "842 595";
        StringBuilder text = new StringBuilder("BT /F1 9 Tf 40 " + (portrait ? 800 : 553) + " Td 12 TL\n");
        // Only the first 60 lines (upright) or 42 lines (on its side) go on the single page, and
        // the rest are dropped, while the tracking server's export pages the whole result.
        for (String l : lines.subList(0, Math.min(lines.size(), portrait ? 60 : 42))) {
            String safe = l.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(safe).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + size + "] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- geocoder

    /** "street, city" of the nearest place in the data, or "N km from street, city" outside its radius. */
    String address(double lat, double lon) {
        JsonObject best = null;
        double bd = Double.MAX_VALUE;
        for (JsonElement e : root.getAsJsonArray("places")) {
            JsonObject pl = e.getAsJsonObject();
            double d = km(lat, lon, dbl(pl, "y", 0), dbl(pl, "x", 0));
            if (d < bd) { bd = d; best = pl; }
        }
        if (best == null) return "";
        String a = str(best, "street", "") + ", " + str(best, "city", "");
        // A point outside every place's radius still gets the nearest place with its distance, for
        // example "3.2 km from street, city", while a real geocoder names the address at the point
        // itself.
        return bd <= dbl(best, "r", 0.5) ? a : String.format(Locale.ROOT, "%.1f km from %s", bd, a);
    }

    // ---------------------------------------------------------------- video server

    JsonArray files(long unitId) {
        JsonObject vf = root.getAsJsonObject("videoFiles");
        String k = String.valueOf(unit(unitId).item.get("id").getAsLong());
        if (!vf.has(k)) vf.add(k, new JsonArray());
        return vf.getAsJsonArray(k);
    }

    /**
     * {"files": {"<channel>": [{"url", "tags": [{start_time, type, event_time, duration, manual, cha_n, dur, size, starred, name}]}]}}:
     * a recording is listed once per tag, as the app reads one tag an entry.
     */
    JsonObject videoFiles(long unitId, long from, long to) {
        JsonObject byChannel = new JsonObject();
        for (JsonElement e : files(unitId)) {
            JsonObject f = e.getAsJsonObject();
            long start = at(f), end = start + lng(f, "dur", 0);
            if (end < from || start > to || start > now()) continue;
            String ck = String.valueOf(lng(f, "cha_n", 0));
            if (!byChannel.has(ck)) byChannel.add(ck, new JsonArray());
            for (JsonElement t : f.getAsJsonArray("tags")) {
                JsonObject tg = t.getAsJsonObject();
                byChannel.getAsJsonArray(ck).add(obj("url", baseUrl + "/v1/files/" + unitId + "/" + str(f, "name", ""), "tags", arr(obj(
                        "start_time", start, "type", str(tg, "type", "manual"), "event_time", start + lng(tg, "offset", 0),
                        "duration", lng(tg, "duration", 0), "manual", lng(tg, "manual", 0), "cha_n", lng(f, "cha_n", 0),
                        "dur", lng(f, "dur", 0), "size", lng(f, "size", 0), "starred", tg.has("starred") && tg.get("starred").getAsBoolean(),
                        "name", str(f, "name", "")))));
            }
        }
        return obj("files", byChannel);
    }

    /**
     * Tags the channel's file that holds the time. Where no file does but the unit's timeline has recorded, the
     * clip (time, duration) is kept first as a new file of the unit, as the video server keeps a clip of its archive.
     */
    JsonObject videoTag(long unitId, int channel, double time, long duration, JsonObject body) {
        for (JsonElement e : files(unitId)) {
            JsonObject f = e.getAsJsonObject();
            long start = at(f);
            if (lng(f, "cha_n", 0) != channel || time < start || time > start + lng(f, "dur", 0)) continue;
            for (JsonElement t : body != null && body.has("tags") ? body.getAsJsonArray("tags") : new JsonArray()) {
                JsonObject tg = t.getAsJsonObject();
                f.getAsJsonArray("tags").add(obj("type", str(tg, "type", "manual"), "offset", Math.round(dbl(tg, "event_time", time) - start),
                        "duration", lng(tg, "duration", 0), "manual", lng(tg, "manual", 1), "starred", false));
            }
            return new JsonObject();
        }
        for (JsonElement e : videoTimeline(unit(unitId), obj("cha_n", channel)).getAsJsonArray("segments")) {
            if (time < lng(e.getAsJsonObject(), "start_time", 0) || time > lng(e.getAsJsonObject(), "end_time", 0)) continue;
            long t = (long) time - day0;
            files(unitId).add(obj("name", unitId + "_" + channel + "_" + (long) time + ".mp4", "cha_n", channel, "day", t / DAY,
                    "at", String.format(Locale.ROOT, "%d:%d:%d", t % DAY / 3600, t % 3600 / 60, t % 60), "dur", duration, "tags", new JsonArray()));
            return videoTag(unitId, channel, time, duration, body);
        }
        throw new ApiError(4, "Invalid input: nothing recorded at that time");
    }

    JsonObject videoDelete(long unitId, String name) {
        JsonArray fs = files(unitId);
        for (int i = 0; i < fs.size(); i++)
            if (str(fs.get(i).getAsJsonObject(), "name", "").equals(name)) { fs.remove(i); return new JsonObject(); }
        throw new ApiError(4, "Invalid input: no video file " + name);
    }

    /** Kept for callers that want everything the app changed, e.g. tests. */
    List<JsonObject> commands() {
        return Collections.unmodifiableList(commandLog);
    }
}
