/*
 * Shows a movie's stills in a three-column grid and opens a full-screen preview when one is
 * tapped. The URLs come from the "moviePicList" entry of a JsonMap passed under the jump parameter
 * "data". initViews() creates the adapter that initDatas() fills. The click handler reads the list
 * back through getAdapter() and hands it to the shared ImagePreview instance, starting at the
 * tapped position.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import app.net.NetUtil;
import app.movie.adapter.ImageUrlAdapter;
import app.util.StatusBarUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.util.JsonMap;

import java.util.List;
import cc.shinichi.library.ImagePreview;

@Layout(R.layout.aty_jzall)
public class JuZhaoAty extends BaseAty implements View.OnClickListener {

    public TitleBar titleBar;

    public RecyclerView recyclerView;

    public JsonMap data = new JsonMap();


    public ImageUrlAdapter adapter;

    @Override
    public void onNetReady() {
    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        data = (JsonMap) intentParams.get("data");
        // The picture list goes straight to the adapter; each entry is an image URL that the
        // preview reuses.
        adapter.setNewData(data.getList("moviePicList"));
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        // The title is fixed here rather than in the layout.
        titleBar.setTitle("剧照");
        recyclerView = findViewById(R.id.recySc);
        adapter = new ImageUrlAdapter(R.layout.item_juzhao);
        // Three columns per row, so seven stills fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(me, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The data is read at click time, so position i lines up with the list the grid
                // shows; tapping the fifth cell gives i = 4, and the preview opens on urls.get(4).
                List<String> urls = getAdapter(JuZhaoAty.this).getData();
                // The preview object is shared, so every setting is applied again on each tap, and
                // start() must come after all of them.
                ImagePreview preview = ImagePreview.getInstance();
                preview.setContext(me);
                preview.setImageList(urls);
                preview.setIndex(i);
                // Hides the download button in the preview.
                preview.setShowDownButton(false);
                preview.start();
            }
        });
    }

    /**
     * This returns the activity's field as it stands, so it is null if called before initViews() has run.
     */
    public static ImageUrlAdapter getAdapter(JuZhaoAty aty) {
        return aty.adapter;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError(NetUtil.NetType state) {
    }
}
