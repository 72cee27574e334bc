package com.enterprise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.enterprise.activity.ConnectUsActivity;
import com.enterprise.activity.FeedbackActivity;
import com.enterprise.activity.MMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

public class ContactFeedbackTest extends AppTest {

	private static Bitmap header(ConnectUsActivity a) {
		Drawable d = ((ImageView) a.findViewById(R.id.connect_us_header)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Native graphics decode the server's header file for real (the build opens java.io for it). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void contactShowsCompanyFromServerAndOpensMapAndFeedback() throws Exception {
		ConnectUsActivity a = Robolectric.buildActivity(ConnectUsActivity.class).setup().get();
		TextView info = (TextView) a.findViewById(R.id.connect_us_info);
		waitFor(() -> info.getText().toString().startsWith("地址：浙江省杭州市西湖区文三路100号\n电话：0571-88886666"));
		waitFor(() -> header(a) != null && header(a).getPixel(10, 10) == 0xff669933);
		a.findViewById(R.id.connect_us_map).performClick();
		assertEquals(MMapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.connect_us_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contactWithoutCompanyShowsDefaults() throws Exception {
		ApiServer.stop();
		ConnectUsActivity a;
		try {
			a = Robolectric.buildActivity(ConnectUsActivity.class).setup().get();
			TextView info = (TextView) a.findViewById(R.id.connect_us_info);
			waitFor(() -> info.getText().toString().equals("暂时未添加信息"));
		} finally {
			ApiServer.start();
		}
		assertEquals(R.drawable.banner_default, shadowOf(header(a)).getCreatedFromResId());
	}

	@Test
	public void feedbackRefusesEmptyContentThenSendsAndCloses() throws Exception {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		int before = ApiServer.feedbacks().size();
		((EditText) a.findViewById(R.id.feedback_content)).setText("  ");
		a.findViewById(R.id.feedback_send).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		idle(300);
		assertEquals(before, ApiServer.feedbacks().size());
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.feedback_title)).setText("建议");
		((EditText) a.findViewById(R.id.feedback_content)).setText("希望增加产品价格信息");
		((EditText) a.findViewById(R.id.feedback_email)).setText("user@example.com");
		a.findViewById(R.id.feedback_send).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		java.util.Map<String, String> sent = ApiServer.feedbacks().get(before);
		assertEquals("希望增加产品价格信息", sent.get("content"));
		assertEquals("建议", sent.get("title"));
		assertEquals("user@example.com", sent.get("email"));
	}

	@Test
	public void feedbackFailureToastsAndCloses() throws Exception {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.feedback_content)).setText("内容");
		ApiServer.stop();
		try {
			a.findViewById(R.id.feedback_send).performClick();
			waitFor(() -> a.isFinishing());
		} finally {
			ApiServer.start();
		}
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
	}
}
