package com.zaltefen.mimo.AISSport.start;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.tablet.AIS;

/**
 * The start: runs the app from MainLoading under Robolectric with the server stand-in, as a person
 * would on a tablet (Start#tablet) or a phone (Start#phone), on Wi-Fi or, with -Dnetwork=mobile, on
 * mobile data. It prints each screen reached and saves the main screen to target/main-screen.png.
 * The number signed in is -Dmsisdn (default the stand-in network's number).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tablet() throws Exception {
		// The xlarge-land qualifiers select the tablet resources; phone() runs on the default
		// configuration.
		run(AIS.class);
	}

	@Test
	public void phone() throws Exception {
		run(AISPhone.class);
	}

	private void run(Class<? extends Activity> main) throws Exception {
		AppDriver driver = new AppDriver();
		// Native graphics (for the PNG) hang when first used from several image threads at once, so
		// they start on this thread and AQuery fetches one image at a time.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// The first decode reads only the size. The full decode and the scaled drawing below also
		// use decoding, scaling and text once on this thread.
		BitmapFactory.decodeResource(driver.app.getResources(), R.drawable.splash_screen, bounds);
		Bitmap splash = BitmapFactory.decodeResource(driver.app.getResources(), R.drawable.splash_screen);
		new Canvas(Bitmap.createScaledBitmap(splash, 2, 2, true)).drawText("x", 0, 1, new Paint());
		AjaxCallback.setNetworkLimit(1);
		boolean mobile = "mobile".equals(System.getProperty("network"));
		// getProperty evaluates its default first, so the stub server is asked for its number even
		// when -Dmsisdn is given. On mobile data null is passed, and the network's number is used.
		driver.signIn(main, mobile ? null : System.getProperty("msisdn", driver.get("stub/network")), () -> print(driver));
		// 5 s of steps with no condition let late replies and images land before the screen is
		// printed and drawn.
		driver.waitFor(() -> false, 5000);
		print(driver);
		View root = driver.current.getWindow().getDecorView();
		// createBitmap throws on a zero size, so a decor view that never got laid out still yields
		// a 1×1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] main screen saved to " + png.getAbsolutePath());
	}

	private static void print(AppDriver driver) {
		System.out.println("[start] activity " + driver.current.getClass().getName() + ": "
				+ AppDriver.texts(driver.current.getWindow().getDecorView()));
		Dialog dialog = driver.dialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[start] dialog " + dialog.getClass().getSimpleName() + ": "
					+ AppDriver.texts(dialog.getWindow().getDecorView()));
		}
	}
}
