/*
 * Drives the screen where the user adds text bubbles onto a square image and publishes it.
 * onCreateView loads the temp PublishBean from PublishService and posts a HomeBackEvent to leave
 * when the bean or its bitmap is missing. An AddBubbleEvent adds a BubbleEditor, and bubble count
 * callbacks toggle the hint, the publish button and a one-time drag guide. A publish click joins
 * the bubble texts, draws the bubbles into the bean's bitmap, plays a sound, stores location and
 * text, shows PublishDialog and starts PublishService. The bus is registered between onResume and
 * onPause, and a result receiver is registered between onAttach and onDetach. onResume leaves the
 * screen once the dialog has finished.
 */
package com.mironor.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.LocationBean;
import com.mironor.beans.PublishBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.AddBubbleEvent;
import com.mironor.eventbus.events.ExitPublishEvent;
import com.mironor.eventbus.events.HideSoftInputEvent;
import com.mironor.eventbus.events.HomeBackEvent;
import com.mironor.eventbus.events.HomePublishResourceEvent;
import com.mironor.instances.AuthStore;
import com.mironor.instances.Preferences;
import com.mironor.service.PublishService;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.LocationHelper;
import com.mironor.tools.SoundPoolManager;
import com.mironor.tools.ViewUtil;
import com.mironor.ui.home.utils.HomeBackStack;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.bubble.BubbleEditor;
import com.mironor.view.widget.bubble.PublishAddBubbleLayout;
import com.mironor.view.widget.bubble.PublishBubbleEditorLayout;
import com.mironor.view.widget.publish.PublishPointLayout;
import com.mironor.view.widget.square.SquareMapView;

/**
 * The fragment registers itself as the editor layout's BubbleCountListener, so bubble count
 * changes reach the two callbacks below.
 */
public class PublishFragment extends Fragment implements View.OnClickListener,
        PublishBubbleEditorLayout.BubbleCountListener {

    private SquareMapView mapView;
    PublishPointLayout pointLayout;
    private ScrollView scrollView;

    public PublishAddBubbleLayout addBubbleLayout;
    public PublishBubbleEditorLayout bubbleEditorLayout;

    /**
     * Temp bean shared with PublishService; the publish click writes the drawn bitmap, location
     * and text into it before starting the service.
     */
    private PublishBean publishBean;

    private ImageView publishButton;

    private TextView hintView;

    private ViewStub guideStub;

    private SoundPoolManager soundPoolManager;

    /**
     * Set on the first publish click; later clicks do nothing, so one fragment publishes at most
     * once.
     */
    private boolean submitted;

    public static PublishFragment newInstance() {
        return new PublishFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager's SoundPool is created lazily on the first publish click that plays a sound,
        // and it is released in onDestroy.
        soundPoolManager = new SoundPoolManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_publish, container, false);

        mapView = (SquareMapView) rootView.findViewById(R.id.map_view);
        guideStub = (ViewStub) rootView.findViewById(R.id.guide_stub);
        pointLayout = (PublishPointLayout) rootView.findViewById(R.id.point_layout);
        CircleNetworkImageView imageView
                = (CircleNetworkImageView) rootView.findViewById(R.id.avatar);
        // Any exception while building the avatar URL is printed and the avatar is left without an
        // image.
        try {
            imageView.setImageUrl(CommonUtil.buildImageUrl(
                    AuthStore.getInstance().getCurrentUser().getAvatar_uuid(), 200));
        } catch (Exception e) {
            e.printStackTrace();
        }

        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ImageView posterView = (ImageView) rootView.findViewById(R.id.poster);
        publishButton = (ImageView) rootView.findViewById(R.id.publish);
        publishButton.setOnClickListener(this);
        // The publish button stays disabled, with the white button resource, until the first
        // bubble is added.
        publishButton.setEnabled(false);
        BusProvider.getBus().post(new HomePublishResourceEvent(R.drawable.publish_white_button));

        addBubbleLayout = (PublishAddBubbleLayout) rootView.findViewById(R.id.add_bubble_layout);
        hintView = (TextView) rootView.findViewById(R.id.hint_view);
        hintView.setOnClickListener(this);
        bubbleEditorLayout
                = (PublishBubbleEditorLayout) rootView.findViewById(R.id.bubble_editor_layout);
        bubbleEditorLayout.setBubbleCountListener(this);

        publishBean = PublishService.getTempPublishBean();
        // Without a temp bean or its square bitmap there is no poster to show, so a HomeBackEvent
        // for the Publish stack is posted; the view is still returned either way.
        if (publishBean == null) {
            BusProvider.getBus().post(new HomeBackEvent(HomeBackStack.StackName.Publish));
        } else {
            Bitmap squareBitmap = publishBean.getSquareBitmap();
            if (squareBitmap != null) {
                posterView.setImageBitmap(squareBitmap);

                // The map shows a default image and loads a static map sized to the screen width
                // only when a location is already known.
                mapView.setDefaultImageResId(R.drawable.default_map_image);
                LocationBean locationBean = LocationHelper.getInstance().getLocation();
                if (locationBean != null) {
                    String url = LocationHelper.buildStaticMapUrl(locationBean,
                            App.getScreenWidth());
                    mapView.setImageUrl(url);
                }
            } else {
                BusProvider.getBus().post(new HomeBackEvent(HomeBackStack.StackName.Publish));
            }
        }

        return rootView;
    }

    private PublishDialog publishDialog;

    /**
     * Created once per fragment on first use. onResume calls this too, so the dialog object exists
     * before any publish.
     */
    public PublishDialog getPublishDialog() {
        if (publishDialog == null) {
            publishDialog = new PublishDialog(getActivity(), new PublishExitListener(this));
        }
        return publishDialog;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    public final void setPublishButtonVisible(boolean visible) {
        publishButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private BroadcastReceiver resultReceiver = new PublishResultReceiver(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is registered for the attached lifetime, and onDetach removes the same
        // instance.
        LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver,
                new IntentFilter("PublishService.BROADCAST_ACTION_POST_RESULT"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus subscriptions such as addBubbleEvent are delivered only while the fragment is
        // resumed.
        BusProvider.getBus().register(this);

        // finished becomes true only after the dialog's dismiss step, so returning to this
        // fragment after that exits the publish flow.
        if (getPublishDialog().finished) {
            BusProvider.getBus().post(new ExitPublishEvent(true));
        }
    }

    @Override
    public void onPause() {
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The pool keeps its native audio resources and loaded sounds until it is released.
        if (soundPoolManager.soundPool != null) {
            soundPoolManager.soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        try {
            // The dialog is dismissed with the view so it does not stay showing without it;
            // failures are only printed.
            if (publishDialog != null && publishDialog.isShowing()) {
                publishDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the add-bubble panel, drops focus from the bubbles and asks for the soft
            // keyboard to be hidden.
            case R.id.hint_view:
                addBubbleLayout.setVisibility(View.VISIBLE);
                bubbleEditorLayout.clearFocus();
                BusProvider.getBus().post(new HideSoftInputEvent());
                break;

            case R.id.publish:
                if (!submitted) {
                    submitted = true;

                    addBubbleLayout.setVisibility(View.GONE);
                    hintView.setVisibility(View.GONE);

                    // 取出文字
                    int childCount = bubbleEditorLayout.getChildCount();
                    StringBuilder builder = new StringBuilder();
                    // Joins the bubble texts with commas and no trailing comma. For example,
                    // bubbles "a", "b" and "c" give "a,b,c", and a single bubble "a" gives "a".
                    // Each child is cast to BubbleEditor, and its close button and cursor are
                    // hidden before the layout is handed to drawToBitmap below.
                    for (int index = 0; index < childCount; index++) {
                        BubbleEditor editor = (BubbleEditor) bubbleEditorLayout.getChildAt(index);
                        editor.closeButton.setVisibility(View.GONE);
                        editor.clearFocus();
                        editor.editText.setCursorVisible(false);
                        builder.append(editor.getText());
                        if (index < childCount - 1) {
                            builder.append(",");
                        }
                    }
                    String text = builder.toString();
                    // The bean's bitmap is replaced with the version drawn from the editor layout,
                    // and the layout is hidden only afterwards.
                    publishBean.setSquareBitmap(PublishBubbleEditorLayout.drawToBitmap(
                            publishBean.getSquareBitmap(), bubbleEditorLayout));
                    bubbleEditorLayout.setVisibility(View.GONE);

                    // 播放发布音效
                    int soundRes = AuthStore.getInstance().getCurrentUser().getSex() == 0
                            ? R.raw.publish_male_0 : R.raw.publish_female_0;
                    // The sound plays only when the ringer is in normal mode.
                    if (((AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE))
                            .getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        if (soundPoolManager.soundPool == null) {
                            // The pool allows at most 2 simultaneous streams on the music stream.
                            soundPoolManager.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
                        }
                        // An id of 0 means the resource has not been loaded yet. The first time,
                        // the load is started and playback is left to the load-complete listener;
                        // later clicks play the cached id directly.
                        int soundId = soundPoolManager.soundIds.get(soundRes, 0);
                        if (soundId == 0) {
                            // 首次播放时先加载，加载完成后再播放
                            int loadedId = soundPoolManager.soundPool.load(App.getContext(), soundRes, 1);
                            soundPoolManager.soundIds.put(soundRes, loadedId);
                            soundPoolManager.soundPool.setOnLoadCompleteListener(
                                    new SoundPoolManager.PlayWhenLoadedListener(soundPoolManager, loadedId));
                        } else {
                            // Plays at full left and right volume, priority 1, with no loop and
                            // normal rate.
                            soundPoolManager.soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                        }
                    }

                    // 记下经纬度
                    LocationBean location = LocationHelper.getInstance().getLocation();
                    // Latitude and longitude are stored only when a location is known; the text is
                    // stored either way.
                    if (location != null) {
                        publishBean.setLatitude(location.getLatitude());
                        publishBean.setLongitude(location.getLongitude());
                    }
                    publishBean.setText(text);

                    // Go to Dialog
                    getPublishDialog().showWithAnimation(scrollView);

                    // 真正开始发布
                    PublishService.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBubbleCountIncreased(int bubbleCount) {
        // Any positive count shows the hint, enables publishing and switches to the normal button
        // resource.
        if (bubbleCount > 0) {
            hintView.setVisibility(View.VISIBLE);
            publishButton.setEnabled(true);
            BusProvider.getBus().post(new HomePublishResourceEvent(R.drawable.publish_button));
        }

        // 首次添加气泡时显示拖动引导
        if (bubbleCount == 1 && !Preferences.getInstance()
                .getBoolean("guide_bubble_drag")) {
            // A ViewStub can be inflated only once. The guide_bubble_drag preference set below
            // keeps this branch from running again, including on later launches.
            View view = guideStub.inflate();

            // The offset is half the screen width minus 120 dp. For example, a 1080 px wide screen
            // at 3x density gives 540 - 360 = 180 px.
            view.findViewById(R.id.touch_bubble).setTranslationY(
                    App.getScreenWidth() / 2 - ViewUtil.dpToPx(120f)
            );

            // PublishTouchDismissListener handles touches on the inflated guide view.
            view.setOnTouchListener(new PublishTouchDismissListener(this));

            Preferences.getInstance().putTrue("guide_bubble_drag");
        }
    }

    @Override
    public final void onBubbleCountDecreased(int bubbleCount) {
        // At zero bubbles the screen returns to its initial state: hint hidden, add panel shown,
        // publishing disabled, keyboard hidden and the white button resource.
        if (bubbleCount <= 0) {
            hintView.setVisibility(View.GONE);
            addBubbleLayout.setVisibility(View.VISIBLE);
            publishButton.setEnabled(false);
            BusProvider.getBus().post(new HideSoftInputEvent());
            BusProvider.getBus().post(new HomePublishResourceEvent(R.drawable.publish_white_button));
        }
    }

    @Subscribe
    public void addBubbleEvent(AddBubbleEvent event) {
        // The new editor takes the event's arrow direction and reports its close to the editor
        // layout. It is added centred, given focus and shown with the soft keyboard.
        BubbleEditor editor = new BubbleEditor(bubbleEditorLayout.getContext(), event.getArrowDirection());
        editor.setBubbleEditorCloseListener(bubbleEditorLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        bubbleEditorLayout.addView(editor, params);
        editor.editText.requestFocus();
        ((InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editor.editText, 0);
        // The count is raised here and the layout's listener is called directly; that listener is
        // this fragment, set in onCreateView.
        bubbleEditorLayout.bubbleCount++;
        if (bubbleEditorLayout.bubbleCountListener != null) {
            bubbleEditorLayout.bubbleCountListener.onBubbleCountIncreased(bubbleEditorLayout.bubbleCount);
        }
    }
}
