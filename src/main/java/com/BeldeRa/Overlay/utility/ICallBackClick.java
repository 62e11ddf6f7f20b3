package com.BeldeRa.Overlay.utility;

/**
 * Tap and long press on a list item.
 */
public interface ICallBackClick {
    void onClick(Object object);

    void onLongClick(Object object);
}
