/*
 * Shows a demo screen with seven buttons, each making one PandaSDK call: login, logout, pay, user
 * center, exit, and two role reports. Each result is shown as a short toast. One PandaSDK instance
 * is built in onCreate, and it must exist before any button or lifecycle callback can reach it.
 * Every lifecycle, new-intent, activity-result, configuration and permission callback is passed on
 * to the SDK after the superclass call, except onBackPressed, where the SDK is told first. Both
 * role buttons go through submitRole and differ only in the event type.
 */
package com.hn.wycq.vivo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.galsavo.core.handler.ExitHandler;
import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.SubmitGameRoleDataHandler;
import cn.galsavo.core.handler.SubscribeHandler;
import cn.galsavo.core.handler.SwitchAccountHandler;
import cn.valnonix.paysdk.core.PandaSDK;

import com.zalnevex.open.PYWPoxyApplication;

/**
 * The demo game: each button makes one SDK call and shows its result in a toast.
 */
public class MainActivity extends Activity {

    /**
     * Event types passed to SubmitGameRoleData; RoleTest expects the backend's update_role request
     * to carry them as event_type "1" and "2".
     */
    public static final int EVENT_CREATE_ROLE = 1;
    public static final int EVENT_ENTER_GAME = 2;

    /**
     * Set in onCreate and used by every forwarded callback below. AppTestBase.sdk() reads this
     * field by reflection under the name "pandaSDK", so renaming it breaks the tests.
     */
    private PandaSDK pandaSDK;

    /**
     * Passed to the PandaSDK constructor. CallLogout takes no handler, so this logout callback is
     * the only place the logout button's result appears.
     */
    private final SwitchAccountHandler switchAccountHandler = new SwitchAccountHandler() {
        @Override
        public void logout() {
            toast("账号已退出");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_panda);
        // The title is a static string that the application fills with device-id status;
        // AppStartTest expects the screen title to equal it.
        setTitle(PYWPoxyApplication.title);
        // The SDK is constructed before its own onCreate is forwarded, and before any click
        // listener that uses it is attached.
        pandaSDK = new PandaSDK(this, switchAccountHandler);
        pandaSDK.onCreate(this);
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pandaSDK.CallLogin(MainActivity.this, new LoginHandler() {
                    @Override
                    public void onResultSuccess(String resultDesc, String gameAccount) {
                        // Shows the description and account joined by a colon; LoginTest expects
                        // the description text followed by ":" and UserInfoData.fusionUserId.
                        toast(resultDesc + ":" + gameAccount);
                    }

                    @Override
                    public void onResultFail(String resultDesc, String gameAccount) {
                        toast(resultDesc);
                    }
                });
            }
        });
        findViewById(R.id.logoutBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pandaSDK.CallLogout(MainActivity.this);
            }
        });
        findViewById(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nanoTime gives each tap a new order number; PayTest shows that reusing an order
                // number makes pre-order creation fail.
                String orderNo = "order" + System.nanoTime();
                // The price 6.0f reaches the backend's create_pre_order request as "6.0" and
                // becomes a vivo orderAmount of "600", as PayTest checks.
                pandaSDK.CallPayItem(MainActivity.this, orderNo, "元宝", "60元宝", 1, 6.0f, new SubscribeHandler() {
                    @Override
                    public void onResult(int code, String msg, String orderNo) {
                        // Only the message is shown; the code and order number are ignored.
                        toast(msg);
                    }
                });
            }
        });
        findViewById(R.id.infoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pandaSDK.CallShowCenter(MainActivity.this);
            }
        });
        findViewById(R.id.exitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pandaSDK.CallExitGame(MainActivity.this, new ExitHandler() {
                    @Override
                    public void success() {
                        // Confirming exit ends the activity; LoginTest also expects the stored
                        // user ids to be null by then.
                        finish();
                    }

                    @Override
                    public void fail() {
                        toast("继续游戏");
                    }
                });
            }
        });
        findViewById(R.id.submitGameRoleData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRole(EVENT_CREATE_ROLE);
            }
        });
        findViewById(R.id.gameBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRole(EVENT_ENTER_GAME);
            }
        });
    }

    private void submitRole(int eventType) {
        // The time in whole seconds since the epoch, passed as both time arguments.
        long now = System.currentTimeMillis() / 1000;
        // Fixed demo values. RoleTest expects role id "10001" in the update_role request and the
        // role name to reach VivoUnionSDK.roleInfo.
        pandaSDK.SubmitGameRoleData("1", "一区", "10001", "勇者", "1", now, now, eventType,
                new SubmitGameRoleDataHandler() {
                    @Override
                    public void onResultSuccess() {
                        toast("角色上报成功");
                    }

                    @Override
                    public void onResultFail() {
                        toast("角色上报失败");
                    }
                });
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        pandaSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pandaSDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pandaSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pandaSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pandaSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pandaSDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pandaSDK.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pandaSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The SDK is told before super, because Activity's default onBackPressed finishes the
        // activity.
        pandaSDK.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pandaSDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pandaSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
