// Stand-in for GalleryFinal's theme: the app passes none.
package cn.finalteam.galleryfinal;

/**
 * GalleryFinal's own class has preset themes such as ThemeConfig.DEFAULT and a builder, which this
 * empty one lacks.
 */
public class ThemeConfig {
}
