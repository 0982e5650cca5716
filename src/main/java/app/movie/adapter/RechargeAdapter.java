package app.movie.adapter;

import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class RechargeAdapter extends a<JsonMap, b_2> {

    public RechargeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        // rechargeAmount feeds two views: plain in tvMoney, with a ￥ prefix in tvBind.
        helper.i(R.id.tvMoney, item.getString("rechargeAmount"));
        helper.i(R.id.tvBind, "￥" + item.getString("rechargeAmount"));
        helper.i(R.id.tvSong, item.getString("giftAmount"));


    }
}
