/*
 * Sends the app's request beans through ApiHttpTool to the ShopServer backend and checks the
 * replies: login with a right and a wrong password, token-protected user info, paged comments,
 * cart editing, and which requests point at the ConstantConfig.YI base. Every test starts from a
 * reset server and a logged-out LoginCache, so no test depends on another's order. Tests that need
 * a user log in through the local login helper and save the token themselves.
 */
package com.evrinex.liligou.liligou.bean;

import com.evrinex.liligou.Backend;
import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.evrinex.liligou.liligou.bean.request.CommentListRequest;
import com.evrinex.liligou.liligou.bean.request.GetUserInfoRequest;
import com.evrinex.liligou.liligou.bean.request.GouWuCheRequest;
import com.evrinex.liligou.liligou.bean.request.LoginRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequest;
import com.evrinex.liligou.liligou.bean.request.RegisterRequest;
import com.evrinex.liligou.liligou.bean.request.RetrievePasswordRequest;
import com.evrinex.liligou.liligou.bean.request.SetPasswordRequest;
import com.evrinex.liligou.liligou.bean.request.ThirdRequest;
import com.evrinex.liligou.liligou.bean.request.UserRechargeRequest;
import com.evrinex.liligou.liligou.bean.request.editProductRequest;
import com.evrinex.liligou.liligou.bean.response.CommentListResponse;
import com.evrinex.liligou.liligou.bean.response.GouWuCheResponse;
import com.evrinex.liligou.liligou.bean.response.LoginResponse;
import com.evrinex.liligou.liligou.bean.response.UserInfoResponse;
import com.evrinex.liligou.liligou.common.constant.ConstantConfig;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.ApiHttpTool;
import org.kymjs.kjframe.utils.CipherUtils;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.evrinex.liligou.Backend.post;
import static org.junit.Assert.*;

/** The request beans through the app's ApiHttpTool against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiContractTest {

    @Before
    public void setUp() {
        // Every test starts the backend, resets its server and clears the cached token, so each
        // begins logged out with the server freshly reset.
        Backend.start().reset();
        LoginCache.logout();
    }


    /**
     * Always logs in the same seed user with the upper-cased md5 of the given password, and
     * returns the reply without saving any token.
     */
    private static LoginResponse login(String password) {
        LoginRequest request = new LoginRequest();
        request.setUsername("13800000001");
        request.setPwd(CipherUtils.md5(password).toUpperCase());
        return post(request, LoginResponse.class);
    }

    @Test
    public void passwordLogin() {
        LoginResponse wrong = login("wrong1");
        // A wrong password must fail and carry no data, so no token could be saved from it.
        assertFalse(GeneralResponse.isSuccess(wrong));
        assertNull(wrong.getData());

        LoginResponse right = login("abc123");
        assertTrue(right.getResultMsg(), GeneralResponse.isSuccess(right));
        assertNotNull(right.getData().getAccessToken());
    }

    @Test
    public void passwordsCodesAndPaymentsGoToTheHttpsBase() {
        // Only each request's URL is checked; nothing is sent, so the backend plays no part here.
        for (MyRequest request : new MyRequest[]{new LoginRequest(), new RegisterRequest(), new SetPasswordRequest(),
                new RetrievePasswordRequest(), new ThirdRequest(), new UserRechargeRequest()}) {
            assertTrue(request.getServerUrl(), request.getServerUrl().startsWith(ConstantConfig.YI));
        }
    }

    @Test
    public void userEndpointsNeedAToken() {
        // Without a token the user-info request answers with result code 50106; after logging in
        // and saving the token, the same request succeeds.
        assertEquals("50106", post(new GetUserInfoRequest(), UserInfoResponse.class).getResultCode());

        LoginCache.saveAccessToken(login("abc123").getData().getAccessToken());
        UserInfoResponse info = post(new GetUserInfoRequest(), UserInfoResponse.class);
        assertTrue(info.getResultMsg(), GeneralResponse.isSuccess(info));
    }

    @Test
    public void commentsComeInPages() {
        CommentListRequest request = new CommentListRequest();
        request.setProductId(1);
        // Page 1 holds two comments and page 2 one, so with page size 2 the product has exactly
        // three; the differing first contents show the pages do not overlap.
        request.setPageSize(2);
        request.setCurPage(1);
        CommentListResponse first = post(request, CommentListResponse.class);
        request.setCurPage(2);
        CommentListResponse second = post(request, CommentListResponse.class);
        assertEquals(2, first.getData().size());
        assertEquals(1, second.getData().size());
        assertNotEquals(first.getData().get(0).getCommentContent(), second.getData().get(0).getCommentContent());
    }

    @Test
    public void cartReplacedThenListed() {
        LoginCache.saveAccessToken(login("abc123").getData().getAccessToken());
        editProductRequest edit = new editProductRequest();
        // setProducts takes a JSON array of count and productId pairs; this one asks for three of
        // product 2.
        edit.setProducts("[{\"count\":3,\"productId\":2}]");
        assertTrue(GeneralResponse.isSuccess(post(edit, GeneralResponse.class)));

        // The cart listing must hold exactly that one product, with the id and count that were
        // sent.
        List<Greens> cart = post(new GouWuCheRequest(), GouWuCheResponse.class).getData().getVoList();
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getId());
        assertEquals(3, cart.get(0).getProductCartCount());

        // After an empty array is sent, listing the cart answers with result code 501 instead of
        // success.
        edit.setProducts("[]");
        post(edit, GeneralResponse.class);
        assertEquals("501", post(new GouWuCheRequest(), GouWuCheResponse.class).getResultCode());
    }
}
