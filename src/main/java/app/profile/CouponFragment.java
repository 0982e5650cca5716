/*
 * Shows the user's coupons for one status, paged ten at a time, with pull-to-refresh and
 * load-more. The status comes from the "id" argument. pageNumber is shared state: refresh and
 * onResume set it to 1, load-more increments it before calling loadCoupons, and the response
 * callback steps it back when a later page fails or comes back empty, so the next load-more asks
 * for that page again. Page 1 replaces the list and later pages append to it.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.movie.adapter.CouponAdapter;
import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

@Layout(R.layout.fgt_mwq)
public class CouponFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;
    /**
     * 1-based number of the page last requested; see the rollbacks in loadCoupons.
     */
    public int pageNumber = 1;

    public CouponAdapter couponAdapter;
    private JsonList goodsList = new JsonList();

    /**
     * Sent as the "status" filter; stays null when the fragment has no arguments.
     */
    public String couponStatus;

    public static CouponFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        if (getArguments() != null) {
            couponStatus = getArguments().getString("id");
        }

        recyclerView = findViewById(R.id.recyDy);
        couponAdapter = new CouponAdapter(R.layout.item_mwq_my);
        couponAdapter.setEmptyView(emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(couponAdapter);
    }

    @Override
    public void refreshNetworkUi() {

    }


    @Override
    public void loadData() {
    }

    /**
     * Finishes both the refresh and the load-more spinner on every response, whichever gesture
     * started the request, so neither stays spinning.
     */
    public final void loadCoupons() {
        Parameter requestParams = new Parameter();
        requestParams.put("pageNumber", pageNumber);
        requestParams.put("pageSize", 10);
        requestParams.put("status", couponStatus);
        HttpRequest.JSONPOST(me, "userCoupon/getList", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                String msg = "";

                if (e == null) {

                    if (json.getString("code").equals("1")) {
                        JsonMap data = json.getJsonMap("data");
                        JsonList infoList = data.getList("recordList");

                        // The first page replaces whatever is shown, so an empty first page also
                        // clears rows from an earlier load.
                        if (pageNumber == 1) {
                            couponAdapter.setNewData(infoList);
                            return;
                        } else {
                            // Example: load-more asks for page 3 and gets no records. pageNumber
                            // goes back to 2 and no_more is toasted, so the next load-more
                            // requests page 3 again.
                            if (infoList == null || infoList.size() == 0) {
                                pageNumber--;
                                msg = getString(R.string.no_more);
                            } else {
                                couponAdapter.addData(infoList);
                                return;
                            }
                        }
                    } else {
                        // Only pages above 1 step back, so pageNumber never drops below 1 after a
                        // failed first page.
                        if (pageNumber > 1) pageNumber--;
                        msg = json.getString("message");
                    }
                } else {
                    if (pageNumber > 1) pageNumber--;
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }


    @Override
    public void onNetworkData(NetUtil.NetType event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coupons load on every resume rather than in loadData, always from the first page,
        // so returning after a load-more does not append the current page a second time.
        pageNumber = 1;
        loadCoupons();
    }

    @Override
    public void setEvents() {
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh always restarts from page 1, which replaces the list.
                pageNumber = 1;
                loadCoupons();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Incremented before the call; loadCoupons undoes this if the page fails or is
                // empty.
                pageNumber++;
                loadCoupons();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
