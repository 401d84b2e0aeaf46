// Stand-in for the app's server, which can't be had here: scanning, device look-ups, binding, anti-counterfeit
// check, a customer's devices and the installation rating.
package com.gardalor.equipment.standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.gardalor.equipment.standin.StandInServer.fail;
import static com.gardalor.equipment.standin.StandInServer.map;
import static com.gardalor.equipment.standin.StandInServer.ok;

final class BindApi {
    static void register(StandInServer s) {
        State st = s.state;
        s.on("getScanCodeType", false, r -> {
            State.Dev d = st.dev(r.p("code"));
            if (d != null) return ok(map("type", d.scanType != null ? d.scanType
                    : d.kind.equals("gateway") ? "1" : d.kind.equals("gsensor") ? "2" : d.kind.equals("camera") ? "5" : d.kind.equals("fe") ? "7" : "4"));
            if (product(st, r.p("code")) != null) return ok(map("type", "6"));
            if (st.devices.stream().anyMatch(x -> r.p("code").equals(x.nbDtuId))) return ok(map("type", "8")); // a collector's code
            return map("code", "404", "message", "无法识别该设备码");
        });
        // New: bind a gateway (BingdingActivity): sn, name; company accounts bind NB devices ("xxh") the same way.
        s.on("bindEquipment", false, r -> {
            State.Dev d = free(st, r, r.p("sn"), "gateway");
            if (d == null) d = free(st, r, r.p("sn"), "sensor");
            if (d == null) return fail(err(st, r, r.p("sn")));
            d.owner = r.user.id;
            if (!r.p("name").isEmpty()) d.name = r.p("name");
            return ok("");
        });
        s.on("checkSensor", false, r -> {
            State.Dev d = free(st, r, r.p("sn"), "gsensor");
            return d == null ? fail(err(st, r, r.p("sn"))) : ok(map("icon", "icon/" + d.type + ".png", "sensorName", st.typeName(d.type), "sensorId", d.id));
        });
        s.on("sensorbind", false, r -> {
            State.Dev d = free(st, r, r.p("sensorId").isEmpty() ? r.p("sn") : r.p("sensorId"), "gsensor"), g = st.dev(r.p("equipmentId"));
            if (d == null) return fail(err(st, r, r.p("sn")));
            if (g == null || !r.user.id.equals(g.owner)) return fail("请先绑定小小黑");
            d.owner = r.user.id;
            d.gateway = g.id;
            if (!r.p("remark").isEmpty()) d.name = r.p("remark");
            return ok("");
        });
        s.on("checkCameraSn", false, r -> {
            State.Dev d = free(st, r, r.p("sn"), "camera");
            return d == null ? fail(err(st, r, r.p("sn"))) : ok(map("id", d.id, "name", d.name));
        });
        s.on("bindCamera", false, r -> {
            State.Dev d = free(st, r, r.p("id"), "camera");
            if (d == null) return fail(err(st, r, r.p("id")));
            d.owner = r.user.id;
            if (!r.p("cameraName").isEmpty()) d.name = r.p("cameraName");
            return ok("");
        });
        s.on("camerabind", false, r -> {
            State.Dev d = free(st, r, r.p("puId"), "camera"), g = st.dev(r.p("equipmentId"));
            if (d == null) return fail(err(st, r, r.p("puId")));
            if (g == null || !r.user.id.equals(g.owner)) return fail("请先绑定小小黑");
            d.owner = r.user.id;
            d.gateway = g.id;
            if (!r.p("name").isEmpty()) d.name = r.p("name");
            return ok("");
        });
        // The gateway's sensors and those it hears that no one has bound yet (SeacherActivity offers these to bind).
        s.on("sensorlist", false, r -> ok(st.devices.stream().filter(d -> d.kind.equals("gsensor") && r.p("equipmentId").equals(d.gateway)
                && (d.owner == null || d.owner.equals(r.user.id))).map(st::sensorJson).collect(Collectors.toList())));
        s.on("getSensorInfo", false, r -> {
            State.Dev d = free(st, r, r.p("sensorSn"), "sensor");
            if (d == null) return fail(err(st, r, r.p("sensorSn")));
            Map<String, Object> m = st.sensorJson(d);
            m.put("muliSensor", false);
            return ok(m);
        });
        s.on("checkNbSensorSn", false, r -> {
            // A collector's code (the nbDtuId of several free meters) offers them to choose from.
            List<Map<String, Object>> onDtu = st.devices.stream().filter(x -> r.p("deviceSn").equals(x.nbDtuId) && x.owner == null)
                    .map(st::sensorJson).collect(Collectors.toList());
            if (onDtu.size() > 1) return ok(map("muliSensor", true, "sensorList", onDtu));
            State.Dev d = free(st, r, r.p("deviceSn"), "sensor");
            if (d == null) return fail(err(st, r, r.p("deviceSn")));
            Map<String, Object> m = st.sensorJson(d);
            m.put("muliSensor", false);
            if (!r.user.unitId.isEmpty()) m.put("unitId", r.user.unitId);
            return ok(m);
        });
        StandInServer.Endpoint bindSensor = r -> {
            State.Dev d = free(st, r, r.p("baseId").isEmpty() ? r.p("deviceSn") : r.p("baseId"), "sensor");
            if (d == null) return fail(err(st, r, r.p("baseId")));
            d.owner = r.user.id;
            d.name = r.has("name") && !r.p("name").isEmpty() ? r.p("name") : d.name;
            DeviceApi.update(st, d, r);
            return ok("");
        };
        s.on("bindSensor", false, bindSensor);
        s.on("bindNbSensor", false, bindSensor);
        StandInServer.Endpoint division = r -> {
            State.Unit u = st.unit(r.p("unitId"));
            return u == null ? fail("单位不存在") : ok(u.divisions);
        };
        s.on("getXxhDivision", false, division);
        s.on("getFeDivision", false, division);
        s.on("checkFeDeviceSn", false, r -> {
            State.Dev d = st.dev(r.p("serialNo"));
            if (d == null || !d.kind.equals("fe")) return fail("该灭火器不存在");
            Map<String, Object> m = map("isBind", d.owner == null ? 0 : 1, "flag", r.user.id.equals(d.owner), "infoId", d.id, "feId", d.id,
                    "name", d.name, "location", d.location, "path", d.path);
            if (!r.user.unitId.isEmpty()) m.put("unitId", r.user.unitId);
            if (d.divisionId != null) { m.put("divisionId", d.divisionId); m.put("divisionName", d.divisionName); }
            return ok(m);
        });
        s.on("febind", false, r -> {
            State.Dev d = free(st, r, r.p("feId"), "fe");
            if (d == null) return fail(err(st, r, r.p("feId")));
            d.owner = r.user.id;
            d.name = r.p("name").isEmpty() ? d.name : r.p("name");
            d.location = r.p("location");
            d.path = r.p("imagePath");
            d.unitId = r.p("unitId").isEmpty() ? null : r.p("unitId");
            d.divisionId = r.p("divisionId").isEmpty() ? null : r.p("divisionId");
            d.divisionName = d.unitId == null ? null : division(st.unit(d.unitId).divisions, d.divisionId);
            return ok("");
        });
        // A separate anti-counterfeit service with its own fixed Authorization (checked for presence only).
        s.on("scanZenYouMeiCode", true, r -> {
            if (r.token == null) return new StandInServer.Raw(401, "application/json", "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            State.Product p = product(st, r.p("code"));
            if (p == null) return map("code", 1002, "message", "未查询到该产品");
            p.selectNum++;
            boolean first = p.firstUser == null;
            if (first) { p.firstUser = r.p("userId"); p.firstSelectTime = State.now(); }
            State.User firstUser = st.users.get(p.firstUser);
            return map("code", 200, "message", "成功", "content", map("isFirst", p.isFirst, "name", p.name, "productImgs", p.productImgs,
                    "tenantName", p.tenantName, "tenantId", p.tenantId, "brandImg", p.brandImg, "selectNum", p.selectNum,
                    "isFirstAntiFake", first ? "1" : "0", "firstSelectTime", p.firstSelectTime, "userName", firstUser == null ? "" : firstUser.name,
                    "productParamList", p.productParamList, "antifakePictureList", p.antifakePictureList));
        });
        s.on("getCustomerInfo", false, r -> {
            State.Dev d = st.dev(r.p("serialNo"));
            State.Customer c = d == null ? null : customer(st, d.customer);
            if (d == null || d.customer == null) return map("code", 404, "message", "未找到客户信息");
            List<Map<String, Object>> sensors = st.devices.stream().filter(x -> d.customer.equals(x.customer)).map(st::sensorJson).collect(Collectors.toList());
            if (c == null) return map("code", 200, "message", "成功", "data", map("sensors", sensors)); // a code no customer is bound to yet
            return map("code", 200, "message", "成功", "data", map("customer", map("id", c.id, "name", c.name, "mobile", c.mobile,
                    "address", c.address), "assessmentFlag", c.assessmentFlag, "sensors", sensors));
        });
        s.on("bindUsersSensor", false, r -> {
            State.Customer c = customer(st, r.p("customerId"));
            if (c == null) return map("code", 404, "message", "未找到客户信息");
            State.User owner = st.userByMobile(c.mobile);
            st.devices.stream().filter(x -> c.id.equals(x.customer)).forEach(x -> x.owner = owner == null ? r.user.id : owner.id);
            return map("code", 200, "message", "绑定成功");
        });
        s.on("getTeamList", false, r -> {
            State.Customer c = customer(st, r.p("customerId"));
            return c == null ? fail("未找到客户信息") : ok(c.team);
        });
        s.on("saveAssessment", false, r -> {
            for (int i = 0; r.has("list[" + i + "].teamUserId"); i++) {
                State.Customer c = customer(st, r.p("list[" + i + "].customerId"));
                if (c == null) return fail("未找到客户信息");
                String id = r.p("list[" + i + "].teamUserId"), a = r.p("list[" + i + "].assessment");
                c.team.stream().filter(t -> id.equals(t.id)).forEach(t -> t.remarks = Integer.parseInt(a));
                c.assessmentFlag = 2;
            }
            r.user.remarksFlag = "2";
            return ok("");
        });
    }

    /** The device of this kind if it is free or already the user's; null otherwise. */
    private static State.Dev free(State st, StandInServer.Req r, String idOrSn, String kind) {
        State.Dev d = st.dev(idOrSn);
        return d != null && d.kind.equals(kind) && (d.owner == null || d.owner.equals(r.user.id)) ? d : null;
    }

    private static String err(State st, StandInServer.Req r, String idOrSn) {
        State.Dev d = st.dev(idOrSn);
        return d == null ? "该设备不存在" : d.owner != null && !d.owner.equals(r.user.id) ? "该设备已被绑定" : "设备类型不符";
    }

    private static State.Product product(State st, String code) {
        return st.products.stream().filter(p -> p.code.equals(code)).findFirst().orElse(null);
    }

    private static State.Customer customer(State st, String id) {
        return st.customers.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /** Name of the division with this id in a {id, name, children} tree. */
    @SuppressWarnings("unchecked")
    static String division(Object tree, String id) {
        Map<String, Object> m = (Map<String, Object>) tree;
        if (m == null || id == null) return null;
        if (id.equals(m.get("id"))) return (String) m.get("name");
        for (Object c : (List<Object>) m.get("children")) {
            String n = division(c, id);
            if (n != null) return n;
        }
        return null;
    }
}
