/*
 * Runs a map screen that records an attendance sign-in or sign-out. It gets a location fix through
 * LocationCurrent, centres a Baidu map on it, lets the user attach camera photos, and submits the
 * result through PlayAttendPresenter. The address and coordinates of the last fix are kept in
 * fields, and the action button will not submit until all of them are set. Photos live in the
 * shared static list Bimp.tempSelectBitmap, which initWidget empties on entry and onDestroy
 * empties again. Fields and pending photo paths are written in onSaveInstanceState and read back
 * in onCreate and onRestoreInstanceState, so a recreation during the camera round trip keeps the
 * captured state.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.evlerio.plugin.net.JsonRequest;
import com.evlerio.plugin.photo.activity.GalleryActivity;
import com.evlerio.plugin.photo.util.Bimp;
import com.evlerio.plugin.photo.util.FileUtils;
import com.evlerio.plugin.photo.util.ImageItem;
import com.evlerio.plugin.photo.util.PublicWay;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.LocationBean;
import com.evlerio.yxb.iView.IViewPlayAttend;
import com.evlerio.yxb.presenter.PlayAttendPresenter;
import com.evlerio.yxb.util.LocationCurrent;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.BadgerView;

import java.io.File;
import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class PlayAttendActivity extends MVPBaseActivity<IViewPlayAttend, PlayAttendPresenter> implements
        IViewPlayAttend {

    /**
     * Request path taken from the launching intent. Only the exact value "m/sale/signin/sign"
     * selects sign-in, for both the screen labels and the presenter call; any other value selects
     * sign-out.
     */
    private String attendanceFlag = null;
    /**
     * Passed to startActivityForResult for the camera and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_CAMERA = 9;
    /**
     * File the camera app writes the full-size picture to. It is saved in the bundle because this
     * activity may be recreated while the camera is open.
     */
    private String tPicPath;
    /**
     * Index in Bimp.tempSelectBitmap of the most recently taken photo, passed as "ID" when opening
     * GalleryActivity.
     */
    private int newestPhoto;
    private BadgerView badge;
    /**
     * Address and coordinates of the last successful fix. A value of 0 (or null for the address)
     * means no fix yet, and that is what the submit check and the save logic test for.
     */
    private String address = null;
    private double longitudeY = 0f;
    private double latitudeX = 0f;

    @BindView(id = R.id.bmap_view, click = false)
    private MapView bmapView;
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.imv_map_photograph, click = true)
    private ImageView imvMapPhotograph;
    @BindView(id = R.id.imv_map_location, click = true)
    private ImageView imvMapLocation;
    @BindView(id = R.id.imv_map_photo, click = true)
    private ImageView imvMapPhoto;
    @BindView(id = R.id.btn_location_operation, click = true)
    private Button btnLocationOperation;
    @BindView(id = R.id.tv_title, click = false)
    private TextView tvTitle;


    /**
     * Obtained from bmapView in initWidget and re-fetched in the location callback if it is still
     * null.
     */
    private BaiduMap mBaiduMap;

    /**
     * Current map centre. It starts at a fixed point, follows each fix, and anchors the info
     * window.
     */
    private LatLng latLng = null;
    private MapStatusUpdate mapStatusUpdate = null;
    private LocationCurrent mLocationCurrent;

    /**
     * Info window views, rebuilt on every tap of the location marker.
     */
    private View view;
    private TextView tvCurrentLocation;
    private InfoWindow mInfoWindow;
    private ImageView imvOverlayClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same keys that onSaveInstanceState writes. The defaults of 0 match the save
        // side, which skips zero values.
        if (savedInstanceState != null) {
            attendanceFlag = savedInstanceState.getString("ATTENDANCE_FLAG");
            address = savedInstanceState.getString("ADDRESS");
            longitudeY = savedInstanceState.getDouble("LONGITUDE_Y", 0f);
            latitudeX = savedInstanceState.getDouble("LATITUDE_X", 0f);
            newestPhoto = savedInstanceState.getInt("NEWEST_PHOTO", 0);
            tPicPath = savedInstanceState.getString("T_PIC_PATH");
        }
    }


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_camera_location);
    }

    //----------------------------------------------execute life cycle -----------------------------------------------


    @Override
    public void initData() {
        super.initData();
        mLocationCurrent = new LocationCurrent(this);
        Intent intent = getIntent();
        attendanceFlag = intent.getStringExtra("ATTENDANCE_FLAG");
    }


    @Override
    public void initWidget() {
        super.initWidget();
        UiUtil.changeStatus(PlayAttendActivity.this, getColorById(R.color.c_common_title_bar_bg));
        // attendanceFlag must already be non-null here, because equals is called on it.
        if (attendanceFlag.equals("m/sale/signin/sign")) {
            btnLocationOperation.setBackgroundResource(R.drawable.bg_blue2deep_fillet);
            // Converts 30dp and 1dp to pixels, so the horizontal and vertical padding look the
            // same on any screen density.
            btnLocationOperation.setPadding(DensityUtils.dip2px(this, 30f), DensityUtils.dip2px(this, 1f), DensityUtils.dip2px(this, 30f), DensityUtils.dip2px(this, 1f));
            btnLocationOperation.setText(getString(R.string.btn_sign_in));
            tvTitle.setText(getString(R.string.title_sign_in));
        } else {
            btnLocationOperation.setBackgroundResource(R.drawable.bg_green2deep_fillet);
            btnLocationOperation.setPadding(DensityUtils.dip2px(this, 30f), DensityUtils.dip2px(this, 1f), DensityUtils.dip2px(this, 30f), DensityUtils.dip2px(this, 1f));
            btnLocationOperation.setText(getString(R.string.btn_sign_out));
            tvTitle.setText(getString(R.string.title_sign_out));
        }

        bmapView.showZoomControls(false);
        mBaiduMap = bmapView.getMap();
        mAlertDialogHelper = new AlertDialogHelper(this);

        // Fixed start centre at zoom 16, shown until the first fix arrives. The fix then moves the
        // map to the real position at zoom 17.
        latLng = new LatLng(24.332567, 102.536975);
        mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 16.0f);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_current_location);
        // Draws the device position with the custom marker and direction enabled. The layer
        // receives its data from setMyLocationData in startLocation.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
        startLocation();
        // Resets shared photo-plugin state: clears its activity list, caps selection at 4 photos
        // and drops photos left by an earlier screen. Each visit therefore starts with no
        // attachments.
        PublicWay.activityList.clear();
        Bimp.max = 4;
        if (Bimp.tempSelectBitmap != null) {
            Bimp.tempSelectBitmap.clear();
        }
        // Creates the thumbnail badge. setTarget leaves it hidden until update shows it.
        setTarget(imvMapPhoto, Bimp.tempSelectBitmap.size());
        initOverlay();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_map_location:
                startLocation();
                break;
            case R.id.imv_map_photograph:
                photo();
                break;
            case R.id.btn_location_operation:
                // Submitting needs a completed fix: an address and two nonzero coordinates.
                // Otherwise only the location-failure toast is shown.
                if (address != null && longitudeY != 0f && latitudeX != 0f) {
                    String latStr = String.valueOf(latitudeX);
                    String longStr = String.valueOf(longitudeY);
                    // With no logged-in account nothing is sent and no progress dialog appears.
                    if (YxbApplication.getAccountInfo() == null) {
                        break;
                    }
                    UiUtil.showRoundProcessDialog(this, true);
                    // With photos attached, each image path becomes a multipart field named file0,
                    // file1 and so on in list order, next to enterpriseId. For example, two photos
                    // give file0 and file1. The presenter then uploads them together with the
                    // flag, address and coordinates.
                    if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                        int k = 0;
                        int length = Bimp.tempSelectBitmap.size();
                        HttpParams params = new HttpParams();
                        params.put("enterpriseId", YxbApplication.getAccountInfo().getEnterpriseId());
                        for (int i = 0; i < length; i++) {
                            ImageItem item = Bimp.tempSelectBitmap.get(i);
                            File f = new File(item.getImagePath());
                            params.put("file" + k, f);
                            k++;
                        }
                        mPresenter.uploadPictrue(attendanceFlag, address, longStr, latStr, params);
                    } else {
                        // Without photos, sign-in or sign-out is called directly, with an empty
                        // string as the last argument.
                        AccountInfo accountM = YxbApplication.getAccountInfo();
                        if (accountM != null) {
                            if (attendanceFlag.equals("m/sale/signin/sign")) {
                                mPresenter.signIn(accountM.getId(), accountM.getEnterpriseId(), address, longStr, latStr, "");

                            } else {
                                mPresenter.signOut(accountM.getId(), accountM.getEnterpriseId(), address, longStr, latStr, "");
                            }
                        }
                    }
                } else {
                    UiUtil.showToast(this, getString(R.string.pmt_location_fail));
                }
                break;
            case R.id.imv_map_photo:
                // Opens the gallery positioned at the newest photo index.
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("ID", newestPhoto);
                startActivity(intent);
                break;
            case R.id.imv_back:
                finishActivity();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onRestart() {
        // Refreshes the badge on return, for example from GalleryActivity, which works on the same
        // shared list.
        update();
        super.onRestart();
    }

    private void startLocation() {
        // The fix arrives asynchronously. locationFail does nothing, so a failed attempt leaves
        // the previous address and coordinates unchanged.
        mLocationCurrent.startLocation(new LocationCurrent.OnResult() {
            @Override
            public void resultLocation(LocationBean mLocation) {
                // A null result is ignored. A valid fix feeds the location layer with its accuracy
                // radius and a fixed direction of 100, then recentres the map at zoom 17.
                if (mLocation != null) {
                    UiUtil.showToast(PlayAttendActivity.this, getString(R.string.pmt_location_success));
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(mLocation.getRadius())
                            .direction(100).latitude(mLocation.getLatitude())
                            .longitude(mLocation.getLongitude()).build();
                    if (mBaiduMap == null) {
                        mBaiduMap = bmapView.getMap();
                    }
                    mBaiduMap.setMyLocationData(locData);

                    latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 17.0f);
                    try {
                        if (mapStatusUpdate != null) {
                            mBaiduMap.animateMapStatus(mapStatusUpdate);
                        }
                        // The fix is recorded only after the animation call inside the try. If
                        // animateMapStatus throws, the error is logged and address and coordinates
                        // keep their old values.
                        address = mLocation.getAddress();
                        latitudeX = mLocation.getLatitude();
                        longitudeY = mLocation.getLongitude();
                    } catch (Exception e) {
                        Log.e("-------定位异常-------");
                    }
                }
            }

            @Override
            public void locationFail() {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null and nonzero values are written. On restore, skipped keys fall back to null
        // or 0, which is the same unset state.
        if (attendanceFlag != null) {
            outState.putString("ATTENDANCE_FLAG", attendanceFlag);
        }
        if (address != null) {
            outState.putString("ADDRESS", address);
        }
        if (longitudeY != 0f) {
            outState.putDouble("LONGITUDE_Y", longitudeY);
        }
        if (latitudeX != 0f) {
            outState.putDouble("LATITUDE_X", latitudeX);
        }
        if (newestPhoto != 0) {
            outState.putInt("NEWEST_PHOTO", newestPhoto);
        }
        if (tPicPath != null) {
            outState.putString("T_PIC_PATH", tPicPath);
        }
        // Photos are saved as a list of path strings from Bimp.paths. onRestoreInstanceState turns
        // them back into items with Bimp.items.
        outState.putStringArrayList("PIC_PATHS", Bimp.paths(Bimp.tempSelectBitmap));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        if (savedInstanceState != null) {
            attendanceFlag = savedInstanceState.getString("ATTENDANCE_FLAG");
            address = savedInstanceState.getString("ADDRESS");
            longitudeY = savedInstanceState.getDouble("LONGITUDE_Y", 0f);
            latitudeX = savedInstanceState.getDouble("LATITUDE_X", 0f);
            newestPhoto = savedInstanceState.getInt("NEWEST_PHOTO", 0);
            tPicPath = savedInstanceState.getString("T_PIC_PATH");
            ArrayList<String> picPaths = savedInstanceState.getStringArrayList("PIC_PATHS");
            // Restored photos are appended to the shared list, the last one is shown as the
            // thumbnail and the badge count is refreshed.
            if (picPaths != null && picPaths.size() > 0) {
                Bimp.tempSelectBitmap.addAll(Bimp.items(picPaths));
                setShowPhoto(Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size() - 1).getBitmap());
                update();
            }
        }
    }

    private void photo() {
        if (Bimp.tempSelectBitmap != null) {
            // When the list already holds Bimp.max photos (4 on this screen), a toast shows the
            // limit and the camera is not opened.
            if (Bimp.tempSelectBitmap.size() == Bimp.max) {
                UiUtil.showToast(this, String.format(getString(R.string.pmt_over_count), Bimp.max));
                return;
            }
        }
        // The timestamped output path is stored in tPicPath, so onActivityResult can read the
        // full-size picture back.
        tPicPath = Environment.getExternalStorageDirectory() + "/yxb" + System.currentTimeMillis();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tPicPath)));
        startActivityForResult(openCameraIntent, REQUEST_CODE_CAMERA);


    }

    @Override
    public void setActivityResult(int result) {
        setResult(result);
    }

    @Override
    public void createConfirmDialog(String title, String content, String btnPositive, String keyPositive) {
        if (mAlertDialogHelper == null) {
            mAlertDialogHelper = new AlertDialogHelper(this);
        }
        mAlertDialogHelper.buildConfirmDialog(title, content, btnPositive, keyPositive);
    }


    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected PlayAttendPresenter createdPresenter() {
        return new PlayAttendPresenter(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (Activity.RESULT_OK == resultCode) {
                    // When the result is OK and there is room, a downscaled bitmap is loaded from
                    // the camera file and saved as a new JPEG in FileUtils.SDPATH, named by the
                    // current time. The path of that copy is what gets uploaded. For example, with
                    // two photos already taken the new one gets index 2 and the badge reads 3.
                    if (Bimp.tempSelectBitmap.size() < Bimp.max) {
                        Bitmap bm = Util.getSmallBitmap(tPicPath);
                        String format = ".JPEG";
                        String fileName = String.valueOf(System.currentTimeMillis());
                        FileUtils.saveBitmap(bm, fileName, format);
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(bm);
                        takePhoto.setImagePath(FileUtils.SDPATH + fileName + format);
                        Bimp.tempSelectBitmap.add(takePhoto);
                        newestPhoto = Bimp.tempSelectBitmap.size() - 1;
                        setShowPhoto(Bimp.tempSelectBitmap.get(newestPhoto).getBitmap());
                        update();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    UiUtil.showToast(this, getString(R.string.cancel));
                }
                break;
            default:
                break;
        }
    }

    private void update() {
        // With photos present, the badge shows the count. If no badge exists yet, setTarget
        // creates a hidden one; otherwise the text is updated and the badge is shown. With no
        // photos, the thumbnail and badge are both hidden.
        if (Bimp.tempSelectBitmap.size() > 0) {
            if (badge == null) {
                setTarget(imvMapPhoto, Bimp.tempSelectBitmap.size());
            } else {
                notifyTarget(String.valueOf(Bimp.tempSelectBitmap.size()));
            }
        } else {
            if (imvMapPhoto != null) {
                imvMapPhoto.setVisibility(View.GONE);
            }
            hideTarget();
        }
    }

    private void setShowPhoto(Bitmap bitmap) {
        // Makes the thumbnail visible if it was gone, for example after update hid it for an empty
        // list.
        if (imvMapPhoto.getVisibility() != View.VISIBLE) {
            imvMapPhoto.setVisibility(View.VISIBLE);
        }
        imvMapPhoto.setImageBitmap(bitmap);
    }


    private void setTarget(View view, int text) {
        // Replaces any existing badge with a new one attached to view: white text, position 4,
        // initially hidden. notifyTarget is what shows it.
        badge = new BadgerView(this, view);
        badge.setText(String.valueOf(text));
        badge.setTextColor(Color.WHITE);
        badge.setBadgePosition(4);
        badge.hide();
    }

    private void notifyTarget(String text) {
        // Does nothing when no badge has been created yet.
        if (badge != null) {
            badge.setText(text);
            badge.show();
        }
    }

    private void hideTarget() {
        if (badge != null) {
            badge.hide();
        }
    }


    private void initOverlay() {
        // Each tap on the location marker inflates a fresh window showing the last known address
        // and a close button.
        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                view = LayoutInflater.from(PlayAttendActivity.this).inflate(R.layout.v_current_location_overlay, null);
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
                // The window is anchored at the last fix when there is one, and otherwise at the
                // current latLng, which is the fixed start point before any fix. The y offset is
                // -28.
                if (latitudeX != 0f && longitudeY != 0f) {
                    latLng = new LatLng(latitudeX, longitudeY);
                }
                mInfoWindow = new InfoWindow(view, latLng, -28);
                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });

        // Tapping anywhere else on the map closes the info window. POI taps return false.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed together with the activity so its map resources are released.
        bmapView.onDestroy();
        // Empties the shared photo list and sets max to 0, so plugin state does not carry into
        // other screens. Pending requests on the JsonRequest singleton are also cancelled.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        JsonRequest.getInstance().cancelAll();
    }
}
