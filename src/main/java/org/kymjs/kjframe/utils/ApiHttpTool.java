/*
 * Posts a request object to its server URL and hands a response of the caller's class back through
 * IApiHttpCallBack. requestApi flattens the request's fields into form parameters, sending File
 * values and lists of File as file parts and everything else as text. It then posts through the
 * single KJHttp built in the constructor. The failure path creates the response by reflection. The
 * success path parses the JSON body and falls back to a reflected instance carrying failure codes.
 */
package org.kymjs.kjframe.utils;

import com.jalrator.lib.core.entity.request.GeneralRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.GsonUtils;
import com.jalrator.lib.util.ParameterBaseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

public class ApiHttpTool<T extends GeneralResponse> {
    /**
     * Class name of the runtime instance, used as the tag for the debug logs written in onSuccess.
     */
    private String Tag = getClass().getName();
    private final KJHttp kjh;

    public ApiHttpTool() {
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;    // 缓存时间
        config.allowAllHostNameVerifier = false; // https的域名验证策略
        // One client per tool instance; every requestApi call on this instance shares this
        // configuration.
        kjh = new KJHttp(config);
    }

    /**
     * 请求接口
     *
     * @param request  参数
     * @param callBack 回调
     */
    @SuppressWarnings("unchecked")
    public void requestApi(GeneralRequest request, final IApiHttpCallBack<T> callBack, final Class<T> responseClass) {
        // Turns the request into a name-to-value map whose entries become the post parameters.
        Map<String, Object> urlParams = ParameterBaseUtils.objToObjMap(request, true);
        HttpParams httpParams = new HttpParams(urlParams.size() - 1);
        Set<String> keyParamsSet = urlParams.keySet();
        String parmaKey, parms = "";
        for (Iterator<String> it = keyParamsSet.iterator(); it.hasNext(); ) {
            parmaKey = it.next();
            // serverUrl is the post target, not a parameter, so it and serialVersionUID are left
            // out of both the sent parameters and the log string.
            if (parmaKey.equals("serverUrl") || parmaKey.equals("serialVersionUID")) {
                continue;
            }
            // 判断值是否为文件
            Object obj = urlParams.get(parmaKey);
            // A File that cannot be opened is logged and skipped; the request still goes out
            // without it.
            if (obj instanceof File) {
                try {
                    httpParams.put(parmaKey, (File) obj);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (obj instanceof List) {
                // Every File element of a list is added under the same key, so a field holding
                // three files sends three parts with the same name; non-File elements are ignored.
                List fils = (List) obj;
                for (Object fileObject : fils) {
                    if (fileObject instanceof File)
                        try {
                            httpParams.put(parmaKey, (File) fileObject);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                }
            } else {
                // 否则则是字符串
                httpParams.put(parmaKey, obj.toString());
            }
            // Builds the log text only; it includes file entries and keeps a trailing '&', e.g.
            // a=1&b=2&.
            parms += parmaKey + "=" + urlParams.get(parmaKey) + "&";
        }
        KJLoger.debug("requestUrl:" + request.getServerUrl() + "  urlParams:" + parms);
        // The anonymous HttpCallBack below turns either outcome into a T for the caller's
        // callback.
        kjh.post(request.getServerUrl(), httpParams, new HttpCallBack() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                T retT = null;
                try {
                    // On failure no body is parsed: a fresh T carries only the error message when
                    // it is not blank, and if reflection fails the callback receives null.
                    retT = responseClass.newInstance();
                    if (com.jalrator.lib.util.StringUtils.isNotBlank(strMsg)) {
                        retT.setResultMsg(strMsg);
                    }
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
                callBack.callback(retT);
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                KJLoger.debug("Response: code:" + statusCode + " content:" + result);
                T retT = null;
                GeneralResponse myRetT = null;
                try {
                    KJLoger.debug("Response: code:" + statusCode + " content:" + result);
                    // A body ending in an empty data array, e.g. {"resultCode":"x","data":[]}, is
                    // parsed as the base GeneralResponse instead of T, leaving retT null so the
                    // branch below builds a T holding that body's code and message.
                    if (result.trim().endsWith("\"data\":[]}")) {
                        myRetT = GsonUtils.fromJsonObject(result, GeneralResponse.class);
                    } else {
                        retT = GsonUtils.fromJsonObject(result, responseClass);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; retT stays null and the fallback below
                    // applies.
                    KJLoger.debugLog(Tag, e.getMessage());
                }
                if (retT == null) {
                    try {
                        retT = responseClass.newInstance();
                        // Defaults for a body that could not be parsed; they are overwritten when
                        // the empty-data case produced myRetT.
                        retT.setResultCode(GeneralResponse.FAIL_CODE2);
                        retT.setResultMsg(GeneralResponse.FAIL_MSG2);
                        if (null != myRetT) {
                            retT.setResultCode(myRetT.getResultCode());
                            retT.setResultMsg(myRetT.getResultMsg());
                        }
                    } catch (InstantiationException e) {
                        KJLoger.debugLog(Tag, e.getMessage());
                    } catch (IllegalAccessException e) {
                        KJLoger.debugLog(Tag, e.getMessage());
                    }
                }
                // If callBack is null the result is dropped.
                if (callBack != null) {
                    callBack.callback(retT);
                }
            }
        });
    }
}
