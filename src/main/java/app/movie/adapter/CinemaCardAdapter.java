package app.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.shouye.aty.SelectSessionAty;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import j.n.b.d.d_2;

import java.util.List;

/**
 * 影院列表
 */
public class CinemaCardAdapter extends a<d_2, b_2> {
    /**
     * Used for the inner layout managers and to start the session screen; it should be an
     * Activity, since the intent sets no new-task flag.
     */
    public final Context context;

    public CinemaCardAdapter(int layoutResId , Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    public void k(b_2 helper, d_2 item) {

        helper.i(R.id.tvTitle, item.i("name"));
        helper.i(R.id.tvMoney, item.i("minPrice"));
        // Only isOffline "1" passes true for tvTag.
        helper.g(R.id.tvTag, item.i("isOffline").equals("1"));
        helper.i(R.id.tvAddress, item.i("distance") + " | " + item.i("address"));
        // Each bind makes new inner adapters and layout managers for both lists, replacing the
        // previous ones; vertical scrolling is off so these rows move only sideways.
        RecyclerView recyclerView = (RecyclerView) helper.e(R.id.recyMovie);
        LinearLayoutManager layout = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layout.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        MoviePosterAdapter adapter = new MoviePosterAdapter(R.layout.item_yingyuan_movie);
        recyclerView.setAdapter(adapter);
        adapter.O(item.h("movieList"));
        adapter.Q(new a.g_2() {
            @Override
            public void a(a adapter, View view, int position) {
                // position indexes the inner movie list, while item is the cinema row captured at
                // bind time, so the two ids come from the tapped movie and its cinema.
                List<d_2> list = adapter.o();
                Intent intent = new Intent(context, SelectSessionAty.class);
                intent.putExtra("cinemaId",item.i("id"));
                intent.putExtra("movieId",list.get(position).i("id"));
                context.startActivity(intent);
            }
        });



        RecyclerView recyclerViewTs = (RecyclerView) helper.e(R.id.recyTs);
        LinearLayoutManager layoutTs = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutTs.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewTs.setLayoutManager(layoutTs);
        a adapterTs = new MovieTagAdapter(R.layout.item_yingyuan_ts);
        recyclerViewTs.setAdapter(adapterTs);
        adapterTs.O(item.h("specialList"));
    }
}
