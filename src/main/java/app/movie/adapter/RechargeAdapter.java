package app.movie.adapter;

import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import j.n.b.d.d_2;

public class RechargeAdapter extends a<d_2, b_2> {

    public RechargeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, d_2 item) {
        // rechargeAmount feeds two views: plain in tvMoney, with a ￥ prefix in tvBind.
        helper.i(R.id.tvMoney, item.i("rechargeAmount"));
        helper.i(R.id.tvBind, "￥" + item.i("rechargeAmount"));
        helper.i(R.id.tvSong, item.i("giftAmount"));


    }
}
