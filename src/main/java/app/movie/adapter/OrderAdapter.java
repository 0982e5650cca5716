package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class OrderAdapter extends j.f.a.c.a.a<JsonMap, b_2> {

    public OrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        int position = helper.getPosition();
        // The second argument is false only for the first row, true for every later one.
        helper.g(R.id.viewLine,position != 0);

        helper.i(R.id.tvTitle, item.getString("title"));
        helper.i(R.id.tvTime, item.getString("createTime"));
        TextView tvMoney = helper.e(R.id.tvMoney);
        TextView tvStatus = helper.e(R.id.tvStatus);
        // Status "3" gets a "+" amount and both views unselected; every other status gets "-" and
        // selected.
        if(item.getString("status").equals("3")){
            tvMoney.setSelected(false);
            tvStatus.setSelected(false);
            helper.i(R.id.tvMoney, "+" + item.getString("platformAmount"));
        }else{
            tvMoney.setSelected(true);
            tvStatus.setSelected(true);
            helper.i(R.id.tvMoney, "-" + item.getString("platformAmount"));
        }
        String status = item.getString("status");
        // Status values other than "1", "2" and "3" set no status text here.
        switch (status){
            case "1":
                helper.i(R.id.tvStatus, "审核中");
                break;
            case "2":
                helper.i(R.id.tvStatus, "成功");
                break;
            case "3":
                helper.i(R.id.tvStatus, "失败");
                break;
        }
    }
}
