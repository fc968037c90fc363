/*
 * Checks KpApp's login state without the server. A fresh app is logged out; login makes the given
 * user's id, name, code and company readable through getLoginUser; logout makes isLogin false and
 * the stored user null.
 */
package com.ixnenor;

import com.ixnenor.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KpAppTest {

    @Test
    public void loginStoresTheUserAndLogoutClearsIt() {
        assertFalse(KpApp.isLogin());
        User user = new User();
        user.setUserId("7");
        user.setUserName("王医生");
        user.setCode(2);
        user.setCompany("人民医院");
        user.setRegisterDate(new Date());
        KpApp.login(user);

        assertTrue(KpApp.isLogin());
        User stored = KpApp.getLoginUser();
        assertEquals("7", stored.getUserId());
        assertEquals("王医生", stored.getUserName());
        assertEquals(2, stored.getCode());
        assertEquals("人民医院", stored.getCompany());

        // Logout must clear both the flag and the stored user, as the two checks below require.
        KpApp.logout();
        assertFalse(KpApp.isLogin());
        assertNull(KpApp.getLoginUser());
    }
}
