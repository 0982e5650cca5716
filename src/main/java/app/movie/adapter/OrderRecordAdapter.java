package app.movie.adapter;

import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class OrderRecordAdapter extends a<JsonMap, b_2> {

    public OrderRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        helper.i(R.id.tvName, item.getString("cinemaName"));
        helper.i(R.id.tvYt, item.getString("usePurpose"));
        helper.i(R.id.tvTime, item.getString("useDate"));
        helper.i(R.id.tvUserName, item.getString("userName") + ":" + item.getString("contact"));
        // Codes "0" to "3" map to labels; any other value leaves the label empty. A null status
        // throws NullPointerException in the switch.
        String string = item.getString("status");
        String status = "";
        switch (string) {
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
        helper.i(R.id.tvStatus, status);
        // This checks the label text, not the code, so changing the 失败 label also changes which
        // rows take this branch.
        if (status.equals("失败")) {
            helper.g(R.id.reError, true);
            helper.i(R.id.tvError, "失败原因：" + item.getString("failReason"));
        } else {
            helper.g(R.id.reError, false);
        }
    }
}
