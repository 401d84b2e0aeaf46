// Stand-in for the app's server, which can't be had here: sensor and extinguisher details and settings, readings and
// alarm charts, device commands (recorded in State.commands), clearing alarms, inspection records.
package com.gardalor.equipment.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static com.gardalor.equipment.standin.StandInServer.fail;
import static com.gardalor.equipment.standin.StandInServer.map;
import static com.gardalor.equipment.standin.StandInServer.ok;
import static com.gardalor.equipment.standin.StandInServer.success;

final class DeviceApi {
    private static final String[] STATS = {"shortAlarm", "underVoltageAlarm", "overVoltageAlarm", "overFlowWarning", "lackOfAlarm",
            "powerFactorAlarm", "temperature", "leakElectricAlarm", "faultAlarm"};

    static void register(StandInServer s) {
        State st = s.state;
        s.on("getSensorDetail", false, r -> {
            State.Dev d = st.dev(r.p("baseId"));
            // the owner's device; a customer's device answers the installer too, as getCustomerInfo does
            if (d != null && !r.user.id.equals(d.owner) && d.customer == null) d = null;
            return d == null ? fail("设备不存在") : ok(st.sensorJson(d));
        });
        s.on("curValueQuery", false, r -> command(st, r, "curValueQuery", r.p("serialNo")));
        s.on("restoryFactory", false, r -> command(st, r, "restoryFactory", r.p("sensorSn")));
        // GET sensorBase.serialNo: clear the sensor's alarms; POST alarmId + alarmResult.*: clear one alarm with its result.
        s.on("clearAlarm", false, r -> {
            List<State.Alarm> open = st.alarmsOf(r.user).stream().filter(a -> !a.cleared && (r.has("alarmId") ? a.id.equals(r.p("alarmId"))
                    : a.dev.equals(idOf(st, r.p("sensorBase.serialNo"))))).collect(Collectors.toList());
            if (open.isEmpty()) return fail("没有需要消除的报警");
            for (State.Alarm a : open) {
                a.cleared = true;
                a.alarmType = r.has("alarmResult.alarmType") ? r.p("alarmResult.alarmType") : "1";
                a.reasonContent = r.p("alarmResult.reasonContent");
                a.reasonType = Arrays.stream(r.p("alarmResult.reasonType").split(",")).map(t -> st.reasons.stream()
                        .filter(m -> t.equals(String.valueOf(m.reasonType))).map(m -> m.reasonLabel).findFirst().orElse("")).filter(x -> !x.isEmpty()).collect(Collectors.joining(","));
            }
            return ok("消警成功");
        });
        s.on("alarmReasonList", false, r -> {
            State.Alarm a = st.alarmsOf(r.user).stream().filter(x -> x.id.equals(r.p("alarmId"))).findFirst().orElse(null);
            if (a == null) return fail("报警不存在");
            return ok(map("baseId", a.dev, "sensorType", st.dev(a.dev).type, "reasons", st.reasons));
        });
        s.on("updateNbSensor", false, r -> {
            State.Dev d = mine(st, r, r.p("baseId").isEmpty() ? r.p("serialNo") : r.p("baseId"));
            if (d == null) return fail("设备不存在");
            if (r.has("name")) d.name = r.p("name");
            update(st, d, r);
            return ok("修改成功");
        });
        s.on("getSensorData", false, r -> {
            State.Dev d = mine(st, r, r.p("baseId"));
            if (d == null) return fail("设备不存在");
            Map<String, Object> info = map("id", d.id, "serialNo", d.sn, "status", st.status(d), "location", d.location);
            info.putAll(d.power);
            Map<String, Object> last = st.latest(d);
            return ok(map("powerInfoDto", info, "sensorExtDataPower", last == null ? map() : last, "sensorExtSwitchPower", d.sw));
        });
        s.on("savePowerInfo", false, r -> {
            State.Dev d = mine(st, r, r.p("serialNo"));
            if (d == null) return fail("设备不存在");
            r.params.forEach((k, v) -> { if (!k.equals("serialNo") && !k.equals("id")) d.power.put(k, v); });
            return ok("修改成功");
        });
        s.on("getSwitch", false, r -> {
            State.Dev d = mine(st, r, r.p("serialNo"));
            if (d == null) return fail("设备不存在");
            Map<String, Object> m = map();
            for (String k : new String[]{"lineOne", "lineTwo", "lineThree", "lineFour", "lineFive"}) m.put(k, d.sw.getOrDefault(k, 1));
            return ok(m);
        });
        s.on("getPowerDataList", false, r -> {
            State.Dev d = mine(st, r, r.p("baseId"));
            return d == null ? fail("设备不存在") : ok(st.readingsOf(d));
        });
        StandInServer.Endpoint alarmCount = r -> {
            int len = dateLength(r.p("dateType"));
            Map<String, Integer> byDate = new TreeMap<>();
            for (State.Alarm a : alarms(st, r, "")) if (a.action.equals(r.p("action"))) byDate.merge(a.time.substring(0, len), 1, Integer::sum);
            List<Object> rows = new ArrayList<>();
            byDate.forEach((k, v) -> rows.add(map("actionDate", k, "num", v)));
            return ok(rows);
        };
        s.on("getAlarmCount", false, alarmCount);
        s.on("getBreakAlarmCount", false, alarmCount);
        s.on("getAllAlarmCount", false, r -> {
            List<State.Alarm> list = alarms(st, r, r.p("actionDate"));
            return ok(map("temAlarmNum", count(list, "3"), "eleAlarmNum", count(list, "4"), "shortAlarmNum", count(list, "5"), "breakAlarmNum", count(list, "6")));
        });
        s.on("getAlarmStatistics", false, r -> {
            List<State.Alarm> list = alarms(st, r, r.p("actionDate"));
            Map<String, Object> m = map();
            for (String k : STATS) m.put(k, list.stream().filter(a -> k.equals(a.kind)).count());
            return ok(m);
        });
        s.on("feview", false, r -> {
            State.Dev d = mine(st, r, r.p("feId").isEmpty() ? r.p("serialNo") : r.p("feId"));
            return d == null || !d.kind.equals("fe") ? success(false, "灭火器不存在") : map("success", true, "data", st.feJson(d));
        });
        s.on("updateFireextingInfo", false, r -> {
            State.Dev d = mine(st, r, r.p("infoId"));
            if (d == null) return success(false, "灭火器不存在");
            if (!r.p("name").isEmpty()) d.name = r.p("name");
            d.location = r.p("location");
            if (r.has("addrName")) d.addrName = r.p("addrName");
            if (r.has("addrDetail")) d.addrDetail = r.p("addrDetail");
            if (r.has("imagePath") && !r.p("imagePath").isEmpty()) d.path = r.p("imagePath"); // "" keeps the photo
            return map("success", true, "data", "修改成功");
        });
        s.on("getCheckList", false, r -> {
            State.Dev d = mine(st, r, r.p("feId"));
            return d == null ? fail("灭火器不存在") : ok(st.checks.stream().filter(c -> c.feId.equals(d.id))
                    .sorted(java.util.Comparator.comparing((State.Check c) -> c.checkDate).reversed())
                    // NoteAdapter shows imgUrlList as given, so the stored paths go out as picture URLs.
                    .map(c -> map("content", c.content, "checkDate", c.checkDate, "imgUrlList",
                            c.imgUrlList.stream().map(p -> s.base + "files/" + p).collect(Collectors.toList())))
                    .collect(Collectors.toList()));
        });
        // New: submit an inspection (FeCheckSubmitActivity): feId, content, imagePath (uploaded paths, comma-joined, may be empty).
        s.on("saveCheck", false, r -> {
            State.Dev d = mine(st, r, r.p("feId"));
            if (d == null) return fail("灭火器不存在");
            if (r.p("content").trim().isEmpty()) return fail("请填写巡检内容");
            State.Check c = new State.Check();
            c.feId = d.id;
            c.content = r.p("content");
            c.checkDate = State.now();
            for (String p : r.p("imagePath").split(",")) if (!p.isEmpty()) c.imgUrlList.add(p);
            st.checks.add(c);
            return ok("提交成功");
        });
    }

    /** Applies the sensor fields present in the request (absent ones stay as they are). */
    static void update(State st, State.Dev d, StandInServer.Req r) {
        if (r.has("localtion")) d.location = r.p("localtion");
        if (r.has("nbDtuId")) d.nbDtuId = r.p("nbDtuId");
        if (r.has("addrDetail")) d.addrDetail = r.p("addrDetail");
        if (r.has("addrName")) d.addrName = r.p("addrName").isEmpty() ? null : r.p("addrName");
        if (r.has("path")) d.path = r.p("path");
        if (r.has("imagePath") && !r.p("imagePath").isEmpty()) d.path = r.p("imagePath"); // "" keeps the photo
        if (r.has("unitId")) d.unitId = r.p("unitId").isEmpty() ? null : r.p("unitId");
        if (r.has("divisionId")) d.divisionId = r.p("divisionId").isEmpty() ? null : r.p("divisionId");
        r.params.forEach((k, v) -> { if (k.startsWith("powerArcm300.")) d.power.put(k.substring(13), v); });
    }

    private static State.Dev mine(State st, StandInServer.Req r, String idOrSn) {
        State.Dev d = st.dev(idOrSn);
        return d != null && r.user.id.equals(d.owner) ? d : null;
    }

    private static String idOf(State st, String sn) {
        State.Dev d = st.dev(sn);
        return d == null ? "" : d.id;
    }

    private static Object command(State st, StandInServer.Req r, String name, String sn) {
        if (mine(st, r, sn) == null) return fail("设备不存在");
        st.commands.add(name + " " + sn);
        return ok("指令下发成功");
    }

    private static int dateLength(String dateType) {
        return "3".equals(dateType) ? 4 : "2".equals(dateType) ? 7 : 10;
    }

    /** The alarms of the user's device baseId whose time starts with the date prefix. */
    private static List<State.Alarm> alarms(State st, StandInServer.Req r, String date) {
        State.Dev d = mine(st, r, r.p("baseId"));
        return d == null ? new ArrayList<>() : st.alarms.stream().filter(a -> a.dev.equals(d.id) && a.time.startsWith(date)).collect(Collectors.toList());
    }

    private static long count(List<State.Alarm> list, String action) {
        return list.stream().filter(a -> action.equals(a.action)).count();
    }
}
