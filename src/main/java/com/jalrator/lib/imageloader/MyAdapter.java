package com.jalrator.lib.imageloader;

import java.util.LinkedList;
import java.util.List;

/**
 * 多图选择的已选图片
 */
public class MyAdapter {

	/** 已选图片的路径 */
	public static List<String> mSelectedImage = new LinkedList<String>();
}
