package com.example.echo;

import app.listener.OnPopupFilterListener;

/**
 * The owner of a filter-type or copy-to popup (MainActivity.showFilterPopup); the popup reads
 * these fields. kind is 0 for the filter types, the activity's scanMode for the copy targets;
 * index is the entry shown as current; code is the band group; value the band.
 */
public class MainActivityFilterListener implements OnPopupFilterListener {
    public final MainActivity activity;
    public final int kind;
    public final int index;
    public final int code;
    public final int value;

    public MainActivityFilterListener(MainActivity activity, int kind, int index, int code, int value) {
        this.activity = activity;
        this.kind = kind;
        this.index = index;
        this.code = code;
        this.value = value;
    }
}
