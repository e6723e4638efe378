/*
 * Runs a countdown on one button: each tick disables it and shows the whole seconds left, and
 * onFinish restores its label, clickability and colour. The caller supplies the total time and
 * tick interval and must call start.
 */
package utility_class;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 自定义计时器实现获取验证码后倒计时结束才能再次获取
 *
 */
public class TimeCount extends CountDownTimer
{
	private Button btnGetcode;

	public TimeCount(long millisInFuture, long countDownInterval,
			Button btnGetcode)
	{
		super(millisInFuture, countDownInterval);
		this.btnGetcode = btnGetcode;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		//设置不可点击
		//设置倒计时时间
		btnGetcode.setBackgroundColor(Color.parseColor("#CDCDCD"));
		btnGetcode.setClickable(false);
		// Integer division drops the remainder: 4500 ms left shows 4.
		btnGetcode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		btnGetcode.setTextSize(9);
	}

	@Override
	public void onFinish()
	{//重新给Button设置文字  
		// Both callbacks set text size 9, so the size stays the same when the label changes.
		btnGetcode.setText("重新验证");
		//设置可点击  
		btnGetcode.setClickable(true);
		btnGetcode.setBackgroundColor(Color.parseColor("#FE8D1C"));
		btnGetcode.setTextSize(9);
	}
}
