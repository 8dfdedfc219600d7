/*
 * Robolectric tests for EmbededVideoActivity. They run against an ApiStub HTTP server that each
 * test seeds with seed, starts in setUp and stops in tearDown, with user 7 saved in Prefs as the
 * viewer. Tests drive the activity through its controller and views, then check what it shows,
 * what it saves in Prefs and which requests reached the server's requests list. Answers arrive on
 * other threads, so waitFor alternates real sleeps with advancing the main looper until a
 * condition holds. seed and waitFor are public so Start can reuse them.
 */
package com.fenvedex.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvedex.Custom.CustomViewPager;
import com.fenvedex.R;
import com.fenvedex.Utility.Prefs;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.ApiStub;

@RunWith(RobolectricTestRunner.class)
public class EmbededVideoActivityTest {

    /**
     * The clip the player fetches; the activity is expected to save it in Prefs as video_link and
     * put it in the share text.
     */
    static final String LINK = ApiStub.HOST + "/media/clip.wav";
    private final Context app = RuntimeEnvironment.getApplication();
    private final ApiStub api = new ApiStub();
    private ActivityController<EmbededVideoActivity> controller;

    /** One video that user 7 likes and user 8 dislikes, a comment and three slides. */
    public static void seed(ApiStub api) {
        api.addVideo("1", "Intro", LINK);
        // wav(500) builds a 500 ms clip, so the path behind LINK serves real audio the player can
        // load.
        api.addMedia("clip.wav", ApiStub.wav(500));
        api.addUser("7", "Ana");
        // User 7 likes and user 8 dislikes, so video 1 reads 1 like and 1 dislike; viewer 7 sees
        // the liked icon.
        api.setOpinion("7", "1", true);
        api.setOpinion("8", "1", false);
        api.addComment("7", "1", "first");
        // Slides are listed in the order added, so slide 3 sits at adapter position 2.
        api.addSlide(1, "Red", 0xC62828, "http://sponsor.example/1");
        api.addSlide(2, "Green", 0x2E7D32, "http://sponsor.example/2");
        api.addSlide(3, "Blue", 0x1565C0, "http://sponsor.example/3");
    }

    @Before
    public void setUp() throws Exception {
        // Data goes in before start, so the very first request already sees it.
        seed(api);
        // start points the JVM's plain-http proxy at the server, so the app's requests to the API
        // host land there.
        api.start();
        // The viewer the activity asks the video list for; user 7 is Ana.
        Prefs.getPrefInstance().setValue(app, "user_id", "7");
    }

    @After
    public void tearDown() {
        // The proxy settings stay after stop, so a late request from an earlier activity meets a
        // closed port instead of reaching another test's server.
        api.stop();
    }

    /** Runs the main looper, and its clock, until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms: the sleep gives network threads time to answer, and
        // idleFor moves the looper's clock forward and runs what was posted, including delayed
        // work that falls due in that window.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checks once more, so a condition that never held fails the test after about 10 s.
        assertTrue(condition.getAsBoolean());
    }

    private EmbededVideoActivity launch() throws InterruptedException {
        // setup runs the activity through create, start, resume and visible before any view is
        // read.
        controller = Robolectric.buildActivity(EmbededVideoActivity.class).setup();
        TextView likes = controller.get().findViewById(R.id.tv_like);
        // The like count is filled only once the video list has answered, so an empty tv_like
        // means the screen is still loading.
        waitFor(() -> likes.length() > 0);
        return controller.get();
    }

    private static int icon(EmbededVideoActivity activity) {
        ImageView like = activity.findViewById(R.id.iv_like);
        // getCreatedFromResId yields the drawable resource behind the icon, so it can be compared
        // with R.drawable ids.
        return shadowOf(like.getDrawable()).getCreatedFromResId();
    }

    private static int rows(EmbededVideoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_message_board);
        // -1 tells an adapter not yet set apart from an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String row(EmbededVideoActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_message_board);
        // Only rows that have been laid out have a holder; for others this is null and the call
        // throws.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.tv_user_name)).getText() + ": "
                + ((TextView) item.findViewById(R.id.tv_user_comment)).getText();
    }

    @Test
    public void opensTheUsersVideoWithItsLikeIconAndCounts() throws Exception {
        EmbededVideoActivity activity = launch();
        // One like from user 7 and one dislike from user 8, as seeded; viewer 7 likes the video,
        // hence like_red.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_like)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_dislike)).getText().toString());
        assertEquals(R.drawable.like_red, icon(activity));
        // The video from the list is expected to become the current one in Prefs.
        assertEquals("1", Prefs.getPrefInstance().getValue(app, "video_id", ""));
        assertEquals(LINK, Prefs.getPrefInstance().getValue(app, "video_link", ""));
        // Recorded as method, path and raw query, so the user_id in the query proves the activity
        // read it from Prefs.
        assertTrue(api.requests.contains("GET /api/embeddedvideo?user_id=7"));
    }

    @Test
    public void withoutNetworkToastsAndAsksNothing() throws Exception {
        // A null active network makes CheckNetwork report offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(EmbededVideoActivity.class).setup();
        // There is nothing to wait for, so a fixed pause followed by idle gives any stray request
        // or toast the chance to appear.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(api.requests.toString().contains("/api/")); // earlier screens' slider timers may still fetch images
    }

    @Test
    public void playsTheVideoWhileTheScreenIsInFront() throws Exception {
        EmbededVideoActivity activity = launch();
        // The player loads the clip over HTTP, so this request shows playback has started loading.
        waitFor(() -> api.requests.contains("GET /media/clip.wav"));
        Player player = ((PlayerView) activity.findViewById(R.id.video_player)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        // rl_video_view, which the unplayable case expects visible, is hidden while the video
        // plays.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_video_view).getVisibility());
        // Pausing the screen must clear playWhenReady, and resuming must set it again.
        controller.pause();
        assertFalse(player.getPlayWhenReady());
        controller.resume();
        assertTrue(player.getPlayWhenReady());
        // Taken before destroy because the player is expected to be released then, ending its
        // playback thread.
        Thread playback = ((ExoPlayer) player).getPlaybackLooper().getThread();
        controller.pause().stop().destroy();
        // Waits up to 2 s for the playback thread to end before checking it.
        playback.join(2000);
        assertFalse(playback.isAlive());
    }

    @Test
    public void unplayableLinkShowsPlaceholderAndMessage() throws Exception {
        // Same id, so this replaces video 1; the bytes behind the link are not media, which should
        // make the player fail.
        api.addVideo("1", "Broken", ApiStub.HOST + "/media/broken.mp4");
        api.addMedia("broken.mp4", "no media here".getBytes());
        EmbededVideoActivity activity = launch();
        // The snackbar view exists only after the failure is reported, so the test waits for it to
        // appear.
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("This video can't be played right now. Please try again later.", message.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_video_view).getVisibility());
    }

    @Test
    public void sliderShowsTheSlidesAndWrapsAround() throws Exception {
        EmbededVideoActivity activity = launch();
        CustomViewPager pager = activity.findViewById(R.id.customViewPager);
        // No swipe happens, so reaching item 1 within waitFor's 10 s means the slider advanced on
        // its own.
        waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        assertEquals(3, pager.getAdapter().getCount());
        // All three pages exist once item 1 is current, since its neighbours on both sides are
        // kept; the test relies on child 2 being slide 3 and waits for its image.
        waitFor(() -> pager.getChildCount() == 3 && ((ImageView) pager.getChildAt(2)).getDrawable() != null);
        pager.getChildAt(2).performClick();
        // The tap is expected to start an ACTION_VIEW activity on slide 3's link.
        assertEquals("http://sponsor.example/3", shadowOf(activity).getNextStartedActivity().getDataString());
        pager.setCurrentItem(2);
        // From the last of three items, the next automatic step is expected to wrap to item 0.
        waitFor(() -> pager.getCurrentItem() == 0);
        controller.pause().stop().destroy();
        Thread.sleep(4500); // the slider advances every 4 s
        shadowOf(getMainLooper()).idle();
        // After destroy no timer may move the pager, so after waiting past one 4 s interval it
        // still shows item 0.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void sliderWithoutAnswerToasts() throws Exception {
        // With the server stopped every call fails; the activity is expected to toast Response
        // null for the slider.
        api.stop();
        Robolectric.buildActivity(EmbededVideoActivity.class).setup();
        waitFor(() -> "Response null".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messageBoardPagesAndReloads() throws Exception {
        // Adds c2 to c25, making 25 comments; the board is expected newest first, so c25 comes
        // first.
        for (int i = 2; i <= 25; i++) api.addComment("7", "1", "c" + i);
        EmbededVideoActivity activity = launch();
        // The first page holds PAGE_SIZE rows, 10 of the 25.
        waitFor(() -> rows(activity) == ApiStub.PAGE_SIZE);
        RecyclerView list = activity.findViewById(R.id.rv_message_board);
        list.scrollBy(0, 50);
        list.scrollBy(0, 50); // a second scroll event before the answer asks for no more
        // The second page makes 20; after a further idle it must still be 20, proving the second
        // scroll fetched no duplicate page.
        waitFor(() -> rows(activity) == 20);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(20, rows(activity));
        list.scrollBy(0, 100);
        // The third page adds the last 5 rows.
        waitFor(() -> rows(activity) == 25);
        list.scrollBy(0, 100);
        Thread.sleep(200);
        // 25 comments fill pages 0 to 2, so scrolling at the end must not ask for page=3.
        assertFalse(api.requests.toString().contains("page=3"));

        // A fresh launch starts paging over from the first page.
        EmbededVideoActivity again = launch();
        waitFor(() -> rows(again) == ApiStub.PAGE_SIZE);
        assertEquals("Ana: c25", row(again, 0));

        api.addComment("8", "1", "late");
        // updateChat is static and is expected to reload the open board from the first page; user
        // 8 has no name, so the late comment shows as User 8.
        EmbededVideoActivity.updateChat();
        // Still 10 rows, so a reload replaces the list instead of appending to it.
        waitFor(() -> rows(again) == ApiStub.PAGE_SIZE && row(again, 0).equals("User 8: late"));
    }

    @Test
    public void sendPostsTheCommentAndReloadsTheList() throws Exception {
        EmbededVideoActivity activity = launch();
        // Only the seeded comment is on the board.
        waitFor(() -> rows(activity) == 1);
        EditText box = activity.findViewById(R.id.edt_msg);
        box.setText("hello");
        activity.findViewById(R.id.btn_send).performClick();
        // After posting, the board reloads newest first: 2 rows with hello on top, and the message
        // box is emptied.
        waitFor(() -> rows(activity) == 2 && row(activity, 0).equals("Ana: hello"));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void sendWithEmptyBoxToastsAndPostsNothing() throws Exception {
        EmbededVideoActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edt_msg)).setText("   ");
        activity.findViewById(R.id.btn_send).performClick();
        Thread.sleep(200);
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        // An empty message must never reach the server's addcomment path.
        assertFalse(api.requests.toString().contains("addcomment"));
    }

    @Test
    public void likeIconTogglesTheLike() throws Exception {
        // User 9 has no opinion on video 1, so the plain icon shows and the count reads 1.
        Prefs.getPrefInstance().setValue(app, "user_id", "9");
        EmbededVideoActivity activity = launch();
        TextView likes = activity.findViewById(R.id.tv_like);
        assertEquals(R.drawable.video_like, icon(activity));
        activity.findViewById(R.id.iv_like).performClick();
        // Liking raises the count from 1 to 2 and turns the icon red.
        waitFor(() -> likes.getText().toString().equals("2"));
        assertEquals(R.drawable.like_red, icon(activity));
        // The server's own count confirms the like was stored, not just drawn.
        assertEquals(2, api.likeCount("1"));
        activity.findViewById(R.id.iv_like).performClick();
        // A second click removes the like, taking the count back to 1.
        waitFor(() -> likes.getText().toString().equals("1"));
        assertEquals(R.drawable.video_like, icon(activity));
        // With the server gone the third click fails; once the dialog it opened has closed, the
        // count must still read 1.
        api.stop();
        activity.findViewById(R.id.iv_like).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idle();
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void shareOffersTheVideoLink() throws Exception {
        EmbededVideoActivity activity = launch();
        activity.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, which wraps the real share intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text begins with a fixed label followed by the video link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Embedded Video Link : " + LINK));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        EmbededVideoActivity activity = launch();
        activity.findViewById(R.id.btn_back).performClick();
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchOutsideTheMessageBoxHidesTheKeyboard() throws Exception {
        EmbededVideoActivity activity = launch();
        EditText box = activity.findViewById(R.id.edt_msg);
        box.requestFocus();
        shadowOf(activity).setCurrentFocus(box); // Robolectric answers getCurrentFocus() from this alone
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(box, 0);
        int[] at = new int[2];
        box.getLocationOnScreen(at);
        // A touch inside the box keeps the keyboard shown.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // 30 px above the box's top is outside it, so the keyboard is expected to hide.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] - 30, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
