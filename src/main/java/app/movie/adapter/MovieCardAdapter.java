/*
 * Binds one movie record to a row: title, score with a suffix, a slash-joined list of performer
 * names, a cover image and a nested horizontal list of standard tags. The public mode field
 * decides whether two extra controls appear.
 */
package app.movie.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtil;
import com.bumptech.glide.Glide;
import com.kaituocn.moviecard.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;

public class MovieCardAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    /**
     * Only the value 1 shows tvXx and tvGp; any other string hides both.
     */
    public String mode = "1";

    public MovieCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        int index = helper.getPosition();
        helper.setVisible(R.id.tvXx, mode.equals("1"));
        helper.setVisible(R.id.tvGp, mode.equals("1"));
        // The divider is hidden above the first row only.
        helper.setVisible(R.id.viewLine, index != 0);
        // Registers tvXx for the adapter's child-click callback, so a screen can handle it
        // separately from the row click.
        helper.addOnClickListener(R.id.tvXx);

        helper.setText(R.id.tvTitle, item.getString("movieName"));
        helper.setText(R.id.tvFen, item.getString("movieScore") + "分");
        JsonList names = item.getList("moviePerformerList");
        String starring = "";
        for (int i = 0; i < names.size(); i++) {
            // A slash goes in only once something has been written: names A and B produce A/B, and
            // a single name produces just A.
            starring = StringUtil.isEmptyString(starring) ? starring + "" : starring + "/";
            starring += names.getJsonMap(i).getString("moviePerformersName");
        }
        helper.setText(R.id.tvName, "主演：" + starring);
        ImageView ivCover = helper.getView(R.id.ivCover);
        Glide.with(mContext).load(item.getString("movieCover")).placeholder(R.mipmap.img_tupian_zhanwei).error(R.mipmap.img_tupian_zhanwei).into(ivCover);
        RecyclerView recyclerView = helper.getView(R.id.recyTag);
        BaseQuickAdapter adapter = new MovieTagAdapter(R.layout.item_movie_tag);
        LinearLayoutManager layout = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layout.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);

        adapter.setNewData(item.getList("movieStandardList"));

    }

    /**
     * Only stores the value; rows already on screen keep their old visibility until they are bound
     * again.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
}
