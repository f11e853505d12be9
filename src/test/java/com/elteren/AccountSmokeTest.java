package com.elteren;

import com.elteren.utils.SpUtils;

import org.junit.Test;

import static org.junit.Assert.*;

public class AccountSmokeTest extends AppTestBase {
    @Test
    public void loginStoresSession() {
        String uid = login("13812345678");
        assertEquals(backend.user("13812345678").id, uid);
        assertEquals(backend.user("13812345678").sessionkey, SpUtils.getkey(app));
        assertTrue(SpUtils.isLogin(app));
    }
}
