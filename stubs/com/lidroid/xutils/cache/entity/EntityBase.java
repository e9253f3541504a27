// Stand-in for the xUtils 2 fork (com.lidroid.xutils, not served): base of the app's @Table beans, giving them the auto-increment "id" column.
package com.lidroid.xutils.cache.entity;

import java.io.Serializable;

public abstract class EntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Row id; 0 until the bean is saved, then set by DbUtils. */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
