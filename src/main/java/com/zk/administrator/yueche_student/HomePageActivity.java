/*
 * Hosts the three main tabs (booking, orders and mine) as fragments in one container and exits the
 * app on a double back press. initFragment creates all three, adds only the first, and finds the
 * tab icons and labels. FragmentOnClick repaints the icons and colours for the tapped tab and
 * calls switchFragment, which hides the current fragment and adds or shows the target.
 * currentFragment is the shared state that tells switchFragment what to hide.
 */
package com.zk.administrator.yueche_student;

import Fragment.MakeAnAppointmentFragment;
import Fragment.MyFragment;
import Fragment.OrderFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends AppCompatActivity {
    // 三个页面的Fragment
    private List<Fragment> mFragmentList;
    // 记录当前的Fragment
    private Fragment currentFragment;
    // 点击不同的图标切图
    private ImageView order_iv, indent_iv, my_iv;
    // 字体颜色
    private TextView order_tv, indent_tv, my_tv;
    /**
     * Time of the last back press; starting at 0 makes the first press always show the warning.
     */
    private long exitTime=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page2);
        MyApplication.getInstance().addActivity(this);
        initFragment();
    }

    /**
     * 初始化Fragment和控件
     */
    private void initFragment() {

        mFragmentList = new ArrayList<>();
        // 预约
        mFragmentList.add(new MakeAnAppointmentFragment());
        // 订单
        mFragmentList.add(new OrderFragment());
        // 我的
        mFragmentList.add(new MyFragment());
        // currentFragment must start as the added first fragment, since the first switch hides it.
        currentFragment = mFragmentList.get(0);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.occupied_Layout, mFragmentList.get(0)).commit();
        // 底部图标和文字
        order_iv = (ImageView) findViewById(R.id.order_iv);
        indent_iv = (ImageView) findViewById(R.id.indent_iv);
        my_iv = (ImageView) findViewById(R.id.my_iv);
        order_tv = (TextView) findViewById(R.id.order_tv);
        indent_tv = (TextView) findViewById(R.id.indent_tv);
        my_tv = (TextView) findViewById(R.id.my_tv);
    }

    /**
     * @param from 需要隐藏的 fragment
     * @param to   需要显示的 fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        // 更换的Fragment是否和当前的显示的Fragment相同
        if (from != to) {
            // Tapping the tab already shown skips the transaction but still reaches the assignment
            // below; a null fragment returns before currentFragment changes.
            if (from == null || to == null) {
                return;
            }
            // A fragment is added on its first visit only and is hidden rather than replaced
            // afterwards, so each keeps its state while another tab is shown.
            if (!to.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(from)
                        .add(R.id.occupied_Layout, to).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(from).show(to)
                        .commit();
            }
        }
        currentFragment = to;
    }

    /**
     * 点击三个底部按钮切换不同的页面运行时候调用
     *
     * @param view
     */
    public void FragmentOnClick(View view) {
        switch (view.getId()) {
            // 我要预约
            case R.id.work_layout:
                order_iv.setImageResource(R.mipmap.order);
                indent_iv.setImageResource(R.mipmap.dingdan2);
                my_iv.setImageResource(R.mipmap.mine1);
                // The selected tab's text is orange (254,135,7) and the other two are near-black
                // (6,6,6); each case repaints all three icons and labels.
                order_tv.setTextColor(Color.rgb(254, 135, 7));
                indent_tv.setTextColor(Color.rgb(6, 6, 6));
                my_tv.setTextColor(Color.rgb(6, 6, 6));
                switchFragment(currentFragment, mFragmentList.get(0));
                break;
            // 订单
            case R.id.mall_layout:
                indent_iv.setImageResource(R.mipmap.indent);
                order_iv.setImageResource(R.mipmap.yuyue2);
                my_iv.setImageResource(R.mipmap.mine1);
                order_tv.setTextColor(Color.rgb(6, 6, 6));
                indent_tv.setTextColor(Color.rgb(254, 135, 7));
                my_tv.setTextColor(Color.rgb(6, 6, 6));
                switchFragment(currentFragment, mFragmentList.get(1));
                break;
            // 我的
            case R.id.mine_layout:
                my_iv.setImageResource(R.mipmap.mine);
                indent_iv.setImageResource(R.mipmap.dingdan2);
                order_iv.setImageResource(R.mipmap.yuyue2);
                order_tv.setTextColor(Color.rgb(6, 6, 6));
                indent_tv.setTextColor(Color.rgb(6, 6, 6));
                my_tv.setTextColor(Color.rgb(254, 135, 7));
                switchFragment(currentFragment, mFragmentList.get(2));
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: e.g. a press at 10000 ms shows the toast and a second
        // at 11500 ms exits, while any slower press restarts the window from its own time.
        if((System.currentTimeMillis()-exitTime) > 2000){
            Toast.makeText(HomePageActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Ends the whole process, not just this screen.
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
