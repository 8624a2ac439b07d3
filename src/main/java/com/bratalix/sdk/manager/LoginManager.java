/*
 * Performs login as two chained server calls. The reply to user/login is stored locally and its
 * token is given to the HTTP client; then contact/departments is requested from inside that
 * success callback. REGISTER_SUCCESS is posted only after both calls have succeeded and the
 * departments are saved. getCurrentUser reads back from the same local store through db().
 */
package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.DepartmentResponse;
import com.bratalix.rpc.proto.EmptyRequest;
import com.bratalix.rpc.proto.LoginRequest;
import com.bratalix.rpc.proto.RegisterResponse;
import com.bratalix.rpc.proto.UserProfile;
import com.bratalix.sdk.db.entity.Department;
import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.event.register.RegisterEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.utils.PbMsgUtils;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoginManager extends BaseManager {

    public LoginManager(HttpClient client) {
        super(client);
    }

    /**
     * Logs in; stores the user, the child, the token, the profile settings and the garden's
     * departments, then posts RegisterEvent REGISTER_SUCCESS, or REGISTER_FAILED with the reason.
     */
    public void login(String mobile, String password) {
        LoginRequest request = new LoginRequest.Builder().mobile(mobile).password(password).build();
        post("user/login", request, new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                RegisterResponse response = SerializeUtils.parseFrom(body, RegisterResponse.class);
                // parent, child and token are final so the nested departments callback can put
                // them in the success event after the second call returns.
                final User parent = PbMsgUtils.transUser(response.user);
                final User child = PbMsgUtils.transUser(response.child);
                final String token = response.token;
                // The login data are written before the departments call starts, so if that call
                // then fails, REGISTER_FAILED is posted after they were already handed to the
                // store.
                db().saveLogin(parent, child, token);
                for (UserProfile profile : response.userProfiles) {
                    db().saveSetting(profile.option, profile.value);
                }
                // The token is set on the client before the departments request is posted, so that
                // request is made by a client already holding it.
                client.setToken(token);
                post("contact/departments", new EmptyRequest(), new RequestCallback() {
                    @Override
                    public void onResponse(byte[] body) throws IOException {
                        DepartmentResponse departmentResponse = SerializeUtils.parseFrom(body, DepartmentResponse.class);
                        List<Department> list = new ArrayList<Department>();
                        for (com.bratalix.rpc.proto.Department department : departmentResponse.departments) {
                            list.add(PbMsgUtils.transDepartment(department));
                        }
                        db().saveDepartments(list);
                        postEvent(new RegisterEvent(null, RegisterEvent.EventType.REGISTER_SUCCESS, parent, child,
                                token));
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A departments failure is reported with the same REGISTER_FAILED type as
                        // a login failure, so subscribers can't tell the two apart by type.
                        postEvent(new RegisterEvent(msg(error), RegisterEvent.EventType.REGISTER_FAILED, null));
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new RegisterEvent(msg(error), RegisterEvent.EventType.REGISTER_FAILED, null));
            }
        });
    }

    /** The logged-in user, or null when nobody is logged in. */
    public User getCurrentUser() {
        return db().getCurrentUser();
    }
}
