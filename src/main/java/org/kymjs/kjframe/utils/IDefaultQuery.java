/*
 * Single-method contract for running a default load.
 */
package org.kymjs.kjframe.utils;

/**
 * 默认加载接口
 *
 */
public interface IDefaultQuery {
    void query();
}
