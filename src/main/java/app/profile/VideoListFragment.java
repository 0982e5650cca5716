/*
 * Shows a movie's videos two per row from the "movieVideoList" entry of the JsonMap given at
 * creation, using the same layout as the still-image list. Tapping a card opens VideoAty with that
 * item's map under the key "data". No network load happens here.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.shouye.aty.VideoAty;

import app.movie.adapter.VideoCardAdapter;
import app.base.BaseFragment;
import app.net.NetUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.util.JsonMap;


import java.util.List;

/**
 * 描述:视频列表
 */

@Layout(R.layout.fgt_jz)
public class VideoListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    /**
     * Empty map used when there are no arguments, giving an empty list and the empty view.
     */
    public JsonMap data = new JsonMap();
    public VideoCardAdapter adapter;

    public static VideoListFragment newInstance(JsonMap jsonObject) {
        Bundle args = new Bundle();
        // The map is stored as a Serializable so it survives fragment recreation.
        args.putSerializable("data", jsonObject);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        if (getArguments() != null) {
            data = (JsonMap) getArguments().getSerializable("data");
        }

        recyclerView = findViewById(R.id.recyDy);
        adapter = new VideoCardAdapter(R.layout.item_ygp);
        adapter.setEmptyView(emptyView);

        // Grid of two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(me, 2));
        recyclerView.setAdapter(adapter);
        // Filled once here; loadData does nothing, so the list changes only if the fragment is
        // recreated with new data.
        adapter.setNewData(data.getList("movieVideoList"));
    }

    @Override
    public void refreshNetworkUi() {

    }

    @Override
    public void loadData() {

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
        checkNetworkState();
    }

    @Override
    public void setEvents() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Passes only the tapped item's map, not the whole list, to VideoAty.
                List<JsonMap> dataList = adapter.getData();
                JumpParameter intentParams = new JumpParameter();
                intentParams.put("data", dataList.get(i));
                jump(VideoAty.class, intentParams);
            }
        });

    }

}
