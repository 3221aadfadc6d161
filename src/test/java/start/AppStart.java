/*
 * Runs the app's start screen under Robolectric and reports what it shows. StandIns.start runs
 * first, and StandIns.stop runs in finally, so the servers stop even if activity setup or the PNG
 * write throws. Control follows the launch intent to its activity, then follows each finishing
 * activity to the one it started, until one stays. The resulting decor view is walked for its text
 * and drawn into a bitmap.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import futura.android.application.br.MobileApp;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on Robolectric, its host here. Starts the stand-in servers of stubs/, lets
 * Robolectric create MobileApp, launches the launcher activity, prints the text of its screen and saves a
 * PNG of it (target/start-screen.png). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns.start();
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            // The package manager's launch intent carries an explicit component, whose class name
            // activityClass loads.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = activityClass(launch);
            // setup() takes the activity through create, start and resume; idling the main looper
            // then runs whatever those steps posted.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // the launcher hands over to the screen that takes its place (operation selection)
            Intent next;
            // Stops at the first activity that is not finishing, or that started nothing, so a
            // chain of finishing screens is followed to its end.
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
            printText(root, activity);
            File png = new File("target/start-screen.png");
            // A view not yet laid out reports 0, and createBitmap rejects a zero size, so
            // 1080x1920 is used instead.
            int width = root.getWidth() > 0 ? root.getWidth() : 1080;
            int height = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screen saved to " + png.getAbsolutePath() + " ===");
        } finally {
            StandIns.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printText(View view, Activity activity) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint, so an empty field with hint "Senha" prints "[Senha]".
            if (text != null && text.length() > 0) System.out.println(text);
            else if (hint != null && hint.length() > 0) System.out.println("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, so lines print in view-tree order.
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i), activity);
        }
    }
}
