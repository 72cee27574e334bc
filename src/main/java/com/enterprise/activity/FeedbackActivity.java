/*
 * Feedback form with title, content, email and phone fields. The send button's
 * FeedbackClickListener gets this page, and the static accessors expose the fields, the input
 * check and FeedbackHandler to such helper classes.
 */
package com.enterprise.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.enterprise.R;

import unnamed.FeedbackClickListener;
import unnamed.FeedbackHandler;

public class FeedbackActivity extends BaseActivity {
	/** 标题 */
	private EditText titleEdit;
	/** 反馈内容 */
	private EditText contentEdit;
	/** 邮箱 */
	private EditText emailEdit;
	/** 电话 */
	private EditText phoneEdit;
	/** 处理发送结果 */
	private Handler handler = new FeedbackHandler(this);

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static boolean checkInput(FeedbackActivity activity) {
		// Only the content is required; trimming makes whitespace-only content count as empty.
		// Title, email and phone are not checked.
		if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
			Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public static EditText getTitleEdit(FeedbackActivity activity) {
		return activity.titleEdit;
	}

	public static EditText getContentEdit(FeedbackActivity activity) {
		return activity.contentEdit;
	}

	public static EditText getEmailEdit(FeedbackActivity activity) {
		return activity.emailEdit;
	}

	public static EditText getPhoneEdit(FeedbackActivity activity) {
		return activity.phoneEdit;
	}

	public static Handler getHandler(FeedbackActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initBase();
		titleEdit = (EditText) findViewById(R.id.feedback_title);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		emailEdit = (EditText) findViewById(R.id.feedback_email);
		phoneEdit = (EditText) findViewById(R.id.feedback_phone);
		// Sending is delegated; this page only supplies the fields and the handler.
		findViewById(R.id.feedback_send).setOnClickListener(new FeedbackClickListener(this));
	}
}
