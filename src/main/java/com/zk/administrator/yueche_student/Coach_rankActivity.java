/*
 * Shows the activity_coach_rank layout and adds no behaviour of its own.
 */
package com.zk.administrator.yueche_student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Coach_rankActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_rank);
	}
}
