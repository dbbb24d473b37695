// Stand-in for GalleryFinal's PhotoInfo: one photo file, Serializable and equal by its path.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoInfo && (photoPath == null ? ((PhotoInfo) o).photoPath == null : photoPath.equals(((PhotoInfo) o).photoPath));
    }

    @Override
    public int hashCode() {
        return photoPath == null ? 0 : photoPath.hashCode();
    }
}
