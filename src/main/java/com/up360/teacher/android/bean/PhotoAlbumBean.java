/*
 * Describes a photo album: id, cover photo id, cover photo and its name, the list of images, an
 * image count and the album name. Some fields are private with accessors and others are public, so
 * they can be changed either way.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbumBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private long id;
    private long coverPhotoId;

    private String coverPhoto;
    private String coverPhotoName;
    /**
     * imageList, count and photoAldumName are public, so code can assign them directly or through
     * the setters; both routes write the same field.
     */
    public List<PictureBean> imageList; // 相册图片列表

    /**
     * count is stored apart from imageList, and nothing keeps it equal to imageList.size().
     */
    public int count;// 相册图片张数

    public String photoAldumName;// 相册名称


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPhotoAldumName() {
        return photoAldumName;
    }

    public void setPhotoAldumName(String photoAldumName) {
        this.photoAldumName = photoAldumName;
    }

    public List<PictureBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<PictureBean> imageList) {
        this.imageList = imageList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCoverPhotoId() {
        return coverPhotoId;
    }

    public void setCoverPhotoId(long coverPhotoId) {
        this.coverPhotoId = coverPhotoId;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getCoverPhotoName() {
        return coverPhotoName;
    }

    public void setCoverPhotoName(String coverPhotoName) {
        this.coverPhotoName = coverPhotoName;
    }

}
