// Stand-in for the app's server, which can't be had here: its in-memory state, seeded from inventory.json.
package com.gardalor.equipment.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class State {
    public static final class User {
        public String id, mobile, password, name, sex = "", avatar = "", province = "", city = "", area = "", areaName = "",
                addrDetail = "", remarksFlag = "1", unitId = "", pushToken;
    }

    /** A device: kind gateway, gsensor (on a gateway), sensor (NB/standalone), fe, camera. */
    public static final class Dev {
        public String id, kind, sn, name, type, status = "1", owner, gateway, location = "", path = "", scanType, mpId,
                unitId, divisionId, divisionName, addrDetail = "", addrName, nbDtuId, fireType, mfd, expDate, currentMpa,
                electricity, isOpen, customer;
        public boolean nb;
        public Map<String, String> power = new LinkedHashMap<>();
        public Map<String, Integer> sw = new LinkedHashMap<>();
    }

    public static final class Alarm {
        public String id, dev, time, action, kind, content, alarmType, reasonType, reasonContent;
        public boolean cleared, confirmed, read;
    }

    public static final class Msg {
        public String id, user, title, content, time;
        public int msgType = 1;
        public boolean read;
    }

    public static final class Sms { public String code, limitToken, type; }

    public static final class Check { public String feId, content, checkDate; public List<String> imgUrlList = new ArrayList<>(); }

    public static final class Customer {
        public String id, code, name, mobile, address;
        public int assessmentFlag;
        public List<Team> team = new ArrayList<>();
    }

    public static final class Product {
        public String code, name, productImgs, tenantName, tenantId, brandImg, firstSelectTime, firstUser;
        public int selectNum, isFirst;
        public List<Map<String, String>> productParamList = new ArrayList<>();
        public List<String> antifakePictureList = new ArrayList<>();
    }

    public static final class Team { public String id, name; public int remarks; }

    public static final class Reason { public int alarmType, reasonType; public String reasonLabel; }

    public static final class Feedback { public String user, content, createDate, createBy; public int type; }

    public static final class Unit { public String id, name; public Object divisions; }

    /** The seed file's shape. */
    static final class Seed {
        List<User> users; List<Dev> devices; List<Alarm> alarms; List<Msg> messages; List<Check> checks;
        List<Customer> customers; List<Product> products; List<Unit> units;
        List<Map<String, Object>> readings, dict;
        List<Reason> reasons;
        List<Feedback> feedback;
        String cameraAccount, cameraPassword;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, Sms> sms = new HashMap<>();
    public final List<Dev> devices = new ArrayList<>();
    public final List<Alarm> alarms = new ArrayList<>();
    public final List<Msg> messages = new ArrayList<>();
    public final List<Map<String, Object>> readings = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Check> checks = new ArrayList<>();
    public final List<Customer> customers = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Unit> units = new ArrayList<>();
    public final List<Map<String, Object>> dict = new ArrayList<>();
    public final List<Reason> reasons = new ArrayList<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Device commands received (curValueQuery, restoryFactory), as "command serialNo". */
    public final List<String> commands = new ArrayList<>();
    public final Map<String, String> soapSessions = new HashMap<>();
    public String cameraAccount, cameraPassword;

    synchronized void load() {
        Seed s = StandInServer.GSON.fromJson(new InputStreamReader(State.class.getResourceAsStream("/inventory.json"), StandardCharsets.UTF_8), Seed.class);
        users.clear(); tokens.clear(); sms.clear(); uploads.clear(); commands.clear(); soapSessions.clear();
        for (User u : s.users) users.put(u.id, u);
        replace(devices, s.devices); replace(alarms, s.alarms); replace(messages, s.messages); replace(checks, s.checks);
        replace(customers, s.customers); replace(products, s.products); replace(units, s.units);
        replace(readings, s.readings); replace(dict, s.dict); replace(reasons, s.reasons); replace(feedback, s.feedback);
        // The seeded product and inspection pictures: a small plain picture behind each path.
        for (Product p : products) for (String path : (p.productImgs + "," + p.brandImg + "," + String.join(",", p.antifakePictureList)).split(","))
            uploads.put(path, PICTURE);
        cameraAccount = s.cameraAccount;
        cameraPassword = s.cameraPassword;
    }

    /** A 16 x 16 PNG in one colour. */
    static final byte[] PICTURE = picture();

    private static byte[] picture() {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16 * 16; i++) img.setRGB(i % 16, i / 16, 0x3A7BD5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static <T> void replace(List<T> into, List<T> from) {
        into.clear();
        if (from != null) into.addAll(from);
    }

    static String newId() { return UUID.randomUUID().toString().replace("-", "").substring(0, 12); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    public User userByMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    public Dev dev(String idOrSn) {
        return devices.stream().filter(d -> d.id.equals(idOrSn) || d.sn.equals(idOrSn)).findFirst().orElse(null);
    }

    public List<Dev> owned(User u, String kind) {
        return devices.stream().filter(d -> u.id.equals(d.owner) && d.kind.equals(kind)).collect(Collectors.toList());
    }

    /** Status of a device: 3 while it has an alarm not cleared, else its own 1 online / 2 offline. */
    public int status(Dev d) {
        return alarms.stream().anyMatch(a -> a.dev.equals(d.id) && !a.cleared) ? 3 : Integer.parseInt(d.status);
    }

    public List<Map<String, Object>> readingsOf(Dev d) {
        // newest first, as the app labels the first one the latest
        return readings.stream().filter(m -> d.id.equals(m.get("baseId")))
                .sorted((a, b) -> String.valueOf(b.get("happenTime")).compareTo(String.valueOf(a.get("happenTime")))).collect(Collectors.toList());
    }

    public List<Alarm> alarmsOf(User u) {
        return alarms.stream().filter(a -> { Dev d = dev(a.dev); return d != null && u.id.equals(d.owner); }).collect(Collectors.toList());
    }

    public String typeName(String type) {
        return dict.stream().filter(m -> m.get("id").equals(type)).map(m -> (String) m.get("name")).findFirst().orElse("传感器");
    }

    public Map<String, Object> latest(Dev d) {
        List<Map<String, Object>> r = readingsOf(d);
        return r.isEmpty() ? null : r.get(0);
    }

    /** A sensor as the app's SensorBean reads it. */
    public Map<String, Object> sensorJson(Dev d) {
        Map<String, Object> p = null, last = latest(d);
        if (!d.power.isEmpty()) {
            p = new LinkedHashMap<>(d.power);
            if (last != null) for (String k : new String[]{"lineOne", "lineTwo", "lineThree", "lineFour"})
                if (last.containsKey(k)) p.put(k + "Val", String.valueOf(last.get(k)));
        }
        return StandInServer.map("id", d.id, "baseId", d.id, "sensorId", d.id, "sn", d.sn, "serialNo", d.sn, "sensorType", d.type,
                "typeName", typeName(d.type), "name", d.name, "remark", d.name, "localtion", d.location, "status", status(d),
                "connType", d.nb ? 1 : 2, "icon", "icon/" + d.type + ".png", "path", d.path, "nbSensor", d.nb, "nbDtuId", d.nbDtuId,
                "powerArcm300", p, "sensorDate", last, "thresholdList", new ArrayList<>(), "pushStatus", "1",
                "unitId", d.unitId, "divisionId", d.divisionId, "addrName", d.addrName, "addrDetail", d.addrDetail);
    }

    /** An extinguisher as the app's FeState reads it. */
    public Map<String, Object> feJson(Dev d) {
        int st = status(d);
        Unit u = d.unitId == null ? null : unit(d.unitId);
        return StandInServer.map("id", d.id, "infoId", d.id, "feId", d.id, "name", d.name, "status", st,
                "statusStr", st == 1 ? "正常" : st == 2 ? "离线" : "失效", "location", d.location, "currentMpa", d.currentMpa,
                "electricity", d.electricity, "isOpen", d.isOpen, "fireType", d.fireType, "serialNo", d.sn, "mfd", d.mfd,
                "expDate", d.expDate, "unitId", d.unitId, "unitName", u == null ? null : u.name, "divisionId", d.divisionId,
                "divisionName", d.divisionName, "addrName", d.addrName, "addrDetail", d.addrDetail, "imagePath", d.path);
    }

    public Unit unit(String id) { return units.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null); }
}
