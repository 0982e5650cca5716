/*
 * Binds message rows from a JsonMap. Each row gets an icon and title chosen by "messageType", the
 * creation time, the content, a divider above every row but the first, and a red marker that is
 * visible only when "isRead" equals "0".
 */
package app.movie.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonMap;

public class MessageAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        int index = helper.getPosition();
        // The first position has no divider above it.
        helper.setVisible(R.id.viewLine,index != 0);

        String type = item.getString("messageType");
        int imageRes = 0;
        // Type "1" uses the system icon and a fixed localized title, and ignores the item's own
        // "title". Any other value, including an unexpected one, falls to default and uses
        // icon_xiaoxi_digndan_xiao with the item's title. The initial 0 is therefore always
        // overwritten.
        switch (type){
            case "1":
                imageRes = R.mipmap.icon_xiaoxi_xitong_xiao;
                helper.setText(R.id.title_tv,mContext.getString(R.string.system_message));
                break;
            default:
                imageRes = R.mipmap.icon_xiaoxi_digndan_xiao;
                helper.setText(R.id.title_tv,item.getString("title"));
                break;
        }

        helper.setImageResource(R.id.ivMessage,imageRes);
        helper.setText(R.id.time_tv,item.getString("createTime"));
        helper.setText(R.id.nr_tv,item.getString("content"));
        // unread marker
        helper.setGone(R.id.redImg,item.getString("isRead").equals("0"));

    }
}
