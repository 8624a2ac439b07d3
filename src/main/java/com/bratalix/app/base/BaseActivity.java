/*
 * Each screen's onCreate stores itself as mContext, loads the current user, and registers with
 * EventBus only if it has a public method whose name starts with onEvent; onDestroy unregisters.
 * setContentLayout wraps a screen's layout in the shared title bar and sends its three clickable
 * views to the overridable onLeftBack, onclickRightNext and onclickRightImg. isActivity marks the
 * resumed state. At most one progress dialog is tracked at a time.
 */
package com.bratalix.app.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratalix.app.kindergarten.R;
import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.facade.CoreService;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

/**
 * Base of the app's screens: a title bar over the content, dialogs answered through onConfirm and
 * onCancel, toasts and a progress dialog. Some pages are built with new X(host) and never
 * launched, so everything that they reach goes through mContext, not through this.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The simple name of the runtime subclass, for log tags.
     */
    protected String TAG = getClass().getSimpleName();
    public Context mContext;
    public User user;
    /**
     * True from onCreate and onResume until onPause.
     */
    public boolean isActivity;
    protected TextView tv_title;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_right;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Read once, so this screen does not see a later change of user until it is recreated.
        user = getService().getLoginManager().getCurrentUser();
        isActivity = true;
        // The isRegistered check stops a second register, which EventBus rejects with an
        // exception.
        if (hasEventMethod() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** EventBus 2.4 refuses a subscriber without a public onEvent method. */
    private boolean hasEventMethod() {
        for (Method method : getClass().getMethods()) {
            // Matches any public method whose name starts with onEvent, inherited ones included,
            // for example onEventMainThread.
            if (method.getName().startsWith("onEvent")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivity = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters whether or not onCreate registered.
        EventBus.getDefault().unregister(this);
    }

    public CoreService getService() {
        return CoreService.getInstance();
    }

    /** Puts the layout under the title bar. */
    public void setContentLayout(int layoutRes) {
        // Replaces the whole content view; the screen's layout goes inside base_content.
        // setLeftBack and setRightNext use the views found here, so they must come after this
        // call. Before it, setTitle sets only the window title.
        setContentView(R.layout.base_title_layout);
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        getLayoutInflater().inflate(layoutRes, content, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBack();
                // A screen that overrides onLeftBack decides itself whether to close.
                if (!overridesLeftBack()) {
                    finish();
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickRightNext();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickRightImg();
            }
        });
    }

    private boolean overridesLeftBack() {
        try {
            // getMethod finds the public onLeftBack nearest the runtime class; a declaring class
            // other than BaseActivity means a subclass overrides it. For example, LoginActivity
            // does not override it, so the back area runs the empty onLeftBack and then finish.
            return getClass().getMethod("onLeftBack").getDeclaringClass() != BaseActivity.class;
        } catch (NoSuchMethodException e) {
            // Not reached for a method declared public here; false falls back to finish.
            return false;
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setLeftBack(String text, boolean visible, boolean hideArrow) {
        // visible false removes the whole area, its text and its click.
        findViewById(R.id.ll_left).setVisibility(visible ? View.VISIBLE : View.GONE);
        // With hideArrow false, "< " is prefixed and the result trimmed: an empty text gives "<",
        // and "Back" gives "< Back".
        tv_left.setText(hideArrow ? text : ("< " + text).trim());
    }

    /** The text variant answers onclickRightNext, the image variant onclickRightImg. */
    public void setRightNext(boolean showText, String text, int imgRes) {
        setRightNext(showText, text, imgRes, true);
    }

    public void setRightNext(boolean showText, String text, int imgRes, boolean visible) {
        tv_right.setText(text);
        tv_right.setVisibility(visible && showText ? View.VISIBLE : View.GONE);
        // imgRes 0 leaves the previous image in place.
        if (imgRes != 0) {
            iv_right.setImageResource(imgRes);
        }
        // At most one right control shows: the text when showText, otherwise the image if imgRes
        // is not 0. visible false hides both. For example, (true, text, 0) shows only the text.
        iv_right.setVisibility(visible && !showText && imgRes != 0 ? View.VISIBLE : View.GONE);
    }

    public void onLeftBack() {
    }

    public void onclickRightNext() {
    }

    public void onclickRightImg() {
    }

    public void back(View view) {
        finish();
    }

    /**
     * Empty. Subclasses call super.onClick and then handle their own views.
     */
    @Override
    public void onClick(View v) {
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }

    /** The right button calls onConfirm, the left one onCancel; an empty left label means one button. */
    public void showDialog(String title, String msg, String leftBtn, String rightBtn, boolean cancelable) {
        // Built on mContext rather than this.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                });
        // A null or empty left label adds no negative button. With cancelable true, back then
        // dismisses the dialog without calling either onConfirm or onCancel.
        if (leftBtn != null && leftBtn.length() > 0) {
            builder.setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancel();
                }
            });
        }
        builder.show();
    }

    public void showCenterDialog(String title, String msg, String leftBtn, String rightBtn, boolean cancelable) {
        // Shows the same dialog as showDialog, with no placement of its own.
        showDialog(title, msg, leftBtn, rightBtn, cancelable);
    }

    public void showProgressDialog(Context ctx, String msg, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        // Dismisses any earlier dialog first, so the field never loses track of one that is still
        // showing.
        disProgressDialog();
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        // listener may be null. A cancel then only dismisses, and the field keeps the dismissed
        // dialog until disProgressDialog clears it.
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
    }

    public void disProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so a second call does nothing.
            progressDialog = null;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showAndSaveLog(String tag, String msg, boolean show) {
        // String.valueOf turns a null msg into the text "null" for the log.
        Log.i(tag, String.valueOf(msg));
        if (show) {
            showToast(msg);
        }
    }
}
