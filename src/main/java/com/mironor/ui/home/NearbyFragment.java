/*
 * Shows nearby posts in a vertical RecyclerView whose NearByAdapter wraps a PostPagerAdapter
 * holding the post list. The list is fetched through one reused NearbyPostListRequest when it is
 * empty or the pager reaches its last item, and the loading flag keeps a second request from
 * starting. Selecting a page binds that post and its author into the adapter, the scroll
 * controller and PostEventImpl, then fetches the post's details through a reused PostRequest. Bus
 * events from the post views are forwarded to PostEventImpl while the fragment is resumed. Comment
 * add and delete results adjust the post's count and the comment rows.
 */
package com.mironor.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.squareup.otto.Subscribe;
import com.mironor.App;
import com.mironor.R;
import com.mironor.adapter.PostPagerAdapter;
import com.mironor.beans.CommentBean;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.CommentMoreEvent;
import com.mironor.eventbus.events.PostForwardEvent;
import com.mironor.eventbus.events.PostIgnoreEvent;
import com.mironor.eventbus.events.PostImageShowEvent;
import com.mironor.eventbus.events.ReportPostEvent;
import com.mironor.eventbus.events.SendCommentEvent;
import com.mironor.eventbus.events.SharePostEvent;
import com.mironor.eventbus.events.ShowInboxFromPostEvent;
import com.mironor.eventbus.events.ShowMapEvent;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.network.callback.NearbyResponseCallback;
import com.mironor.network.callback.PostResponseCallback;
import com.mironor.network.request.NearbyPostListRequest;
import com.mironor.network.request.PostRequest;
import com.mironor.recycler.adapter.NearByAdapter;
import com.mironor.tools.CollectionUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.ui.post.PostEventImpl;
import com.mironor.ui.post.PostGuideController;
import com.mironor.ui.post.PostScrollController;
import com.mironor.view.widget.PostViewPager;
import com.mironor.view.widget.VerticalRecyclerView;

public class NearbyFragment extends Fragment
        implements ViewPager.OnPageChangeListener, PostEventImpl.CommentAddListener,
        PostEventImpl.CommentDeleteListener, PostEventImpl.PostEventListener,
        PostViewPager.LastItemScrollListener {

    public static NearbyFragment newInstance() {
        return new NearbyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Recreated in every onCreateView so they bind to the current view; the adapters below outlive
     * view recreation.
     */
    PostScrollController postScrollController;
    PostEventImpl postEventImpl;
    PostGuideController postGuideController;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        postScrollController = new PostScrollController();
        postEventImpl = new PostEventImpl();
        postGuideController = new PostGuideController();

        View view = inflater.inflate(R.layout.layout_post_pager, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_back_selector);
        toolbar.setTitle(App.getContext().getString(R.string.tab_nearby));
        // Navigation clicks go to a listener that holds this fragment.
        toolbar.setNavigationOnClickListener(new NearbyClickListener(this));

        postEventImpl.setupToolbar(toolbar);

        // PostEventImpl receives the toolbar and views before any post is bound in onPageSelected.
        postEventImpl.bindViews(view);

        postRecyclerView = (VerticalRecyclerView) view.findViewById(R.id.main_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        postRecyclerView.setLayoutManager(manager);
        postRecyclerView.setItemAnimator(new DefaultItemAnimator());

        postGuideController.guideStub = (ViewStub) view.findViewById(R.id.post_guide);

        // bind sub controllers.
        postScrollController.bindViews(view);

        // The scroll controller follows this recycler and its layout manager.
        postScrollController.attachTo(postRecyclerView, manager);

        // The adapter is created on first use and then reused, so a recreated view shows the posts
        // already loaded.
        postRecyclerView.setAdapter(getNearbyAdapter());

        // Distance in pixels that the hint slides, and also its hidden resting offset.
        hintOffset = ViewUtil.getDimensionPixelSize(App.getContext(), R.dimen.default_padding_double);

        // The empty-state stub is inflated on every view creation, and its three views are looked
        // up in the inflated layout.
        View nearbyView = ((ViewStub) view.findViewById(R.id.nearby_empty)).inflate();
        emptyView = nearbyView.findViewById(R.id.nearby_empty_container);
        placeholderView = nearbyView.findViewById(R.id.nearby_placeholder);
        hintView = nearbyView.findViewById(R.id.nearbyhint);

        // default gone.
        hintView.setTranslationX(hintOffset);
        hintView.setVisibility(View.GONE);

        // Starts a load when there are no posts, or when the kept list is already on its last
        // item.
        loadIfEmpty();

        return view;
    }

    View emptyView;
    View placeholderView;
    View hintView;

    private int hintOffset;

    /**
     * With an empty list, shows the empty container, hides the placeholder and requests posts; a
     * non-empty list loads more only when its current item is the last.
     */
    public final void loadIfEmpty() {

        if (CollectionUtil.isEmpty(getPostPagerAdapter().getPostList())) {
            emptyView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            requestNearbyPosts();
        } else if (getPostPagerAdapter().isLastItem()) {
            requestNearbyPosts();
        }
    }

    private PostPagerAdapter postPagerAdapter;

    /**
     * Created on first use and kept for the fragment's lifetime; the nearby adapter wraps this
     * same instance.
     */
    protected final PostPagerAdapter getPostPagerAdapter() {
        if (postPagerAdapter == null) {
            postPagerAdapter = new PostPagerAdapter();
        }
        return postPagerAdapter;
    }

    private NearByAdapter nearbyAdapter;

    /**
     * Created once around the shared pager adapter, with this fragment passed for two of its
     * arguments.
     */
    protected final NearByAdapter getNearbyAdapter() {
        if (nearbyAdapter == null) {
            nearbyAdapter = new NearByAdapter(getPostPagerAdapter(), this, this);
        }
        return nearbyAdapter;
    }

    private VerticalRecyclerView postRecyclerView;

    private NearbyResponseCallback nearbyCallback;
    private NearbyPostListRequest nearbyRequest;

    /**
     * The callback and request are built once and reused for every later load; nothing is sent
     * while loading is true.
     */
    private void requestNearbyPosts() {
        if (!loading) {
            if (nearbyCallback == null) {
                nearbyCallback = getNearbyResponseCallback();
            }
            if (nearbyRequest == null) {
                nearbyRequest = new NearbyPostListRequest(getActivity(), nearbyCallback);
            }

            nearbyRequest.execute();

            loading = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager container, when the adapter has one, is redrawn on every scroll step.
        FrameLayout pagerContainer = getNearbyAdapter().getPagerContainer();
        if (pagerContainer != null) {
            pagerContainer.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {

        // Uses the field directly; it is already set because onCreateView built the nearby adapter
        // through getPostPagerAdapter.
        postPagerAdapter.setCurrentPosition(position);

        PostBean bean = postPagerAdapter.getCurrentPost();

        UserBean user = postPagerAdapter.getAuthorUser(bean);

        // Called even when the author is null.
        postScrollController.bindUser(user);

        // Nothing is bound or fetched unless both the post and its author are known.
        if (bean != null && user != null) {

            getNearbyAdapter().bindPost(bean, user);

            postEventImpl.setPostAndUser(bean, user);

            // Exceptions from these adapter updates are printed and ignored, so the scroll and
            // fetch below still run.
            try {
                getNearbyAdapter().notifyItemChanged(1);
                getNearbyAdapter().notifyItemChanged(2);
                getNearbyAdapter().notifyItemChanged(3);
                getNearbyAdapter().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ViewUtil.scrollToTop(postRecyclerView, true);

            if (bean != null) {

                if (postCallback == null) {
                    postCallback = getPostResponseCallback();
                }

                if (postRequest == null) {
                    postRequest = new PostRequest(getActivity(), postCallback);
                }

                // The single PostRequest is pointed at the selected post and fetched with the
                // sender's uuid.
                postRequest.setPostUuid(bean.getUuid());
                postRequest.fetch(bean.getSender_uuid());
            }
        }

        // Selecting the last page loads more: with 10 posts, selecting position 9 gives 9 + 1 ==
        // 10 and calls requestNearbyPosts.
        if (!CollectionUtil.isEmpty(getPostPagerAdapter().getPostList()) && getPostPagerAdapter().getCount() == position + 1) {
            requestNearbyPosts();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Set by requestNearbyPosts once a request is sent; while true, further list requests and the
     * last-item hint are suppressed. It is package-private, and nothing in this class resets it.
     */
    boolean loading;

    @Override
    public final void onLastItemScroll() {

        // The hint plays only when it is not already visible and no load is running, so repeated
        // last-item scrolls don't restart it.
        int visibility = hintView.getVisibility();
        if (visibility != View.VISIBLE && !loading) {

            hintView.setVisibility(View.VISIBLE);

            AnimatorSet set = new AnimatorSet();

            ObjectAnimator slideIn = ObjectAnimator.ofFloat(hintView,
                    View.TRANSLATION_X, hintOffset, 0.0f).setDuration(100);

            ObjectAnimator slideOut = ObjectAnimator.ofFloat(hintView,
                    View.TRANSLATION_X, 0.0f, hintOffset).setDuration(100);

            // Both animators start together; the delay makes the slide-out run from 500 to 600 ms,
            // after the slide-in has ended at 100 ms, so the hint stays in place for 400 ms.
            slideOut.setStartDelay(500);

            set.playTogether(slideIn, slideOut);
            set.addListener(new AnimatorEndHideListener(this));

            set.start();
        }
    }

    private PostRequest postRequest;

    private PostResponseCallback postCallback;

    /**
     * Builds a new callback on each call; onPageSelected calls it once and keeps the result.
     */
    public PostResponseCallback getPostResponseCallback() {
        return new NearbyPostResponseCallback(this);
    }

    public NearbyResponseCallback getNearbyResponseCallback() {
        return new NearbyPostsCallback(this);
    }

    @Override
    public void onDestroyView() {
        // The adapter's map view is released before the view is torn down.
        getNearbyAdapter().releaseMapView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events reach this fragment only while it is resumed; unregistering happens before
        // super.onPause.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void postImageShowEvent(PostImageShowEvent event) {
        postEventImpl.showPhotoDialog(getActivity());
    }

    @Subscribe
    public void postIgnoreEvent(PostIgnoreEvent event) {

        postEventImpl.animateActionPanel(new NearbyPostActionListener(this));

    }

    @Subscribe
    public void postForwardEvent(PostForwardEvent event) {

        postEventImpl.animateForwardPanel(getActivity(),
                new NearbyGuideListener(this), new NearbyForwardFinishListener(this));
    }

    @Subscribe
    public void showInboxFromPostEvent(ShowInboxFromPostEvent event) {
        // Opening the inbox, profile and map uses static helpers that need only the activity and
        // the event.
        PostEventImpl.openInbox(getActivity(), event);
    }

    @Subscribe
    public void showProfileEvent(ShowProfileEvent event) {
        PostEventImpl.openProfile(getActivity(), event);
    }

    @Subscribe
    public void showMapEvent(ShowMapEvent event) {
        PostEventImpl.openMap(getActivity(), event);
    }

    @Subscribe
    public void commentMoreEvent(CommentMoreEvent event) {
        // This fragment is passed in here, as in sendCommentEvent, and it implements the comment
        // add and delete listeners.
        postEventImpl.showCommentMenu(getActivity(), event, this);
    }

    @Subscribe
    public void sendCommentEvent(SendCommentEvent event) {
        postEventImpl.sendComment(getActivity(), event.getCommentText(), this);
    }

    @Subscribe
    public void sharePostEvent(SharePostEvent event) {
        postEventImpl.sharePost(getActivity());
    }

    @Subscribe
    public void reportPostEvent(ReportPostEvent event) {
        postEventImpl.reportPost(getActivity());
    }

    @Override
    public final void onCommentAdded(CommentBean newBean, UserBean author, PostBean postBean) {

        // Nothing happens when postBean is null. Otherwise the count rises by one (4 becomes 5),
        // the author is added to the adapter, position 3 is refreshed, the comment is inserted at
        // the top and the list scrolls to position 2.
        if (postBean != null) {

            postBean.setComment_count(postBean.getComment_count() + 1);

            getNearbyAdapter().addUser(author);
            getNearbyAdapter().notifyItemChanged(3);
            getNearbyAdapter().addItemAtTop(newBean);

            postRecyclerView.smoothScrollToPosition(2);
        }
    }

    @Override
    public final void onCommentDeleted(CommentBean bean, PostBean postBean) {
        // Mirrors onCommentAdded: with a post present, the count drops by one, position 3 is
        // refreshed and the comment is removed.
        if (postBean != null) {
            postBean.setComment_count(postBean.getComment_count() - 1);
            getNearbyAdapter().notifyItemChanged(3);
            getNearbyAdapter().removeItem(bean);
        }
    }
}
