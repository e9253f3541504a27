/*
 * Serializable entity that holds one audio file name string. The xUtils database layer maps it to
 * the audioFile table through its Table annotation.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The xUtils ORM reads and writes rows of this class under this table name. Renaming the table
 * points every stored lookup at a different table.
 */
@Table(name = "audioFile")
public class AudioFileBean extends EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;

    private String md5AudioFileName;

	public String getMd5AudioFileName() {
		return md5AudioFileName;
	}

	public void setMd5AudioFileName(String md5AudioFileName) {
		this.md5AudioFileName = md5AudioFileName;
	}
}
