package org.kymjs.kjframe.utils;

/**
 * Receives the response. ApiHttpTool may pass null when no response instance could be created.
 */
public interface IApiHttpCallBack<T> {
    /**
     * 返回值
     *
     * @param t
     */
    void callback(T t);
}
