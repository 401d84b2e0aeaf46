// Stand-in for the app's server, which can't be had here: system messages, alarm messages (the user's devices'
// alarms), feedback and the profile.
package com.gardalor.equipment.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.gardalor.equipment.standin.StandInServer.fail;
import static com.gardalor.equipment.standin.StandInServer.map;
import static com.gardalor.equipment.standin.StandInServer.ok;
import static com.gardalor.equipment.standin.StandInServer.page;

final class MessageApi {
    static void register(StandInServer s) {
        State st = s.state;
        s.on("msgTheme", false, r -> {
            List<State.Msg> msgs = messages(st, r.user);
            List<State.Alarm> alarms = alarms(st, r.user);
            return ok(java.util.Arrays.asList(
                    map("themeType", 1, "unRead", msgs.stream().filter(m -> !m.read).count(),
                            "appSysMsg", msgs.isEmpty() ? null : map("contents", msgs.get(0).title, "happenDate", msgs.get(0).time)),
                    map("themeType", 2, "unRead", alarms.stream().filter(a -> !a.read).count(),
                            "appSysMsg", alarms.isEmpty() ? null : map("contents", st.dev(alarms.get(0).dev).name + ":" + alarms.get(0).content,
                                    "happenDate", alarms.get(0).time))));
        });
        // msgThemeList/<themeType>/list
        s.on("msgThemeList", false, r -> {
            if (r.rest.get(0).equals("2")) return alarmPage(st, r);
            return ok(page(messages(st, r.user).stream().map(m -> map("msgId", m.id, "title", m.title, "content", m.content,
                    "msgType", m.msgType, "readStatus", m.read ? 1 : 0, "involve", 1, "createDate", m.time)).collect(Collectors.toList()), r, 10));
        });
        s.on("alarmMsgList", false, r -> alarmPage(st, r));
        s.on("msgThemeRead", false, r -> {
            for (int i = 0; r.has("list[" + i + "].msgId"); i++) {
                String id = r.p("list[" + i + "].msgId");
                messages(st, r.user).stream().filter(m -> m.id.equals(id)).forEach(m -> m.read = true);
                alarms(st, r.user).stream().filter(a -> a.id.equals(id)).forEach(a -> a.read = true);
            }
            return ok("");
        });
        s.on("confirmAll", false, r -> {
            alarms(st, r.user).stream().filter(a -> a.cleared).forEach(a -> a.confirmed = true);
            return ok("确认成功");
        });
        // confirmAlarmMsg/<alarmId>/confirm
        s.on("confirmAlarmMsg", false, r -> {
            State.Alarm a = alarms(st, r.user).stream().filter(x -> x.id.equals(r.rest.get(0))).findFirst().orElse(null);
            if (a == null || !a.cleared) return fail(a == null ? "报警不存在" : "请先消警");
            a.confirmed = true;
            return ok("确认成功");
        });
        s.on("opinionList", false, r -> {
            List<State.Feedback> mine = st.feedback.stream().filter(f -> r.user.id.equals(f.user)).collect(Collectors.toList());
            Collections.reverse(mine); // newest first, also within one second
            mine.sort(Comparator.comparing((State.Feedback f) -> f.createDate).reversed());
            Map<String, Object> p = page(mine, r, 10);
            List<Object> rows = new ArrayList<>((List<?>) p.get("records"));
            Collections.reverse(rows);
            p.put("records", rows);
            return ok(p);
        });
        s.on("suggestion", false, r -> {
            if (r.p("content").isEmpty()) return fail("内容不能为空");
            State.Feedback f = new State.Feedback();
            f.user = f.createBy = r.user.id;
            f.type = r.p("type").isEmpty() ? 1 : Integer.parseInt(r.p("type"));
            f.content = r.p("content");
            f.createDate = State.now();
            st.feedback.add(f);
            return ok("");
        });
        s.on("modifyUser", false, r -> {
            State.User u = r.user;
            if (r.has("name")) u.name = r.p("name");
            if (r.has("sex")) u.sex = r.p("sex");
            if (r.has("province")) u.province = r.p("province");
            if (r.has("city")) u.city = r.p("city");
            if (r.has("area")) u.area = r.p("area");
            if (r.has("areaName")) u.areaName = r.p("areaName");
            if (r.has("addrDetail")) u.addrDetail = r.p("addrDetail");
            if (r.has("avatar")) u.avatar = r.p("avatar");
            return ok("修改成功");
        });
    }

    /** The user's system messages, newest first. */
    static List<State.Msg> messages(State st, State.User u) {
        return st.messages.stream().filter(m -> u.id.equals(m.user)).sorted(Comparator.comparing((State.Msg m) -> m.time).reversed())
                .collect(Collectors.toList());
    }

    /** The alarms of the user's devices, newest first. */
    static List<State.Alarm> alarms(State st, State.User u) {
        List<State.Alarm> list = st.alarmsOf(u);
        list.sort(Comparator.comparing((State.Alarm a) -> a.time).reversed());
        return list;
    }

    /** A page of alarm messages; the alarms sent are read from then on. */
    private static Object alarmPage(State st, StandInServer.Req r) {
        List<State.Alarm> all = alarms(st, r.user);
        Map<String, Object> p = page(all, r, 10);
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) p.get("records")) {
            State.Alarm a = (State.Alarm) o;
            State.Dev d = st.dev(a.dev);
            rows.add(map("msgId", a.id, "alarmId", a.id, "title", d.name, "content", a.content, "alarmContent", d.name + ":" + a.content,
                    "alarmDate", a.time, "createDate", a.time, "msgType", 1, "readStatus", a.read ? 1 : 0, "involve", 2,
                    "dealStatus", a.cleared ? 2 : 1, "alarmStatus", a.confirmed ? 1 : 0,
                    "alarmType", a.alarmType == null ? 0 : Integer.parseInt(a.alarmType), "reasonType", a.reasonType == null ? "" : a.reasonType,
                    "baseId", d.id, "sensorType", d.type));
            a.read = true;
        }
        p.put("records", rows);
        return ok(p);
    }
}
