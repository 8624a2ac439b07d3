/*
 * Base for the app's fragments: it reads the logged-in user once at creation, hands out the shared
 * CoreService, and shows short toasts. onClick and initView are empty hooks for subclasses.
 */
package com.bratalix.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.facade.CoreService;

public class BaseFragment extends Fragment {

    protected User currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and never refreshed, so a subclass sees the user of the
        // moment the fragment was created.
        currentUser = getService().getLoginManager().getCurrentUser();
        super.onCreate(savedInstanceState);
    }

    public CoreService getService() {
        return CoreService.getInstance();
    }

    public void showToast(String msg) {
        // A detached fragment has no activity, so the toast is dropped silently instead of
        // failing.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClick(View v) {
    }

    public void initView() {
    }
}
