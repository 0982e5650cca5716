/*
 * Binds one cast record to a row with a head image, a name and a caption. A record counts as a
 * director when its director name is non-empty; otherwise its performer fields fill the row.
 */
package app.movie.adapter;

import android.widget.ImageView;

import app.util.StringUtil;
import com.bumptech.glide.Glide;
import com.kaituocn.moviecard.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;

public class CastCardAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {


    public CastCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        // Director fields take priority. A record carrying both names shows only the director,
        // captioned with the fixed director label, and the head image uses the same placeholder
        // while loading and on failure.
        if (!StringUtil.isEmptyString(item.getString("movieDirectorsName"))) {
            Glide.with(mContext).load(item.getString("movieDirectorsHead")).placeholder(R.mipmap.img_yanyuan_zw).error(R.mipmap.img_yanyuan_zw).into(ivCover);
            helper.setText(R.id.tvName, item.getString("movieDirectorsName"));
            helper.setText(R.id.tvMovieName, "导演");

        } else {
            Glide.with(mContext).load(item.getString("moviePerformersHead")).placeholder(R.mipmap.img_yanyuan_zw).error(R.mipmap.img_yanyuan_zw).into(ivCover);
            helper.setText(R.id.tvName, item.getString("moviePerformersName"));
            // The caption is 饰 followed by a space and the role string, so role X shows as 饰 X.
            helper.setText(R.id.tvMovieName, "饰 " + item.getString("moviePerformersRole"));

        }
    }
}
