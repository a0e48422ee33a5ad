/*
 * Hosts one fragment whose class name and arguments come from intent extras. It creates the
 * fragment by reflection into the realtabcontent container on first creation.
 */
package com.mironor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.tools.FragmentUtil;

public class FragmentContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animate_fragment_container);

        Bundle extra = null;
        String fragmentClassName = null;
        // When the container already holds a fragment, as after recreation restores it, no extras
        // are read and nothing is added.
        if (getSupportFragmentManager().findFragmentById(R.id.realtabcontent) == null && getIntent() != null && getIntent().getExtras() != null) {
            fragmentClassName = getIntent().getStringExtra("FragmentContainerActivity.BUNDLE_FRAGMENT_CLASS_NAME");
            extra = getIntent().getBundleExtra("FragmentContainerActivity.INTENT_EXTRAS_BUNDLE");
        }
        if (fragmentClassName == null) {
            return;
        }
        try {
            // The class needs a public no-argument constructor and must be a Fragment. Any failure
            // is printed and leaves the container empty.
            Fragment fragment = (Fragment) Class.forName(fragmentClassName).newInstance();
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
