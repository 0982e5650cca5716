package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class TransactionRecordAdapter extends a<JsonMap, b_2> {

    public TransactionRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        // False only for the first row.
        helper.g(R.id.viewLine, helper.getPosition() != 0);
        helper.i(R.id.tvTitle, item.getString("title"));
        helper.i(R.id.tvTime, item.getString("createTime"));
        TextView tvMoney = (TextView) helper.e(R.id.tvMoney);
        // Only recordType "1" gets a plus sign and unselected state; every other value shows a
        // minus sign and selected state.
        if (item.getString("recordType").equals("1")) {
            tvMoney.setSelected(false);
            helper.i(R.id.tvMoney, "+" + item.getString("money"));

        } else {
            tvMoney.setSelected(true);
            helper.i(R.id.tvMoney, "-" + item.getString("money"));

        }
    }
}
