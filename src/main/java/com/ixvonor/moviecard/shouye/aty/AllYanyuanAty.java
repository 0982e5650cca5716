/*
 * Shows a movie's directors and performers in two vertical lists, taken from a JsonMap passed
 * under the jump parameter "data". initViews() creates the views and both adapters, and
 * initDatas() fills them, so initDatas() depends on initViews() having run first. Each list has a
 * header that shows its entry count, and setEvents() wires the back button and a child-click
 * handler on the director list.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import app.net.NetUtil;
import app.movie.adapter.CastCardAltAdapter;
import app.util.StatusBarUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.JsonList;

@Layout(R.layout.aty_all_yanyue)
public class AllYanyuanAty extends BaseAty implements View.OnClickListener {


    public TitleBar titleBar;
    public RecyclerView directorList, performerList;
    public TextView performerCountText, directorCountText;

    public JsonMap data = new JsonMap();


    public CastCardAltAdapter directorAdapter, performerAdapter;

    @Override
    public void onNetReady() {
    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        // Replaces the empty default map with the one the caller passed in.
        data = (JsonMap) intentParams.get("data");
        // The header count comes from the list size, so three directors give "导演(3)".
        directorCountText.setText("导演(" + data.getList("moveDirectorList").size() + ")");
        // The directors come from "moveDirectorList" and the performers from "moviePerformerList";
        // each header is built from the same key as its list.
        directorAdapter.setNewData(data.getList("moveDirectorList"));
        performerAdapter.setNewData(data.getList("moviePerformerList"));
        // Two performers, for example, give "演员(2)".
        performerCountText.setText("演员(" + data.getList("moviePerformerList").size() + ")");
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        directorList = findViewById(R.id.recyDy);
        performerList = findViewById(R.id.recyYy);
        directorCountText = findViewById(R.id.tvDyNum);
        performerCountText = findViewById(R.id.tvYyNum);
        // Both lists use the same adapter class and row layout, but separate instances so each
        // holds its own data.
        directorAdapter = new CastCardAltAdapter(R.layout.item_yanyuan_all);
        directorList.setLayoutManager(new LinearLayoutManager(me));
        directorList.setAdapter(directorAdapter);
        performerAdapter = new CastCardAltAdapter(R.layout.item_yanyuan_all);
        performerList.setLayoutManager(new LinearLayoutManager(me));
        performerList.setAdapter(performerAdapter);
    }

    @Override
    public void setEvents() {
        // A left-button tap on the title bar just finishes the activity.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        // Only the director list gets a child-click handler, and it reads the adapter's data as a
        // JsonList.
        directorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                JsonList data = (JsonList) baseQuickAdapter.getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs after ButterKnife binding; the status bar is not put in dark mode and uses the b2f
        // colour.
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
