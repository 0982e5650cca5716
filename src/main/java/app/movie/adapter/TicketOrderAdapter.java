/*
 * Binds ticket requests to rows showing the cinema name, movie type, a contact line and a status
 * label mapped from the status code. A failure-reason block appears only for the failed state.
 */
package app.movie.adapter;

import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class TicketOrderAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public TicketOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvName, item.getString("cinemaName"));
        helper.setText(R.id.tvGg, item.getString("movieType"));
        // The contact line is userName, a colon, then contact.
        helper.setText(R.id.tvUserName, item.getString("userName") + ":" + item.getString("contact"));
        String status = "";
        // Codes 0 to 3 map to labels. Any other code leaves status empty, which clears tvStatus
        // and hides the error block.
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
        helper.setText(R.id.tvStatus, status);
        // The block is keyed on the label rather than the code, so it shows exactly when the
        // status code was "3".
        if(status.equals("失败")){
            helper.setVisible(R.id.reError,true);
            helper.setText(R.id.tvError,"失败原因："+item.getString("failReason"));
        }else{
            helper.setVisible(R.id.reError,false);
        }
    }
}
