/*
 * Binds one money transaction: title, creation time and an amount signed by record type, with a
 * divider above every row except the first.
 */
package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;

public class TransactionRecordAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    public TransactionRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setVisible(R.id.viewLine, helper.getPosition() != 0);
        helper.setText(R.id.tvTitle, item.getString("title"));
        helper.setText(R.id.tvTime, item.getString("createTime"));
        TextView tvMoney = helper.getView(R.id.tvMoney);
        // Type 1 is shown with a plus sign and an unselected view. Every other type gets a minus
        // sign and the selected state, letting the view's state styling tell the two apart.
        if (item.getString("recordType").equals("1")) {
            tvMoney.setSelected(false);
            helper.setText(R.id.tvMoney, "+" + item.getString("money"));

        } else {
            tvMoney.setSelected(true);
            helper.setText(R.id.tvMoney, "-" + item.getString("money"));

        }
    }
}
