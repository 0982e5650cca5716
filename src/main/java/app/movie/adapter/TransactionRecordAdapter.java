package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import j.n.b.d.d_2;

public class TransactionRecordAdapter extends a<d_2, b_2> {

    public TransactionRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, d_2 item) {
        // False only for the first row.
        helper.g(R.id.viewLine, helper.getPosition() != 0);
        helper.i(R.id.tvTitle, item.i("title"));
        helper.i(R.id.tvTime, item.i("createTime"));
        TextView tvMoney = (TextView) helper.e(R.id.tvMoney);
        // Only recordType "1" gets a plus sign and unselected state; every other value shows a
        // minus sign and selected state.
        if (item.i("recordType").equals("1")) {
            tvMoney.setSelected(false);
            helper.i(R.id.tvMoney, "+" + item.i("money"));

        } else {
            tvMoney.setSelected(true);
            helper.i(R.id.tvMoney, "-" + item.i("money"));

        }
    }
}
