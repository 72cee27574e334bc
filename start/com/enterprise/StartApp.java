/*
 * Launches the app under Robolectric and reports the first screen after the welcome one. The
 * welcome activity's next started intent is the handoff. The class named in its component is built
 * with that same intent, so its extras arrive as in a real launch. Both screens get about three
 * seconds of real waiting and main-looper time.
 */
package com.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.enterprise.activity.WelcomeActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/**
 * The app's start here: Robolectric is its host. Starts the stand-in server, launches WelcomeActivity,
 * runs the main looper past the welcome delay, prints what the next screen shows and writes it to
 * target/start.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer.start();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle(3000);
		// Null when the welcome screen started nothing within the wait.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		if (next == null) {
			System.out.println("Still on the welcome screen");
			return;
		}
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
		idle(3000);
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screenClass.getSimpleName());
		print(root, "  ");
		// The decor view must be laid out, since createBitmap rejects a zero width or height; the
		// qualifiers give 360x640 dp at xhdpi, 720x1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		// The quality 100 has no effect for lossless PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: target/start.png");
		ApiServer.stop();
	}

	/** Lets worker threads answer and runs the main looper for about that long, delayed messages included. */
	private static void idle(long millis) throws InterruptedException {
		// Runs in 250 ms steps, so 3000 gives 12 rounds and a remainder adds one more; the sleep
		// lets other threads work while idleFor advances the paused looper clock as much.
		for (long t = 0; t < millis; t += 250) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only app resources get a name: ids whose top byte is 0x7f, the app's package id, so
		// framework ids print without one.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
