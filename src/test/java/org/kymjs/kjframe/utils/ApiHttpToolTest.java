/*
 * Tests ApiHttpTool against a JDK HttpServer on a loopback port. Each request posts a NameRequest
 * to a path that picks a canned reply, and the server handler records the decoded body. The post
 * helper sends the request and polls until the callback stores a reply. The tests then check which
 * fields were posted and how entity, list, empty and failed replies are read. The server is
 * started before each test and stopped after it, so every test gets a fresh port and a fresh
 * posted body.
 */
package org.kymjs.kjframe.utils;

import android.os.Looper;

import com.jalrator.lib.core.entity.request.GeneralRequest;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;
import com.jalrator.lib.core.entity.response.GeneralListResponse;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ApiHttpTool against a small local server: the fields it posts and the replies it reads. */
@RunWith(RobolectricTestRunner.class)
public class ApiHttpToolTest {

    /**
     * Its getter-backed fields are what the test expects to find in the posted form. The server
     * URL, although set on it, must not be posted.
     */
    public static class NameRequest extends GeneralRequest {
        private String name = "青菜";
        private int count = 2;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }

    public static class Item {
        String name;
    }

    /**
     * Concrete subclasses fix the generic type of data, so the class passed to requestApi names
     * both the wrapper and the element type.
     */
    public static class ItemResponse extends GeneralEntityResponse<Item> {
    }

    public static class ItemListResponse extends GeneralListResponse<Item> {
    }

    private HttpServer server;
    private String posted;
    private Object reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which post reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            // The whole body is read to its end before decoding, so the checks can look for plain
            // name=value pairs, Chinese characters included.
            posted = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            String path = exchange.getRequestURI().getPath();
            // /one returns a single entity, /list returns two items and /empty returns code 501
            // with an empty array. Any other path returns non-JSON text, and /broken also gets
            // status 500.
            String text = path.equals("/one") ? "{\"resultCode\":\"0000\",\"resultMsg\":\"ok\",\"data\":{\"name\":\"青菜\"}}"
                    : path.equals("/list") ? "{\"resultCode\":\"0000\",\"resultMsg\":\"ok\",\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}"
                    : path.equals("/empty") ? "{\"resultCode\":\"501\",\"resultMsg\":\"数据为空\",\"data\":[]}"
                    : "服务器错误";
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/broken") ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private <T extends GeneralResponse> T post(String path, Class<T> type) throws InterruptedException {
        NameRequest request = new NameRequest();
        request.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // The reply is cleared first so the loop below only stops on this call's callback.
        reply = null;
        new ApiHttpTool<T>().requestApi(request, t -> reply = t, type);
        // Polls for up to 200 × 25 ms, about five seconds, and idles the main looper each round so
        // a callback queued there can run. On timeout the method returns null.
        for (int i = 0; i < 200 && reply == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return type.cast(reply);
    }

    @Test
    public void postsTheFieldsAndReadsAnEntity() throws Exception {
        ItemResponse response = post("/one", ItemResponse.class);
        assertTrue(GeneralResponse.isSuccess(response));
        assertEquals("青菜", response.getData().name);
        assertTrue(posted, posted.contains("name=青菜"));
        assertTrue(posted, posted.contains("count=2"));
        // The posted body must include the request's own fields but not the serverUrl used to
        // address it.
        assertFalse(posted, posted.contains("serverUrl"));
    }

    @Test
    public void readsListsAndEmptyLists() throws Exception {
        List<Item> items = post("/list", ItemListResponse.class).getData();
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).name);

        ItemListResponse empty = post("/empty", ItemListResponse.class);
        assertEquals("501", empty.getResultCode());
        // Code 501 maps to RESULT_STATE_EMPTY, and the empty data array is read as an empty list,
        // not null.
        assertEquals(GeneralResponse.RESULT_STATE_EMPTY, GeneralResponse.getDataState(empty));
        assertTrue(empty.getData().isEmpty());
    }

    @Test
    public void aNon2xxReplyIsAFailure() throws Exception {
        // With status 500, the result code comes back as FAIL_CODE, not from the non-JSON body.
        ItemResponse response = post("/broken", ItemResponse.class);
        assertFalse(GeneralResponse.isSuccess(response));
        assertEquals(GeneralResponse.FAIL_CODE, response.getResultCode());
    }
}
