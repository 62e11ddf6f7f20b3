package com.Example.gallery.utility;

/**
 * Hands back the item picked in the picture grid.
 */
public interface ICallBack {
    void onComplete(Object object);
}
