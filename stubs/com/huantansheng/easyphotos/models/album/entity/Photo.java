// Stand-in for EasyPhotos (not served): one picked image or video as handed back under
// EasyPhotos.RESULT_PHOTOS: its file name, uri, readable file path, size in bytes, duration in ms
// (0 for images) and MIME type.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    public String name;
    public Uri uri;
    public String path;
    public long size;
    public long duration;
    public String type;

    public Photo(String name, Uri uri, String path, long size, long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        size = in.readLong();
        duration = in.readLong();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public String toString() {
        return "Photo{name='" + name + "', path='" + path + "', size=" + size + ", duration=" + duration + ", type='" + type + "'}";
    }
}
