/*
 * Shows a splash image fetched from a time-stamped URL for five seconds, then opens MainActivity
 * unless the user skips. A worker thread posts a tick to handler each second to count down the
 * skip label. A delayed splashhandler opens MainActivity after 5000 ms, and the skip click opens
 * it at once. mNotSkipped is the shared flag that stops the delayed task from opening MainActivity
 * a second time.
 */
package com.zk.administrator.yueche_student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import connect.Const;

import it.sephiroth.android.library.picasso.Picasso;

import utility_class.TimestampUtils;

public class LaunchActivity extends Activity {
    private ImageView launch_iv ;
    private TextView skip_bt ;
    private int countdown = 5;
    private boolean mNotSkipped = true;
    private Const mConst;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The label shows the count and then decrements it, so the first tick after one
                // second reads 5, then 4, and so on.
                skip_bt.setText("跳过("+ countdown-- +")");
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        launch_iv = (ImageView) findViewById(R.id.launch_iv);
        skip_bt = (TextView) findViewById(R.id.skip_bt);
        skip_bt.setTextSize(9);
        String time = TimestampUtils.getTimehead();

        mConst = new Const();
        // mConst.launch is used as a format string whose placeholder takes the time header from
        // TimestampUtils.
        String url = String.format(mConst.launch,time);
        Log.e("启动图url", url);
        new Thread(new ThreadShow()).start();
        Picasso.with(getApplicationContext()).load(url)
                .noPlaceholder().into(launch_iv);
        new Handler().postDelayed(new splashhandler(), 5000);// 打开定时器，执行操作
        skip_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Clearing the flag keeps splashhandler, which is still scheduled, from starting
                // MainActivity again.
                mNotSkipped = false;
                finish();
            }
        });
    }
    class splashhandler implements Runnable {

        @Override
        public void run() {
            if (mNotSkipped) {
                startActivity(new Intent(getApplication(), MainActivity.class));// 跳转到主界面
                finish();
            }
        }
    }

    // 每秒发送一次消息，刷新跳过按钮的倒计时
    class ThreadShow implements Runnable {
        @Override
        public void run() {

            // Sends what=1 every second until the splash screen finishes.
            while (!isFinishing()) {

                try {
                    // Sleeping before sending means no tick arrives during the first second.
                    Thread.sleep(1000);

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
