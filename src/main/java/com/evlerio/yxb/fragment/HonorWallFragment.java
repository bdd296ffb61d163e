/*
 * Shows the signed-in user's honors in a grid, or an empty-data text when there are none. The
 * layout is inflated once and kept in rootView. The first onCreateView also starts the request,
 * and later calls reuse the view without reloading. Not being signed in, an empty reply, a null
 * parse result and other server errors all end in updateUiHonor, which chooses between the grid
 * and the empty text. The one exception is the auth error code, which goes to authError instead.
 */
package com.evlerio.yxb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.MyHonorAdapter;
import com.evlerio.yxb.bean.MyHonorBean;
import com.evlerio.yxb.carrier.CarrierMyHonor;
import com.evlerio.yxb.params.ReqParamsMyHonor;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 荣誉墙（工作圈 tab 的第三页）：当前用户获得的荣誉（m/org/myHonor，类型为荣誉），与“我的荣誉”页相同的网格。
 * 请求直接发出而不经 MyHonorPresenter：后者在请求结束时把 context 当作 BaseActivity，而这里的宿主是 MainActivity。
 */
public class HonorWallFragment extends BaseFragment {

    private View rootView;
    private GridView gvHonorWall;
    private TextView tvEmptyData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the request are set up only once per fragment instance; coming back to this
        // tab reuses the same view and its last loaded grid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_honor_wall, container, false);
            gvHonorWall = (GridView) rootView.findViewById(R.id.gv_honor_wall);
            tvEmptyData = (TextView) rootView.findViewById(R.id.tv_empty_data);
            getHonorList();
        } else {
            // A kept view may still be attached to its previous parent, so that parent's children
            // are removed before the view is returned to be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return rootView;
    }

    /**
     * 请求当前用户的荣誉列表；未登录时不请求
     */
    private void getHonorList() {
        // Without an account there is no access token, so the empty state shows at once and no
        // request is sent.
        if (YxbApplication.getAccountInfo() == null) {
            updateUiHonor(null);
            return;
        }
        ReqParamsMyHonor reqParams = new ReqParamsMyHonor(mActivity);
        reqParams.setType("1"); // 0 成就，1 荣誉
        RequestEngine.getInstance().sendRequest(mActivity, "m/org/myHonor",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(mActivity) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        // An empty reply counts as having no honors.
                        if (StringUtils.isEmpty(data)) {
                            updateUiHonor(null);
                        } else {
                            CarrierMyHonor cmh = GsonUtils.getInstance().changeGsonToBean(data, CarrierMyHonor.class);
                            // A null parse result also falls back to the empty state.
                            updateUiHonor(cmh == null ? null : cmh.getMyHonor());
                        }
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        // The base callback's failure handling runs first; this override then adds
                        // its own.
                        super.onFailure(apiName, errorCode, message);
                        // This code is routed to authError, and the grid or empty text is left as
                        // it was.
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            updateUiHonor(null);
                            // isAdded guards the toast, since the reply can arrive after the
                            // fragment has left its activity.
                            if (isAdded() && !StringUtils.isEmpty(message)) {
                                UiUtil.showToast(mActivity, message);
                            }
                        }
                    }
                });
    }

    /**
     * A null or empty list hides the grid and shows the empty text. Otherwise a new adapter is set
     * on every call.
     */
    private void updateUiHonor(List<MyHonorBean> myHonorBeans) {
        if (myHonorBeans != null && myHonorBeans.size() > 0) {
            tvEmptyData.setVisibility(View.GONE);
            gvHonorWall.setVisibility(View.VISIBLE);
            gvHonorWall.setAdapter(new MyHonorAdapter(mActivity, myHonorBeans));
        } else {
            gvHonorWall.setVisibility(View.GONE);
            tvEmptyData.setVisibility(View.VISIBLE);
        }
    }
}
