/*
 * Checks what application start-up leaves behind: an OAID and the matching status title, the vivo
 * app id, the title written on the certificate-failure path, and the launcher's labelled buttons.
 */
package com.hn.wycq.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.widget.Button;

import cn.valnonix.sdkvivo.VivoDataConstants;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zalnevex.open.PYWPoxyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    /**
     * Relies on the application having started before the test. The title must match the exact
     * form "--support: true,oaid=<id>--result ok (sync)".
     */
    @Test
    public void appStartGetsOaidFromIdSdkAndInitsVivoOnce() {
        assertNotNull(PYWPoxyApplication.getOAID());
        assertEquals("--support: true,oaid=" + PYWPoxyApplication.getOAID() + "--result ok (sync)",
                PYWPoxyApplication.title);
        assertEquals(VivoDataConstants.APP_ID, VivoUnionSDK.appId);
    }

    @Test
    public void withoutAcceptedCertificateStatusTellsCertFailure() {
        PYWPoxyApplication app = new PYWPoxyApplication();
        // A package name that no certificate covers makes the device-id lookup fail its
        // certificate check.
        app.attachBaseContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        });
        // getDeviceIds overwrites the static title, so the expected text begins with the
        // certificate failure and ends with an empty oaid.
        app.getDeviceIds(app, true, true, true);
        assertEquals("getDeviceIds: cert init failed--cert not init or check not pass--support: false,oaid=",
                PYWPoxyApplication.title);
    }

    @Test
    public void launcherShowsSevenButtonsAndStatusTitle() {
        launch();
        assertEquals(PYWPoxyApplication.title, activity.getTitle().toString());
        // Each of these buttons must be visible and carry a non-empty label.
        int[] ids = {R.id.loginBtn, R.id.logoutBtn, R.id.payBtn, R.id.infoBtn, R.id.exitBtn,
                R.id.submitGameRoleData, R.id.gameBtn};
        for (int id : ids) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown() && button.getText().length() > 0);
        }
    }
}
