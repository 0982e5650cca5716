/*
 * Search entry page: shows saved search history as removable tags and a server-fetched hot movie
 * list, and passes a keyword on to SearchResultAty. The search paths (button, keyboard search
 * action, history tag, hot item) each jump with the keyword under "nr" and then add it to
 * HistoryUtil. The history tags are rebuilt from HistoryUtil after every change and in onResume(),
 * so entries added while on other pages appear on return. A Timer opens the soft keyboard about
 * one second after initViews(), and onDestroy() cancels it.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.view.systemView.MyEditText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.kongzue.baseokhttp.HttpRequest;
import app.movie.adapter.RankingAdapter;
import app.net.NetUtil;
import app.ui.dialog.DialogUtil;
import app.util.HistoryUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.util.ViewUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.TagAdapter;

/**
 * 搜索
 */

@Layout(R.layout.aty_search)
@DarkStatusBarTheme(true)
public class SearchAty extends BaseAty implements View.OnClickListener {

    public TextView searchButton;
    public ImageView clearButton, deleteButton;
    public LinearLayout backLayout;
    public MyEditText searchEdit;
    public TagFlowLayout hotTagLayout;
    public RecyclerView hotRecyclerView;
    public RankingAdapter hotAdapter;
    /**
     * Created in initViews() and cancelled in onDestroy(); its task runs on the Timer's own
     * thread, not the UI thread.
     */
    private Timer keyboardTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        // Both loads use views from initViews(): loadHistoryTags() needs hotTagLayout, and
        // loadHotList()'s callback writes to hotAdapter.
        loadHistoryTags();
        loadHotList();
    }

    /**
     * Replaces the hot list with data.recordList, so hotAdapter must already exist from initViews(). On
     * error this only shows a toast and leaves the list unchanged.
     */
    public final void loadHotList(){
        Parameter requestParams = new Parameter();
        HttpRequest.POST(me, "movie/getHotList", requestParams, new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap jsonObject, Exception e) {
                String message = "";
                if (e == null) {
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        JsonMap data = jsonObject.getJsonMap("data");
                        JsonList list = data.getList("recordList");
                        // setNewData replaces the adapter's whole list, so repeated calls never
                        // append duplicates.
                        hotAdapter.setNewData(list);
                    } else {
                        message = jsonObject.getString("message");
                        ToastUtil.showShortToast(message);
                    }
                } else {
                    message = getString(R.string.network_anomaly);
                    ToastUtil.showShortToast(message);
                }
            }
        });
    }

    /**
     * Reads the current history as a snapshot and gives hotTagLayout a new TagAdapter over it,
     * with one inflated item_tag_search view per entry. A remove icon deletes its entry by
     * position and calls this method again. Because every tag is rebuilt, the positions always
     * match the new list: removing index 1 from [a, b, c] leaves [a, c] and two fresh tags.
     */
    public final void loadHistoryTags() {
        List<String> historyList = HistoryUtil.getHistory(me);
        hotTagLayout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, final String s) {
                // Inflated with attachToRoot false; the flow layout adds the returned view itself.
                RelativeLayout item_tag = (RelativeLayout) LayoutInflater.from(me).inflate(R.layout.item_tag_search, hotTagLayout, false);
                TextView tv = item_tag.findViewById(R.id.tv);
                ImageView ivRemove = item_tag.findViewById(R.id.ivRemove);
                ivRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the entry's index in the snapshot this adapter was built
                        // from; the reload that follows rebuilds the indices.
                        HistoryUtil.removeHistory(me, position);
                        loadHistoryTags();
                    }
                });
                tv.setText(s);
                return item_tag;
            }
        });

        // historyList is the snapshot loaded in this call. The listener is replaced on every
        // reload, so positions never point into an older list.
        hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                JumpParameter params = new JumpParameter();
                // Tapping a tag searches its text again; the keyword is passed under "nr" like
                // every other search path.
                params.put("nr", historyList.get(position));
                jump(SearchResultAty.class, params);
                // Re-adding the tapped keyword happens after the jump has been requested.
                HistoryUtil.addHistory(me, historyList.get(position));
                return false;
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();

        searchButton = findViewById(R.id.ss_tv);
        clearButton = findViewById(R.id.ivClear);
        deleteButton = findViewById(R.id.ivDelete);
        searchEdit = findViewById(R.id.ed_search);
        hotTagLayout = findViewById(R.id.hot_flow);
        backLayout = findViewById(R.id.back_li);
        hotRecyclerView = findViewById(R.id.recyDy);


        // Rows use item_search_hot; the adapter starts empty until loadHotList() answers.
        hotAdapter = new RankingAdapter(R.layout.item_search_hot);

        hotRecyclerView.setLayoutManager(new LinearLayoutManager(me));
        hotRecyclerView.setAdapter(hotAdapter);

        //延迟一秒弹出键盘
        keyboardTimer = new Timer();
        // Runs once after a 998 ms delay. Because the Timer thread cannot touch views, the
        // keyboard call is posted back with runOnUiThread.
        keyboardTimer.schedule(new TimerTask() {
            public void run() {
                //重写run方法
                SearchAty.this.runOnUiThread(new Runnable() {
                    public void run() {
                        //把需要运行的UI代码放到这里
                        ViewUtil.toggleSoftInput(me, searchEdit, true);
                    }
                });
            }
        }, 998);
    }

    @Override
    public void setEvents() {
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // The keyword for a hot row is that row's movieName from the adapter's current data.
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<JsonMap> list = hotAdapter.getData();
                JumpParameter params = new JumpParameter();
                params.put("nr", list.get(position).getString("movieName"));
                jump(SearchResultAty.class, params);
                HistoryUtil.addHistory(me, list.get(position).getString("movieName"));
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the IME search action and returns true to consume it; any other
                // action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdit.getText().toString().equals("")) {
                        ToastUtil.showShortToast("搜索内容不可为空");
                    }
                    else {
                        JumpParameter params = new JumpParameter();
                        params.put("nr", searchEdit.getText().toString());
                        jump(SearchResultAty.class, params);
                        HistoryUtil.addHistory(me, searchEdit.getText().toString());
                        // Clearing the box after the jump also triggers afterTextChanged, which
                        // hides deleteButton.
                        searchEdit.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while the box holds at least one character.
                if (s.length() != 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An empty box only shows a toast and breaks. Otherwise there is no break, so after
            // jumping and recording history the code falls through to the ivDelete case and clears
            // the box.
            case R.id.ss_tv:
                if (searchEdit.getText().toString().equals("")) {
                    ToastUtil.showShortToast("搜索内容不可为空");
                    break;
                }
                else {
                    JumpParameter params = new JumpParameter();
                    params.put("nr", searchEdit.getText().toString());
                    jump(SearchResultAty.class, params);
                    HistoryUtil.addHistory(me, searchEdit.getText().toString());
                }
            // Reached both by tapping the delete icon and by falling through from a successful
            // ss_tv search.
            case R.id.ivDelete:
                searchEdit.setText("");
                break;
            case R.id.ivClear:
                // Asks for confirmation first: onConfirm clears all history and rebuilds the tags,
                // and onCancel leaves everything as is.
                DialogUtil.showTipDialog(me, getString(R.string.warm_reminder), getString(R.string.delete_the_current_search_record), getString(R.string.mSure), getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        HistoryUtil.clearHistory(me);
                        loadHistoryTags();
                    }
                });
                break;
            case R.id.back_li:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the tags each time the page returns to the foreground, so keywords added by
        // SearchResultAty show up.
        loadHistoryTags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending keyboard task if the page closes within the delay, and ends the Timer
        // thread.
        keyboardTimer.cancel();
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }
}
