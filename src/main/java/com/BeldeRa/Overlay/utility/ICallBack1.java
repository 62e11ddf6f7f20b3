package com.BeldeRa.Overlay.utility;

/**
 * Hands back a picked object together with its list position.
 */
public interface ICallBack1 {
    void onComplete(Object object, int position);
}
