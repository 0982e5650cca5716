/*
 * Binds coupon rows from String maps and draws selection from selectedIds, selectedPrices and
 * cardType, which the caller sets before rebinding. A row whose "cardType" matches cardType and
 * whose "id" is selected is highlighted. Unselected rows of that type get the icon_yhq_h image
 * only when selectedPrices has as many entries as selectedIds; otherwise they are plain. When
 * anything is selected, rows of any other type always get icon_yhq_h. Card type "2" shows a fixed
 * label with "--"; other types show "discountMoney". The params map is kept for callers and is not
 * used in binding.
 */
package app.movie.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import java.util.ArrayList;
import java.util.Map;

import com.kongzue.baseokhttp.util.JsonMap;

public class CouponMapAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    /**
     * Selected coupon ids. When it is empty, every row is drawn plain.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Only its size matters here: it is compared with selectedIds' size to decide how unselected
     * same-type rows are drawn.
     */
    public ArrayList<Double> selectedPrices = new ArrayList<>();

    /**
     * Caller-owned key-value store, reached through putParam, removeParam and getParams.
     */
    public JsonMap params = new JsonMap();
    public String cardType = "";

    public void putParam(String key,String value){
        params.put(key,value);
    }

    public void removeParam(String key){
        params.remove(key);
    }

    public CouponMapAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    public void convert(BaseViewHolder helper, Map<String, String> item) {

        RelativeLayout reBg = helper.getView(R.id.reBg);

        ImageView ivSel = helper.getView(R.id.ivSel);

        // Clears state left over from a recycled row before the rules below set it again.
        ivSel.setImageResource(R.drawable.pay_img_select);
        reBg.setSelected(false);
        ivSel.setSelected(false);

        if(selectedIds.size()>0){
            // Card types are compared as strings, so "1" and "01" count as different types.
            if(cardType.equals(item.get("cardType"))){
                if(selectedIds.contains(item.get("id"))){
                    reBg.setSelected(true);
                    ivSel.setSelected(true);
                    if(!item.get("cardType").equals("2")){
                    }
                }else{

                    // Example: two ids with two prices gives every other same-type row icon_yhq_h,
                    // while two ids with one price leaves those rows plain. The selected flag on
                    // ivSel was already cleared by the reset above.
                    if(selectedPrices.size()==selectedIds.size()){
                        reBg.setSelected(false);
                        ivSel.setImageResource(R.mipmap.icon_yhq_h);
                    }else{
                        if(!item.get("cardType").equals("2")){
                        }
                        reBg.setSelected(false);
                        ivSel.setSelected(false);
                    }

                }
            }else{
                // A row of a different card type than the active one gets icon_yhq_h whenever any
                // id is selected.
                ivSel.setImageResource(R.mipmap.icon_yhq_h);
            }
        }else{
            reBg.setSelected(false);
            ivSel.setSelected(false);
        }

        helper.setText(R.id.tvName, item.get("name"));
        helper.setText(R.id.tvEntTime, item.get("endTime") + "   失效");

        // Type "2" hides tvMoneyNo and shows "--". Every other type shows the discount amount.
        if(item.get("cardType").equals("2")){

            helper.setText(R.id.tvType, "通兑券");
            helper.setText(R.id.tvMoney,"--");
            helper.setVisible(R.id.tvMoneyNo,false);

        }else{

            helper.setText(R.id.tvType, "抵扣券");
            helper.setVisible(R.id.tvMoneyNo,true);
            helper.setText(R.id.tvMoney, item.get("discountMoney"));

        }
    }

    /**
     * Hands out the live map, not a copy.
     */
    public JsonMap getParams(){
        return params;
    }

    public void setSelectedIds(ArrayList<String> ids){
        selectedIds = ids;
    }

    public void setCardType(String type){
        cardType = type;
    }

    /**
     * Stores the caller's list reference. Rows on screen change only once they are rebound.
     */
    public void setSelectedPrices(ArrayList<Double> prices) {
        selectedPrices = prices;
    }

}
