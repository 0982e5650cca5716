/*
 * Shows one order record: cinema, purpose, date, user with contact, and a status label mapped from
 * a numeric status code. The failure-reason block appears only for failed orders.
 */
package app.movie.adapter;

import com.kaituocn.moviecard.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;

public class OrderRecordAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    public OrderRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvName, item.getString("cinemaName"));
        helper.setText(R.id.tvYt, item.getString("usePurpose"));
        helper.setText(R.id.tvTime, item.getString("useDate"));
        helper.setText(R.id.tvUserName, item.getString("userName") + ":" + item.getString("contact"));
        String statusCode = item.getString("status");
        String status = "";
        // Codes 0 to 3 map to pending, awaiting contact, success and failure labels; any other
        // code leaves the label empty.
        switch (statusCode) {
            case "0":
                status = "待接单";
                break;
            case "1":
                status = "待沟通";
                break;
            case "2":
                status = "成功";
                break;
            case "3":
                status = "失败";
                break;
        }
        helper.setText(R.id.tvStatus, status);
        // Because the label is compared, only code 3 reveals the failure reason; every other code
        // hides the block, which also clears it on recycled rows.
        if (status.equals("失败")) {
            helper.setVisible(R.id.reError, true);
            helper.setText(R.id.tvError, "失败原因：" + item.getString("failReason"));
        } else {
            helper.setVisible(R.id.reError, false);
        }
    }
}
