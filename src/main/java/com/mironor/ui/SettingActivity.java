/*
 * Shows the signed-in user's summary with entries for editing the profile, clearing the cache,
 * checking for updates and the about page, plus an ad entry driven by a_2 below Lollipop. With no
 * current user in AuthStore it finishes before setting up any views. Request code 55 is used both
 * when starting this screen and when handling results. A RESULT_OK result with that code reloads
 * the user from AuthStore and passes RESULT_OK on to this screen's own caller. Cache clearing runs
 * as an AsyncTask kept in a field so a new one starts only after the last has finished.
 */
package com.mironor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamead.a_2;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.beans.UserBean;
import com.mironor.instances.AuthStore;
import com.mironor.network.ApiUrlHelper;
import com.mironor.network.request.CheckUpdateRequest;
import com.mironor.tools.CommonUtil;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.textwidget.GenderTextView;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private CircleNetworkImageView avatarImage;
    private TextView nameText;
    private GenderTextView genderText;
    private TextView bioText;

    /**
     * Holds the last cache-clearing task so onClick can tell whether it is still pending or
     * running.
     */
    private SettingClearCacheTask clearCacheTask;

    public static void start(Activity activity){
        Intent intent=new Intent(activity, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 55 is the same value this class's own onActivityResult responds to.
        activity.startActivityForResult(intent, 55);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity);

        UserBean userBean = AuthStore.getInstance().getCurrentUser();

        // Checked before any view lookup, because showUser needs a non-null user.
        if (userBean == null) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new SettingCloseListener(this));

        View userLite = findViewById(R.id.userLite);
        userLite.setOnClickListener(this);

        avatarImage = (CircleNetworkImageView) findViewById(R.id.avatar);
        avatarImage.setDefaultImageResId(R.drawable.default_avatar);
        nameText = (TextView) findViewById(R.id.name);
        genderText = (GenderTextView) findViewById(R.id.gender);
        bioText = (TextView) findViewById(R.id.bio);

        showUser(userBean);

        View clearCache =findViewById(R.id.clear_cache);
        clearCache.setOnClickListener(this);

        View update=findViewById(R.id.update);
        update.setVisibility(View.VISIBLE);
        update.setOnClickListener(this);

        View about = findViewById(R.id.about);
        about.setOnClickListener(this);

        View ad = findViewById(R.id.ad);

        // The a_2 calls and the ad entry happen only below Lollipop; on Lollipop or later the
        // entry is hidden and has no listener.
        if (!CommonUtil.isLollipopOrLater()) {
            a_2.a(this);
            a_2.a();
            a_2.a(getResources().getColor(R.color.ad_background), getResources().getColor(R.color.bottom_navigation));

            ad.setVisibility(View.VISIBLE);
            ad.setOnClickListener(new SettingAdClickListener(this));
        }else {
            ad.setVisibility(View.GONE);
        }
    }

    private void showUser(final UserBean userBean){
        // The avatar URL is built from the user's avatar uuid with 200 as the second argument to
        // buildImageUrl.
        final String avatarUrl = CommonUtil.buildImageUrl(userBean.getAvatar_uuid(), 200);
        avatarImage.setImageUrl(avatarUrl);

        // The gender view shows the user's age as its text and is styled by the sex value.
        genderText.setText(String.valueOf(userBean.getAge()));
        genderText.setGender(userBean.getSex());

        String name = userBean.getName();
        // An empty name falls back to the anonymous string. The bio line is the description label,
        // a full-width colon, then the bio or a default text when it is empty.
        nameText.setText(TextUtils.isEmpty(name) ? getString(R.string.anonymous) : name);

        String bio = userBean.getDescription();
        bioText.setText(getString(R.string.description)+"："+ (TextUtils.isEmpty(bio) ? getString(R.string.default_description) : bio));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 55:
                    // The user is re-read from AuthStore and the returned intent is ignored.
                    // RESULT_OK is passed up only when a user is still stored.
                    final UserBean userBean = AuthStore.getInstance().getCurrentUser();
                    if (userBean != null) {
                        showUser(userBean);

                        setResult(RESULT_OK);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.userLite:
                ProfileSettingActivity.start(this);
                break;
            case R.id.clear_cache:
                // A fresh task is made each time, because an AsyncTask instance can execute only
                // once. Taps while one is pending or running are ignored.
                if (clearCacheTask == null || clearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
                    clearCacheTask = new SettingClearCacheTask(this);
                    CommonUtil.executeTask(clearCacheTask);
                }
                break;
            case R.id.update:
                // Each tap sends a new update check, with no guard against one already in flight.
                new CheckUpdateRequest(this, new SettingUpdateCallback(this)).execute();
                break;
            case R.id.about:
                WebViewActivity.start(this, ApiUrlHelper.buildUrl("v1/about/android"));
                break;
        }
    }
}
