/*
 * Wraps one img_path String; Serializable, with a getter and setter that do no checking.
 */
package com.syneren.model;

import java.io.Serializable;

public class ImagePath implements Serializable{
    public String  img_path;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
