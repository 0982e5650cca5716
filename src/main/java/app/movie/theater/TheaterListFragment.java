/*
 * Shows a list of cinema schedule rows in a RecyclerView through CinemaScheduleAdapter. initViews
 * builds the list and adapter, and loadData then fills it with empty JsonMap placeholders, so
 * every row binds an empty record. No network request is made. The "id" argument is read in
 * initViews but not kept.
 */
package app.movie.theater;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kaituocn.moviecard.R;

import app.base.BaseFragment;
import app.movie.adapter.CinemaScheduleAdapter;
import app.net.NetUtil;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;

@Layout(R.layout.fgt_xsgp)
public class TheaterListFragment extends BaseFragment implements View.OnClickListener {

    /*  控件  */
    RecyclerView recyclerView;
    /**
     * Final and owned by this fragment instance, so the same list object is handed to the adapter
     * on every load.
     */
    final JsonList items = new JsonList();
    /*  数据  */
    private CinemaScheduleAdapter adapter;

    /*  标签  */
    public static TheaterListFragment newInstance(String id) {
        // Stores the id under "id", the key initViews reads.
        Bundle args = new Bundle();
        args.putString("id",id);
        TheaterListFragment fragment = new TheaterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {

        // Five empty JsonMap records are appended to items, which is never cleared, and the whole list
        // is handed to the adapter.
        items.add(new JsonMap());
        items.add(new JsonMap());
        items.add(new JsonMap());
        items.add(new JsonMap());
        items.add(new JsonMap());

        // The same growing list is passed on each call. A second loadData call gives the adapter
        // ten rows.
        adapter.setNewData(items);
    }

    @Override
    public void refreshNetworkUi(){

    }

    /*  控件  */
    @Override
    public void initViews() {
        super.initViews();

        if (getArguments() != null) {
            getArguments().getString("id");
        }

        recyclerView = findViewById(R.id.recyDy);

        // adapter is only assigned here, and loadData and setEvents dereference it, so both
        // must run after initViews.
        adapter = new CinemaScheduleAdapter(R.layout.item_movie_theater);

        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(adapter);
    }

    /*  点击  */
    @Override
    public void onClick(View v) {

    }

    /**
     *  控件
     */
    @Override
    public void setEvents() {
        // Registered with an empty body, so tapping a row does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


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
        // The network state is checked on each resume, but this class's network callbacks have
        // empty bodies.
        checkNetworkState();
    }

}
