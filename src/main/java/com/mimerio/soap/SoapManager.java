/*
 * Calls two operations of a SOAP service over HttpURLConnection. login stores the returned
 * sessionId, and getVauUrl sends that sessionId with the stream request and returns the url
 * element. Both go through call, which builds the envelope from name/value pairs, posts it to the
 * wsdl URL and turns the answer into a map through parse. setWsdl and setAppKey must run before
 * either call, and login before getVauUrl; otherwise sessionId goes out as an empty element.
 */
package com.mimerio.soap;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.mimerio.soap.bean.GetVauUrlReq;
import com.mimerio.soap.bean.LoginResp;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Client of the video platform (MCU/VAU). Blocking calls: run them off the main thread.
 * Wire format (SOAP 1.1): HTTP POST to the wsdl URL, Content-Type "text/xml; charset=utf-8",
 * header SOAPAction: "login" or "getVauUrl", body
 * <pre>
 * &lt;soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"&gt;&lt;soap:Body&gt;
 *   &lt;login xmlns="urn:mcu"&gt;&lt;appKey/&gt;&lt;account/&gt;&lt;imsi/&gt;&lt;password/&gt;&lt;/login&gt;
 *   or &lt;getVauUrl xmlns="urn:mcu"&gt;&lt;appKey/&gt;&lt;sessionId/&gt;&lt;mpId/&gt;&lt;netType/&gt;&lt;streamingType/&gt;
 *      &lt;playMethod/&gt;&lt;mcuIp/&gt;&lt;/getVauUrl&gt;
 * &lt;/soap:Body&gt;&lt;/soap:Envelope&gt;
 * </pre>
 * Answers: HTTP 200 with &lt;loginResponse&gt;&lt;sessionId&gt;…&lt;/sessionId&gt;&lt;/loginResponse&gt; or
 * &lt;getVauUrlResponse&gt;&lt;url&gt;…&lt;/url&gt;&lt;/getVauUrlResponse&gt; in the Body; a refusal is HTTP 500
 * with &lt;soap:Fault&gt;&lt;faultcode&gt;soap:Client&lt;/faultcode&gt;&lt;faultstring&gt;reason&lt;/faultstring&gt;&lt;/soap:Fault&gt;.
 */
public class SoapManager {
    private static SoapManager instance;
    private final boolean debug;
    private String wsdl;
    private String appKey;
    private String sessionId;

    private SoapManager(boolean debug) {
        this.debug = debug;
    }

    /**
     * The first call fixes debug; later calls return the same instance, and their arguments,
     * context included, have no effect.
     */
    public static synchronized SoapManager getInstance(boolean debug, Context context) {
        if (instance == null) {
            instance = new SoapManager(debug);
        }
        return instance;
    }

    public void setWsdl(String wsdl) {
        this.wsdl = wsdl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public LoginResp login(String account, String imsi, String password) throws Exception {
        Map<String, String> answer = call("login", "appKey", appKey, "account", account, "imsi", imsi,
                "password", password);
        LoginResp resp = new LoginResp();
        resp.sessionId = answer.get("sessionId");
        // The session is kept only when login returns without throwing, so a refused login leaves
        // the previous sessionId in place.
        sessionId = resp.sessionId;
        return resp;
    }

    public String getVauUrl(GetVauUrlReq req) throws Exception {
        return call("getVauUrl", "appKey", appKey, "sessionId", sessionId, "mpId", req.mpId,
                "netType", "" + req.netType, "streamingType", "" + req.streamingType,
                "playMethod", "" + req.playMethod, "mcuIp", req.mcuIp).get("url");
    }

    /** Posts one operation with its name/value pairs; returns the answer's leaf elements by name. */
    private Map<String, String> call(String operation, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
                .append(operation).append(" xmlns=\"urn:mcu\">");
        // Pairs alternate name then value, so the array length must be even. Example:
        // call("login", "appKey", "k", "account", "a") puts <login
        // xmlns="urn:mcu"><appKey>k</appKey><account>a</account></login> in the Body.
        for (int i = 0; i < pairs.length; i += 2) {
            body.append('<').append(pairs[i]).append('>').append(escape(pairs[i + 1]))
                    .append("</").append(pairs[i]).append('>');
        }
        body.append("</").append(operation).append("></soap:Body></soap:Envelope>");
        if (debug) Log.d("SoapManager", body.toString());
        HttpURLConnection conn = (HttpURLConnection) new URL(wsdl).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"" + operation + "\"");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        int status = conn.getResponseCode();
        // Statuses of 400 and up are read from the error stream, where a fault body arrives. That
        // stream can be null, and parse then returns an empty map.
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        Map<String, String> answer = parse(in);
        conn.disconnect();
        // A fault is checked before the status, so a 500 carrying a faultstring throws that
        // reason. Only a failure without one throws "HTTP " plus the code.
        if (answer.containsKey("faultstring")) {
            throw new Exception(answer.get("faultstring"));
        }
        if (status >= 400) {
            throw new Exception("HTTP " + status);
        }
        return answer;
    }

    private static Map<String, String> parse(InputStream in) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (in == null) return map;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        in.close();
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces processed, getName returns local names, so faultstring and sessionId are
        // found under their bare names.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new java.io.StringReader(buf.toString("UTF-8")));
        String name = null;
        StringBuilder text = new StringBuilder();
        // Only leaf elements are stored: a start tag resets name and text, and an end tag counts
        // only if it closes that same element. Example: <loginResponse><sessionId> abc
        // </sessionId></loginResponse> stores sessionId → "abc", and loginResponse is skipped
        // because name is null by then. A repeated leaf name keeps its last value.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
                text.setLength(0);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals(name)) {
                map.put(name, text.toString().trim());
                name = null;
            }
        }
        return map;
    }

    private static String escape(String s) {
        // null becomes an empty element. The ampersand is replaced first so the entities added
        // after it are not escaped twice.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
