package com.evrinex.liligou;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal显示图片用的加载器
 */
public class PImageLoader implements ImageLoader {
}
