/*
 * Hosts the home screen: a SwipeLayout whose pages are driven by a SwipeLayoutController, with a
 * floating avatar, an unread badge and a publish button placed over it. onCreate sends a user with
 * no current session to registration. Otherwise it sizes and places the overlay views, wires the
 * drag edges and starts background config, notification and update work. Launch intents and bus
 * events both steer the controller by swipe key, and a topic carried in an intent is kept in
 * topicName until a publish bean takes it. Camera shots register this activity as
 * CameraController's picture callback, while gallery picks go through CropUtil's activity result
 * and onPostResume into showPublishFragment. Bus subscriptions run only between onResume and
 * onPause.
 */
package com.mironor.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.beans.PublishBean;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.CleanCameraTopicEvent;
import com.mironor.eventbus.events.ExitPublishEvent;
import com.mironor.eventbus.events.HideSoftInputEvent;
import com.mironor.eventbus.events.HomeBackEvent;
import com.mironor.eventbus.events.HomePublishResourceEvent;
import com.mironor.eventbus.events.HomeSwipeEvent;
import com.mironor.eventbus.events.HomeUnreadCountEvent;
import com.mironor.eventbus.events.OpenGalleryEvent;
import com.mironor.eventbus.events.TakePictureEvent;
import com.mironor.instances.AuthStore;
import com.mironor.instances.Preferences;
import com.mironor.service.ConfigService;
import com.mironor.service.NotifyActionService;
import com.mironor.service.PublishService;
import com.mironor.tools.CheckUpdateUtil;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.FileUtil;
import com.mironor.tools.LocationHelper;
import com.mironor.tools.SmartBarUtils;
import com.mironor.tools.Toaster;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.RegisterActivity;
import com.mironor.ui.camera.utils.CameraController;
import com.mironor.ui.crop.utils.CropUtil;
import com.mironor.ui.home.utils.HomeBackStack;
import com.mironor.ui.home.utils.SwipeLayoutController;
import com.mironor.view.dialog.DialogBuilder;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.HomeUnreadCountView;
import com.mironor.view.widget.swipelayout.SwipeLayout;

import java.io.File;

/**
 * Swipe container.
 */
public class HomeActivity extends BaseActivity implements Camera.AutoFocusCallback,
        View.OnClickListener, CameraController.PictureCallback {

    /**
     * Intent extra holding a swipe key that onNewIntent passes to
     * SwipeLayoutController.handleSwipeKey.
     */
    public static final String BUNDLE_SWIPE_TO_FRAGMENT = "HomeActivity.BUNDLE_SWIPE_TO_FRAGMENT";

    /**
     * Intent extra with a topic name; onNewIntent stores it in topicName and shows it on the
     * camera page if that page is added.
     */
    public static final String BUNDLE_TOPIC_NAME = "HomeActivity.BUNDLE_TOPIC_NAME";

    /**
     * Passed to CropUtil.startGallery in openGallery; onPostResume later reads the picked bitmap
     * from ImageLoaderManager under this same name.
     */
    public static final String PUBLISH_GALLERY_PICTURE_NAME = "HomeActivity.PUBLISH_GALLERY_PICTURE_NAME";

    /**
     * Created once in onCreate and used by every handler here; it also holds the fragment manager,
     * back stack and page fragments used below.
     */
    SwipeLayoutController swipeController;

    private Handler handler = new Handler();

    /**
     * Adds a fade-enter animation type for BaseActivity. CLEAR_TOP with SINGLE_TOP brings an
     * existing HomeActivity in the task to the front, where it receives onNewIntent instead of a
     * new instance being made.
     */
    public static void start(Activity context) {
        Intent i = new Intent(context, HomeActivity.class);
        i.putExtra("BaseActivity.INTENT_ANIMATION_TYPE", AnimationType.FadeEnter.getValue());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    /**
     * Same flags but no animation extra; the name is a swipe key that onNewIntent hands to the
     * controller.
     */
    public static void startWithFragment(Activity context, String name) {
        Intent i = new Intent(context, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(BUNDLE_SWIPE_TO_FRAGMENT, name);
        context.startActivity(i);
    }

    /**
     * Opens the camera page through the swipe key "swipe_to_camera" and carries the topic for the
     * next publish.
     */
    public static void startWithTopic(Activity context, String topic) {
        Intent i = new Intent(context, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(BUNDLE_SWIPE_TO_FRAGMENT, "swipe_to_camera");
        i.putExtra(BUNDLE_TOPIC_NAME, topic);
        context.startActivity(i);
    }

    /**
     * Setup order matters: the content view must exist before any findViewById, and the session
     * check runs before the user's avatar is read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SmartBarUtils.hideNavigationBar(getWindow().getDecorView());

        setContentView(R.layout.activity_home);

        UserBean currentUser = AuthStore.getInstance().getCurrentUser();

        // Without a current user, the stored "ticket" preference is removed, registration is
        // started and this activity finishes; the early return leaves swipeController and cropUtil
        // unset.
        if (currentUser == null) {
            Preferences.getInstance().preferences.edit().remove("ticket").apply();
            RegisterActivity.start(this);
            finish();
            return;
        }

        // Kept if already set, so the controller and its fragment manager are created only once
        // per instance.
        if (swipeController == null) {
            swipeController = new SwipeLayoutController(getSupportFragmentManager());
        }

        // CropUtil gets the saved bundle, which is null on a fresh create; saveState and
        // restoreState below keep its state across recreation.
        cropUtil = new CropUtil(savedInstanceState);

        avatarView = (CircleNetworkImageView) findViewById(R.id.avatar);
        avatarView.setDefaultImageResId(R.drawable.ic_user_default_transparent);
        // The avatar URL is built from the user's avatar uuid with a size argument of 200; the
        // default drawable set just above is shown in the meantime.
        avatarView.setImageUrl(CommonUtil.buildImageUrl(currentUser.getAvatar_uuid(), 200));

        // The controller receives its views here, all looked up under R.id.main, followed by the
        // sizes and offsets it uses for placing them.
        SwipeLayoutController controller = swipeController;
        View view = findViewById(R.id.main);
        controller.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
        controller.publishButton = (ImageView) view.findViewById(R.id.publish_button);
        controller.avatarView = (CircleNetworkImageView) view.findViewById(R.id.avatar);
        controller.unreadBadge = (HomeUnreadCountView) view.findViewById(R.id.unread_count);
        controller.guideStub = (ViewStub) view.findViewById(R.id.home_stub);

        // position the floating avatar, unread badge and publish button
        float statusBarHeight = ViewUtil.getStatusBarHeight(view.getContext());
        float actionBarHeight = ViewUtil.getActionBarHeight(view.getContext());
        // Example: screen 1920 px, status bar 75 px gives fullDistance 1845.
        controller.fullDistance = ViewUtil.getScreenHeight(view.getContext()) - statusBarHeight;
        controller.sizeTarget = ViewUtil.getDimension(App.getContext(), R.dimen.self_avatar_size);
        // sizeBase and avatarSize start equal, at the home avatar size; sizeTarget holds the
        // self-page avatar size.
        controller.sizeBase = controller.avatarSize = ViewUtil.getDimension(App.getContext(), R.dimen.home_avatar_size);
        controller.avatarOffset = ViewUtil.getDimension(App.getContext(), R.dimen.home_avatar_offset);
        // The badge is shifted half an avatar to the right: an avatarSize of 120 gives 60.
        controller.badgeOffsetX = controller.avatarSize / 2.0f;
        controller.collapseDistance = ViewUtil.getDimension(App.getContext(), R.dimen.home_top_margin);
        controller.iconSize = ViewUtil.getDimension(App.getContext(), R.dimen.home_publish_button_size);
        float bigAvatarTop = ViewUtil.getDimension(App.getContext(), R.dimen.self_avatar_top);
        // Puts the avatar one avatar height above fullDistance, then moves it down by
        // avatarOffset: 1845 - 120 + 20 = 1745.
        controller.avatarY = controller.fullDistance - controller.avatarSize + controller.avatarOffset;
        // Simplifies to bigAvatarTop + collapseDistance - avatarSize / 2, centring the small avatar where
        // the big one sits: 100 + 40 - 60 = 80.
        controller.expandedAvatarY = bigAvatarTop + controller.collapseDistance - controller.sizeTarget / 2.0f
                + (controller.sizeTarget - controller.avatarSize) / 2.0f;
        // Centres the button between the action bar and fullDistance - collapseDistance, then lifts it 1
        // dp: (1845 - 168 - 40 - 150) / 2 + 168 = 911.5, minus 1 dp.
        controller.iconY = (controller.fullDistance - actionBarHeight - controller.collapseDistance
                - controller.iconSize) / 2.0f + actionBarHeight - ViewUtil.dpToPx(1.0f);
        // The badge sits half an avatar above fullDistance, plus half the offset: 1845 - 60 + 10 =
        // 1795.
        controller.unreadBadge.setTranslationY(controller.fullDistance - controller.avatarSize / 2.0f
                + controller.avatarOffset / 2.0f);
        controller.unreadBadge.setTranslationX(controller.badgeOffsetX);
        // Both click listeners are built from the controller, which handles the taps.
        controller.publishButton.setOnClickListener(new SwipeLayoutController.PublishButtonClickListener(controller));
        controller.avatarView.setOnClickListener(new SwipeLayoutController.OpenSelfClickListener(controller));
        controller.avatarView.setTranslationY(controller.avatarY);
        controller.publishButton.setTranslationY(controller.iconY);

        // Registers a bottom view id for each drag edge the layout allows. The edges are checked
        // in a fixed order, so bottomViewIdsSet ends up as set by the last edge present, and a Top
        // edge leaves it false unless Bottom is also present.
        SwipeLayout swipeLayout = controller.swipeLayout;
        if (swipeLayout.dragEdges.contains(SwipeLayout.DragEdge.Left)) {
            swipeLayout.bottomViewIds.put(SwipeLayout.DragEdge.Left, R.id.swipe_left);
            swipeLayout.bottomViewIdsSet = true;
        }
        if (swipeLayout.dragEdges.contains(SwipeLayout.DragEdge.Right)) {
            swipeLayout.bottomViewIds.put(SwipeLayout.DragEdge.Right, R.id.swipe_right);
            swipeLayout.bottomViewIdsSet = true;
        }
        if (swipeLayout.dragEdges.contains(SwipeLayout.DragEdge.Top)) {
            swipeLayout.bottomViewIdsSet = false;
        }
        if (swipeLayout.dragEdges.contains(SwipeLayout.DragEdge.Bottom)) {
            swipeLayout.bottomViewIds.put(SwipeLayout.DragEdge.Bottom, R.id.swipe_bottom);
            swipeLayout.bottomViewIdsSet = true;
        }
        // Swipe progress is reported to a listener that the controller supplies.
        controller.swipeLayout.setSwipeListener(controller.getSwipeListener());

        // Background work starts only for a signed-in user, after the layout is wired.
        ConfigService.startAction("ConfigService.ACTION_FETCH_USER_CONSTANT");

        NotifyActionService.start();

        new CheckUpdateUtil().checkUpdate(this, false);

        // A fresh create reads its launch intent's extras once the pages are laid out; a recreated
        // activity keeps the state that it restored.
        if (savedInstanceState == null) {
            // Routing through onNewIntent gives the launch intent the same handling as an intent
            // delivered later to the running instance.
            controller.swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    onNewIntent(getIntent());
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);

        SmartBarUtils.hideNavigationBar(getWindow().getDecorView());

        // An empty or missing key leaves the current page as it is.
        String name = i.getStringExtra(BUNDLE_SWIPE_TO_FRAGMENT);
        if (!TextUtils.isEmpty(name)) {
            swipeController.handleSwipeKey(name);
        }

        // Overwritten on every intent, so an intent without a topic clears the previous one.
        topicName = i.getStringExtra(BUNDLE_TOPIC_NAME);
        if (!TextUtils.isEmpty(topicName)) {
            // The label is shown only when the camera fragment is already added; otherwise the
            // topic is still kept for the next publish.
            if (swipeController.cameraFragment != null && swipeController.cameraFragment.isAdded()) {
                CameraFragment cameraFragment = swipeController.cameraFragment;
                cameraFragment.cleanTopicView.setVisibility(View.VISIBLE);
                cameraFragment.cleanTopicView.setText(topicName);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState below and with the bundle passed to CropUtil in onCreate.
        cropUtil.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cropUtil.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is requested again on every resume.
        LocationHelper.getInstance().requestLocation();
        // Registered only while resumed, so events posted while paused are not delivered to this
        // activity; unregistering happens before super.onPause.
        BusProvider.getBus().register(this);
    }

    @Override
    protected void onPause() {
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // A picture is taken whether focusing succeeded or not; the callback is set first so that
        // the result comes back to this activity.
        CameraController.getInstance().setPictureCallback(this);
        CameraController.getInstance().takePicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to CropUtil first, including cancelled ones; the switch below reacts
        // only to RESULT_OK.
        cropUtil.handleActivityResult(this, requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // Only a flag is set here; the publish screen is opened later, in onPostResume.
                case CropUtil.ACTION_CROP:
                    returnedFromGallery = true;
                    break;

                // Request code 55 refreshes the floating avatar and the self page's user, uuid and
                // first profile row from the current user.
                case 55: {
                    UserBean currentUser = AuthStore.getInstance().getCurrentUser();
                    swipeController.avatarView.setImageUrl(CommonUtil.buildImageUrl(currentUser.getAvatar_uuid(), 200));
                    SelfFragment selfFragment = swipeController.selfFragment;
                    selfFragment.user = currentUser;
                    selfFragment.userUuid = currentUser.getUuid();
                    selfFragment.profileAdapter.notifyItemChanged(0);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Set by a successful crop result and cleared by the first onPostResume that sees it.
     */
    private boolean returnedFromGallery;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Deferred to here so that the fragment transaction in showPublishFragment runs after the
        // activity has resumed; a missing bitmap opens nothing.
        if (returnedFromGallery) {
            returnedFromGallery = false;
            Bitmap bitmap = ImageLoaderManager.getInstance().getBitmap(PUBLISH_GALLERY_PICTURE_NAME);
            if (bitmap != null) {
                showPublishFragment(new PublishBean(bitmap));
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // The controller may consume the press for the top of its back stack; the exit rule below
        // applies only when handleBackPress returns false.
        if (!swipeController.handleBackPress(swipeController.backStack.peek())) {
            // Two presses within 2000 ms exit. A press at 10000 ms shows the hint; one at 11500
            // ms, 1500 ms later, calls super.onBackPressed; one at 12500 ms would have shown the
            // hint again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toaster.showShort(R.string.more_backtip);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    private CircleNetworkImageView avatarView;
    private CropUtil cropUtil;

    @Subscribe
    public void openGallery(OpenGalleryEvent event) {
        // The pick uses a "temp_gallery" file in the app directory, and the picture name is passed
        // along so onPostResume can find the bitmap.
        cropUtil.startGallery(this, new File(FileUtil.getAppDir(App.getContext()), "temp_gallery"),
                PUBLISH_GALLERY_PICTURE_NAME);
    }

    @Subscribe
    public void takePicture(TakePictureEvent event) {
        // When autoFocus returns true, the shot is taken in onAutoFocus; when it returns false,
        // the picture is taken at once without focusing.
        if (!CameraController.getInstance().autoFocus(this)) {
            CameraController.getInstance().setPictureCallback(this);
            CameraController.getInstance().takePicture();
        }
    }

    /**
     * Hands the bean over and switches the camera container to a new PublishFragment.
     */
    @Override
    public final void showPublishFragment(PublishBean bean) {

        // topicName may be null, in which case the bean carries no topic.
        bean.setTopic(topicName);

        // The bean is placed in PublishService before the fragment that will publish it is
        // created.
        PublishService.setTempPublishBean(bean);

        // Clearing the callback stops further camera results from reaching this activity while
        // publishing.
        CameraController.getInstance().setPictureCallback(null);

        swipeController.swipeLayout.close();
        // disable swipes.
        swipeController.swipeLayout.setLeftSwipeEnabled(false);
        swipeController.swipeLayout.setRightSwipeEnabled(false);

        // A new fragment is made on each call and replaces whatever the container held.
        swipeController.publishFragment = PublishFragment.newInstance();

        FragmentTransaction ft = swipeController.fragmentManager.beginTransaction();
        ft.replace(R.id.home_camera_view, swipeController.publishFragment, HomeBackStack.StackName.Publish.getValue());
        // The discovery and nearby pages are detached, which keeps their fragment instances but
        // drops their views.
        ft.detach(swipeController.discoveryFragment);
        ft.detach(swipeController.nearbyFragment);
        // commitAllowingStateLoss lets this run even after state has been saved, at the cost of
        // the transaction being lost if the activity is then recreated.
        ft.commitAllowingStateLoss();

        HomeBackStack.StackName name = HomeBackStack.StackName.Publish;
        // Publish is pushed only if it is not already on top, so repeated calls leave a single
        // entry.
        if (swipeController.backStack.peek() != name) {
            swipeController.backStack.push(name);
        }
    }

    @Subscribe
    public void hideSoftInput(HideSoftInputEvent event) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the decor view's window token; any exception here is printed and otherwise
            // ignored.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void homeBackEvent(HomeBackEvent event) {
        // Unlike onBackPressed, the result is ignored and there is no exit fallback.
        swipeController.handleBackPress(event.getStack());
    }

    @Subscribe
    public void homePublishButtonResource(HomePublishResourceEvent event) {
        swipeController.setHomePublishButtonResource(event.getDrawableId());
    }

    @Subscribe
    public void swipeFragmentEvent(HomeSwipeEvent event) {
        swipeController.handleSwipeKey(event.getSwipeName());
    }

    @Subscribe
    public void cleanCameraTopic(CleanCameraTopicEvent event) {
        // The next publish bean then gets a null topic.
        topicName = null;
    }

    @Subscribe
    public void setUnreadCount(HomeUnreadCountEvent event) {
        swipeController.setUnreadCount(event.getUnreadCount());
    }

    @Nullable
    private String topicName;

    /**
     * Keeps exit dialogs from stacking: set when the dialog is shown and cleared when it is
     * dismissed, however it closes.
     */
    boolean exitDialogShowing;

    @Subscribe
    public void exitPublish(ExitPublishEvent event) {

        // A finished publish returns to the camera without asking and marks the self page for
        // reload.
        if (event.isPublished()) {
            swipeController.resetToCamera(HomeBackStack.StackName.Publish);
            // reload
            swipeController.selfFragment.setNeedReload(true);
        } else {

            if (!exitDialogShowing) {
                exitDialogShowing = true;

                DialogBuilder builder = new DialogBuilder(this)
                        .setTitle(R.string.caption_exit_publish)
                        .setMessageRes(R.string.confirm_exit_publish);
                // The flag is reset on any dismissal, including the positive button's explicit
                // dismiss, so the next exit event can show the dialog again.
                builder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        exitDialogShowing = false;
                    }
                });
                // The negative button has no listener of its own; only the positive button resets
                // to the camera.
                builder.setNegativeButton(R.string.button_thinkagain, null)
                        .setPositiveButton(R.string.button_onemoretime, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Dismissing first lets the dismiss listener clear the flag before
                                // the reset runs.
                                dialogInterface.dismiss();
                                swipeController.resetToCamera(HomeBackStack.StackName.Publish);
                            }
                        }).dialog.show();
            }
        }
    }
}
