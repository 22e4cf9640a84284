package com.vallanor.impay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallanor.impay.stubs.PaymentServerStub;
import com.vallanor.impay.stubs.SignInStub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: signs in as -Dphone (default 13800000001) against the payment server
 * stand-in, opens -Dactivity (default MainMenuActivity), lets its requests finish and prints the
 * text of each visible text view, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		HttpServer server = PaymentServerStub.start();
		SignInStub.signIn(RuntimeEnvironment.getApplication(), System.getProperty("phone", "13800000001"));
		String name = System.getProperty("activity", "MainMenuActivity");
		Class<? extends Activity> screen = Class.forName(name.contains(".") ? "com.vallanor.impay." + name
				: "com.vallanor.impay.activity." + name).asSubclass(Activity.class);
		// A phone's screen starts in touch mode, so no list row is selected.
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("== " + screen.getSimpleName());
		print(activity.getWindow().getDecorView());
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		server.stop(0);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
