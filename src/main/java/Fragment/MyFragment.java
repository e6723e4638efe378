/*
 * Shows the signed-in user's name, school, mobile and a head image, all read from the userinfo_c
 * preferences, and sends four buttons to their screens. onCreateView fills the views and registers
 * the fragment as the click listener of every button. onClick dispatches on the view id, and the
 * logout button opens a DisplayWindow built from the stored user and group ids.
 */
package Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.administrator.yueche_student.ChangePasswordActivity;
import com.zk.administrator.yueche_student.CompileActivity;
import com.zk.administrator.yueche_student.My_Evaluate_Activity;
import com.zk.administrator.yueche_student.R;

import connect.Const;

import it.sephiroth.android.library.picasso.Picasso;

import utility_class.CircleTransform;
import utility_class.DisplayWindow;

/**
 * 我的：登录用户的资料和账号管理
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_my, container, false);
        // The preferences are kept in a field because onClick reads userId and GroupId from them
        // later; a missing key reads as an empty string.
        sp = getContext().getSharedPreferences("userinfo_c", Context.MODE_PRIVATE);
        ((TextView) mView.findViewById(R.id.name_tv)).setText(sp.getString("name_s", ""));
        ((TextView) mView.findViewById(R.id.school_tv)).setText(sp.getString("schoolName", ""));
        ((TextView) mView.findViewById(R.id.mobile_tv)).setText(sp.getString("mobile", ""));
        // The image address is Const.major followed by the stored headPortait value. noPlaceholder
        // leaves the view empty until the image loads, and the result passes through
        // CircleTransform before it is shown.
        Picasso.with(getContext()).load(Const.major + sp.getString("headPortait", "")).noPlaceholder()
                .transform(new CircleTransform()).into((ImageView) mView.findViewById(R.id.head_iv));
        mView.findViewById(R.id.my_evaluate).setOnClickListener(this);
        mView.findViewById(R.id.change_password).setOnClickListener(this);
        mView.findViewById(R.id.change_mobile).setOnClickListener(this);
        mView.findViewById(R.id.logout).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored; the same handler serves all four buttons.
        switch (v.getId()) {
            case R.id.my_evaluate:
                startActivity(new Intent(getContext(), My_Evaluate_Activity.class));
                break;
            case R.id.change_password:
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                break;
            case R.id.change_mobile:
                startActivity(new Intent(getContext(), CompileActivity.class));
                break;
            case R.id.logout:
                // Preferences are not touched here: the stored ids and the prompt text go to
                // DisplayWindow, and display shows it.
                new DisplayWindow(getContext(), sp.getString("userId", ""), sp.getString("GroupId", ""), "确定退出登录吗？").display();
                break;
        }
    }
}
