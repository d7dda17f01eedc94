package com.rennelio.customer.certification.bean;

/**
 * A picture picked from the album or the camera, with its size as text ("2.50Kb").
 */
public class EventPictureSelect {
    public String path;
    public String size;

    public EventPictureSelect(String path, String size) {
        this.path = path;
        this.size = size;
    }
}
