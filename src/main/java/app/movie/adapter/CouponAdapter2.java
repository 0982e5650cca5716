/*
 * Binds coupon rows from JsonMap items and draws each row's selection state from the public fields
 * selectedIds and cardType, which callers set before the list rebinds. A row is highlighted when
 * its "cardType" matches cardType and its "id" is in selectedIds. When anything is selected, rows
 * of another card type get the icon_yhq_h image instead. Card type "2" rows show a fixed label and
 * "--" in place of an amount; all other types show "discountMoney". The params map is held here
 * for callers and is not read during binding.
 */
package app.movie.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import java.util.ArrayList;

import com.kongzue.baseokhttp.util.JsonMap;

/**
 * Same row rules as CouponMapAdapter, but items are JsonMap and there is no price list.
 * Unselected rows of the active type are always plain unselected.
 */
public class CouponAdapter2 extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    /**
     * Ids of the selected coupons. An empty list means every row is drawn unselected, whatever
     * cardType holds.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Key-value store for callers. putParam, removeParam and getParams all work on this one map.
     */
    public JsonMap params = new JsonMap();
    /**
     * The card type that selection applies to, compared by string equality with each item's
     * "cardType".
     */
    public String cardType = "";

    public void putParam(String key,String value){
        params.put(key,value);
    }

    public void removeParam(String key){
        params.remove(key);
    }

    public CouponAdapter2(int layoutResId) {
        super(layoutResId);
    }


    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {

        RelativeLayout reBg = helper.getView(R.id.reBg);

        ImageView ivSel = helper.getView(R.id.ivSel);

        // Resets the image and both selected flags first, because rows are recycled and would
        // otherwise keep the previous item's state.
        ivSel.setImageResource(R.drawable.pay_img_select);
        reBg.setSelected(false);
        ivSel.setSelected(false);

        // Example: with cardType "1" and selectedIds ["a"], item id "a" of type "1" is
        // highlighted, item "b" of type "1" is plain, and any type "2" item gets icon_yhq_h.
        if(selectedIds.size()>0){
            if(cardType.equals(item.getString("cardType"))){
                if(selectedIds.contains(item.getString("id"))){
                    reBg.setSelected(true);
                    ivSel.setSelected(true);

                    if(item.getString("cardType").equals("2")){

                    }
                }else{
                    if(item.getString("cardType").equals("2")){

                    }
                    reBg.setSelected(false);
                    ivSel.setSelected(false);
                }
            }else{
                ivSel.setImageResource(R.mipmap.icon_yhq_h);
            }
        }else{
            reBg.setSelected(false);
            ivSel.setSelected(false);
        }

        helper.setText(R.id.tvName, item.getString("name"));
        helper.setText(R.id.tvEntTime, item.getString("endTime") + "   失效");

        // Type "2" hides the tvMoneyNo view and shows "--" as the amount.
        if(item.getString("cardType").equals("2")){

            helper.setText(R.id.tvType, "通兑券");

            helper.setText(R.id.tvMoney,"--");
            helper.setVisible(R.id.tvMoneyNo,false);

        }else{

            helper.setText(R.id.tvType, "抵扣券");
            helper.setVisible(R.id.tvMoneyNo,true);
            helper.setText(R.id.tvMoney, item.getString("discountMoney"));

        }
    }

    /**
     * Returns the live map itself, so the caller's changes go straight into this adapter's params.
     */
    public JsonMap getParams(){
        return params;
    }

    /**
     * Stores the list reference the caller passes in. convert reads it only when a row binds, so
     * rows already on screen keep their old state until they are rebound.
     */
    public void setSelectedIds(ArrayList<String> ids){
        selectedIds = ids;
    }

    public void setCardType(String type){
        cardType = type;
    }
}
