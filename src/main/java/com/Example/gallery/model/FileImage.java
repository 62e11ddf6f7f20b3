package com.Example.gallery.model;

/**
 * A picture file of the device.
 */
public class FileImage {
    public String path;

    public FileImage(String path) {
        this.path = path;
    }
}
