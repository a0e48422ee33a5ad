/*
 * Shows the private message conversation with one peer user, read from the local greenDAO message
 * table for that user's uuid in creation-time order and shown in a ListView through
 * MessageAdapter. The peer is read from the stored GreenUser JSON, or from the UserStore cache
 * that start and startFromPost fill. Texts and images go out through MessageSendRequest, with
 * callbacks built here. The helper listener, runnable and receiver classes call back into the
 * package-private methods such as sendText, exitWithAnimation and loadLatestMessage. While
 * resumed, the activity listens on the Otto bus and for new-message local broadcasts, and reloads
 * the list when the newest stored message is not the one last shown.
 */
package com.mironor.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Subscribe;
import com.mironor.App;
import com.mironor.R;
import com.mironor.adapter.MessageAdapter;
import com.mironor.base.BaseActivity;
import com.mironor.beans.MessageBean;
import com.mironor.beans.MessageTextBean;
import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.MessageMoreEvent;
import com.mironor.eventbus.events.MessageResendEvent;
import com.mironor.eventbus.events.PhotoViewEvent;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.instances.AuthStore;
import com.mironor.instances.NotificationHelper;
import com.mironor.instances.UserStore;
import com.mironor.network.callback.MessageResponseCallback;
import com.mironor.network.request.MessageSendRequest;
import com.mironor.tools.FileUtil;
import com.mironor.tools.StringUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.crop.utils.CropUtil;
import com.mironor.ui.grid.ProfileActivity;
import com.mironor.ui.message.MessageSelectImageActivity;
import com.mironor.ui.message.utils.SelectImageHelper;
import com.mironor.view.dialog.DialogBuilder;
import com.mironor.view.dialog.DialogListBuilder;
import com.mironor.view.dialog.PhotoViewDialog;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import greendao.GreenContact;
import greendao.GreenMessage;
import greendao.GreenMessageDao;
import greendao.GreenUser;

/**
 * 功能描证: 私信详情页面
 */

public class InboxDetailActivity extends BaseActivity {

    /**
     * Intent extra keys. They are written by the static starters and read back only in onCreate.
     */
    private static final String BUNDLE_USER_UUID = "bundle_user_uuid";
    private static final String BUNDLE_FROM_POST = "bundle_from_post";
    private static final String BUNDLE_LOCATION_HEIGHT = "bundle_location_height";

    /**
     * Every message query and contact lookup here filters by this uuid, so it must be set before
     * getMessageQuery is first called.
     */
    String userUuid;
    /**
     * Stays null when neither the GreenUser table nor UserStore knows the uuid, so each use checks
     * for null first.
     */
    @Nullable
    UserBean peerUser;
    private UserBean currentUser;

    //背景
    View backgroundView;
    View panelView;
    //msg列表
    private ListView messageListView;
    private PhotoViewDialog photoViewDialog;
    private MessageAdapter messageAdapter;

    EditText inputEditText;
    TextView sendButton;
    /**
     * True only when the post entry path runs without saved state. It is never set outside the
     * fromPost branch.
     */
    boolean firstCreate;
    /**
     * Set once the exit animation starts. A second call to exitWithAnimation after that skips the
     * animation and calls finish at once.
     */
    boolean exiting;
    SelectImageHelper imageHelper;
    Toolbar toolbar;

    private boolean fromPost;
    /**
     * Vertical screen position of the tapped view minus the status bar height. The panel starts at
     * this translationY and slides back to it on exit.
     */
    int locationHeight;
    int screenHeight;

    /**
     * Both queries are built lazily on first use and then reused.
     */
    private Query<GreenMessage> messageQuery;
    private Query<GreenMessage> latestMessageQuery;

    /**
     * Registered only between onResume and onPause.
     */
    private BroadcastReceiver newMessageReceiver = new InboxNewMessageReceiver(this);

    /**
     * Caches the peer in UserStore under its uuid, so onCreate can still resolve it when the
     * database has no GreenUser row for that uuid.
     */
    public static void start(Activity activity, UserBean peerUser) {
        String userUuid = peerUser.getUuid();
        UserStore.getInstance().put(userUuid, peerUser);
        activity.startActivity(createIntent(activity, userUuid));
    }

    /**
     * Only location[1], the vertical coordinate, is kept. It drives the panel offset and the exit
     * slide.
     */
    public static void startFromPost(Activity activity, UserBean peerUser, int[] location) {
        String userUuid = peerUser.getUuid();
        UserStore.getInstance().put(userUuid, peerUser);
        Intent intent = createIntent(activity, userUuid);
        intent.putExtra("BaseActivity.INTENT_ANIMATION_TYPE", BaseActivity.AnimationType.FadeEnterStaticExit.getValue());
        intent.putExtra(BUNDLE_FROM_POST, true);
        intent.putExtra(BUNDLE_LOCATION_HEIGHT, location[1]);
        activity.startActivity(intent);
    }

    /**
     * Carries only the peer uuid. The UserBean itself travels through UserStore.
     */
    public static Intent createIntent(Context activity, String userUuid) {
        Intent intent = new Intent(activity, InboxDetailActivity.class);
        intent.putExtra(BUNDLE_USER_UUID, userUuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_message);

        userUuid = getIntent().getStringExtra(BUNDLE_USER_UUID);
        fromPost = getIntent().getBooleanExtra(BUNDLE_FROM_POST, false);
        locationHeight = getIntent().getIntExtra(BUNDLE_LOCATION_HEIGHT, 0);
        imageHelper = new SelectImageHelper(savedInstanceState);

        if (fromPost) {
            screenHeight = ViewUtil.getScreenHeight(this);
            int titleViewHeight = ViewUtil.getDimensionPixelSize(this, R.dimen.activity_title_height);
            // Pads the title container by the title height so its content sits below the title bar
            // area.
            findViewById(R.id.title_container_view).setPadding(0, titleViewHeight, 0, 0);
            findViewById(R.id.message_header_container_view).setOnClickListener(new InboxTitleClickListener(this));
            backgroundView = findViewById(R.id.inbox_detail_background_view);
            panelView = findViewById(R.id.inbox_detail_panel_view);
            backgroundView.setVisibility(View.VISIBLE);
            panelView.setVisibility(View.VISIBLE);
            // The tap position is measured on screen, but the panel translates within the window,
            // so the status bar is subtracted; a tap at y 800 with a 50 px status bar offsets the
            // panel by 750 px.
            locationHeight = locationHeight - ViewUtil.getStatusBarHeight(this);
            panelView.setTranslationY(locationHeight);
            firstCreate = savedInstanceState == null;
            // The entry runnable runs 400 ms after creation, once the panel has been laid out at
            // its offset.
            panelView.postDelayed(new InboxEnterAnimRunnable(this),400);
        }
        //好友信息
        GreenUser greenUser = DaoHelper.getInstance().getDaoSession().getGreenUserDao().load(userUuid);
        // The database copy of the user takes priority; the UserStore cache is the fallback.
        if (greenUser != null) {
            peerUser = JSON.parseObject(greenUser.getJson(), UserBean.class);
        } else {
            peerUser = UserStore.getInstance().get(userUuid);
        }
        currentUser = AuthStore.getInstance().getCurrentUser();

        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new InboxNavigationClickListener(this));

        if (peerUser != null) {
            toolbar.setTitle(peerUser.getName());
        }

        //列表
        messageListView = (ListView) findViewById(R.id.list_view);
        messageListView.setEmptyView(findViewById(R.id.empty_view));
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This is the first call to getMessageAdapter. It must come after peerUser and currentUser
        // are set, because the adapter is built with both.
        messageListView.setAdapter(getMessageAdapter());
        //输入框
        inputEditText = (EditText) findViewById(R.id.edit_text);
        inputEditText.addTextChangedListener(new InboxInputTextWatcher(this));

        //发送信息按钮
        sendButton = (TextView) findViewById(R.id.button);
        sendButton.setOnClickListener(new InboxSendClickListener(this));
        //发送图片按钮
        findViewById(R.id.attach_container_view).setOnClickListener(new InboxAttachClickListener(this));
        //消除未读消息
        GreenContact greenContact = DaoHelper.getInstance().getDaoSession().getGreenContactDao().load(userUuid);
        // Opening the conversation marks it read by resetting the contact's unread counter and
        // writing the row back.
        if (greenContact != null) {
            greenContact.setUnread_message_count(0);
            DaoHelper.getInstance().getDaoSession().getGreenContactDao().insertOrReplace(greenContact);
        }
    }

    @Override
    public void onBackPressed() {
        if (fromPost) {
            exitWithAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fades the background over 200 ms, then slides the panel back to its entry offset. The slide
     * animator also carries its own 200 ms start delay. The slide length is half the offset,
     * capped at 400 ms, using integer division: an offset of 600 px gives 300 ms, and 1000 px
     * gives 400 ms.
     */
    final void exitWithAnimation() {
        if (fromPost && !exiting) {
            exiting = true;
            long animationDuration = 400;
            long animationGap = 200;
            if (locationHeight / 2 <= animationDuration) {
                animationDuration = locationHeight / 2;
            }
            ObjectAnimator slideAnimator = ObjectAnimator
                    .ofFloat(panelView, View.TRANSLATION_Y, locationHeight)
                    .setDuration(animationDuration);
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideAnimator.setStartDelay(animationGap);
            ObjectAnimator fadeAnimator = ObjectAnimator
                    .ofFloat(backgroundView, View.ALPHA, 1f, 0f)
                    .setDuration(animationGap);
            AnimatorSet animatorSet = new AnimatorSet();
            // before() orders the set so the slide only follows the fade.
            animatorSet.play(fadeAnimator).before(slideAnimator);
            animatorSet.addListener(new InboxExitAnimListener(this));
            animatorSet.start();

        } else {
            finish();
        }
    }

    /**
     * Called as the entry animation starts: from then on the slide-down exit animation shows the
     * leaving, so finish plays only the static transition.
     */
    final void prepareExitAnimation() {
        setAnimationType(AnimationType.Static);
    }

    /**
     * Clears the toolbar subtitle when the exit animation ends or is cancelled.
     */
    final void resetSubTitle() {
        toolbar.setSubtitle(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera temp file path is saved so that a recreated activity can still find the
        // captured image. imageHelper.restoreState reads it back in onRestoreInstanceState.
        if (imageHelper.getTempImageFile() != null) {
            outState.putString("SelectImageHelper.BUNDLE_TEMP_IMAGE_PATH", imageHelper.getTempImageFile().getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageHelper.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells NotificationHelper which conversation is on screen.
        NotificationHelper.getInstance().setCurrentWithUserUuid(userUuid);
        BusProvider.getBus().register(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, new IntentFilter("MessageService.BROADCAST_ACTION_MESSAGE_NEW_FETCHED"));
        // Picks up messages stored while the activity was paused.
        loadLatestMessage();
        NotificationHelper.getInstance().cancelAll();
    }

    @Override
    protected void onPause() {
        BusProvider.getBus().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
        super.onPause();
    }

    /**
     * The message query is ascending by time, so the adapter's last item is the newest shown
     * message. The list is reloaded only when the newest stored message has a different uuid, or
     * when the adapter is empty. When no message is stored at all, nothing happens.
     */
    final void loadLatestMessage() {
        if (latestMessageQuery == null) {
            latestMessageQuery = DaoHelper.getInstance().getDaoSession().getGreenMessageDao().queryBuilder()
                    .where(GreenMessageDao.Properties.With_user_uuid.eq(userUuid))
                    .orderDesc(GreenMessageDao.Properties.Create_time)
                    .limit(1)
                    .build();
        }
        GreenMessage message = latestMessageQuery.unique();
        if (message != null) {
            GreenMessage latestMessage = getMessageAdapter().getCount() == 0 ? null : getMessageAdapter().getItem(getMessageAdapter().getCount() - 1);
            if (latestMessage == null || !StringUtil.equalsNullSafe(message.getUuid(), latestMessage.getUuid())) {
                getMessageAdapter().replaceList(getMessageQuery().listLazy());
                // Updates the contact's time with the newest message's creation time, which the
                // inbox list sorts by.
                DaoHelper.getInstance().saveContact(userUuid, message.getCreate_time());
                scrollToBottom();
            }
        }
    }

    /**
     * Backed by a lazy greenDAO list. Whenever the data changes, replaceList swaps in a fresh
     * listLazy result.
     */
    final MessageAdapter getMessageAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(getMessageQuery().listLazy(), currentUser, peerUser);
        }
        return messageAdapter;
    }

    final Query<GreenMessage> getMessageQuery() {
        if (messageQuery == null) {
            QueryBuilder<GreenMessage> builder = DaoHelper.getInstance().getDaoSession().getGreenMessageDao()
                    .queryBuilder()
                    .where(GreenMessageDao.Properties.With_user_uuid.eq(userUuid));
            builder.orderAsc(GreenMessageDao.Properties.Create_time);
            messageQuery = builder.build();
        }
        return messageQuery;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        scrollToBottom();
    }

    /**
     * Does nothing on an empty list; otherwise it selects the last, newest row.
     */
    final void scrollToBottom() {
        if (getMessageAdapter().getCount() != 0) {
            messageListView.setSelection(getMessageAdapter().getCount() - 1);
        }
    }

    public PhotoViewDialog getPhotoViewDialog() {
        if (photoViewDialog == null) {
            photoViewDialog = new PhotoViewDialog(this);
        }
        return photoViewDialog;
    }

    public final MessageResponseCallback createTextSendCallback(String textContent, GreenMessage message) {
        return new InboxSendTextCallback(this, message, textContent);
    }

    /**
     * A camera or gallery result opens MessageSelectImageActivity with request code 54. When that
     * returns OK, the temp image file is sent as a bitmap. A cancelled pick, or a result with no
     * usable uri, deletes the temp file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropUtil.ACTION_CAMERA:
            case CropUtil.ACTION_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri uri = data != null ? data.getData() : null;
                    Intent intent = new Intent(App.getContext(), MessageSelectImageActivity.class);
                    // Falls back to the temp file when the result has no uri but a temp file
                    // exists, or when the returned uri's string form is empty.
                    if ((imageHelper.getTempImageFile() != null && uri == null)
                            || (uri != null && uri.toString().length() == 0)) {
                        uri = Uri.fromFile(imageHelper.getTempImageFile());
                    }

                    if (uri == null) {
                        intent = null;
                    } else {
                        intent.putExtra(MessageSelectImageActivity.INTENT_IMAGE_PATH, imageHelper.getTempImageFile().getAbsolutePath());
                        intent.setData(uri);
                    }
                    if (intent != null) {
                        startActivityForResult(intent, 54);
                        // Breaking here skips the deletion below, so the temp file is still there
                        // when request 54 returns.
                        break;
                    }
                }
                FileUtil.deleteFile(imageHelper.getTempImageFile());
                break;
        }
        // Runs for every result code, after the switch; only request 54, the image preview screen,
        // sends anything.
        if (resultCode == RESULT_OK) {
            if (requestCode == 54) {
                // The callback gets a null message; here the image path alone identifies what is
                // sent.
                MessageResponseCallback callback = createImageSendCallback(imageHelper.getTempImageFile().getAbsolutePath(), null);
                new MessageSendRequest(this, callback).sendImage(userUuid, ImageLoaderManager.getInstance().getBitmap(imageHelper.getTempImageFile().getAbsolutePath()));
            }
        }
    }

    public final MessageResponseCallback createImageSendCallback(String imagePath, GreenMessage message) {
        return new InboxSendImageCallback(this, message, imagePath);
    }

    /**
     * Wraps the text into MessageTextBean JSON and stores it with the timestamp, which is also
     * passed in string form. The peer and the contact time are saved only when the peer is known.
     */
    final GreenMessage saveTextMessage(String text, long timestamp) {
        MessageTextBean textBean = new MessageTextBean();
        textBean.setText(text);
        MessageBean messageBean = new MessageBean(timestamp, userUuid, JSON.toJSONString(textBean), String.valueOf(timestamp));
        GreenMessage message = DaoHelper.getInstance().saveMessage(messageBean, 2);
        if (peerUser != null) {
            DaoHelper.getInstance().saveUser(peerUser);
            DaoHelper.getInstance().saveContact(userUuid, messageBean.getCreate_time());
        }
        return message;
    }

    /**
     * Deletes the row, then re-queries, so the adapter never shows the deleted message.
     */
    final void deleteMessage(GreenMessage message) {
        DaoHelper.getInstance().getDaoSession().delete(message);
        getMessageAdapter().replaceList(getMessageQuery().listLazy());
    }

    /**
     * Stores the content as given, with no JSON wrapping, plus a byte argument of 0 that the text
     * variant lacks.
     */
    final GreenMessage saveImageMessage(String content, long timestamp) {
        MessageBean messageBean = new MessageBean(timestamp, userUuid, content, String.valueOf(timestamp), (byte) 0);
        GreenMessage message = DaoHelper.getInstance().saveMessage(messageBean, 2);
        if (peerUser != null) {
            DaoHelper.getInstance().saveUser(peerUser);
            DaoHelper.getInstance().saveContact(userUuid, messageBean.getCreate_time());
        }
        return message;
    }

    final void sendText() {
        String text = inputEditText.getText().toString();
        // Empty input is ignored. The input box is not cleared here.
        if (!TextUtils.isEmpty(text)) {
            new MessageSendRequest(this, createTextSendCallback(text, null)).sendText(userUuid, text);
        }
    }

    final void showAttachOptionsDialog() {
        new DialogListBuilder(this).setItems(R.array.inbox_attach_options, new InboxImagePickerListener(this)).dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The adapter exists only if getMessageAdapter was called, so a null check is needed
        // before closeList.
        if (messageAdapter != null) {
            messageAdapter.closeList();
        }
        super.onDestroy();
    }

    @Subscribe
    public void showPhotoViewEvent(PhotoViewEvent event) {
        // Ignores new photo events while a photo is already on screen.
        if (!getPhotoViewDialog().isShowing()) {
            getPhotoViewDialog().showImage(event.getPlaceholderUrl(), event.getImageLargeUrl(), event.getImagePath());
        }
    }

    @Subscribe
    public void showProfileEvent(ShowProfileEvent event) {
        ProfileActivity.start(this, event.getUserBean());
    }

    @Subscribe
    public void messageResendEvent(final MessageResendEvent event) {
        final GreenMessage message = event.getGreenMessage();
        // Type 0 offers a text resend and type 1 an image resend. Any other type does nothing.
        switch (event.getType()) {
            case 0: {
                final MessageTextBean msg = event.getMessageTextBean();
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                dialogBuilder.setMessageRes(R.string.dialog_message_resend)
                        .setPositiveButton(R.string.ok, new InboxResendTextListener(this,msg, message))
                        .setNegativeButton(R.string.cancel, null)
                        .dialog.show();
                break;
            }
            case 1: {
                final String imagePath = event.getImagePath();
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                dialogBuilder.setMessageRes(R.string.dialog_message_resend)
                        .setPositiveButton(R.string.ok, new InboxResendImageListener(this,imagePath, message))
                        .setNegativeButton(R.string.cancel, null)
                        .dialog.show();
                break;
            }
        }
    }

    @Subscribe
    public void messageMoreEvent(final MessageMoreEvent event) {
        final GreenMessage message = event.getGreenMessage();
        // Type 0 opens the text message action menu, and type 1 the image menu handled by
        // InboxDeleteListener. Other types are ignored.
        switch (event.getType()) {
            //弹出操作菜单
            case 0: {
                final MessageTextBean messageTextBean = event.getMessageTextBean();
                DialogListBuilder dialogListBuilder = new DialogListBuilder(this)
                        .setItems(R.array.inbox_detail_more, new InboxMessageActionListener(this,messageTextBean, message));
                dialogListBuilder.dialog.show();
                break;
            }
            //弹出对话框
            case 1: {
                DialogListBuilder dialogListBuilder = new DialogListBuilder(this)
                        .setItems(R.array.inbox_detail_more_image, new InboxDeleteListener(this,message));
                dialogListBuilder.dialog.show();
                break;
            }
        }
    }

}
