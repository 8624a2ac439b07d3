/*
 * Reads and changes the current user's child and profile settings. The network calls go through
 * post and report their outcome as events. A successful answer is written to local storage through
 * db() before its event is posted, so a listener that reads the database on the event sees the new
 * value. getUserProfile makes no request and reads only what changeUserProfiles has stored.
 */
package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.ChangeProfileRequest;
import com.bratalix.rpc.proto.ChildResponse;
import com.bratalix.rpc.proto.EmptyRequest;
import com.bratalix.rpc.proto.UpdateChildRequest;
import com.bratalix.rpc.proto.UserProfile;
import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.event.register.RegisterEvent;
import com.bratalix.sdk.event.user.ChildEvent;
import com.bratalix.sdk.event.user.NotificationSettingEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.utils.PbMsgUtils;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.List;

public class UserManager extends BaseManager {

    public UserManager(HttpClient client) {
        super(client);
    }

    /** The stored profile setting, or def when there is none. */
    public String getUserProfile(String option, String def) {
        // A null result means the option was never stored; a stored empty string is returned as it
        // is and is not replaced by def.
        String value = db().getSettingValue(option);
        return value != null ? value : def;
    }

    /** Asks for the user's child; answers ChildEvent. */
    public void getChild() {
        post("user/child", new EmptyRequest(), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                // transUser returns null when the response has no child, which is the case the
                // check below handles.
                User child = PbMsgUtils.transUser(SerializeUtils.parseFrom(body, ChildResponse.class).child);
                // Only a present child is saved, but the success event is posted either way, so a
                // listener can get GET_CHILD_SUCCESS with a null child.
                if (child != null) {
                    db().saveChild(child);
                }
                postEvent(new ChildEvent(ChildEvent.Event.GET_CHILD_SUCCESS, child, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new ChildEvent(ChildEvent.Event.GET_CHILD_FAILED, null, msg(error)));
            }
        });
    }

    /** Sets the child's gender; answers RegisterEvent UPDATE_USER_SUCCESS or UPDATE_USER_FAILED. */
    public void updateChildGender(int gender) {
        post("user/child/update", new UpdateChildRequest.Builder().gender(gender).build(), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                User child = PbMsgUtils.transUser(SerializeUtils.parseFrom(body, ChildResponse.class).child);
                // The stored child is the server's answer rather than the requested gender, so
                // local state matches what the server accepted.
                db().saveChild(child);
                postEvent(new RegisterEvent(null, RegisterEvent.EventType.UPDATE_USER_SUCCESS, child));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new RegisterEvent(msg(error), RegisterEvent.EventType.UPDATE_USER_FAILED, null));
            }
        });
    }

    /** Changes profile settings and stores them; answers NotificationSettingEvent. */
    public void changeUserProfiles(final List<UserProfile> profiles) {
        post("user/profile/change", new ChangeProfileRequest(profiles), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                // The response body is not read. The stored values are the ones the caller sent,
                // saved in list order, so a duplicated option keeps its last value. On failure
                // nothing is saved.
                for (UserProfile profile : profiles) {
                    db().saveSetting(profile.option, profile.value);
                }
                postEvent(new NotificationSettingEvent(NotificationSettingEvent.Event.CHANGE_SETTING_SUCCESS, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new NotificationSettingEvent(NotificationSettingEvent.Event.CHANGE_SETTING_FAILED,
                        msg(error)));
            }
        });
    }
}
