package com.evrinex.liligou.liligou.common.utils;

/**
 * 图片选择工具
 */
public class ImageSelectTool {
}
