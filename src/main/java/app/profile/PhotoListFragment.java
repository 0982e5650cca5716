/*
 * Shows a movie's still images three per row from the "moviePicList" entry of the JsonMap given at
 * creation, and opens a full-screen preview at the tapped image. Nothing is loaded from the
 * network; the list is set once in initViews.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kaituocn.moviecard.R;

import app.movie.adapter.ImageUrlAdapter;
import app.base.BaseFragment;
import app.net.NetUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.util.JsonMap;

import java.util.List;

/**
 * 描述:剧照列表
 */

@Layout(R.layout.fgt_jz)
public class PhotoListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    /**
     * Empty map used when the fragment has no arguments; getList on it then yields no images.
     */
    public JsonMap data = new JsonMap();
    public ImageUrlAdapter adapter;

    public static PhotoListFragment newInstance(JsonMap jsonObject) {
        Bundle args = new Bundle();
        // The map is stored in the arguments as a Serializable, so it is restored with the
        // fragment.
        args.putSerializable("data", jsonObject);
        PhotoListFragment fragment = new PhotoListFragment();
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
        adapter = new ImageUrlAdapter(R.layout.item_juzhao);
        // emptyView is shown when moviePicList is absent or empty.
        adapter.setEmptyView(emptyView);

        // Grid of three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(me,3));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data.getList("moviePicList"));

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
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // The adapter data is the list of image URLs; passing the whole list with index i
                // lets the viewer open at the tapped image and swipe to the others.
                List<String> picList = adapter.getData();

                // ImagePreview is a shared instance, so context, list and index are all set again
                // on every tap.
                ImagePreview imageViewer = ImagePreview.getInstance();
                imageViewer.setContext(me);
                imageViewer.setImageList(picList);
                imageViewer.setIndex(i);
                // The preview opens without a download button.
                imageViewer.setShowDownButton(false);
                imageViewer.start();
            }
        });

    }

}
