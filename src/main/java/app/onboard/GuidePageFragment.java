/*
 * Shows one of four guide images, chosen by the "index" argument. The last image also shows a
 * start button, which opens the login screen when no token is saved and MainActivity otherwise,
 * then finishes the host activity. Setting up each page also stores "111" under "flag" in the
 * "flag_sp" preferences.
 */
package app.onboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.login.LoginAty;

import com.kongzue.baseframework.BaseFragment;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.Preferences;

/**
 * 引导页面
 */
@Layout(R.layout.fgt_boot_page)
public class GuidePageFragment extends BaseFragment {

    //引导页图片
    private final int[] pageImages = {
            R.mipmap.bj1, R.mipmap.bj2, R.mipmap.bj3, R.mipmap.bj4
    };
    /**
     * Must be 0–3. Any other value makes the pageImages lookup throw.
     */
    private int pageIndex;
    private String token;
    private ImageView backgroundImage;
    //立即体验按钮展示
    private TextView startButton;


    @Override
    public void initDatas() {
        // 接收传递的页面索引
        Bundle args = getArguments();
        pageIndex = args.getInt("index");
        // 加载背景
        backgroundImage.setImageResource(pageImages[pageIndex]);
        // 第四页（索引3）显示立即体验按钮
        if (pageIndex == pageImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
        // Read once per page setup. The click handler decides between login and main screen from
        // this stored value.
        token = Preferences.getInstance().getString(getContext(), "mowei", "token");
        SharedPreferences sp = getActivity().getSharedPreferences("flag_sp", Context.MODE_PRIVATE);
        // commit writes to disk synchronously before returning.
        sp.edit().putString("flag", "111").commit();
    }

    @Override
    public void initViews() {
        // 初始化背景容器
        backgroundImage = findViewById(R.id.rl_view);
        startButton = findViewById(R.id.tv);//立即体验按钮
    }

    @Override
    public void setEvents() {
        // 设置立即体验按钮点击事件
        startButton.setOnClickListener(v -> {
            //第四页
            if (pageIndex == 3) {
                //先判断是否登录
                if (token == null || token.equals("")) {
                    startActivity(new Intent(getContext(), LoginAty.class));
                } else {
                    startActivity(new Intent(getContext(), MainActivity.class));
                }
                // 关闭引导页
                getActivity().finish();
            }
        });
    }
}
