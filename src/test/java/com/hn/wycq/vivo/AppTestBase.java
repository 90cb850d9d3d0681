/*
 * Base for the Robolectric tests. Before each test it starts the backend on the app prefix and
 * resets static SDK state, which otherwise carries over between tests in one process. Helpers
 * launch MainActivity and pump the main looper until a condition holds. Others capture the toast
 * that an action produces and read the backend's recorded requests, newest first. Tests call
 * launch() in their own @Before, which runs after startBackend.
 */
package com.hn.wycq.vivo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import cn.valnonix.paysdk.core.PandaSDK;
import cn.valnonix.paysdk.servicebase.constants.Constants;
import cn.valnonix.paysdk.servicebase.constants.UserInfoData;
import cn.valnonix.paysdk.servicebase.tools.CommonTools;
import cn.valnonix.paysdk.servicebase.tools.VersionDataTools;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the backend stand-in and the demo app, and drives its screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(Constants.getAppPrefix());
        // Resets each shared static: no recorded requests, limit and third-party pay off, vivo
        // payments failing, version data and login config uncached, no signed-in user.
        backend.requests.clear();
        backend.limitStatus = 0;
        backend.thirdPay = false;
        VivoUnionSDK.setPays(false);
        VersionDataTools.isCacheRequestSuccess = false;
        CommonTools.LoginConfigInfo = null;
        UserInfoData.clearUserInfo();
    }

    /**
     * Opens the launcher activity and waits until the SDK has loaded its channel config.
     */
    protected void launch() {
        // setup() drives create, start and resume before the SDK's config is awaited.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await(() -> CommonTools.LoginConfigInfo != null);
    }

    protected PandaSDK sdk() {
        // Reads the private field by name, so it must stay in step with MainActivity.
        return ReflectionHelpers.getField(activity, "pandaSDK");
    }

    protected static void idle() {
        // Robolectric's paused main looper runs posted tasks only when idled, so every wait idles
        // it first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier condition) {
        // Polls for up to 5 seconds. Each round idles the looper so that responses posted to the
        // main thread get delivered; on timeout it fails with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs an action and returns the text of the toast it leads to.
     */
    protected static String toastAfter(Runnable action) {
        // The count is taken before the action, so only a toast shown after it ends the wait.
        int shown = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    protected String tap(int buttonId) {
        return toastAfter(() -> activity.findViewById(buttonId).performClick());
    }

    /**
     * Taps login and answers the vivo sign-in dialog with an account name.
     */
    protected String login(String name) {
        activity.findViewById(R.id.loginBtn).performClick();
        idle();
        // The dialog's view is expected to be the EditText for the account name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        return toastAfter(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
    }

    protected Map<String, String> lastRequest(String name) {
        // Scans from the end so the latest request with that name wins; returns null when none was
        // made.
        for (int i = backend.requests.size() - 1; i >= 0; i--) {
            if (backend.requests.get(i).getKey().equals(name)) {
                return backend.requests.get(i).getValue();
            }
        }
        return null;
    }

    protected long count(String name) {
        return backend.requests.stream().filter(r -> r.getKey().equals(name)).count();
    }

    protected static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first search. A null text matches the first view of the type. Matching by text
        // requires the type to be a TextView or a subclass, because of the cast.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
