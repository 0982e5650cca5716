/*
 * Binds one recharge option: the recharge amount appears twice, plain and with a ￥ prefix,
 * alongside the gift amount.
 */
package app.movie.adapter;

import com.kaituocn.moviecard.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;

public class RechargeAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    public RechargeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvMoney, item.getString("rechargeAmount"));
        // This reads the same field as tvMoney, so both views show the same amount.
        helper.setText(R.id.tvBind, "￥" + item.getString("rechargeAmount"));
        helper.setText(R.id.tvSong, item.getString("giftAmount"));


    }
}
