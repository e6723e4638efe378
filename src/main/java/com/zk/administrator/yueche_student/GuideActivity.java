/*
 * Shows the three guide images in a ViewPager on the first run only, then hands off to
 * LaunchActivity. A "start" flag in the "itcast" preferences decides this: empty means first run,
 * so the pages are built and the flag is set to "f", while any later start goes straight to
 * LaunchActivity. The entry text appears only on the last page and opens LaunchActivity when
 * tapped.
 */
package com.zk.administrator.yueche_student;

import Adapter.GuideViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
    private TextView textView;
    private ViewPager viewPage;
    private List<View> list;
    private int[] guideImages = {R.mipmap.guidance01,R.mipmap.guidance02,R.mipmap.guidance03};
    private SharedPreferences spf;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, otherwise the title bar
        // cannot be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initialize();
        // 判断开启引导图或者跳过引导进入启动页
        if (spf.getString("start", "").equals("")) {
            initoper();
            addView();
            // The flag is written right after the pages are built, so leaving the guide before the
            // last page still counts as having seen it.
            editor.putString("start", "f");
            editor.commit();
        } else {
            Intent intent = new Intent(getApplicationContext(), LaunchActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 成员初始化
     */
    private void initialize() {
        list = new ArrayList<View>();
        textView = (TextView) findViewById(R.id.guideTv);
        viewPage = (ViewPager) findViewById(R.id.viewpage);
        spf = getApplicationContext().getSharedPreferences("itcast", MODE_PRIVATE);
        editor = spf.edit();
    }

    private void initoper() {
        // 点击
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LaunchActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // ViewPager的滑动监听
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                monitorPoint(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * ViewPager添加引导图片
     */
    private void addView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // One full-size ImageView is made per entry in guideImages, so adding an image there adds
        // a page.
        for (int i = 0; i < guideImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);// 图片填充整个View
            iv.setImageResource(guideImages[i]);
            list.add(iv);
        }
        GuideViewAdapter adapter = new GuideViewAdapter(list);
        viewPage.setAdapter(adapter);
    }

    /**
     * 控制按钮的显示
     */
    private void monitorPoint(int position) {
        // 当滑动到最后，显示隐藏的TextView，点击进入启动页
        if (position == guideImages.length - 1) {

            // With three images the last index is 2, so only page 2 shows the entry text, and
            // swiping back hides it again.
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
