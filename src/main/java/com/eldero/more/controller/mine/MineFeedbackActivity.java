/*
 * Sends feedback text through UserApi.submitFeedback, with FeedbackHandler handling the reply,
 * once the trimmed input is non-empty. Empty input shows a toast and clears the field instead.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import unnamed.FeedbackHandler;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class MineFeedbackActivity extends BaseExitActivity implements
		View.OnClickListener {

	private EditText feedbackEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	private void initView() {
		findViews();
	}

	private void findViews() {
		setActionTitle("意见反馈");
		setClickListeners(R.id.imgbtn_action_back, R.id.tv_action_submit);
		feedbackEdit = findView(R.id.et_feekback);
		TextView submit = findView(R.id.tv_action_submit);
		submit.setText("提交");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;
		case R.id.tv_action_submit:
			// Trimming makes input that is only whitespace count as empty.
			String content = feedbackEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				UserApi.submitFeedback(content, new FeedbackHandler(this));
			} else {
				ToastUtil.show( "内容不能为空");
				// Clears any whitespace left in the field after the empty-content toast.
				feedbackEdit.setText("");
			}
			break;
		}
	}
}
