/*
 * Describes one file type from a response: an extension string, an image string and two int ids.
 * Unlike in ScDiscBean, typeId and typeListId are ints here, so an absent value reads as 0 rather
 * than null. toString quotes the two strings and prints the ids bare.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class RespScFileType {

    /**
     * typeId : 1
     * typeListId : 2
     */

    private String fileExt;
    private String image;
    private int typeId;
    private int typeListId;

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeListId() {
        return typeListId;
    }

    public void setTypeListId(int typeListId) {
        this.typeListId = typeListId;
    }

    @Override
    public String toString() {
        return "RespScFileType{" +
                "fileExt='" + fileExt + '\'' +
                ", image='" + image + '\'' +
                ", typeId=" + typeId +
                ", typeListId=" + typeListId +
                '}';
    }
}
