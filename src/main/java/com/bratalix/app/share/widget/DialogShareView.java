/*
 * A dialog whose five rows all lead to one click handler, which passes the tapped row's view id to
 * the listener. The listener decides what each id means; the dialog itself does not dismiss on any
 * tap.
 */
package com.bratalix.app.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bratalix.app.R;

/** The share menu: QQ, WeChat, Moments, copy link and cancel; a tap reports the row's id. */
public class DialogShareView extends Dialog implements View.OnClickListener {

    public interface OnSharePlatformClick {
        void onPlatformClick(int viewId);
    }

    private OnSharePlatformClick listener;

    public DialogShareView(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_share);
        int[] ids = { R.id.ly_share_qq, R.id.ly_share_weichat, R.id.ly_share_weichat_circle,
                R.id.ly_share_copy_link, R.id.cancle_tv };
        // Cancel is wired like the platform rows, so it only reports its id, and the listener must
        // close the dialog.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnPlatformClickListener(OnSharePlatformClick listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing.
        if (listener != null) {
            listener.onPlatformClick(v.getId());
        }
    }
}
