/*
 * Returns departments synchronously from the local UserDbHelper store, with no HTTP request or
 * event, unlike the other managers.
 */
package com.bratalix.sdk.manager;

import com.bratalix.sdk.db.entity.Department;
import com.bratalix.sdk.http.HttpClient;

import java.util.List;

public class ContactManager extends BaseManager {

    public ContactManager(HttpClient client) {
        super(client);
    }

    /** The departments stored at login. */
    public List<Department> getAllDepartment() {
        return db().getAllDepartment();
    }
}
