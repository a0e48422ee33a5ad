/*
 * Empty support-library Fragment with no view or behaviour of its own.
 */
package com.mironor.ui.home;

import android.support.v4.app.Fragment;

public class PublishBackupFragment extends Fragment {
}
