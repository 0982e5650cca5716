package app.movie.adapter;

import android.widget.ImageView;

import app.util.StringUtil;
import com.bumptech.glide.Glide;
import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class CastCardAdapter extends a<JsonMap, b_2> {


    public CastCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        ImageView ivCover = (ImageView) helper.e(R.id.ivCover);
        // A non-empty director name selects the director fields and the 导演 caption; otherwise
        // performer name, image and role, prefixed by 饰, are used.
        if (!StringUtil.isEmptyString(item.getString("movieDirectorsName"))) {
            Glide.with(w).load(item.getString("movieDirectorsHead")).placeholder(R.mipmap.img_yanyuan_zw).error(R.mipmap.img_yanyuan_zw).into(ivCover);
            helper.i(R.id.tvName, item.getString("movieDirectorsName"));
            helper.i(R.id.tvMovieName, "导演");

        } else {
            Glide.with(w).load(item.getString("moviePerformersHead")).placeholder(R.mipmap.img_yanyuan_zw).error(R.mipmap.img_yanyuan_zw).into(ivCover);
            helper.i(R.id.tvName, item.getString("moviePerformersName"));
            helper.i(R.id.tvMovieName, "饰 " + item.getString("moviePerformersRole"));

        }
    }
}
