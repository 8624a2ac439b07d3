package com.bratalix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The area shown in place of a list that has nothing to show; its text is set by the screen. */
public class RequestErrorLayout extends LinearLayout {

    public RequestErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
