/*
 * Tests MyApplication's start-up fetch of getInfo, which fills the static URLs of AppConfig and
 * AppHttpConfig with server.base plus fixed paths. Both tests treat AppConfig.pictureUrl turning
 * non-empty as the sign that a fetch finished, so it is emptied before each wait.
 */
package com.gardalor.equipment;

import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;

/** Start-up: MyApplication fetches getInfo and fills AppConfig; an unreachable first base falls back once. */
public class StartupTest extends AppTest {
    @BeforeClass
    public static void forgetConfig() {
        AppConfig.pictureUrl = "";
        AppHttpConfig.Http_shop = "";
    }

    @Test
    public void applicationFetchesServerConfiguration() {
        waitFor(() -> !AppConfig.pictureUrl.isEmpty());
        String base = server.base;
        assertEquals(base + "files/", AppConfig.pictureUrl);
        assertEquals(base + "wsdl", AppConfig.wsdlUrl);
        assertEquals(base + "pages/about", AppConfig.aboutUrl);
        assertEquals(base + "pages/law", AppConfig.lawUrl);
        assertEquals(base + "pages/service", AppConfig.serviceUrl);
        assertEquals(base + "pages/shop", AppHttpConfig.Http_shop);
        assertEquals(base + "pages/phoneRemind", AppHttpConfig.phoneRemindUrl);
        assertEquals(server.state().cameraAccount, AppConfig.cameraAccount);
    }

    @Test
    public void unreachableServerRetriesOnceOnFallback() throws Exception {
        settle();
        long before = server.requests().stream().filter("getInfo"::equals).count();
        int closed;
        // Binding port 0 and then closing the socket yields a local port that nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        AppHttpConfig.getInfo = "http://127.0.0.1:" + closed + "/getInfo";
        AppConfig.pictureUrl = "";
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.isRequested = false;
        app.getInfo();
        waitFor(() -> !AppConfig.pictureUrl.isEmpty());
        assertEquals(server.base + "files/", AppConfig.pictureUrl);
        assertEquals(server.base + "getInfo", AppHttpConfig.getInfo);
        // The failed first attempt never reaches the test server, so the fallback adds exactly one
        // getInfo request.
        assertEquals(before + 1, server.requests().stream().filter("getInfo"::equals).count());
    }
}
