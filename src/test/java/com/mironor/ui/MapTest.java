package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.PublishBean;
import com.mironor.beans.TicketBean;
import com.mironor.beans.UserBean;
import com.mironor.network.RequestTest;
import com.mironor.service.PublishService;
import com.mironor.ui.post.PostActivity;
import com.mironor.ui.post.PostTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import apistub.ApiStub;

/** The map of where a post went, opened from the map row of its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MapTest {

    @After
    public void close() {
        PostTest.closeAll();
    }

    @Test
    public void postPageMapDrawsTheWayOfAForward() throws Exception {
        ApiStub stub = Api.stub();
        RequestTest.locate(31.2, 121.4);
        TicketBean author = RequestTest.register("Poster");
        PublishBean bean = new PublishBean(Api.picture(0xffff0000));
        bean.setLatitude(31.2);
        bean.setLongitude(121.4);
        PublishService.setTempPublishBean(bean);
        PublishService.start();
        Api.runServices();
        String postUuid = stub.postsBy(author.getUser().getUuid()).get(0).getString("uuid");

        RequestTest.locate(31.4, 121.6);
        TicketBean forwarder = RequestTest.register("Forwarder");
        PostActivity post = PostTest.open(stub, postUuid, author);
        post.findViewById(R.id.post_detail_pos_action_button).performClick();
        Api.waitFor(() -> stub.post(postUuid).getIntValue("repost_count") == 1);

        RecyclerView list = (RecyclerView) post.findViewById(R.id.recycler_view);
        Api.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View map = ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.map_container)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(31.2, intent.getDoubleExtra("bundle_latitude", 0), 1e-9);

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        AMap amap = activity.map;
        Api.waitFor(() -> amap.getMarkers().size() == 2);
        assertEquals(1, amap.getPolylines().size());
        assertEquals(31.4, amap.getPolylines().get(0).getPoints().get(1).latitude, 1e-9);
        assertEquals(31.3, amap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(121.5, amap.getCameraPosition().target.longitude, 1e-9);

        Marker forwarded = amap.getMarkers().get(1);
        assertEquals(forwarder.getUser().getUuid(), ((UserBean) forwarded.getObject()).getUuid());
        assertTrue(amap.tapMarker(forwarded));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(forwarder.getUser().getUuid(), profile.getStringExtra("bundle_user_uuid"));
    }
}
