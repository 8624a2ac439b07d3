/*
 * Under Robolectric, logs the principal in through the shared test base, then checks what the core
 * service's managers hold: the user's nickname, three departments and the open_sensitiveword
 * profile value.
 */
package com.bratalix.sdk;

import static org.junit.Assert.assertEquals;

import com.bratalix.app.AppTestBase;
import com.bratalix.sdk.facade.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest extends AppTestBase {

    @Test
    public void loginStoresUserAndDepartments() throws Exception {
        loginPrincipal();
        CoreService core = CoreService.getInstance();
        assertEquals("李园长", core.getLoginManager().getCurrentUser().getNickname());
        assertEquals(3, core.getContactManager().getAllDepartment().size());
        assertEquals("1", core.getUserManager().getUserProfile("open_sensitiveword", "0"));
    }
}
