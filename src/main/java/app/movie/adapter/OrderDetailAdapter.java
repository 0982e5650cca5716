package app.movie.adapter;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;

import app.util.DateUtil;

import java.util.concurrent.TimeUnit;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class OrderDetailAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    /**
     * Holds only the countdown from the most recent startCountdown call.
     */
    public CountDownTimer timer;

    public OrderDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {

        // The order carries nested movie, cinema and house records plus a seatList.
        JsonMap movie = item.getJsonMap("movie");
        JsonMap cinema = item.getJsonMap("cinema");
        JsonMap house = item.getJsonMap("house");
        JsonList seatList = item.getList("seatList");

        helper.setText(R.id.tvTitle, movie.getString("movieName"));
        helper.setText(R.id.tvName, cinema.getString("name"));
        helper.setText(R.id.tvCinemaName, cinema.getString("name"));
        helper.setText(R.id.tvAddress, cinema.getString("address"));
        helper.setText(R.id.tvType, house.getString("houseConfigName"));
        helper.setText(R.id.tvNum, "共" + item.getString("ticketCount") + "张");
        helper.setText(R.id.tvMoney, item.getString("payAmount"));

        // Hall name, then each seat two spaces apart: house "H1" with seats "5-6" and "5-7" gives
        // "H1  5-6  5-7".
        String seats = house.getString("name");
        for (int i = 0; i < seatList.size(); i++) {
            seats = seats + "  " + (seatList.getString(i));
        }
        helper.setText(R.id.tvSeat, seats);

        String playDate = item.getString("playDate");
        String startTime = item.getString("startTime");
        String endTime = item.getString("endTime");
        String status = item.getString("status");
        String timeTv;
        // Each standard name is appended after two spaces, as in "19:00~21:00  3D"; with none the
        // line ends at endTime.
        if (movie.getList("movieStandardList").size() > 0) {
            String ls = "";
            for (int i = 0; i < movie.getList("movieStandardList").size(); i++) {
                ls = ls + "  " + movie.getList("movieStandardList").getJsonMap(i).getString("name");
            }
            timeTv = playDate + " " + startTime + "~" + endTime + ls;
        } else {
            timeTv = playDate + " " + startTime + "~" + endTime;
        }

        helper.setText(R.id.tvTime, timeTv);

        ImageView ivCover = helper.getView(R.id.ivCover);
        //加载图片
        RequestBuilder<Drawable> request = Glide.with(mContext)
                .load(movie.getString("movieCover"))
                .placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei);
        request.into(ivCover);

        helper.addOnClickListener(R.id.tvQx);
        helper.addOnClickListener(R.id.tvPay);

        // orderType "1" gets reXx false and reXs true; every other value gets the reverse pair.
        if (item.getString("orderType").equals("1")) {
            helper.setVisible(R.id.reXx, false);
            helper.setVisible(R.id.reXs, true);
        } else {
            helper.setVisible(R.id.reXx, true);
            helper.setVisible(R.id.reXs, false);
        }


        TextView tvStatus = helper.getView(R.id.tvStatus);
        // Every case sets all seven flags so a reused row keeps none from its previous status; "7"
        // or any unlisted value sets nothing, leaving earlier flags and text.
        switch (status) {
            //未支付
            case "0":
                // tvCountdown gets true and tvStatus false only in this case.
                helper.setVisible(R.id.tvQx, true);
                helper.setVisible(R.id.tvPay, true);
                helper.setVisible(R.id.tvQp, false);
                helper.setVisible(R.id.tvHx, false);
                helper.setVisible(R.id.tvCountdown, true);
                helper.setVisible(R.id.tvStatus, false);
                helper.setVisible(R.id.liButton, true);
                // Each bind of an unpaid row starts a new timer; the row's previous one is cancelled.
                startCountdown(
                        DateUtil.parseToMillis(item.getString("expireTime"), "yyyy-MM-dd HH:mm:ss"),
                        (TextView) helper.getView(R.id.tvCountdown)
                );
                break;
            //待核销
            case "1":
                helper.setVisible(R.id.tvQx, false);
                helper.setVisible(R.id.tvPay, false);
                helper.setVisible(R.id.tvQp, false);
                helper.setVisible(R.id.tvHx, true);
                helper.setVisible(R.id.tvCountdown, false);
                helper.setVisible(R.id.tvStatus, true);
                // Selected is true for statuses 1, 2, 3 and 8, and false for 4, 5, 6 and 9.
                tvStatus.setSelected(true);
                helper.setText(R.id.tvStatus, "待核销");
                // The liButton flag is true only for statuses 0, 1 and 2.
                helper.setVisible(R.id.liButton, true);
                break;
            // 待出票
            case "2":
                helper.setVisible(R.id.tvQx, false);
                helper.setVisible(R.id.tvPay, false);
                helper.setVisible(R.id.tvQp, true);
                helper.setVisible(R.id.tvHx, false);
                helper.setVisible(R.id.tvCountdown, false);
                helper.setVisible(R.id.tvStatus, true);
                tvStatus.setSelected(true);
                helper.setText(R.id.tvStatus, "待出票");
                helper.setVisible(R.id.liButton, true);
                break;
            //已出票
            case "3":
                helper.setVisible(R.id.tvQx, false);
                helper.setVisible(R.id.tvPay, false);
                helper.setVisible(R.id.tvQp, false);
                helper.setVisible(R.id.tvHx, false);
                helper.setVisible(R.id.tvCountdown, false);
                helper.setVisible(R.id.tvStatus, true);
                tvStatus.setSelected(true);
                helper.setText(R.id.tvStatus, "已出票");
                helper.setVisible(R.id.liButton, false);
                break;
//            已取票
            case "4":
                helper.setVisible(R.id.tvQx, false);
                helper.setVisible(R.id.tvPay, false);
                helper.setVisible(R.id.tvQp, false);
                helper.setVisible(R.id.tvHx, false);
                helper.setVisible(R.id.tvCountdown, false);
                helper.setVisible(R.id.tvStatus, true);
                tvStatus.setSelected(false);
                helper.setText(R.id.tvStatus, "已取票");
                helper.setVisible(R.id.liButton, false);
                break;
            //已核销
            case "5":
                helper.setVisible(R.id.tvQx, false);
                helper.setVisible(R.id.tvPay, false);
                helper.setVisible(R.id.tvQp, false);
                helper.setVisible(R.id.tvHx, false);
                helper.setVisible(R.id.tvCountdown, false);
                helper.setVisible(R.id.tvStatus, true);
                tvStatus.setSelected(false);
                helper.setText(R.id.tvStatus, "已核销");
                helper.setVisible(R.id.liButton, false);
                break;
            //已取消
            case "6":
                helper.setVisible(R.id.tvQx, false);
                helper.setVisible(R.id.tvPay, false);
                helper.setVisible(R.id.tvQp, false);
                helper.setVisible(R.id.tvHx, false);
                helper.setVisible(R.id.tvCountdown, false);
                helper.setVisible(R.id.tvStatus, true);
                tvStatus.setSelected(false);
                helper.setText(R.id.tvStatus, "已取消");
                helper.setVisible(R.id.liButton, false);
                break;
            //退票中
            case "8":
                helper.setVisible(R.id.tvQx, false);
                helper.setVisible(R.id.tvPay, false);
                helper.setVisible(R.id.tvQp, false);
                helper.setVisible(R.id.tvHx, false);
                helper.setVisible(R.id.tvCountdown, false);
                helper.setVisible(R.id.tvStatus, true);
                tvStatus.setSelected(true);
                helper.setText(R.id.tvStatus, "退票中");
                helper.setVisible(R.id.liButton, false);
                break;
            //已退票
            case "9":
                helper.setVisible(R.id.tvQx, false);
                helper.setVisible(R.id.tvPay, false);
                helper.setVisible(R.id.tvQp, false);
                helper.setVisible(R.id.tvHx, false);
                helper.setVisible(R.id.tvCountdown, false);
                helper.setVisible(R.id.tvStatus, true);
                helper.setText(R.id.tvStatus, "已退票");
                tvStatus.setSelected(false);
                helper.setVisible(R.id.liButton, false);
                break;

        }
    }
    public CountDownTimer getTimer(){
        return this.timer;
    }


    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The row's timer (the countdown view's tag) is cancelled whether or not the recycled holder
        // still has an adapter position: after a refresh it has none, and its order may be gone.
        // The empty view's holder has no countdown view.
        TextView countdown = holder.getView(R.id.tvCountdown);
        if (countdown != null && countdown.getTag() instanceof CountDownTimer) ((CountDownTimer) countdown.getTag()).cancel();

    }

    //倒计时
    public final void startCountdown(long endTimeMillis,TextView countdownTextView) {
        // The remaining time is expireTime minus now; if it is zero or negative the timer finishes
        // at once and shows "00:00".
        long currentTimeMillis = System.currentTimeMillis();
        long remainingTime = endTimeMillis - currentTimeMillis;

        // 创建一个新的CountDownTimer
        // The view's tag keeps the row's timer, so a rebound row stops the old one first.
        if (countdownTextView.getTag() instanceof CountDownTimer) ((CountDownTimer) countdownTextView.getTag()).cancel();
        timer = new CountDownTimer(remainingTime, 1000) {
            // 参数1：总时间长（毫秒）
            // 参数2：间隔时间（毫秒）
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished, countdownTextView);
            }

            // 当倒计时结束时执行
            @Override
            public void onFinish() {
                countdownTextView.setText("00:00");
            }
        }.start(); // 启动倒计时
        countdownTextView.setTag(timer);
    }


    /**
     * Minutes are not capped at 59: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
     */
    public final void showRemaining(long millisUntilFinished,TextView countdownTextView) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        long seconds =
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
        String timeRemaining = String.format("%02d:%02d", minutes, seconds);
        countdownTextView.setText(timeRemaining);
    }
}
