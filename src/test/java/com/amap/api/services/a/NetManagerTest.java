/*
 * Checks that NetManager's synchronous POST returns the raw response body bytes, and throws
 * AMapException when the connection fails. Backend.start runs first so the ShopServer backend is
 * up before the first request.
 */
package com.amap.api.services.a;

import com.evrinex.liligou.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

/** NetManager: a synchronous POST to the stand-in AMap web service. */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

    @Test
    public void returnsTheBodyOrRaisesAMapException() throws Exception {
        Backend.start();
        byte[] body = NetManager.getInstance(false).makeSyncPostRequest(new NetRequest("http://restapi.amap.com/v3/assistant/inputtips", "keywords=静安&city=上海"));
        // The bytes are decoded as UTF-8 before the expected place name is searched for.
        String text = new String(body, StandardCharsets.UTF_8);
        assertTrue(text, text.contains("静安寺"));

        try {
            // Only the exception type is checked, so any AMapException passes this half.
            NetManager.getInstance(false).makeSyncPostRequest(new NetRequest("http://127.0.0.1:9/v3/place/around", "location=121.44,31.22"));
            fail("a refused connection raises AMapException");
        } catch (AMapException expected) {
        }
    }
}
