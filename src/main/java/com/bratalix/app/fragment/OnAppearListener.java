package com.bratalix.app.fragment;

/** A pager page that loads its data when it first comes on screen. */
public interface OnAppearListener {
    void appear();
}
