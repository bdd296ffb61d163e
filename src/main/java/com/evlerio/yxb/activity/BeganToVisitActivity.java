/*
 * Runs the "begin visit" check-in screen: it centres a map on the device's location, lets the user
 * take up to four photos, and sends a visit record through the presenter. A successful location
 * callback is the only place that sets address, latitudeX and longitudeY, and the check-in button
 * refuses to proceed until all three are set. customerId arrives asynchronously via
 * setVisitPlanInfo after getVisitPlanInfo is requested, and a tap made before it arrives
 * re-requests the plan instead of submitting. Photos live in the static list
 * Bimp.tempSelectBitmap, shared with GalleryActivity, and a badge on the thumbnail shows their
 * count. With photos, the check-in becomes an upload carrying the files, address and coordinates;
 * without photos, it becomes a direct visit record.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.evlerio.plugin.photo.activity.GalleryActivity;
import com.evlerio.plugin.photo.util.Bimp;
import com.evlerio.plugin.photo.util.FileUtils;
import com.evlerio.plugin.photo.util.ImageItem;
import com.evlerio.plugin.photo.util.PublicWay;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.LocationBean;
import com.evlerio.yxb.bean.VisitPlanInfo;
import com.evlerio.yxb.iView.IViewBeganToVisit;
import com.evlerio.yxb.presenter.BeganToVisitPresenter;
import com.evlerio.yxb.util.LocationCurrent;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.BadgerView;
import com.evlerio.yxb.view.ISimpleDialogSureListener;

import java.io.File;
import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class BeganToVisitActivity extends MVPBaseActivity<IViewBeganToVisit,
        BeganToVisitPresenter> implements IViewBeganToVisit {
    /**
     * Request code used to recognise the camera result in onActivityResult; it only needs to
     * differ from other request codes this activity starts.
     */
    public static final int REQUEST_CODE_CAMERA = 9;
    //title
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.bmap_view, click = false)
    private MapView bmapView;
    @BindView(id = R.id.imv_map_location, click = true)
    private ImageView imvMapLocation;
    @BindView(id = R.id.imv_map_photo, click = true)
    private ImageView imvMapPhoto;
    @BindView(id = R.id.imv_map_photograph, click = true)
    private ImageView imvMapPhotograph;
    @BindView(id = R.id.btn_location_operation, click = true)
    private Button btnLocationOperation;
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;

    private BadgerView badge;

    /**
     * Filled only by setVisitPlanInfo; while it is empty, a check-in tap fetches the plan again
     * instead of submitting.
     */
    public String customerId;
    private String visitPlanId;
    private String address = null;
    /**
     * Zero means no location fix yet; check-in treats either coordinate being zero as a location
     * failure, and the info window then keeps its previous point.
     */
    private double longitudeY = 0, latitudeX = 0;
    /**
     * Full-size camera output path chosen in photo(); it is saved in the instance state so a
     * recreated activity can still find the file when the camera returns.
     */
    private String tPicPath;

    private BaiduMap mBaiduMap;

    private LatLng latLng = null;
    private MapStatusUpdate mapStatusUpdate = null;

    private View view;
    private InfoWindow mInfoWindow;
    private TextView tvCurrentLocation;
    private ImageView imvOverlayClose;

    private LocationCurrent mLocationCurrent;

    /**
     * Index in Bimp.tempSelectBitmap of the last photo taken, passed to GalleryActivity as "ID";
     * it stays 0 when no photo has been taken.
     */
    private int newestPhoto;


    @Override
    protected BeganToVisitPresenter createdPresenter() {
        mPresenter = new BeganToVisitPresenter(this);
        return mPresenter;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the scalar fields only; the photo list is rebuilt in onRestoreInstanceState
        // from the saved paths.
        if (savedInstanceState != null) {
            customerId = savedInstanceState.getString("customerId");
            visitPlanId = savedInstanceState.getString("visitPlanId");

            address = savedInstanceState.getString("address");
            tPicPath = savedInstanceState.getString("tPicPath");
            longitudeY = savedInstanceState.getDouble("longitudeY");
            latitudeX = savedInstanceState.getDouble("latitudeX");

            newestPhoto = savedInstanceState.getInt("newestPhoto");


        }

    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_camera_location);
    }

    @Override
    public void initData() {
        super.initData();
        mLocationCurrent = new LocationCurrent(this);

        // Confirming the dialog finishes the activity whatever tag it carries; the presenter opens
        // it through createConfirmDialog.
        mAlertDialogHelper = new AlertDialogHelper(this, new ISimpleDialogSureListener() {
            @Override
            public void onSured(String tag) {
                BeganToVisitActivity.this.finish();
            }
        });
        visitPlanId = getIntent().getStringExtra("visitPlanId");

        // The answer comes back asynchronously through setVisitPlanInfo, which sets customerId.
        mPresenter.getVisitPlanInfo(visitPlanId);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        tvTitle.setText(R.string.text_begin_visit);
        btnLocationOperation.setText(R.string.text_begin_visit);

        bmapView.showZoomControls(false);
        mBaiduMap = bmapView.getMap();
        // Fixed starting centre at zoom 16, shown only until the first successful fix re-centres
        // the map at zoom 17.
        latLng = new LatLng(24.332567, 102.536975);
        mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 16);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_map_current_location);
        //开启定位
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode with direction enabled draws the device position using the custom marker
        // loaded above.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));

        //启动定位
        startLocation();


        // Resets the shared photo state: Bimp.max caps this screen at 4 photos (checked in photo()
        // and onActivityResult), and the list is cleared so photos left from another screen are
        // not uploaded.
        PublicWay.activityList.clear();
        Bimp.max = 4;
        if (Bimp.tempSelectBitmap != null)
            Bimp.tempSelectBitmap.clear();

        // Creates the badge hidden; update() later shows it with the real count.
        setTarget(imvMapPhoto, Bimp.tempSelectBitmap.size());

        initOverlay();


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_map_location://我的位置
                startLocation();
                break;
            case R.id.imv_map_photograph://拍照
                photo();
                break;
            case R.id.btn_location_operation://签到
                // Every location field must come from a successful fix before check-in can be
                // attempted.
                if (StringUtils.isEmpty(address) || longitudeY == 0
                || latitudeX == 0) {
                    UiUtil.showToast(this, getString(R.string.pmt_location_fail));
                    return;
                }
                // Check-in needs customerId, with or without photos; it comes from the visit plan.
                if (StringUtils.isEmpty(customerId)) {
                    mPresenter.getVisitPlanInfo(visitPlanId);
                    return;
                }
                // Coordinates are sent as text, e.g. 24.5 becomes "24.5".
                final String latitude = String.valueOf(latitudeX);
                final String longitude = String.valueOf(longitudeY);
                if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude)) {
                    // The progress dialog is shown before either request below is made.
                    UiUtil.showRoundProcessDialog(BeganToVisitActivity.this, true);
                } else {
                    UiUtil.showToast(this, getString(R.string.pmt_location_fail));
                    return;
                }

                if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                    int i, length = Bimp.tempSelectBitmap.size();
                    int j = 0;
                    // Parameters are enterpriseId plus one entry per photo named file0, file1, …;
                    // for example, three photos give file0, file1 and file2, with j advancing in
                    // step with i.
                    HttpParams params = new HttpParams();
                    params.put("enterpriseId", YxbApplication.getAccountInfo().getEnterpriseId());
                    for (i = 0; i < length; i++) {
                        ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
                        File f = new File(imageItem.getImagePath());
                        params.put("file" + j, f);

                        j++;
                    }
                    mPresenter.uploadPictrue(customerId, visitPlanId,
                            address, longitude, latitude, params);
                } else {
                    // Without photos the ids go as integers, so an id that is not numeric makes
                    // Integer.parseInt throw NumberFormatException; the last argument is an empty
                    // string in place of picture data.
                    mPresenter.addVisitRecord(Integer.parseInt(YxbApplication.getAccountInfo()
                            .getEnterpriseId()), Integer.parseInt(customerId),
                            Integer.parseInt(visitPlanId), Integer.parseInt(YxbApplication.getAccountInfo().getId()),
                            address, longitude, latitude, "");
                }

                break;
            //显示拍照图片
            case R.id.imv_map_photo:   {
                Intent intent = new Intent(this, GalleryActivity.class);
                // Opens the gallery at the newest photo's index.
                intent.putExtra("ID", newestPhoto);
                this.startActivity(intent);
                break;
            }

            case R.id.imv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Refreshes the badge and thumbnail from the shared list when the screen comes back after
        // being stopped, such as after returning from the gallery.
        update();
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view, then clears the shared photo list and sets Bimp.max to 0 so the
        // next screen that uses Bimp does not inherit this screen's photos or limit.
        bmapView.onDestroy();
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
    }

    /**
     * 保存一些必要的参数
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("customerId", customerId);
        outState.putString("visitPlanId", visitPlanId);

        outState.putString("address", address);
        outState.putString("tPicPath", tPicPath);
        outState.putDouble("longitudeY", longitudeY);
        outState.putDouble("latitudeX", latitudeX);

        outState.putInt("newestPhoto", newestPhoto);
        // Only image paths are saved, not bitmaps; onRestoreInstanceState rebuilds the items from
        // these paths with Bimp.items.
        outState.putStringArrayList("picPaths", Bimp.paths(Bimp.tempSelectBitmap));

    }

    /**
     * 恢复必要的参数
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            customerId = savedInstanceState.getString("customerId");
            visitPlanId = savedInstanceState.getString("visitPlanId");
            address = savedInstanceState.getString("address");
            tPicPath = savedInstanceState.getString("tPicPath");
            longitudeY = savedInstanceState.getDouble("longitudeY");
            latitudeX = savedInstanceState.getDouble("latitudeX");

            newestPhoto = savedInstanceState.getInt("newestPhoto");
            ArrayList<String> picPaths = savedInstanceState.getStringArrayList("picPaths");
            // After restoring, the last photo becomes the thumbnail and the badge shows the
            // restored count.
            if (picPaths != null && picPaths.size() > 0) {
                Bimp.tempSelectBitmap.addAll(Bimp.items(picPaths));
                setShowPhoto(Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size() - 1).getBitmap());
                update();
            }
        }
    }

    private void startLocation() {
        mLocationCurrent.startLocation(new LocationCurrent.OnResult() {
            @Override
            public void resultLocation(LocationBean mLocation) {
                // A null result is ignored, and locationFail does nothing, so a failed fix leaves
                // the previous address and coordinates in place.
                if (mLocation != null) {
                    UiUtil.showToast(BeganToVisitActivity.this, getString(R.string.pmt_location_success));
                    MyLocationData locData = (new MyLocationData.Builder())
                            .accuracy(mLocation.getRadius()).direction(100)
                            .latitude(mLocation.getLatitude())
                            .longitude(mLocation.getLongitude()).build();
                    // Fetches the map again if it has not been obtained yet.
                    if (mBaiduMap == null) {
                        mBaiduMap = bmapView.getMap();
                    }

                    mBaiduMap.setMyLocationData(locData);

                    latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

                    mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 17);
                    // The address and coordinates used for check-in are stored only if the camera
                    // animation does not throw; the marker data has already been set before this
                    // point.
                    try {
                        mBaiduMap.animateMapStatus(mapStatusUpdate);
                        address = mLocation.getAddress();
                        latitudeX = mLocation.getLatitude();
                        longitudeY = mLocation.getLongitude();
                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void locationFail() {
            }
        });
    }

    private void photo() {
        // Equality with Bimp.max blocks a new photo; for example, with max 4 and 4 photos taken
        // the user gets the toast instead of the camera.
        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() == Bimp.max) {
            UiUtil.showToast(this, String.format(getString(R.string.pmt_over_count), Bimp.max));
        } else {
            // A unique file name is built from the external storage root, "/yxb" and the current
            // time in milliseconds.
            tPicPath = Environment.getExternalStorageDirectory() + "/yxb"
                    + System.currentTimeMillis();

            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to tPicPath, so onActivityResult
            // reads that file rather than the returned intent.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tPicPath)));
            startActivityForResult(openCameraIntent, REQUEST_CODE_CAMERA);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Any result code other than RESULT_OK and RESULT_CANCELED is ignored without a
                // toast.
                if (RESULT_OK == resultCode) {
                    // The limit is checked again here; a photo that would go over the limit is
                    // dropped without a message.
                    if (Bimp.tempSelectBitmap.size() < Bimp.max) {

                        // A downscaled copy is saved as a new JPEG under FileUtils.SDPATH with a
                        // time-based name, and the ImageItem points to that copy, so the copy is
                        // what gets uploaded.
                        Bitmap bitmap = Util.getSmallBitmap(tPicPath);
                        String format = ".JPEG";
                        String fileName = String.valueOf(System.currentTimeMillis());
                        if (bitmap != null) {
                            FileUtils.saveBitmap(bitmap, fileName, format);

                            ImageItem takePhoto = new ImageItem();
                            takePhoto.setBitmap(bitmap);
                            takePhoto.setImagePath(FileUtils.SDPATH + fileName + format);
                            Bimp.tempSelectBitmap.add(takePhoto);

                            // Index of the photo just added; for example, a third photo gives
                            // index 2.
                            newestPhoto = Bimp.tempSelectBitmap.size() - 1;
                            setShowPhoto(Bimp.tempSelectBitmap.get(newestPhoto).getBitmap());
                            update();
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    UiUtil.showToast(this, getString(R.string.cancel));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据Bimp.tempSelectBitmap.size()更新目标
     */
    private void update() {
        // With photos, the badge shows their count; with none, both the thumbnail and the badge
        // are hidden.
        if (Bimp.tempSelectBitmap.size() > 0) {
            notifyTarget(String.valueOf(Bimp.tempSelectBitmap.size()));
        } else {
            if (imvMapPhoto != null) {
                imvMapPhoto.setVisibility(View.GONE);
            }
            hideTarget();
        }

    }

    private void setShowPhoto(Bitmap bitmap) {
        // The thumbnail starts out hidden, so it is made visible when the first photo arrives.
        if (imvMapPhoto.getVisibility() != View.VISIBLE) {
            imvMapPhoto.setVisibility(View.VISIBLE);
        }
        imvMapPhoto.setImageBitmap(bitmap);
    }

    /**
     * 为目标设置第一次的数字
     */
    private void setTarget(View v, int count) {
        badge = new BadgerView(this, v);
        badge.setText(String.valueOf(count));
        badge.setTextColor(Color.WHITE);
        badge.setBadgePosition(4);
        // Starts hidden until notifyTarget shows it.
        badge.hide();
    }

    /**
     * 更新目标的数字
     */
    private void notifyTarget(String value) {
        // The null check covers calls made before setTarget has created the badge.
        if (badge != null) {
            badge.setText(value);
            badge.show();
        }
    }

    /**
     * 隐藏目标
     */
    private void hideTarget() {
        if (badge != null) {
            badge.hide();
        }
    }

    /**
     * 初始化 定位信息
     */
    private void initOverlay() {
        /**
         * 点击我的位置 弹出定位信息
         */
        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                // A fresh overlay view is inflated on every tap of the location marker.
                view = LayoutInflater.from(BeganToVisitActivity.this).inflate(
                        R.layout.v_current_location_overlay, null);
                tvCurrentLocation = (TextView) view.findViewById(R.id.tv_current_location);
                imvOverlayClose = (ImageView) view.findViewById(R.id.imv_overlay_close);
                if (address != null) {
                    tvCurrentLocation.setText(address);
                }
                imvOverlayClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });

                // Uses the last fix when one exists; otherwise latLng is whatever was set last,
                // either the initial centre or a location update. The window sits 28 pixels
                // vertically offset from that point.
                if (latitudeX != 0 && longitudeY != 0) {
                    latLng = new LatLng(latitudeX, longitudeY);
                }
                mInfoWindow = new InfoWindow(view, latLng, -28);

                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });

        /**
         * 点击地图上的某一个点 则隐藏该定位信息设置
         */
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on the map closes an open location window.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Taps on points of interest are not handled.
                return false;
            }
        });

    }

    @Override
    public void setVisitPlanInfo(VisitPlanInfo visitPlanInfo) {
        // After this, the next tap on the check-in button can submit.
        customerId = visitPlanInfo.getCustomerId();
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // The dialog's confirm action finishes this activity through the listener built in
        // initData.
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
