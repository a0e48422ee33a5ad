/*
 * Collects a new account's avatar, nickname, age and gender, checks them and passes them to a
 * RegisterRequest. The avatar comes back through onActivityResult: every result is handed to
 * CropUtil, and after a successful crop the bitmap is read from ImageLoaderManager under the
 * "register_avatar" key. Age arrives through a number picker whose confirm listener gets this
 * activity, and setAge stores and shows it. Gender lives in genderChoice and updateGenderViews
 * draws it. Name, age and gender are written to the saved-state bundle and read back in onCreate,
 * while CropUtil saves and restores its own state next to them.
 */
package com.mironor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.network.request.RegisterRequest;
import com.mironor.tools.FileUtil;
import com.mironor.tools.LocationHelper;
import com.mironor.tools.StringUtil;
import com.mironor.tools.Toaster;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.crop.utils.CropUtil;
import com.mironor.view.dialog.DialogListBuilder;
import com.mironor.view.dialog.NumberPickerDialogHelper;

import java.io.File;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    EditText nameEdit;
    TextView submitButton;
    CropUtil cropUtil;
    /**
     * Points at a file called "register_avatar" in the app cache directory; it is assigned in
     * onCreate.
     */
    File avatarFile;

    private NumberPickerDialogHelper agePickerHelper;

    /**
     * -1 means no gender chosen, 0 is the male view and 1 the female view; the same values go into
     * the bundle and into the register call.
     */
    private int genderChoice = -1;
    /**
     * -1 means no age picked yet, and submit refuses to send while it stays -1.
     */
    private int age = -1;
    private TextView ageText;
    private RoundedImageView maleView;
    private RoundedImageView femaleView;

    /**
     * Stays null until a crop result yields a bitmap; it is the first thing submit checks.
     */
    private Bitmap avatarBitmap;
    private RoundedImageView avatarPlaceholder;
    private RoundedImageView avatarImage;

    /**
     * CLEAR_TOP removes any activities above an existing instance, and NEW_TASK lets the intent
     * start outside the caller's task.
     */
    public static void start(Activity activity){
        Intent intent=new Intent(activity, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_activity);

        // Built from savedInstanceState so CropUtil can pick up what it saved before the activity
        // was recreated; the bundle is null on a first launch.
        cropUtil = new CropUtil(savedInstanceState);

        agePickerHelper = new NumberPickerDialogHelper();

        avatarPlaceholder = (RoundedImageView) findViewById(R.id.avatar_placeholder);
        avatarImage = (RoundedImageView) findViewById(R.id.avatar_image);
        avatarImage.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.name_edit);
        ageText = (TextView) findViewById(R.id.age);


        nameEdit.setOnClickListener(this);
        ageText.setOnClickListener(this);

        maleView = (RoundedImageView) findViewById(R.id.male);
        femaleView = (RoundedImageView) findViewById(R.id.female);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);

        submitButton = (TextView) findViewById(R.id.action_next);
        submitButton.setOnClickListener(this);

        File dir = FileUtil.getCacheDir(App.getContext());
        avatarFile =new File(dir, "register_avatar");

        nameEdit.addTextChangedListener(new RegisterNicknameWatcher(this));

        // Both gender circles start with the unselected colour, and updateGenderViews recolours
        // them once a choice exists.
        maleView.setBackground(new ColorDrawable(App.getContext().getResources().getColor(R.color.gender_unselected)));
        femaleView.setBackground(new ColorDrawable(App.getContext().getResources().getColor(R.color.gender_unselected)));

        LocationHelper.getInstance().requestLocation();

        // Missing keys read back as -1 and leave their field unset. A restored name is cut to 10
        // characters, so a 14-character name returns as its first 10 with the cursor at the end.
        // setAge is used so the label text and colour change too.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString("bundle_name");
            int age = savedInstanceState.getInt("bundle_age", -1);
            int sex = savedInstanceState.getInt("bundle_sex", -1);

            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 10) {
                    name = name.substring(0, 10);
                }
                nameEdit.setText(name);
                nameEdit.setSelection(name.length());
            }

            if (age != -1) {
                setAge(age);
            }

            if (sex != -1) {
                genderChoice = sex;
                updateGenderViews();
            }
        }
    }

    /**
     * The chosen gender gets its colour and scales to 1.2 over 200 ms, and the other resets to the
     * unselected colour at 1.0. With genderChoice at -1 both stay grey at 1.0.
     */
    private void updateGenderViews(){
        maleView.setBackground(new ColorDrawable(App.getContext().getResources().getColor(
                genderChoice == 0 ? R.color.male_color : R.color.gender_unselected)));
        femaleView.setBackground(new ColorDrawable(App.getContext().getResources().getColor(
                genderChoice == 1 ? R.color.female_color : R.color.gender_unselected)));

        ViewCompat.animate(maleView).setDuration(200).scaleX(genderChoice == 0 ? 1.2f : 1.0f).scaleY(genderChoice == 0 ? 1.2f : 1.0f);
        ViewCompat.animate(femaleView).setDuration(200).scaleX(genderChoice == 1 ? 1.2f : 1.0f).scaleY(genderChoice == 1 ? 1.2f : 1.0f);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.avatar_image:
                new DialogListBuilder(this)
                        .setItems(R.array.register_photo_choices, new RegisterAvatarDialogListener(this))
                        .dialog.show();
                break;
            case R.id.male:
                // Only a change of choice re-colours and animates, so tapping the selected view
                // again does nothing.
                if (genderChoice != 0) {
                    genderChoice = 0;
                    updateGenderViews();
                }
                break;
            case R.id.female:
                if (genderChoice != 1) {
                    genderChoice = 1;
                    updateGenderViews();
                }
                break;
            case R.id.age:
                // The picker opens with the current age as its default, which is -1 when none has
                // been picked.
                agePickerHelper.showWithDefaults(this, age, new RegisterAgeConfirmListener(this));
                break;
            case R.id.action_next:
                // Checks run in order: avatar, name, age, gender. The first missing one shows its
                // toast and breaks out without sending.
                if (avatarBitmap == null) {
                    Toaster.showShort(R.string.warning_register_avatar_missing);
                    break;
                }
                // Whitespace is trimmed before the empty check, so a name of only spaces counts as
                // missing.
                String name = StringUtil.trimWhitespace(nameEdit.getText().toString());
                if (TextUtils.isEmpty(name)) {
                    Toaster.showShort(R.string.warning_register_name_missing);
                    break;
                }
                if (age == -1) {
                    Toaster.showShort(R.string.warning_register_age_missing);
                    break;
                }
                if (genderChoice == -1) {
                    Toaster.showShort(R.string.warning_register_gender_missing);
                    break;
                }

                // The button is disabled before the request goes out so a second tap cannot send
                // again; nothing in this class turns it back on.
                submitButton.setEnabled(false);
                new RegisterRequest(this, new RegisterTicketCallback(this)).register(avatarBitmap, name, genderChoice, age);
                break;
        }
    }

    /**
     * Package-visible so other classes in this package can set the age. The number is put into the
     * value_age format string, and the text takes the register_grid_title colour.
     */
    void setAge(int age){
        this.age = age;
        ageText.setText(String.format(App.getContext().getString(R.string.value_age), String.valueOf(this.age)));
        ageText.setTextColor(App.getContext().getResources().getColor(
                R.color.register_grid_title));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        cropUtil.saveState(outState);

        // The name is saved untrimmed and only when non-empty. Age and gender are always written,
        // as -1 when unset, which onCreate treats as absent.
        String name = nameEdit.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            outState.putString("bundle_name", name);
        }
        outState.putInt("bundle_age", age);
        outState.putInt("bundle_sex", genderChoice);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        cropUtil.restoreState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to CropUtil first, whatever its request code; only a RESULT_OK with
        // ACTION_CROP reads the bitmap.
        cropUtil.handleActivityResult(this, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CropUtil.ACTION_CROP:
                    Bitmap bitmap = ImageLoaderManager.getInstance().getBitmap("register_avatar");

                    // With no cached bitmap the placeholder stays visible and any earlier avatar
                    // is kept.
                    if (bitmap != null) {
                        avatarBitmap = bitmap;
                        avatarImage.setImageBitmap(bitmap);
                        avatarPlaceholder.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
