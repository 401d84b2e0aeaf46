// Stand-in for the app's server, which can't be had here: device overview, home tab lists, counts and unbinding.
package com.gardalor.equipment.standin;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.gardalor.equipment.standin.StandInServer.map;
import static com.gardalor.equipment.standin.StandInServer.ok;
import static com.gardalor.equipment.standin.StandInServer.page;
import static com.gardalor.equipment.standin.StandInServer.success;

final class HomeApi {
    static void register(StandInServer s) {
        State st = s.state;
        s.on("equipmentlist2", false, r -> {
            List<Object> gateways = st.owned(r.user, "gateway").stream().map(g -> map("littleId", g.id, "equipmentId", g.id,
                    "status", g.status, "sn", g.sn, "deviceSn", g.sn, "name", g.name, "remarks", g.name, "type", g.type, "isBand", "1",
                    "ip", "192.168.1." + (10 + st.devices.indexOf(g)), "used", "1",
                    "sensorNum", String.valueOf(onGateway(st, r.user, g.id).size()))).collect(Collectors.toList());
            Map<String, Object> data = map("fireextingNum", st.owned(r.user, "fe").size(), "cameraNum", st.owned(r.user, "camera").size(),
                    "littleblackIndexList", gateways);
            if (!r.user.unitId.isEmpty()) data.put("unitId", r.user.unitId);
            return map("success", true, "data", data);
        });
        s.on("getDictList", false, r -> ok(st.dict));
        s.on("getSensorList", false, r -> ok(page(rows(st, standalone(st, r.user), r.p("status")), r, 15)));
        s.on("getSensorCount", false, r -> counts(st, standalone(st, r.user)));
        s.on("littleblack", false, r -> ok(page(rows(st, onGateway(st, r.user, r.p("littleId")), r.p("status")), r, 15)));
        s.on("getSensorCountByLittleSn", false, r -> {
            State.Dev g = st.dev(r.p("deviceSn"));
            return counts(st, g == null ? java.util.Collections.emptyList() : onGateway(st, r.user, g.id));
        });
        s.on("getFeList", false, r -> ok(page(st.owned(r.user, "fe").stream().filter(d -> statusIs(st, d, r.p("status")))
                .map(st::feJson).collect(Collectors.toList()), r, 15)));
        s.on("getFireextingCount", false, r -> counts(st, st.owned(r.user, "fe")));
        s.on("getCameraList", false, r -> ok(st.owned(r.user, "camera").stream().map(c -> map("cameraId", c.id,
                "loginStatus", "1".equals(c.status) ? 1 : 0, "mpId", c.mpId, "name", c.name, "mpName", "摄像头" + c.sn, "sn", c.sn))
                .collect(Collectors.toList())));
        s.on("unBindSensor", false, r -> unbind(st, r.user, r.p("sensorId"), "gsensor", "sensor"));
        s.on("unbindFe", false, r -> unbind(st, r.user, r.p("feId"), "fe"));
        s.on("unbindCamera", false, r -> unbind(st, r.user, r.p("cameraId"), "camera"));
    }

    /** The user's NB/standalone sensors (the all-sensor list). */
    static List<State.Dev> standalone(State st, State.User u) {
        return st.owned(u, "sensor");
    }

    static List<State.Dev> onGateway(State st, State.User u, String gatewayId) {
        return st.owned(u, "gsensor").stream().filter(d -> gatewayId.equals(d.gateway)).collect(Collectors.toList());
    }

    /** status "" all, "1" online, "2" offline, "3" alarm (or invalid, for extinguishers). */
    private static boolean statusIs(State st, State.Dev d, String status) {
        return status.isEmpty() || String.valueOf(st.status(d)).equals(status);
    }

    private static List<Map<String, Object>> rows(State st, List<State.Dev> devs, String status) {
        return devs.stream().filter(d -> statusIs(st, d, status)).map(st::sensorJson).collect(Collectors.toList());
    }

    private static Object counts(State st, List<State.Dev> devs) {
        int[] n = new int[4];
        for (State.Dev d : devs) n[st.status(d)]++;
        return ok(map("onlineNum", n[1], "offlineNum", n[2], "alarmNum", n[3]));
    }

    private static Object unbind(State st, State.User u, String id, String... kinds) {
        State.Dev d = st.dev(id);
        if (d == null || !u.id.equals(d.owner) || !java.util.Arrays.asList(kinds).contains(d.kind)) return success(false, "设备不存在或未绑定");
        d.owner = null;
        return map("success", true, "message", "解绑成功", "data", "解绑成功");
    }
}
