/*
 * Renders each cinema row with its name, minimum price, offline tag, distance and address, plus
 * two nested horizontal lists: movie posters and feature tags. Tapping a poster starts the
 * session-selection screen with the cinema's id and the tapped movie's id. The context passed in
 * builds the nested layout managers and launches that screen.
 */
package app.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.shouye.aty.SelectSessionAty;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;

import java.util.List;

/**
 * 影院列表
 */
public class CinemaCardAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    /**
     * Must stay valid as long as rows are bound or clicked, since both layout creation and
     * startActivity go through it.
     */
    public final Context context;

    public CinemaCardAdapter(int layoutResId , Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {

        helper.setText(R.id.tvTitle, item.getString("name"));
        helper.setText(R.id.tvMoney, item.getString("minPrice"));
        // The tag shows only when isOffline is exactly the string 1.
        helper.setVisible(R.id.tvTag, item.getString("isOffline").equals("1"));
        helper.setText(R.id.tvAddress, item.getString("distance") + " | " + item.getString("address"));
        RecyclerView recyclerView = helper.getView(R.id.recyMovie);
        // Vertical scrolling is disabled so the horizontal row doesn't compete with the outer
        // list's vertical scroll.
        LinearLayoutManager layout = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layout.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        // A fresh adapter is built on every bind, so a recycled row never keeps the previous
        // cinema's movies.
        MoviePosterAdapter adapter = new MoviePosterAdapter(R.layout.item_yingyuan_movie);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getList("movieList"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here adapter is the nested poster adapter, so position indexes this cinema's
                // movie list, while item still refers to the row's cinema.
                List<JsonMap> list = adapter.getData();
                Intent intent = new Intent(context, SelectSessionAty.class);
                intent.putExtra("cinemaId",item.getString("id"));
                intent.putExtra("movieId",list.get(position).getString("id"));
                context.startActivity(intent);
            }
        });



        RecyclerView recyclerViewTs = helper.getView(R.id.recyTs);
        LinearLayoutManager layoutTs = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutTs.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewTs.setLayoutManager(layoutTs);
        BaseQuickAdapter adapterTs = new MovieTagAdapter(R.layout.item_yingyuan_ts);
        recyclerViewTs.setAdapter(adapterTs);
        adapterTs.setNewData(item.getList("specialList"));
    }
}
