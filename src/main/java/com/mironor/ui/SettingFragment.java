/*
 * A fragment form of the settings screen with no user summary: it shows a version label, a close
 * action, cache clearing, an update check, the about page and, below Lollipop only, an ad entry
 * handled through a_2. All taps go through one onClick. The same guard as in the activity keeps to
 * a single cache-clearing task at a time.
 */
package com.mironor.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamead.a_2;
import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseFragment;
import com.mironor.network.ApiUrlHelper;
import com.mironor.network.request.CheckUpdateRequest;
import com.mironor.tools.CommonUtil;

public class SettingFragment extends BaseFragment implements View.OnClickListener{

    private SettingFragmentClearCacheTask clearCacheTask;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.setting_fragment, container, false);

        TextView versionName = (TextView) view.findViewById(R.id.version_name);
        // The label is the version_prefix string followed directly by CommonUtil's version name.
        versionName.setText(App.getContext().getString(R.string.version_prefix)+ CommonUtil.getVersionName());

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new SettingFragmentCloseListener(this));

        View clearCache = view.findViewById(R.id.clear_cache);
        clearCache.setOnClickListener(this);

        View update=view.findViewById(R.id.update);
        update.setVisibility(View.VISIBLE);
        update.setOnClickListener(this);

        View about = view.findViewById(R.id.about);
        about.setOnClickListener(this);

        View ad = view.findViewById(R.id.ad);
        // The click listener is set on every version, but the view is hidden from Lollipop on, so
        // the a_2.b branch is reachable only below it.
        ad.setOnClickListener(this);
        if (!CommonUtil.isLollipopOrLater()) {
            // Here a_2.a gets the application context, while SettingActivity passes itself.
            a_2.a(App.getContext());
            a_2.a();
            a_2.a(getResources().getColor(R.color.ad_background), getResources().getColor(R.color.bottom_navigation));

            ad.setVisibility(View.VISIBLE);
        }else {
            ad.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.clear_cache:
                // Starts a new task only when none exists or the previous one has finished;
                // otherwise the tap is ignored.
                if (clearCacheTask == null || clearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
                    clearCacheTask = new SettingFragmentClearCacheTask(this);
                    CommonUtil.executeTask(clearCacheTask);
                }
                break;
            case R.id.update:
                new CheckUpdateRequest(getActivity(), new SettingFragmentUpdateCallback(this)).execute();
                break;
            case R.id.about:
                WebViewActivity.start(getActivity(), ApiUrlHelper.buildUrl("v1/about/android"));
                break;
            case R.id.ad:
                a_2.b(getActivity());
                break;
        }
    }
}
