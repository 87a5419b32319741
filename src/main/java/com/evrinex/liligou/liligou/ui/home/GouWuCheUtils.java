/*
 * Sends the shopping-cart contents to the server. The selected items are written into a JSON array
 * string of count and productId pairs, that string is set on one lazily created static
 * editProductRequest, and GeneralRemote posts it and hands the GeneralResponse to the caller's
 * callback. Because the request object is shared, each call overwrites the products value left by
 * the one before.
 */
package com.evrinex.liligou.liligou.ui.home;

import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.evrinex.liligou.liligou.bean.request.editProductRequest;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.List;

import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class GouWuCheUtils {
    private static editProductRequest productRequest;

    public static void editProduct(List<Greens> groupSelect, final IApiHttpCallBack<GeneralResponse> callBack) {
        if (productRequest==null){
            productRequest=new editProductRequest();
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        // Values are appended unquoted as JSON numbers; counts 2 and 1 for ids 7 and 9 give
        // [{"count":2,"productId":7},{"count":1,"productId":9}, before the trailing comma is
        // handled.
        for (Greens g : groupSelect) {
            buffer.append("{\"count\":" + g.getProductCartCount() + ",\"productId\":" + g.getId() + "},");
        }
        String s;
        // The last comma is cut only when at least one item was written; an empty list yields
        // "[]".
        if (groupSelect.size() > 0) {
            s = buffer.substring(0, buffer.length() - 1) + "]";
        } else {
            s = buffer + "]";
        }
        productRequest.setProducts(s);
        new GeneralRemote<GeneralResponse>().query(productRequest, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse response) {
                callBack.callback(response);
            }
        });
    }


    public static void clearProduct(final IApiHttpCallBack<GeneralResponse> callBack) {
        if (productRequest==null){
            productRequest=new editProductRequest();
        }
        // Sends an empty array, which is the same body editProduct builds for an empty selection.
        productRequest.setProducts("[]");
        new GeneralRemote<GeneralResponse>().query(productRequest, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse response) {
                callBack.callback(response);
            }
        });
    }
}
