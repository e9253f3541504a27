/*
 * Database entity mapped by the xUtils Table annotation to the pictureBookFile table; each row
 * holds one file name string, and the class is Serializable.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "pictureBookFile")
public class PictureBookFileBean extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;
    private String md5FileName;

    public String getMd5FileName() {
        return md5FileName;
    }

    public void setMd5FileName(String md5FileName) {
        this.md5FileName = md5FileName;
    }

}
