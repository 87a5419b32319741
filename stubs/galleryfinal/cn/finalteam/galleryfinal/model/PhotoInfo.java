// Stand-in for GalleryFinal's picked photo: its file path.
package cn.finalteam.galleryfinal.model;

/**
 * Only the path is kept, whereas GalleryFinal's photo also carries an id, width and height.
 */
public class PhotoInfo {
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
