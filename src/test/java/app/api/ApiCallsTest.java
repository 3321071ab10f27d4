/*
 * Drives several API calls end to end against the test server in one test. An SSO password login
 * yields a token. The store API built with that token lists, selects and reads stores, and then
 * the session logs out. A completion request is checked against the server's reply. A device
 * registration with this machine's MAC is checked against what the server recorded. Store 1 is
 * selected again before logout, so later tests see the seeded state.
 */
package app.api;

import com.brivofen.api.reg.RegApi;
import com.brivofen.api.reg.data.PosData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.MacAddress;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.SsoApi;
import com.priratix.api.sso.bean.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.api.store.StoreApi;
import app.openai.ChatResponse;
import app.openai.OpenAiApi;
import support.AppTest;

import static org.junit.Assert.assertEquals;

/** The API calls nothing in the app makes yet, each reaching the stub server with the parameters it builds. */
@SuppressWarnings("unchecked")
public class ApiCallsTest extends AppTest {

    @Test
    public void uncalledApiCallsReachTheServerWithTheirParameters() {
        ReqSso req = new ReqSso();
        req.username = "demo";
        req.password = "Secret1";
        // The token comes from the login reply and is handed to StoreApi below, so the store calls
        // depend on this login succeeding.
        String token = ((ResData<UserInfo>) SsoApi.instance().login(req).toBlocking().first()).data.accessToken;

        StoreApi store = new StoreApi(token);
        Data<MyStore> stores = ((ResData<Data<MyStore>>) store.getStores().toBlocking().first()).data;
        assertEquals(2, stores.list.size());
        assertEquals(0, ((ResData<Object>) store.setStore(2).toBlocking().first()).error.code);
        // Store 2 was selected just before, and the profile read right after must report it as
        // posStoreId.
        assertEquals(2, ((ResData<MyProfile>) store.getProfile().toBlocking().first()).data.posStoreId);
        assertEquals(0, ((ResData<Object>) store.getPrivileges().toBlocking().first()).error.code);
        store.setStore(1).toBlocking().first(); // the seeded selection again, for the other tests
        assertEquals(0, ((ResData<Object>) SsoApi.instance().logout().toBlocking().first()).error.code);

        String prompt = "w1 w2 w3 w4 w5 w6 w7 w8 w9 w10 w11 w12 w13 w14 w15 w16 w17 w18";
        ChatResponse reply = (ChatResponse) OpenAiApi.instance().complete(prompt).toBlocking().first();
        // The expected text is the prompt's last sixteen words in reverse order, w18 down to w3,
        // each with a leading space; w1 and w2 do not appear.
        assertEquals(" w18 w17 w16 w15 w14 w13 w12 w11 w10 w9 w8 w7 w6 w5 w4 w3", reply.getChoices().get(0).getText());

        // This device's own MAC, so the ids the server hands out to the other tests stay as they are.
        String mac = new MacAddress().getMACAddress(RuntimeEnvironment.getApplication());
        // The arguments are MAC, version, name and an empty fourth value; the reply must echo the
        // first three in its matching fields.
        PosData pos = ((ResData<PosData>) RegApi.instance().regDevice(mac, "1.0", "kiosk", "").toBlocking().first()).data;
        assertEquals(mac, pos.macAddress);
        assertEquals("kiosk", pos.name);
        assertEquals("1.0", pos.version);
        // The id in the reply must equal the one the server filed under this MAC.
        assertEquals(pos.id, (int) server.devices().get(mac));
    }
}
