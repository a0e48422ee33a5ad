/*
 * Shows a post's map: it opens with the post uuid and an optional center passed by start, draws
 * users as round avatar markers and connecting lines, and opens a profile when a marker is tapped.
 * onCreate reads the extras, works out the pixel sizes and builds the paints that both drawing
 * paths share, sets up the map view and its controls, then runs a request whose callback comes
 * from getMapDataCallback. addLines and addMarkers need map, the paints and users to be ready
 * before they run. The map view is driven by forwarding each activity lifecycle call to it.
 */
package com.mironor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.beans.MapLatLngBean;
import com.mironor.beans.MapLineBean;
import com.mironor.beans.MapMarkerBean;
import com.mironor.beans.UserBean;
import com.mironor.network.callback.MapDataCallback;
import com.mironor.network.request.MapDataRequest;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.grid.ProfileActivity;

import java.util.List;
import java.util.Map;

public class MapActivity extends BaseActivity implements AMap.OnMarkerClickListener {

    /**
     * Created in onCreate; it stays null when onCreate finishes early on a missing post uuid,
     * which is why onDestroy checks it.
     */
    private MapView mapView;
    /**
     * Set only when both coordinate extras are non-zero; while null the camera keeps the map's
     * default position until addMarkers fits it to markers.
     */
    private LatLng initialCenter;
    private MapDataCallback dataCallback;
    private MapDataRequest dataRequest;

    AMap map;
    /**
     * Keyed by user uuid; addMarkers looks up each marker's user_uuid here and skips markers with
     * no entry, so this must be set before addMarkers runs.
     */
    public Map<String,UserBean> users ;

    /**
     * These sizes and the paints below are set in onCreate and shared by the placeholder drawing
     * in addMarkers and by createAvatarBitmap, so star markers (big size, 2dp border) and plain
     * ones (small size, 1dp border) match in both.
     */
    int avatarSize;
    int starAvatarSize;
    int borderWidth;
    int starBorderWidth;
    int lineWidth;
    int lineColor;
    Paint borderPaint;
    Paint starBorderPaint;
    Paint fillPaint;

    // Crops the avatar into a circle and draws the border ring around it
    Bitmap createAvatarBitmap(Bitmap avatar, boolean star) {
        int size;
        if (star) {
            size = starAvatarSize;
        } else {
            size = avatarSize;
        }
        int border;
        if (star) {
            border = starBorderWidth;
        } else {
            border = borderWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints the avatar from its top-left pixel with no scaling, so the avatar is
        // expected at size by size, as the loader request in addMarkers asks. With size 40 and
        // border 1 the circle is centered at 20 with radius 19; the stroke in the next call is
        // centered on that radius, so the ring reaches half its width past it.
        canvas.drawCircle(size / 2, size / 2, size / 2 - border, paint);
        canvas.drawCircle(size / 2, size / 2, size / 2 - border, star ? starBorderPaint : borderPaint);
        return bitmap;
    }

    /**
     * Adds one two-point polyline per bean, from start to end, in the primary color and 2dp wide;
     * an empty list adds nothing.
     */
    void addLines(List<MapLineBean> lines) {
        for (MapLineBean line : lines) {
            MapLatLngBean start = line.getStart();
            MapLatLngBean end = line.getEnd();
            // geodesic(true) makes each line follow the shortest path over the globe rather than a
            // straight segment on the flat map.
            map.addPolyline(new PolylineOptions()
                    .add(new LatLng(start.getLatitude(), start.getLongitude()),
                    new LatLng(end.getLatitude(), end.getLongitude())).width(lineWidth).geodesic(true)
                    .color(lineColor));
        }
    }

    /**
     * Only markers whose user_uuid is a key in users get a marker. The camera then fits all of
     * those positions, if there are any.
     */
    void addMarkers(List<MapMarkerBean> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean placed = false;
        for (MapMarkerBean markerBean : markers) {
            String userUuid = markerBean.getUser_uuid();
            UserBean user = users.get(userUuid);
            if (user != null) {
                MarkerOptions options = new MarkerOptions();
                LatLng position = new LatLng(markerBean.getLatitude(), markerBean.getLongitude());
                options.position(position);
                builder.include(position);
                placed = true;
                // Centers the round icon on the position instead of hanging it above the point.
                options.anchor(0.5F, 0.5F);

                // Placeholder circle shown until the avatar is loaded
                Bitmap bitmap;
                if (markerBean.isStar()) {
                    bitmap = Bitmap.createBitmap(starAvatarSize, starAvatarSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawCircle(starAvatarSize / 2, starAvatarSize / 2, starAvatarSize / 2 - starBorderWidth, fillPaint);
                    canvas.drawCircle(starAvatarSize / 2, starAvatarSize / 2, starAvatarSize / 2 - starBorderWidth, starBorderPaint);
                } else {
                    bitmap = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawCircle(avatarSize / 2, avatarSize / 2, avatarSize / 2 - borderWidth, fillPaint);
                    canvas.drawCircle(avatarSize / 2, avatarSize / 2, avatarSize / 2 - borderWidth, borderPaint);
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                Marker marker = map.addMarker(options);
                // The user travels with the marker so onMarkerClick can read it back and open that
                // profile.
                marker.setObject(user);

                int size;
                if (markerBean.isStar()) {
                    size = starAvatarSize;
                } else {
                    size = avatarSize;
                }
                // The image is requested at the marker's own pixel size, so a star avatar is
                // fetched larger than a plain one; the listener is given the marker and the star
                // flag along with that width and height.
                String avatarUrl = CommonUtil.buildImageUrl(user.getAvatar_uuid(), size);
                ImageLoaderManager.getInstance().getImageLoader()
                        .a(avatarUrl, new MarkerAvatarListener(this, marker, markerBean.isStar()), size, size);
            }
        }
        // Bounds need at least one point; with no marker placed the camera stays where it is.
        if (placed) {
            LatLngBounds bounds = builder.build();
            // avatarSize serves as padding in pixels, so markers on the edge of the bounds are not
            // cut in half by the screen edge.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, avatarSize));
        }
    }

    /**
     * The extra keys written here are the ones onCreate reads; a null or empty postUuid makes the
     * new activity finish at once.
     */
    public static void start(Activity activity,String postUuid, double latitude, double longitude) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("bundle_latitude",latitude);
        intent.putExtra("bundle_longitude",longitude);
        intent.putExtra("bundle_post_uuid",postUuid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);

        Intent intent = getIntent();
        String postUuid = intent.getStringExtra("bundle_post_uuid");
        // Without a post uuid there is nothing to request, so the activity finishes before any
        // view or map is set up; Android then goes straight to onDestroy, where mapView is still
        // null.
        if (TextUtils.isEmpty(postUuid)) {
            finish();
            return;
        }

        avatarSize = ViewUtil.getDimensionPixelSize(App.getContext(),R.dimen.avatar_size_small);
        starAvatarSize = ViewUtil.getDimensionPixelSize(App.getContext(),R.dimen.avatar_size_big);

        // Border and line widths are converted from dp so they keep the same visual size across
        // screen densities.
        borderWidth = ViewUtil.dpToPx(1.0F);
        starBorderWidth = ViewUtil.dpToPx(2.0F);
        lineWidth = ViewUtil.dpToPx(2.0F);

        // One primary color is used for both border paints and for the lines.
        lineColor = App.getContext().getResources().getColor(R.color.primary);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(lineColor);

        starBorderPaint = new Paint();
        starBorderPaint.setAntiAlias(true);
        starBorderPaint.setStyle(Paint.Style.STROKE);
        starBorderPaint.setStrokeWidth(starBorderWidth);
        starBorderPaint.setColor(lineColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        // 0 is the default when an extra is missing, so a zero coordinate is read as no center; a
        // point exactly on the equator or the prime meridian is treated the same way.
        double centerLatitude = intent.getDoubleExtra("bundle_latitude",0);
        double centerLongitude = intent.getDoubleExtra("bundle_longitude",0);

        if (centerLatitude != 0 && centerLongitude != 0) {

            initialCenter = new LatLng(centerLatitude, centerLongitude);

        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_activity_base);
        toolbar.setNavigationOnClickListener(new MapBackListener(this));

        mapView = (MapView) findViewById(R.id.view_map);
        // MapView must receive the activity's lifecycle calls; this one and the overrides below
        // forward them.
        mapView.onCreate(savedInstanceState);

        if (map == null) {
            map = mapView.getMap();
        }

        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setScaleControlsEnabled(false);
        map.setOnMarkerClickListener(this);

        if (initialCenter != null) {

            // Zoom 14 with no tilt and no bearing; addMarkers moves the camera again to fit the
            // markers whenever at least one is placed.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(initialCenter, 14f, 0, 0)));

        }

        // Callback and request are kept in fields and created only when absent, then the request
        // is executed with the post uuid.
        if (dataCallback == null) {

            dataCallback = getMapDataCallback();
        }

        if (dataRequest == null) {

            dataRequest = new PostMapRequest(this, this, dataCallback,postUuid);
        }

        dataRequest.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Returns a new handler on each call; onCreate keeps the one it uses in dataCallback.
     */
    public MapDataCallback getMapDataCallback() {

        return new MapDataHandler(this);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Null for a marker added without setObject; addMarkers sets a user on every marker it
        // adds.
        UserBean userBean = (UserBean) marker.getObject();

        if(userBean != null){

            ProfileActivity.start(this,userBean);
        }

        // Returning true reports the click as handled for every marker, including one without a
        // user.
        return true;
    }


}
