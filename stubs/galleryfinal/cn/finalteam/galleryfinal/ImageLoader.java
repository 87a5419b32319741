// Stand-in for GalleryFinal's image loader: the app hands one over; this picker lists file names, so it asks nothing of it.
package cn.finalteam.galleryfinal;

/**
 * GalleryFinal's own interface declares displayImage and clearMemoryCache, which this empty one
 * does not.
 */
public interface ImageLoader {
}
