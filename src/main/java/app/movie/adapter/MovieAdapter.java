/*
 * Binds watched-movie records to rows showing title, score, play time and cover, plus a horizontal
 * strip of the movie's standard tags. The tags come from movieStandardList and are drawn by a
 * MovieTagAdapter nested in the row. Each bind builds a fresh tag adapter and layout manager for
 * that row's inner RecyclerView.
 */
package app.movie.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class MovieAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    public MovieAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        // The divider is hidden on the first row only, so lines appear between rows but not above
        // the list.
        helper.setVisible(R.id.viewLine,helper.getPosition() != 0);
        helper.setText(R.id.tvTitle, item.getString("movieName"));
        helper.setText(R.id.tvFen, item.getString("movieScore") + "分");
        helper.setText(R.id.tvName, "观看时间：" + item.getString("playTime"));

        ImageView ivCover = helper.getView(R.id.ivCover);
        //加载图片
        RequestBuilder<Drawable> request = Glide.with(mContext)
                .load(item.getString("movieCover"))
                .placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei);
        request.into(ivCover);

        RecyclerView recyTag = helper.getView(R.id.recyTag);
        BaseQuickAdapter adapter = new MovieTagAdapter(R.layout.item_movie_tag);
        // Vertical scrolling is turned off on the inner manager so the tag strip does not take
        // vertical drags from the outer list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyTag.setLayoutManager(layoutManager);
        recyTag.setAdapter(adapter);
        // Each entry of movieStandardList is a map whose name MovieTagAdapter shows as one tag.
        adapter.setNewData(item.getList("movieStandardList"));
    }
}
