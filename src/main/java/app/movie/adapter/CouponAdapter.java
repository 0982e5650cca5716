package app.movie.adapter;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class CouponAdapter extends j.f.a.c.a.a<JsonMap, b_2> {
    public CouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        helper.i(R.id.tvName, item.getString("name"));
        helper.i(R.id.tvEntTime, item.getString("endTime") + "   失效");

        // cardType "2" shows "--" instead of an amount; any other value shows discountMoney.
        if (item.getString("cardType").equals("2")) {
            helper.i(R.id.tvType, "通兑券");
            helper.i(R.id.tvMoney,"--");
            helper.g(R.id.tvMoneyNo,false);
        } else {
            helper.i(R.id.tvType, "抵扣券");
            helper.g(R.id.tvMoneyNo,true);
            helper.i(R.id.tvMoney, item.getString("discountMoney"));
        }
        if (item.getString("userCouponStatus").equals("0")) {
            helper.g(R.id.reYsy, false);
        } else {
            helper.g(R.id.reYsy, true);
            // Status "2" picks img_yishixiao; any other status that is not "0" picks
            // img_yishiyong.
            helper.h(R.id.ivStatus, item.getString("userCouponStatus").equals("2") ? R.mipmap.img_yishixiao : R.mipmap.img_yishiyong);
        }
    }
}
