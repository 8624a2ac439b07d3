/*
 * Serves login, child and department routes over the server's users, profiles and departments
 * lists. Login stops at the first user with the request's mobile number and refuses with 403 if
 * that user's password differs or if no user matches. A child is the first user whose parentId is
 * the caller, and pbUser turns such a record, or null, into the wire User.
 */
package com.bratalix.server;

import static com.bratalix.server.BackendServer.bool;
import static com.bratalix.server.BackendServer.integer;
import static com.bratalix.server.BackendServer.lng;
import static com.bratalix.server.BackendServer.str;

import com.bratalix.rpc.proto.ChildResponse;
import com.bratalix.rpc.proto.Department;
import com.bratalix.rpc.proto.DepartmentResponse;
import com.bratalix.rpc.proto.LoginRequest;
import com.bratalix.rpc.proto.RegisterResponse;
import com.bratalix.rpc.proto.UpdateChildRequest;
import com.bratalix.rpc.proto.User;
import com.bratalix.rpc.proto.UserProfile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Login, the child, profile settings and departments. */
final class UserService {

    private UserService() {
    }

    static void register(final BackendServer server) {
        server.route("user/login", false, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                LoginRequest request = call.request(LoginRequest.class);
                for (JsonElement element : server.list("users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (request.mobile.equals(str(user, "mobile"))) {
                        if (!request.password.equals(str(user, "password"))) {
                            break;
                        }
                        long userId = user.get("userId").getAsLong();
                        return new RegisterResponse.Builder().user(pbUser(user)).child(pbUser(child(server, userId)))
                                .token(server.issueToken(userId)).userProfiles(profiles(server, userId)).build();
                    }
                }
                throw new BackendServer.Refused(403, "手机号或密码错误");
            }
        });
        server.route("user/child", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) {
                return new ChildResponse(pbUser(child(server, call.userId())));
            }
        });
        server.route("user/child/update", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                JsonObject child = child(server, call.userId());
                if (child == null) {
                    throw new BackendServer.Refused(404, "没有找到孩子");
                }
                child.addProperty("gender", call.request(UpdateChildRequest.class).gender);
                return new ChildResponse(pbUser(child));
            }
        });
        server.route("contact/departments", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) {
                List<Department> list = new ArrayList<Department>();
                for (JsonElement element : server.list("departments")) {
                    JsonObject department = element.getAsJsonObject();
                    if (lng(department, "gardenId") == call.gardenId()) {
                        list.add(new Department(lng(department, "departmentId"), str(department, "name"),
                                integer(department, "type")));
                    }
                }
                return new DepartmentResponse(list);
            }
        });
    }

    /** The child whose parentId is the user, or null. */
    static JsonObject child(BackendServer server, long parentId) {
        for (JsonElement element : server.list("users")) {
            JsonObject user = element.getAsJsonObject();
            Long parent = lng(user, "parentId");
            if (parent != null && parent == parentId) {
                return user;
            }
        }
        return null;
    }

    static List<UserProfile> profiles(BackendServer server, long userId) {
        List<UserProfile> list = new ArrayList<UserProfile>();
        for (JsonElement element : server.list("profiles")) {
            JsonObject profile = element.getAsJsonObject();
            if (lng(profile, "userId") == userId) {
                list.add(new UserProfile(str(profile, "option"), str(profile, "value")));
            }
        }
        return list;
    }

    static User pbUser(JsonObject user) {
        if (user == null) {
            return null;
        }
        return new User.Builder().userId(lng(user, "userId")).gardenId(lng(user, "gardenId"))
                .nickname(str(user, "nickname")).avatar(str(user, "avatar")).mobile(str(user, "mobile"))
                .type(integer(user, "type")).relativeType(integer(user, "relativeType"))
                .gender(integer(user, "gender")).activated(bool(user, "activated"))
                .activeTime(lng(user, "activeTime")).build();
    }
}
