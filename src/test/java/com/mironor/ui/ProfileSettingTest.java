package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.TicketBean;
import com.mironor.database.DaoHelper;
import com.mironor.instances.AuthStore;
import com.mironor.network.RequestTest;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStub;

/** Profile settings: each field edited through its picker, dialog or box, then saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingTest {

    private static void pick(ProfileSettingActivity activity, int view, int value) {
        activity.findViewById(view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_number_picker)).setValue(value);
        dialog.findViewById(R.id.dialog_positive_button).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editedProfileIsSavedToTheServerAndStored() throws Exception {
        ApiStub stub = Api.stub();
        TicketBean me = RequestTest.register("Old");
        DaoHelper.getInstance().saveUser(me.getUser());
        ProfileSettingActivity activity = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        assertEquals("Old", text(activity, R.id.view_setting_name));
        assertEquals("20岁", text(activity, R.id.view_setting_age));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_activity_base);
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        assertEquals(activity.getString(R.string.profile_not_changed), ShadowToast.getTextOfLatestToast());

        EditText name = (EditText) activity.findViewById(R.id.view_setting_name);
        name.setText("A much longer name");
        assertEquals("A much lon", name.getText().toString());
        assertEquals(activity.getString(R.string.nickname_too_long), ShadowToast.getTextOfLatestToast());
        name.setText("New");
        EditText description = (EditText) activity.findViewById(R.id.view_setting_description);
        description.setText(new String(new char[75]).replace('\0', 'x'));
        assertEquals(70, description.getText().length());

        pick(activity, R.id.view_setting_age, 25);
        assertEquals("25岁", text(activity, R.id.view_setting_age));
        pick(activity, R.id.view_setting_height, 175);
        assertEquals("175 cm", text(activity, R.id.view_setting_height));
        activity.findViewById(R.id.view_setting_sign).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 2, 2);
        assertEquals("双子座", text(activity, R.id.view_setting_sign));

        activity.findViewById(R.id.view_setting_avatar).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
        RegisterTest.pickAndCrop(activity, 0xff123456);

        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        Api.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject user = stub.user(me.getUser().getUuid());
        assertEquals("New", user.getString("name"));
        assertEquals(25, user.getIntValue("age"));
        assertEquals(175, user.getIntValue("height"));
        assertEquals(3, user.getIntValue("sign"));
        assertEquals(70, user.getString("description").length());
        assertNotEquals(me.getUser().getAvatar_uuid(), user.getString("avatar_uuid"));
        assertNotNull(stub.image(user.getString("avatar_uuid")));
        assertEquals("New", AuthStore.getInstance().getCurrentUser().getName());
    }
}
