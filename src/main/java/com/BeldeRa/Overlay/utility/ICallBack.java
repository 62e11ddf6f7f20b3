package com.BeldeRa.Overlay.utility;

/**
 * Hands back the result of a finished piece of work.
 */
public interface ICallBack {
    void onComplete(Object object);
}
