/*
 * Lists one cinema's screening sessions and opens seat selection for the tapped one. The sessions
 * come in as a serialized JsonList together with a JsonMap of booking details. newInstance puts
 * both into the arguments, and initViews reads them back and fills a CinemaScheduleAdapter without
 * any network request. The listener set in setEvents writes the chosen session's featureCode into
 * the map, then jumps to SeatAty with the list and the map.
 */
package app.cinema.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.shouye.aty.SeatAty;

import app.base.BaseFragment;
import app.movie.adapter.CinemaScheduleAdapter;
import app.net.NetUtil;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;

import java.util.List;
import com.chad.library.adapter.base.BaseQuickAdapter;

@Layout(R.layout.fgt_yingting)
public class SessionFragment extends BaseFragment implements View.OnClickListener {
    public CinemaScheduleAdapter adapter;
    /**
     * Start as empty collections, so they stay usable when the fragment is created without
     * arguments.
     */
    public JsonList sessionList = new JsonList();
    public JsonMap jsonMap = new JsonMap();
    public RecyclerView recyclerView;

    public static SessionFragment newInstance(JsonList sessionList, JsonMap jsonMap) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", sessionList);
        bundle.putSerializable("jsonMap", jsonMap);
        SessionFragment fragment = new SessionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onNetworkData(NetUtil.NetType event) {

    }

    @Override
    public void refreshNetworkUi() {

    }

    @Override
    public void initViews() {
        super.initViews();
        if (getArguments() != null) {
            sessionList = (JsonList) getArguments().getSerializable("list");
            jsonMap = (JsonMap) getArguments().getSerializable("jsonMap");
        }
        recyclerView = findViewById(R.id.recyDy);
        adapter = new CinemaScheduleAdapter(R.layout.item_select_session);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(sessionList);
    }

    @Override
    public void setEvents() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final List<JsonMap> dataList = adapter.getData();
                // Each tap overwrites featureCode in jsonMap, so the map passed on carries only
                // the most recently chosen session.
                jsonMap.put("featureCode", dataList.get(position).getString("featureCode"));
                JumpParameter params = new JumpParameter();
                params.put("list", sessionList);
                // The map is sent under the key jsonMapJump, which differs from the jsonMap key
                // this fragment reads its own argument from.
                params.put("jsonMapJump", jsonMap);
                jump(SeatAty.class, params);
            }
        });
    }

    @Override
    public void onClick(View view) {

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
}
