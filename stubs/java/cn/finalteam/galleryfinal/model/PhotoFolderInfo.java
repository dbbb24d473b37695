// Stand-in for GalleryFinal's PhotoFolderInfo: a folder of photos with its name and cover.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean holding a folder name, its cover photo and its photo list.
 */
public class PhotoFolderInfo implements Serializable {

    private String folderName;
    private PhotoInfo coverPhoto;
    private List<PhotoInfo> photoList;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public PhotoInfo getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(PhotoInfo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }
}
