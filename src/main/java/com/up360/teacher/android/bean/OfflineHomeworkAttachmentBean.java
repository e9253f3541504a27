/*
 * Groups the attachments of an offline homework: a list of OfflineHomeworkAudioBean audio items, a
 * list of PictureBean images, and a separate list of image strings. The two image lists are
 * independent fields, so nothing keeps imageArray in step with image.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineHomeworkAttachmentBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<OfflineHomeworkAudioBean> audio;
    private ArrayList<PictureBean> image;
    private ArrayList<String> imageArray;

    public ArrayList<OfflineHomeworkAudioBean> getAudio() {
        return audio;
    }

    public void setAudio(ArrayList<OfflineHomeworkAudioBean> audio) {
        this.audio = audio;
    }

    public ArrayList<PictureBean> getImage() {
        return image;
    }

    public void setImage(ArrayList<PictureBean> image) {
        this.image = image;
    }

    public ArrayList<String> getImageArray() {
        return imageArray;
    }

    public void setImageArray(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
    }

}
