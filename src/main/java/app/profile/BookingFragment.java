/*
 * Lets the user book a venue service in four steps: pick a cinema, pick a spec, enter a name and
 * phone, then submit. loadData fetches the cinema list into cinemas. Tapping the cinema label
 * opens a filter dialog over that list. A selection sets cinemaId and the label, then calls
 * loadSpecs, which clears any earlier spec choice and refills the horizontal spec row. Tapping a
 * spec stores its id and name in specId and movieType. Submit checks the four inputs in a fixed
 * order and posts the booking, and it closes the host activity on success.
 */
package app.profile;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.wode.aty.KjyxdAty;

import app.movie.adapter.SelectableNameAdapter;
import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.ui.dialog.DialogUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.List;

/**
 * 描述: 预约场馆
 */

@Layout(R.layout.fgt_kjcg)
public class BookingFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Spec adapter whose selected id is kept equal to specId, so the chosen spec stays
     * highlighted.
     */
    public SelectableNameAdapter specAdapter;

    public EditText nameEdit, phoneEdit;

    /**
     * Cinemas loaded by loadCinemas; the dialog receives whatever this field holds when it is
     * opened, which is the initial empty list if the response has not arrived yet.
     */
    public JsonList specs = new JsonList();
    public JsonList cinemas = new JsonList();
    /**
     * specId and movieType are always set together by the spec click and cleared together by
     * loadSpecs; an empty string means "not chosen", which is what the submit checks test.
     */
    public String specId = "";
    public String movieType = "";
    /**
     * Set only by the cinema dialog callback; also passed back to the dialog so it can mark the
     * current choice.
     */
    public String cinemaId = "";

    public TextView cinemaNameText;
    public RecyclerView specRecycler;
    public TextView submitText;
    public TextView myCinemaText;

    /**
     * Puts the given id into the arguments under the key "id".
     */
    public static BookingFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        BookingFragment fragment = new BookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        if (getArguments() != null) {
            getArguments().getString("id");
        }

        myCinemaText = findViewById(R.id.tvMyyxd);
        submitText = findViewById(R.id.tvTj);
        cinemaNameText = findViewById(R.id.tvYxYc);
        specRecycler = findViewById(R.id.recyGg);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(me);
        // Horizontal orientation shows the specs as one scrolling row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        specRecycler.setLayoutManager(linearLayoutManager);
        specAdapter = new SelectableNameAdapter(R.layout.item_guige);
        specRecycler.setAdapter(specAdapter);

        nameEdit = findViewById(R.id.ed_name);
        // Plain text with suggestions turned off for the booker's name.
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        phoneEdit = findViewById(R.id.ed_phone_number);


    }

    @Override
    public void refreshNetworkUi() {
    }

    @Override
    public void loadData() {
        // Only cinemas load up front; specs are fetched later, from the dialog callback, once a
        // cinema is picked.
        loadCinemas();
    }


    @Override
    public void onNetworkData(NetUtil.NetType event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetworkState();
    }

    @Override
    public void setEvents() {
        cinemaNameText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        myCinemaText.setOnClickListener(this);
        // Uses views bound in initViews, so it must run after it.
        specAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Reads the tapped row from the adapter's own data, which after loadSpecs is the
                // same list as specs.
                List<JsonMap> specList = baseQuickAdapter.getData();
                specId = specList.get(i).getString("id");
                movieType = specList.get(i).getString("name");
                // Resets the selected id and redraws the whole list, so the previously highlighted
                // spec loses its highlight.
                specAdapter.setSelectedId(specList.get(i).getString("id"));
                specAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.tvYxYc:
                // 影院选择 弹窗
                DialogUtil.showFilterDialog(me, cinemas, cinemaId,new DialogUtil.FilterSelectListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSelectWithAmount(String filterName, String filterId, String town) {

                    }

                    @Override
                    public void onSelectWithoutAmount(String filterName, String filterId) {
                        cinemaNameText.setText(filterName);
                        cinemaId = filterId;
                        // Picking any cinema, even the same one again, reloads specs and drops the
                        // current spec choice.
                        loadSpecs(filterName);
                    }


                });

                break;
            case R.id.tvTj:
                //提交预约
                if (StringUtil.isEmptyString(cinemaId)){
                    ToastUtil.showShortToast("请选择意向影城");
                }else if (StringUtil.isEmptyString(specId)){
                    ToastUtil.showShortToast("请选择规格类型");
                }else if (StringUtil.isEmptyString(nameEdit.getText().toString())){
                    ToastUtil.showShortToast("请输入预约人姓名");
                }else if (StringUtil.isEmptyString(phoneEdit.getText().toString())){
                    ToastUtil.showShortToast("请输入预约人联系方式");
                }else {
                    submitBooking();
                }


                break;
            case R.id.tvMyyxd:
                jump(KjyxdAty.class);
                break;
        }
    }

    /**
     * 提交预约
     */
    public final void submitBooking() {
        // The wait dialog stays up until the response callback dismisses it.
        WaitDialog.show(me, "");
        Parameter requestParams = new Parameter();
        // The cinema is sent by its displayed label; the spec is sent by its name (movieType);
        // type is fixed to "2".
        requestParams.put("cinemaName", cinemaNameText.getText().toString());
        requestParams.put("type", "2");
        requestParams.put("movieType", movieType);
        requestParams.put("contact",phoneEdit.getText().toString());
        requestParams.put("userName",nameEdit.getText().toString());
        HttpRequest.JSONPOST(me, "service/add", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                String msg ="";
                // Dismissed before any branching, so the dialog closes on success, server error
                // and network failure alike.
                WaitDialog.dismiss();
                if (e == null) {
                    // Code "1" finishes the host activity and returns before the toast. Any other
                    // code toasts the server message, and an exception toasts network_anomaly.
                    if (json.getString("code").equals("1")) {
                        BookingFragment.this.me.finish();
                        return;
                    } else {
                        msg = json.getString("message");
                    }
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }



    /**
     * Fetched once from loadData with no progress dialog; on failure only a toast shows and
     * cinemas keeps its earlier value.
     */
    public final void loadCinemas() {
        // No wait dialog is shown here. A late response only affects dialogs opened after it
        // arrives.
        Parameter requestParams = new Parameter();
        requestParams.put("pageNumber", -1);
        requestParams.put("state", "1");
        HttpRequest.JSONPOST(me, "cinema/getList", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                String msg = "";
                if (e == null) {
                    if (json.getString("code").equals("1")) {
                        JsonMap data = json.getJsonMap("data");
                        // Replaced wholesale by data.recordList on success; on failure the earlier
                        // list is kept.
                        cinemas = data.getList("recordList");
                        return;
                    } else {
                        msg = json.getString("message");
                    }
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * The request body is fixed, so every cinema pick fetches the same type "2" spec list.
     */
    public final void loadSpecs(String cinemaName) {
        WaitDialog.show(me, "");
        Parameter requestParams = new Parameter();
        requestParams.put("pageNumber", -1);
        requestParams.put("type", "2");
        HttpRequest.JSONPOST(me, "serviceConfig/getList", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                String msg ="";
                WaitDialog.dismiss();
                if (e == null) {
                    if (json.getString("code").equals("1")) {
                        JsonMap data = json.getJsonMap("data");
                        // Clearing the highlight, specId and movieType before swapping data leaves
                        // no stale choice from the old list, so submit will ask for a spec again.
                        specAdapter.setSelectedId("");
                        specId = "";
                        movieType = "";
                        specs = data.getList("recordList");
                        specAdapter.setNewData(specs);
                        return;
                    } else {
                        msg = json.getString("message");
                    }
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                // On failure the old specs and any current spec choice remain on screen.
                ToastUtil.showShortToast(msg);
            }
        });
    }
}
