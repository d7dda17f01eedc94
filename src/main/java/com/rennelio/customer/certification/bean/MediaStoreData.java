/*
 * Holds one album picture: its content URI, file path and size in bytes.
 */
package com.rennelio.customer.certification.bean;

import android.net.Uri;

/**
 * One picture of the album.
 */
public class MediaStoreData {
    public Uri uri;
    public String path;
    public long size;

    public MediaStoreData(Uri uri, String path, long size) {
        this.uri = uri;
        this.path = path;
        this.size = size;
    }
}
