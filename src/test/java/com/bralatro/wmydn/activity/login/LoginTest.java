package com.bralatro.wmydn.activity.login;

import static org.junit.Assert.assertEquals;

import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.store.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Backend.start().reset();
    }

    @Test
    public void accountAndPasswordLogIn() {
        Flow.login("player01", "abc123");
        assertEquals(10001, Store.getLoginInfo().loginBean.memberId);
    }
}
