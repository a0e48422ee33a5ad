/*
 * Replaces whatever fragment sits in the R.id.realtabcontent container, attaching arguments first
 * when they are given.
 */
package com.mironor.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mironor.R;

public class FragmentUtil {
	public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, Bundle args) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (args != null) {
			fragment.setArguments(args);
		}
		// The tag is the fragment's class name, so the fragment can later be found with
		// findFragmentByTag using that name.
		fragmentTransaction.replace(R.id.realtabcontent, fragment, fragment.getClass().getName());
		// Commits even after the host saved its state, avoiding IllegalStateException but letting
		// the change be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}
}
