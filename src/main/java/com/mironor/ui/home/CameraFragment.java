/*
 * Runs the home screen's camera page: it shows the live camera preview, a gallery thumbnail,
 * capture and navigation buttons, and a chain of one-time guide dialogs. Taps become event-bus
 * posts that other screens handle, except the camera switch, which acts on the preview view
 * directly. A handler delivers a delayed nearby-refresh message to handleMessage, which runs a
 * reused nearby-post request while autoRefresh is true. Preferences flags record which guides have
 * been shown, so each guide appears only once across launches. onResume and onPause must stay
 * paired: together they toggle the preview's paused flag and register or unregister the
 * camera-error receiver.
 */
package com.mironor.ui.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mironor.App;
import com.mironor.R;
import com.mironor.base.CommonHandlerListener;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.CleanCameraTopicEvent;
import com.mironor.eventbus.events.HomeSwipeEvent;
import com.mironor.eventbus.events.OpenGalleryEvent;
import com.mironor.eventbus.events.TakePictureEvent;
import com.mironor.instances.Preferences;
import com.mironor.loader.CameraFirstImageLoader;
import com.mironor.network.callback.NearbyResponseCallback;
import com.mironor.network.request.NearbyPostListRequest;
import com.mironor.tools.Constants;
import com.mironor.tools.StringUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.camera.utils.CameraController;
import com.mironor.ui.camera.widget.CameraTextureView;
import com.mironor.ui.camera.widget.CommonHandler;
import com.mironor.view.animation.AnimationUtils;
import com.mironor.view.dialog.DialogBuilder;
import com.mironor.view.dialog.GuideDiscoveryDialog;
import com.mironor.view.dialog.GuideNearbyDialog;
import com.mironor.view.dialog.GuideTipDialog;
import com.mironor.view.widget.bubble.ArrowDirection;
import com.mironor.view.widget.bubble.CircleBubbleDrawable;

public class CameraFragment extends Fragment
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, CommonHandlerListener {

    /**
     * Message code for the nearby refresh; it is only handled by handleMessage and sent after a
     * REFRESH_FREQUENT delay in milliseconds.
     */
    private static final int MSG_NEARBY_REFRESH = 2001;
    private static final int REFRESH_FREQUENT = 5000; //5s

    boolean guideShowing;
    DialogBuilder dialogBuilder;

    private CameraTextureView cameraView = null;
    private RoundedImageView galleryThumb;
    private ImageView switchCameraButton;
    private ImageView takePictureButton;
    public TextView cleanTopicView;
    private ImageView discoveryButton;
    private ImageView nearbyButton;
    ImageView bottomBanner;

    private CommonHandler messageHandler;
    private NearbyResponseCallback nearbyCallback;
    private NearbyPostListRequest nearbyRequest;
    boolean autoRefresh = true;
    /**
     * True until the "guide_camera_tip_v2" preference is set; it is computed in onCreate and
     * decides whether onActivityCreated opens the tip dialog instead of the other guides.
     */
    boolean showGuideTip;

    TextView bubbleView;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    // Shows the bubble and lets it swing back and forth endlessly
    void showBubbleAnimation() {
        // Each axis moves from -10% of the bubble's own size back to 0; REVERSE with INFINITE
        // repeats makes it swing, with each 600 ms leg going one way.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(600L);
        // The animation is only attached when the bubble view exists, which means after
        // onCreateView.
        if (bubbleView != null) {
            bubbleView.setVisibility(View.VISIBLE);
            bubbleView.setAnimation(animation);
            animation.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageHandler = new CommonHandler(this);
        showGuideTip = !Preferences.getInstance().getBoolean("guide_camera_tip_v2");
        // The camera controller is told about the pending tip before any view exists, so the
        // preview starts in the matching mode.
        CameraController.getInstance().setGuideMode(showGuideTip);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);

        cameraView = (CameraTextureView) view.findViewById(R.id.camera);
        galleryThumb = (RoundedImageView) view.findViewById(R.id.gallery_thumb);
        switchCameraButton = (ImageView) view.findViewById(R.id.shutter_button);
        takePictureButton = (ImageView) view.findViewById(R.id.btn_take_picture);
        cleanTopicView = (TextView) view.findViewById(R.id.btn_clean_topic);
        discoveryButton = (ImageView) view.findViewById(R.id.btn_discovery);
        nearbyButton = (ImageView) view.findViewById(R.id.btn_nearby_feed);

        bubbleView = (TextView) view.findViewById(R.id.bubble_view);
        // The bubble background is sized from the screen width, with its arrow at the bottom
        // right.
        bubbleView.setBackgroundDrawable(new CircleBubbleDrawable(App.getScreenWidth(),
                ArrowDirection.BOTTOM_RIGHT, 0.7f));

        galleryThumb.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        cleanTopicView.setOnClickListener(this);
        discoveryButton.setOnClickListener(this);
        nearbyButton.setOnClickListener(this);

        // The backdrop drawable stays as a placeholder until the loader returns a bitmap in
        // onLoadFinished.
        galleryThumb.setImageResource(R.drawable.backdrop);

        bottomBanner = (ImageView) view.findViewById(R.id.bottom_banner);
        // Full-width banner with a 720:400 aspect; for example, a 1080 px wide screen gives 1080 /
        // 720 * 400 = 600 px of height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                App.getScreenWidth(),
                (int) (App.getScreenWidth() / 720f * 400)
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin lifts the banner above the tab strip.
        layoutParams.setMargins(0, 0, 0,
                ViewUtil.getDimensionPixelSize(App.getContext(), R.dimen.tab_strip_height));
        bottomBanner.setLayoutParams(layoutParams);

        //start refresh
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.sendEmptyMessageDelayed(MSG_NEARBY_REFRESH, REFRESH_FREQUENT);

        // restartLoader, unlike initLoader, discards any earlier result, so the thumbnail is
        // reloaded each time the view is created.
        getLoaderManager().restartLoader(R.id.tag_for_loader, null, this);

        return view;
    }

    public final void setTakePictureVisible(final boolean visible) {
        takePictureButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setSwipeButtonsVisible(final boolean visible) {
        discoveryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        nearbyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setAutoRefresh(final boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        // Both branches clear pending messages, so at most one refresh is ever queued; disabling
        // also stops and hides the bubble.
        if (!autoRefresh) {
            messageHandler.removeCallbacksAndMessages(null);
            bubbleView.clearAnimation();
            bubbleView.setVisibility(View.GONE);
        } else {
            //start refresh again
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.sendEmptyMessageDelayed(MSG_NEARBY_REFRESH, REFRESH_FREQUENT);
        }

        // Guides are only chained while refreshing is on and no camera tip is still pending.
        if (this.autoRefresh && !showGuideTip) {
            showNextGuide();
        }
    }

    /**
     * Shows at most one guide per call, in the fixed order nearby, discovery, self. Each flag is
     * set as soon as its guide is shown, so the next call moves to the next guide. It returns
     * false when all flags are set, when there is no activity, or when the self guide is due but
     * no view exists; in that last case the flag stays unset and the guide is tried again later.
     */
    private boolean showNextGuide() {
        boolean guideShown = false;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!Preferences.getInstance().getBoolean("guide_nearby_navigation")) {
                new GuideNearbyDialog(activity, new SwipeToNearbyListener(this))
                        .show();
                Preferences.getInstance().putTrue("guide_nearby_navigation");
                guideShown = true;
            } else if (!Preferences.getInstance().getBoolean("guide_discovery_navigation")) {
                new GuideDiscoveryDialog(activity, new SwipeToDiscoveryListener(this))
                        .show();
                Preferences.getInstance().putTrue("guide_discovery_navigation");
                guideShown = true;
            } else if (!Preferences.getInstance().getBoolean("guide_self_navigation")) {
                View view = getView();
                if (view != null) {
                    ViewStub viewStub = (ViewStub) view.findViewById(R.id.view_stub_guide_discovery);
                    // The stub can only be inflated once; the saved flag keeps this branch from
                    // being reached again after inflation.
                    viewStub.inflate().setOnClickListener(new HideOnClickListener(this));
                    Preferences.getInstance().putTrue("guide_self_navigation");
                    guideShown = true;
                }
            }
        }

        return guideShown;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tip dialog takes priority. The other guides, and then the operation-activity image,
        // are only tried when no tip is shown.
        if (showGuideTip) {
            new GuideTipDialog(getActivity(),
                    GuideTipDialog.GuideLocation.ALIGN_MIDDLE_GUIDE_PUBLISH,
                    new CameraGuideTipListener(this))
                    .show();
        } else if (!showNextGuide()) {
            if (Constants.getUserConstant().getOpactivity() != null) {
                String cachedImageUrl = Preferences.getInstance()
                        .getString("opactivity_image_url", null);
                String imageUrl = Constants.getUserConstant().getOpactivity().getImage_url();
                // The image is only preloaded when the server URL is non-empty and differs from
                // the cached one; a null cache with a non-empty URL counts as different.
                if ((!TextUtils.isEmpty(imageUrl)
                        && !StringUtil.equalsNullSafe(cachedImageUrl, imageUrl))) {
                    //load image first
                    ImageLoaderManager.getInstance().imageLoader.a(imageUrl,
                            new OpActivityImageListener(this, imageUrl));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(App.getContext())
                .registerReceiver(cameraErrorReceiver,
                        new IntentFilter("CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR"));

        // The preview is restarted only if it was paused here and not released; the flag is
        // cleared either way.
        if (!cameraView.released && cameraView.paused) {
            cameraView.startPreview();
        }
        cameraView.paused = false;
    }

    @Override
    public void onPause() {
        // Pending preview messages are dropped before pausing so none of them run while the
        // fragment is in the background.
        cameraView.handler.removeCallbacksAndMessages(null);
        cameraView.paused = true;
        CameraController.getInstance().pausePreview();

        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(cameraErrorReceiver);
        super.onPause();
    }

    @Override
    public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
        return new CameraFirstImageLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // A null result leaves the placeholder thumbnail in place.
        final Bitmap result = (Bitmap) data;
        if (result != null) {
            galleryThumb.setImageBitmap(result);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void setNeedStartCameraPreview(final boolean needPreview) {
        // updatePreview is only called when the requested state actually changes, so repeated
        // calls with the same value do nothing.
        if (cameraView.needPreview != needPreview) {
            cameraView.needPreview = needPreview;
            cameraView.updatePreview();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_picture:
                BusProvider.getBus().post(new TakePictureEvent());
                break;

            case R.id.gallery_thumb:
                BusProvider.getBus().post(new OpenGalleryEvent());
                break;

            // This id's button switches between cameras; it does not take a picture.
            case R.id.shutter_button:
                AnimationUtils.animateClick(v);
                cameraView.switchCamera();
                break;

            case R.id.btn_nearby_feed:
                BusProvider.getBus().post(new HomeSwipeEvent("swipe_to_nearby"));
                break;

            case R.id.btn_discovery:
                BusProvider.getBus().post(new HomeSwipeEvent("swipe_to_discovery"));
                break;

            // The clear-topic view is hidden here before the event is posted.
            case R.id.btn_clean_topic:
                cleanTopicView.setVisibility(View.GONE);
                BusProvider.getBus().post(new CleanCameraTopicEvent());
                break;

            default:
                break;
        }
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case MSG_NEARBY_REFRESH:
                // The callback and request are created lazily once and reused for every refresh.
                // This method does not post MSG_NEARBY_REFRESH again itself.
                if (autoRefresh) {
                    if (nearbyCallback == null) {
                        nearbyCallback = new CameraNearbyCallback(this);
                    }
                    if (nearbyRequest == null) {
                        nearbyRequest = new NearbyPostListRequest(getActivity(), nearbyCallback);
                    }
                    nearbyRequest.execute();
                }
                break;
        }
    }

    /**
     * Built with the fragment, so onResume and onPause register and unregister this same receiver
     * instance.
     */
    private BroadcastReceiver cameraErrorReceiver = new CameraErrorReceiver(this);
}
