package com.jk.three;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.three.ui.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine, with Robolectric as its host: the stand-in server, then the
 * launcher, until Home shows its news; prints Home's visible texts and writes target/home.png, then
 * the same with the category menu open (target/menu.png).
 * Not a test of any job: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Rule
	public Api api = new Api();

	@Test
	public void start() throws Exception {
		HomeActivity home = Api.home();
		show(home, "home");
		// 菜单按钮: 左侧的新闻分类
		Api.click(home, R.id.tv_left);
		show(home, "menu");
	}

	/** Prints the window's visible texts and writes its screenshot to target/<name>.png. */
	private static void show(HomeActivity home, String name) throws Exception {
		Api.later(500);
		View screen = home.getWindow().getDecorView();
		System.out.println("== " + name);
		print(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/" + name + ".png");
	}

	private static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
