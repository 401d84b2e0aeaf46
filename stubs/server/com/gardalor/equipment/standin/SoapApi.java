// Stand-in for the app's video platform (SOAP), which can't be had here. Wire format (SOAP 1.1), POST to the
// wsdlUrl that getInfo hands out (<base>wsdl), Content-Type text/xml; charset=utf-8, header SOAPAction "<method>":
//   <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/"><soapenv:Body>
//     <login><account>..</account><imsi>..</imsi><password>..</password><appKey>..</appKey></login>
//   </soapenv:Body></soapenv:Envelope>
//   -> <soapenv:Envelope ..><soapenv:Body><loginResponse><result>0</result><sessionId>..</sessionId>
//      <account>..</account></loginResponse></soapenv:Body></soapenv:Envelope>
//   <getVauUrl><sessionId>(from login)</sessionId><mpId>..</mpId><netType>0</netType><streamingType>1</streamingType>
//     <playMethod>0</playMethod><mcuIp></mcuIp></getVauUrl>
//   -> <getVauUrlResponse><result>0</result><url>rtsp://127.0.0.1:PORT/live/<mpId></url></getVauUrlResponse>
//      (playMethod 0 gives rtsp://, any other http://)
// Errors (wrong account/password, unknown session or camera): HTTP 500 with
//   <soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>..</faultstring></soapenv:Fault>
// The method element may carry a namespace (the client, com.mimerio.soap.SoapManager, sends xmlns="urn:mcu");
// empty elements may be left out; imsi and appKey are not checked.
package com.gardalor.equipment.standin;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SoapApi {
    private static final String ENV = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv="
            + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>%s</soapenv:Body></soapenv:Envelope>";

    static void register(StandInServer s) {
        State st = s.state;
        s.on("wsdl", true, r -> {
            String xml = r.p("xml");
            if (Pattern.compile("<(?:\\w+:)?login[\\s>/]").matcher(xml).find()) {
                if (!el(xml, "account").equals(st.cameraAccount) || !el(xml, "password").equals(st.cameraPassword))
                    return fault("账号或密码错误");
                String session = State.newId();
                st.soapSessions.put(session, el(xml, "account"));
                return reply("<loginResponse><result>0</result><sessionId>" + session + "</sessionId><account>"
                        + st.cameraAccount + "</account></loginResponse>");
            }
            if (Pattern.compile("<(?:\\w+:)?getVauUrl[\\s>/]").matcher(xml).find()) {
                if (!st.soapSessions.containsKey(el(xml, "sessionId"))) return fault("会话无效");
                String mp = el(xml, "mpId");
                if (st.devices.stream().noneMatch(d -> mp.equals(d.mpId))) return fault("摄像头不存在");
                String url = ("0".equals(el(xml, "playMethod")) || el(xml, "playMethod").isEmpty() ? "rtsp" : "http")
                        + s.base.substring(4) + "live/" + mp;
                return reply("<getVauUrlResponse><result>0</result><url>" + url + "</url></getVauUrlResponse>");
            }
            return fault("不支持的方法");
        });
    }

    /** Text of the first element with this local name (any prefix), "" if absent. */
    static String el(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + ">([^<]*)</").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
    }

    private static StandInServer.Raw reply(String body) {
        return new StandInServer.Raw("text/xml; charset=utf-8", String.format(ENV, body));
    }

    private static StandInServer.Raw fault(String msg) {
        return new StandInServer.Raw(500, "text/xml; charset=utf-8", String.format(ENV,
                "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + msg + "</faultstring></soapenv:Fault>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
