package com.example.pritam.crmclient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.pritam.crmclient.activity.AdminPanel;
import com.example.pritam.crmclient.activity.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import crmapi.CrmApiServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void adminSignsIn() {
        StandIn.fresh();
        Activity next = StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
        assertEquals(AdminPanel.class, next.getClass());
    }
}
