package app.movie.adapter;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class TicketOrderAdapter extends j.f.a.c.a.a<JsonMap, b_2> {
    public TicketOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        helper.i(R.id.tvName, item.getString("cinemaName"));
        helper.i(R.id.tvGg, item.getString("movieType"));
        helper.i(R.id.tvUserName, item.getString("userName") + ":" + item.getString("contact"));
        // Status values outside "0" to "3" leave the label empty.
        String status = "";
        switch (item.getString("status")) {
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
        // Only the "3" label, 失败, gets the reError flag true and a 失败原因 line built from
        // failReason.
        if(status.equals("失败")){
            helper.g(R.id.reError,true);
            helper.i(R.id.tvError,"失败原因："+item.getString("failReason"));
        }else{
            helper.g(R.id.reError,false);
        }
    }
}
