/*
 * Lets the signed-in user edit their profile: avatar, background image, name, age, sign, height,
 * weight and description. onCreate copies the current user's values into fields and views and
 * attaches a listener to each control. Cropped images come back through onActivityResult, which
 * stores the bitmap and sets changed. saveSettings compares the text inputs with the stored values
 * and sends all fields in one update request only if something changed. cropUtil's state is saved
 * and restored with the instance, so a crop that returns after the activity is recreated still
 * reaches the right image.
 */
package com.mironor.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.beans.UserBean;
import com.mironor.instances.AuthStore;
import com.mironor.network.request.SettingUpdateRequest;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.FileUtil;
import com.mironor.tools.StringUtil;
import com.mironor.tools.Toaster;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.crop.utils.CropUtil;
import com.mironor.view.dialog.NumberPickerDialogHelper;
import com.mironor.view.dialog.SignDialogHelper;
import com.mironor.view.widget.CircleNetworkImageView;

import java.io.File;

public class ProfileSettingActivity extends BaseActivity {

    /**
     * Loaded from resources; sign is a 1-based index into this array, with 0 meaning unset.
     */
    String[] signNames;

    /**
     * Set by a text change in saveSettings or by a successful crop; it is never reset in this
     * class, so once true every later save sends a request.
     */
    boolean changed;

    /**
     * Null until a crop for that image succeeds; both are handed to the update request as they
     * stand.
     */
    Bitmap avatarBitmap;
    Bitmap backgroundBitmap;

    String name;
    String description;

    int age;
    int sign;
    int height;
    int weight;

    private CircleNetworkImageView avatarView;
    private CircleNetworkImageView backgroundView;

    EditText nameInput;
    TextView ageView;
    TextView signView;
    TextView heightView;
    TextView weightView;

    EditText descriptionInput;

    NumberPickerDialogHelper numberPickerHelper;
    SignDialogHelper signDialogHelper;
    CropUtil cropUtil;

    File avatarFile;
    File backgroundFile;

    // Sends the profile update only when something was changed
    void saveSettings() {
        String newName = StringUtil.trimWhitespace(nameInput.getText().toString());
        // An empty or all-whitespace name is ignored, so the old name is kept rather than cleared.
        if (!TextUtils.isEmpty(newName) && !StringUtil.equalsNullSafe(newName, name)) {
            name = newName;
            changed = true;
        }
        String newDescription = descriptionInput.getText().toString();
        // Empty text becomes null so a cleared field matches a null stored description: a null
        // description and an empty field compare equal and count as no change.
        if (TextUtils.isEmpty(newDescription)) {
            newDescription = null;
        }
        if (!StringUtil.equalsNullSafe(newDescription, description)) {
            description = newDescription;
            changed = true;
        }
        if (!changed) {
            Toaster.showShort(R.string.profile_not_changed);
        } else {
            // All fields are sent, including numeric ones and images that were not edited.
            new SettingUpdateRequest(this, new SaveProfileCallback(this))
                    .updateProfile(avatarBitmap, backgroundBitmap, name, age, sign, height, weight, description);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ProfileSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 55 is what the calling activity receives in its onActivityResult when this
        // screen returns.
        activity.startActivityForResult(intent, 55);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_setting);

        UserBean user = AuthStore.getInstance().getCurrentUser();

        // Without a signed-in user there is nothing to edit, so the activity closes before any
        // view is set up.
        if (user == null) {

            finish();

            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_activity_base);
        toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));
        toolbar.inflateMenu(R.menu.menu_profile_setting);
        toolbar.setOnMenuItemClickListener(new ProfileMenuClickListener(this));

        Resources resources = App.getContext().getResources();
        signNames = resources.getStringArray(R.array.signNames);

        avatarView = (CircleNetworkImageView) findViewById(R.id.view_setting_avatar);
        backgroundView = (CircleNetworkImageView) findViewById(R.id.view_setting_background);
        nameInput = (EditText) findViewById(R.id.view_setting_name);
        ageView = (TextView) findViewById(R.id.view_setting_age);
        signView = (TextView) findViewById(R.id.view_setting_sign);
        heightView = (TextView) findViewById(R.id.view_setting_height);
        weightView = (TextView) findViewById(R.id.view_setting_weight);
        descriptionInput = (EditText) findViewById(R.id.view_setting_description);

        // Built from the saved bundle, which is null on a fresh start.
        cropUtil = new CropUtil(savedInstanceState);

        numberPickerHelper = new NumberPickerDialogHelper();
        signDialogHelper = new SignDialogHelper();

        File cacheDir = FileUtil.getCacheDir(App.getContext());

        // These file names match the crop ids and image-loader keys checked in onActivityResult.
        avatarFile = new File(cacheDir,"profile_setting_avatar_id");
        backgroundFile = new File(cacheDir,"profile_setting_background_id");

        name = user.getName();
        age = user.getAge();
        sign = user.getSign();
        height = user.getHeight();
        weight = user.getWeight();
        description = user.getDescription();

        String avatarUuid = user.getAvatar_uuid();

        // The avatar is fetched at 200 px; the background further down is fetched at the screen
        // width.
        String imageUrl = CommonUtil.buildImageUrl(avatarUuid, 200);

        avatarView.setDefaultImageResId(R.drawable.default_img_avatar);
        avatarView.setImageUrl(imageUrl);

        backgroundView.setDefaultImageResId(R.drawable.default_img_background);

        String backgroundUuid = user.getBackground_uuid();
        // With no background uuid the default background drawable stays.
        if (!TextUtils.isEmpty(backgroundUuid)) {
            backgroundView.setImageUrl(CommonUtil.buildImageUrl(backgroundUuid, App.getScreenWidth()));
        }

        nameInput.setText(TextUtils.isEmpty(name) ? null : name);
        ageView.setText(String.format(App.getContext().getString(R.string.format_profile_age), age));
        // Zero means unset and leaves the view empty; otherwise sign 3 shows signNames[2], and a
        // height of 170 shows 170 cm.
        signView.setText(sign == 0 ? null : signNames[sign - 1]);
        heightView.setText(height == 0 ? null : height + " cm");
        weightView.setText(weight == 0 ? null : weight + " kg");
        descriptionInput.setText(TextUtils.isEmpty(description) ? null : description);

        nameInput.addTextChangedListener(new NicknameLengthWatcher(this));

        avatarView.setOnClickListener(new AvatarDialogClickListener(this));
        backgroundView.setOnClickListener(new BackgroundDialogClickListener(this));

        ageView.setOnClickListener(new AgePickerClickListener(this));
        signView.setOnClickListener(new SignDialogClickListener(this));
        heightView.setOnClickListener(new HeightPickerClickListener(this));
        weightView.setOnClickListener(new WeightPickerClickListener(this));

        descriptionInput.addTextChangedListener(new SignatureLengthWatcher(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the crop state so a crop started before the activity was destroyed can still be
        // matched when its result arrives.
        cropUtil.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, which already built cropUtil from the same bundle.
        cropUtil.restoreState(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // cropUtil sees every result first; the crop result (ACTION_CROP) is handled after it.
        cropUtil.handleActivityResult(this, requestCode, resultCode, data);

        switch (requestCode) {

            case CropUtil.ACTION_CROP: {

                // A cancelled or failed crop changes nothing.
                if(resultCode != RESULT_OK){

                    break;
                }

                // The crop id tells which image was cropped, and the cropped bitmap is read from
                // the image loader under that same id; an id matching neither branch is ignored.
                if(StringUtil.equalsNullSafe(cropUtil.getCropPicId(),"profile_setting_avatar_id")){

                    ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance();

                    avatarBitmap = imageLoaderManager.getBitmap("profile_setting_avatar_id");

                    changed = true;

                    avatarView.setRoundedBitmap(avatarBitmap);
                }
                else if(StringUtil.equalsNullSafe(cropUtil.getCropPicId(),"profile_setting_background_id")){

                    ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance();

                    backgroundBitmap = imageLoaderManager.getBitmap("profile_setting_background_id");

                    changed = true;

                    backgroundView.setRoundedBitmap(backgroundBitmap);
                }
            }
        }
    }

}
