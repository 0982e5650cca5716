/*
 * Binds each coupon JSON record to one list row with its name, expiry text, a type label with or
 * without a money amount, and a used or expired overlay. BaseQuickAdapter calls convert for every
 * row it shows, so each branch sets both the shown and the hidden state to undo what a reused row
 * held before.
 */
package app.movie.adapter;

import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class CouponAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public CouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvName, item.getString("name"));
        helper.setText(R.id.tvEntTime, item.getString("endTime") + "   失效");

        // cardType "2" shows the 通兑券 label with "--" as the amount and hides tvMoneyNo. Any other
        // code is treated as a deduction coupon and shows discountMoney.
        if (item.getString("cardType").equals("2")) {
            helper.setText(R.id.tvType, "通兑券");
            helper.setText(R.id.tvMoney,"--");
            helper.setVisible(R.id.tvMoneyNo,false);
        } else {
            helper.setText(R.id.tvType, "抵扣券");
            helper.setVisible(R.id.tvMoneyNo,true);
            helper.setText(R.id.tvMoney, item.getString("discountMoney"));
        }
        // Status "0" hides the reYsy overlay. Any other status shows it, with the expired image
        // for "2" and the used image for every other non-zero code.
        if (item.getString("userCouponStatus").equals("0")) {
            helper.setVisible(R.id.reYsy, false);
        } else {
            helper.setVisible(R.id.reYsy, true);
            helper.setImageResource(R.id.ivStatus, item.getString("userCouponStatus").equals("2") ? R.mipmap.img_yishixiao : R.mipmap.img_yishiyong);
        }
    }
}
