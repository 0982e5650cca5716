/*
 * Binds money records to rows showing title, creation time, a signed amount and a status label.
 * The status code sets both the sign and the selected state of the money and status views, and
 * those selected states drive their styling.
 */
package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class OrderAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    public OrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        int position = helper.getPosition();
        // The divider is hidden on the first row only.
        helper.setVisible(R.id.viewLine,position != 0);

        helper.setText(R.id.tvTitle, item.getString("title"));
        helper.setText(R.id.tvTime, item.getString("createTime"));
        TextView tvMoney = helper.getView(R.id.tvMoney);
        TextView tvStatus = helper.getView(R.id.tvStatus);
        // Status "3" gets "+" and unselected styling, and every other status gets "-" and selected
        // styling. For example, platformAmount "50" becomes "+50" for status 3 and "-50"
        // otherwise.
        if(item.getString("status").equals("3")){
            tvMoney.setSelected(false);
            tvStatus.setSelected(false);
            helper.setText(R.id.tvMoney, "+" + item.getString("platformAmount"));
        }else{
            tvMoney.setSelected(true);
            tvStatus.setSelected(true);
            helper.setText(R.id.tvMoney, "-" + item.getString("platformAmount"));
        }
        String status = item.getString("status");
        // Only 1, 2 and 3 have labels; for any other code tvStatus keeps the text the reused row
        // last held.
        switch (status){
            case "1":
                helper.setText(R.id.tvStatus, "审核中");
                break;
            case "2":
                helper.setText(R.id.tvStatus, "成功");
                break;
            case "3":
                helper.setText(R.id.tvStatus, "失败");
                break;
        }
    }
}
