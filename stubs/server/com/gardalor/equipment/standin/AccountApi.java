// Stand-in for the app's server, which can't be had here: start-up configuration, SMS codes, accounts and tokens.
package com.gardalor.equipment.standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import static com.gardalor.equipment.standin.StandInServer.fail;
import static com.gardalor.equipment.standin.StandInServer.map;
import static com.gardalor.equipment.standin.StandInServer.ok;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s) {
        State st = s.state;
        s.on("getInfo", true, r -> ok(map("cameraAccount", st.cameraAccount, "cameraPassword", st.cameraPassword,
                "wsdlUrl", s.base + "wsdl", "pictureUrl", s.base + "files/", "serviceUrl", s.base + "pages/service",
                "aboutUrl", s.base + "pages/about", "lawUrl", s.base + "pages/law", "shopUrl", s.base + "pages/shop",
                "phoneRemindUrl", s.base + "pages/phoneRemind")));
        // sendSms/<phone>/<1 register or phone login | 2 password reset>/sms
        s.on("sendSms", true, r -> {
            String phone = r.rest.get(0), type = r.rest.get(1);
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (type.equals("2") && st.userByMobile(phone) == null) return fail("该手机号未注册");
            State.Sms sms = new State.Sms();
            sms.code = String.format("%06d", RANDOM.nextInt(1000000));
            sms.limitToken = State.newId();
            sms.type = type;
            st.sms.put(phone, sms);
            // The code is only printed to this process's output, where it can be read to finish a
            // registration, phone login or password reset; the app's server sends it to the phone
            // as a text message.
            System.out.println("[stand-in] SMS to " + phone + ": " + sms.code);
            return ok(sms.limitToken);
        });
        s.on("checkCode", true, r -> codeOk(st, r.p("userName"), r.p("code")) ? ok("") : fail("验证码错误"));
        s.on("phonelogin", true, r -> {
            State.User u = st.userByMobile(r.p("userName"));
            if (!codeOk(st, r.p("userName"), r.p("code"))) return fail("验证码错误");
            if (u == null) return fail("该手机号未注册");
            st.sms.remove(r.p("userName"));
            return ok(token(st, u));
        });
        s.on("register", true, r -> {
            String phone = r.p("mobile");
            State.Sms sms = st.sms.get(phone);
            if (sms == null || !sms.limitToken.equals(r.p("limitToken"))) return fail("验证码已失效");
            if (st.userByMobile(phone) != null) return fail("该手机号已注册");
            if (!r.p("password").matches("[A-Za-z0-9]{6,16}")) return fail("密码格式不正确");
            State.User u = new State.User();
            u.id = State.newId();
            u.mobile = phone;
            u.password = r.p("password");
            u.name = r.p("userName");
            u.sex = r.p("sex");
            u.province = r.p("province");
            u.city = r.p("city");
            u.area = r.p("area");
            u.areaName = r.p("areaName");
            u.addrDetail = r.p("addrDetail");
            st.users.put(u.id, u);
            st.sms.remove(phone);
            return ok("");
        });
        s.on("token", true, r -> {
            State.User u = st.userByMobile(r.p("username"));
            if (!"password".equals(r.p("grant_type")) || u == null || !u.password.equals(r.p("password")))
                return new StandInServer.Raw(400, "application/json;charset=UTF-8",
                        "{\"error\":\"invalid_grant\",\"error_description\":\"用户名或密码错误\"}".getBytes(StandardCharsets.UTF_8));
            return token(st, u);
        });
        s.on("resetPasswd", true, r -> {
            State.User u = st.userByMobile(r.p("userName"));
            State.Sms sms = st.sms.get(r.p("userName"));
            if (u == null || !codeOk(st, r.p("userName"), r.p("code")) || !sms.limitToken.equals(r.p("limitToken"))) return fail("验证码已失效");
            if (!r.p("passwd").matches("[A-Za-z0-9]{6,16}")) return fail("密码格式不正确");
            u.password = r.p("passwd");
            st.sms.remove(u.mobile);
            st.tokens.values().removeIf(id -> id.equals(u.id));
            return ok("");
        });
        s.on("pushToken", false, r -> {
            r.user.pushToken = r.p("pushToken");
            return ok("");
        });
        s.on("logout", false, r -> {
            st.tokens.remove(r.token);
            return ok("");
        });
        s.on("getUserInfo", false, r -> {
            State.User u = r.user;
            return ok(map("id", u.id, "name", u.name, "sex", u.sex, "avatar", u.avatar, "mobile", u.mobile, "province", u.province,
                    "city", u.city, "area", u.area, "areaName", u.areaName, "addrDetail", u.addrDetail, "remarksFlag", u.remarksFlag,
                    "unitId", u.unitId));
        });
    }

    private static boolean codeOk(State st, String phone, String code) {
        State.Sms sms = st.sms.get(phone);
        return sms != null && sms.code.equals(code);
    }

    private static Object token(State st, State.User u) {
        String t = State.newId() + State.newId();
        st.tokens.put(t, u.id);
        return map("access_token", t, "refresh_token", State.newId(), "token_type", "bearer", "expires_in", 43199, "scope", "app");
    }
}
