/*
 * Runs the app as a launcher would. It seeds an ApiStub server with the same data as
 * EmbededVideoActivityTest and saves user 7 as the viewer. It then reads the launcher activity
 * from the package manager's launch intent and starts it with that intent. Once comments and
 * slides have arrived, it prints the application class, the video link, the like counts, each
 * comment on screen and the slide count, then stops the server.
 */
package com.fenvedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvedex.Activity.EmbededVideoActivityTest;
import com.fenvedex.Utility.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiStub;

/** The start (README): the stand-in API with a little data, the launcher activity as the app starts it, and what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ApiStub api = new ApiStub();
        EmbededVideoActivityTest.seed(api);
        api.start();
        Context app = RuntimeEnvironment.getApplication();
        Prefs.getPrefInstance().setValue(app, "user_id", "7");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent rather than being named here, so
        // whatever activity is declared as launcher is what runs; asSubclass throws at once if it
        // is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView comments = screen.findViewById(R.id.rv_message_board);
        ViewPager slides = screen.findViewById(R.id.customViewPager);
        // Both lists fill only after network answers, so waitFor runs the looper until a comment
        // row is laid out and the slider has its adapter.
        EmbededVideoActivityTest.waitFor(() -> comments.getChildCount() > 0 && slides.getAdapter() != null);

        System.out.println(app.getClass().getSimpleName() + " started " + screen.getClass().getSimpleName());
        System.out.println("Video link: " + Prefs.getPrefInstance().getValue(app, "video_link", ""));
        System.out.println("Likes: " + text(screen.findViewById(R.id.tv_like)) + ", dislikes: " + text(screen.findViewById(R.id.tv_dislike)));
        // Only rows laid out as children are printed, which can be fewer than the comments
        // fetched.
        for (int i = 0; i < comments.getChildCount(); i++) {
            View row = comments.getChildAt(i);
            System.out.println("Comment: " + text(row.findViewById(R.id.tv_user_name)) + ": " + text(row.findViewById(R.id.tv_user_comment)));
        }
        System.out.println("Slides: " + slides.getAdapter().getCount());
        api.stop();
    }

    private static String text(View view) {
        // Throws ClassCastException if the view found is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
