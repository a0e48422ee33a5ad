/*
 * Splash screen: it styles the window, records the login state, starts a SplashCountDownTimer that
 * gets this activity, registers push and starts two ConfigService fetches. The static database
 * versions are compared by needsDatabaseUpgrade.
 */
package com.mironor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.mironor.R;
import com.mironor.instances.AuthStore;
import com.mironor.service.ConfigService;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.SmartBarUtils;

public class SplashActivity extends Activity{
    /**
     * Represents whether the user has logged in
     */
    boolean loggedIn;
    private SplashCountDownTimer splashTimer;
    public static int newDatabaseVersion;
    public static int oldDatabaseVersion;

    static boolean needsDatabaseUpgrade(){
        // True only when the versions differ and the new one is below 4. Old 2 and new 3 gives
        // true; new 4, or equal versions, gives false.
        return newDatabaseVersion != oldDatabaseVersion && newDatabaseVersion < 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Loads and initialises AsyncTask on the main thread before anything else uses it; a
        // failure is only logged.
        try {
            Class.forName( "android.os.AsyncTask" );
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        if (CommonUtil.isTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        SmartBarUtils.hideNavigationBar(getWindow().getDecorView());

        setContentView(R.layout.splash);

        // Read once from AuthStore before the timer starts; a non-empty ticket counts as logged
        // in.
        loggedIn = !TextUtils.isEmpty(AuthStore.getInstance().getTicket());
        // Init a new timer for startup thread
        splashTimer = new SplashCountDownTimer(this);
        splashTimer.start();

        try {
            // Push registration failures are logged and do not stop the splash.
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }catch (Exception e){
            e.printStackTrace();
        }

        ConfigService.startAction("ConfigService.ACTION_FETCH_CONSTANT");

        ConfigService.startAction("ConfigService.ACTION_FETCH_CONSTANT_WORD");
    }

    @Override
    protected void onDestroy() {
        // Leaving during the splash stops the timer, so it opens no screen afterwards.
        splashTimer.cancel();
        super.onDestroy();
    }
}
