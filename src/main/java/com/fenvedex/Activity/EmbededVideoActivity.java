/*
 * Plays one embedded video fetched from the server, shows a sponsor image slider that advances
 * every four seconds, and runs a paged message board with comment posting and a like toggle.
 * onCreate calls init, then getVideoApi, sliderData and listener when a network is available. The
 * video response stores the video id and link in Prefs, then starts the player, which reads the
 * link back from Prefs, and creates the comment adapter before requesting the first comment page.
 * Message-board state (page, totalPage, isLoading, adapter, list) is static so the static
 * updateChat and getMessageDataApi can reach it. Lifecycle callbacks pause, resume and finally
 * release the ExoPlayer instance.
 */
package com.fenvedex.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvedex.Adpter.AdapterUserComment;
import com.fenvedex.Adpter.AdapterViewPager;
import com.fenvedex.Adpter.RecyclerViewPositionHelper;
import com.fenvedex.ApplicationDMPlayer;
import com.fenvedex.Custom.CustomViewPager;
import com.fenvedex.Model.EmbededVideo;
import com.fenvedex.Model.EmbededVideoData;
import com.fenvedex.Model.ImageSliderLiveTvModel;
import com.fenvedex.Model.MessageBoard;
import com.fenvedex.Model.MessageBoardData;
import com.fenvedex.PhoneMedia.CheckNetwork;
import com.fenvedex.R;
import com.fenvedex.Remote.ApiClient;
import com.fenvedex.Remote.ApiInterface;
import com.fenvedex.Utility.Prefs;
import com.fenvedex.Utility.Utils;
import com.fenvedex.Utility.WebInterface;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmbededVideoActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; static methods and async callbacks use it for toasts,
     * dialogs, Prefs and starting the share chooser, so it holds whichever instance was created
     * last.
     */
    static Context context;
    private TextView tv_like, tv_dislike;
    private ImageView iv_like, iv_dislike;
    private LinearLayout btn_back;
    private RelativeLayout rl_share;

    /**
     * Filled from the video response and read back from Prefs in initializePlayer; the share
     * button puts it into the shared text.
     */
    String embedded_video_link;
    /**
     * Key for comment paging, posting and likes; written by the video response and also read from
     * Prefs in onCreate.
     */
    static String video_id;
    String user_id, skip_user_id, skip_status, radio_status, radio_status_main;
    private EditText edt_msg;
    private Button btn_send;
    private View rootView;

    /**
     * Guards replacing progressTimer so two timers are never scheduled at once by concurrent
     * callers of startImageSliderTimer.
     */
    private final Object progressTimerSync = new Object();
    private final Object sync = new Object();
    private RelativeLayout rl_video_view;
    private CustomViewPager customViewPager;
    private AdapterViewPager adapterViewPager;

    /**
     * Drives the slider; replaced on each startImageSliderTimer call and cancelled in onDestroy.
     */
    private Timer progressTimer = null;
    PlayerView video_player;

    /**
     * Replaced wholesale by the video response; only its first entry is read.
     */
    ArrayList<EmbededVideoData> videoData = new ArrayList<>();

    private ExoPlayer player;
    private boolean playWhenReady = true;

    static RecyclerView.LayoutManager layoutManager;
    static AdapterUserComment adapterUserComment;
    static RecyclerView rv_message_board;

    static ArrayList<MessageBoardData> messageBoardData = new ArrayList<>();

    /**
     * True while a comment page request is in flight, so scroll events arriving meanwhile do not
     * fire duplicate requests.
     */
    private static boolean isLoading = false;
    /**
     * Index of the last requested comment page, starting at 0; static, so onCreate resets it for
     * each new instance.
     */
    private static int page = 0;
    static private RecyclerViewPositionHelper recyclerViewPositionHelper;
    /**
     * Last page number reported by the server; scrolling requests more pages only while page is
     * below it.
     */
    private static int totalPage;

    private ArrayList<ImageSliderLiveTvModel> sliderImageList = new ArrayList<ImageSliderLiveTvModel>();
    /**
     * One dialog shared by every network operation; each new operation overwrites it, so a dismiss
     * acts on whichever dialog was shown most recently.
     */
    private static ProgressDialog mProgressDialog;
    Call<EmbededVideo> call;
    int like_count, dislike_count;
    /**
     * "1" means the user has liked the video, "0" not; callLikeApi sends the opposite value and
     * stores the server's answer back here.
     */
    String video_like_status;
    /**
     * Public static flag set true in onCreate for other code to check.
     */
    public static boolean isfromEmbededVideoActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embeded_video);
        context = this;
        isfromEmbededVideoActivity = true;
        // Static fields outlive a finished instance, so paging must restart from the first page
        // each time the screen opens.
        page = 0;

        Log.d("mytag", "EmbededvideoActivity user id---" + user_id + "--skip_user_id---" + skip_user_id + "--skip_status--" + skip_status);
        // init must run first: every later step, including the network callbacks, touches the
        // views it looks up.
        init();
        // The overlay stays visible until initializePlayer hides it, and a playback error shows it
        // again.
        rl_video_view.setVisibility(View.VISIBLE);
        // Without a network nothing is loaded and listener is never called, so the buttons and
        // scroll paging stay inactive.
        if (CheckNetwork.isInternetAvailable(context)) {

            getVideoApi();
            sliderData();
            listener();
            // Runs before the video response can arrive, because Retrofit delivers callbacks on
            // the main thread only after onCreate returns; until then video_id holds the value
            // saved on an earlier launch, or "" on the first.
            video_id = Prefs.getPrefInstance().getValue(context, "video_id", "");
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the views and attaches a linear layout manager to the comment list; listener
     * depends on these fields being set.
     */
    private void init() {
        video_player = findViewById(R.id.video_player);
        iv_like = findViewById(R.id.iv_like);
        iv_dislike = findViewById(R.id.iv_dislike);
        tv_like = findViewById(R.id.tv_like);
        tv_dislike = findViewById(R.id.tv_dislike);
        rl_share = findViewById(R.id.rl_share);
        btn_back = findViewById(R.id.btn_back);
        btn_send = findViewById(R.id.btn_send);
        edt_msg = findViewById(R.id.edt_msg);
        rv_message_board = findViewById(R.id.rv_message_board);
        customViewPager = findViewById(R.id.customViewPager);
        rl_video_view = findViewById(R.id.rl_video_view);
        rootView = findViewById(android.R.id.content);

        layoutManager = new LinearLayoutManager(context);
        rv_message_board.setLayoutManager(layoutManager);

        recyclerViewPositionHelper = RecyclerViewPositionHelper.createHelper(rv_message_board);
    }


    /**
     * Attaches handlers for scroll paging, like, back, share and comment sending.
     */
    private void listener() {

        rv_message_board.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can load more, and the decision rests on isLoading and
                // page versus totalPage alone: with totalPage 3 and page 0, successive downward
                // scrolls request pages 1, 2 and 3, each only after the previous response clears
                // isLoading.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rv_message_board.getLayoutManager();
                    int visibleItemCount = layoutManager.getItemCount();
                    int lastInScreen = recyclerViewPositionHelper.findLastCompletelyVisibleItemPosition();
                    int firstInScreen = layoutManager.findFirstCompletelyVisibleItemPosition();

                    // isLoading is set before the request so later scroll events skip; page is
                    // incremented first, and a failed request rolls it back by one.
                    if (!isLoading && page < totalPage) {
                        isLoading = true;
                        page++;
                        getMessageDataApi(page);
                    }
                }
            }
        });

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current status; callLikeApi sends the opposite so each tap toggles
                // the like.
                callLikeApi(video_like_status);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a plain-text share containing the video link and offers it through the
                // system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String ShareBody = "Embedded Video Link : " + embedded_video_link + "\n\nApp Name :El Patron Remix";
                String ShareSub = "Subject Here";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);

                context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimmed, so input made only of whitespace counts as empty and shows the prompt
                // instead of sending.
                String user_comment = edt_msg.getText().toString().trim();

                if (!TextUtils.isEmpty(user_comment)) {

                    // Connectivity is checked again at send time because the one in onCreate may
                    // be stale.
                    if (Utils.getInstance().isConnectivity(context))
                        sendMessage(user_comment);
                    else
                        Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reloads the message board from page 0, posted through the application handler so it can be
     * called from code outside this activity; it needs adapterUserComment, which the video
     * response creates.
     */
    public static void updateChat() {

        runOnUIThread(() -> {

            page = 0;
            messageBoardData = new ArrayList<>();
            adapterUserComment.clear();
            getMessageDataApi(page);

        });

    }

    /**
     * The parameter shadows the static field, so updates to the field go through
     * EmbededVideoActivity.page. On failure or no network the field becomes page - 1: a scroll
     * that raised page from 1 to 2 and failed leaves page 1, so the next scroll retries page 2; a
     * failed first request at page 0 leaves page -1, and since -1 is below a totalPage of 0 the
     * next scroll retries page 0.
     */
    private static void getMessageDataApi(int page) {
        if (CheckNetwork.isInternetAvailable(ApplicationDMPlayer.applicationContext)) {

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<MessageBoard> call = apiInterface.GetMessageFromApi(page, video_id);

            call.enqueue(new Callback<MessageBoard>() {
                @Override
                public void onResponse(Call<MessageBoard> call, Response<MessageBoard> response) {
                    // Cleared before the body is checked so an unsuccessful HTTP response still
                    // lets the next scroll try again.
                    isLoading = false;
                    if (response.isSuccessful() && response != null) {

                        int status = response.body().getStatus();
                        String message = response.body().getMessage();

                        // A null data list makes addAll throw; the empty catch leaves
                        // messageBoardData empty instead of ending the callback.
                        try {
                            messageBoardData = new ArrayList<>();
                            messageBoardData.addAll(response.body().getData());
                        } catch (Exception e) {

                        }

                        if (status == 1) {

                            // Appends this page to what the adapter already shows; refreshes clear
                            // the adapter before requesting page 0.
                            adapterUserComment.add(response.body().getData());
                            // When the server omits the last page, totalPage keeps its previous
                            // value.
                            if (response.body().getLastPage() != null) {
                                totalPage = response.body().getLastPage();
                            }

                        } else {
                            // A status other than 1 ends paging: with totalPage 0, page <
                            // totalPage is false for any page of 0 or more.
                            totalPage = 0;
                        }
                    }
                }

                @Override
                public void onFailure(Call<MessageBoard> call, Throwable t) {
                    isLoading = false;
                    EmbededVideoActivity.page = page - 1;
                }
            });

        } else {
            isLoading = false;
            EmbededVideoActivity.page = page - 1;
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shortcut for posting with no delay.
     */
    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of 0 posts the runnable at once on the application handler; any other value posts it
     * after that many milliseconds.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            ApplicationDMPlayer.applicationHandler.post(runnable);
        } else {
            ApplicationDMPlayer.applicationHandler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called from the video response; builds a player, binds it to the view without on-screen
     * controls and stretches video to fill the frame.
     */
    private void initializePlayer() {
        rl_video_view.setVisibility(View.GONE);

        player = new SimpleExoPlayer.Builder(context).build();
        video_player.setPlayer(player);
        video_player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        video_player.setUseController(false);

        // Playback starts automatically from the beginning once the source is prepared.
        player.setPlayWhenReady(true);
        player.seekTo(0);

        // Passing true with these attributes lets the player request and give up audio focus on
        // its own.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MOVIE).build();

        if (player.getAudioComponent() != null) {
            player.getAudioComponent().setAudioAttributes(audioAttributes, true);
        }

        // Read from Prefs, where the video response stored it just before calling this method.
        embedded_video_link = Prefs.getPrefInstance().getValue(context, "video_link", "");
        try {
            // An empty link skips preparation and leaves the player idle; an unsupported type
            // thrown by buildMediaSource is swallowed here.
            if (!embedded_video_link.equals("")) {
                MediaSource mediaSource = buildMediaSource(Uri.parse(embedded_video_link), null);
                // Both flags reset the position and the player state, so any previous source is
                // fully replaced.
                player.prepare(mediaSource, true, true);
            }
        } catch (Exception e) {

        }
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // Shows the overlay again for every error type; only source errors show a message,
                // while renderer and unexpected errors retry the same source and any other type
                // does nothing more.
                rl_video_view.setVisibility(View.VISIBLE);
                switch (error.type) {
                    case ExoPlaybackException.TYPE_SOURCE:

                        try {
                            Snackbar.make(rootView, "This video can't be played right now. Please try again later.", Snackbar.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                        break;
                    case ExoPlaybackException.TYPE_RENDERER:
                        player.retry();
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        player.retry();
                        break;
                }

            }

        });

    }

    /**
     * Chooses a source by the type Util.inferContentType reads from the URI's path extension,
     * since overrideExtension is null here: a path ending in .mpd gives DASH, .m3u8 gives HLS,
     * .ism gives SmoothStreaming and anything else a progressive source. Every branch sends a user
     * agent built from the app name.
     */
    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDataSourceFactory(context, new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getResources().getString(R.string.app_name)))))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultDataSourceFactory(
                        context, new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getResources().getString(R.string.app_name)))))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(new DefaultDataSourceFactory(
                        context, new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getResources().getString(R.string.app_name))))).createMediaSource(uri);
            case C.TYPE_OTHER:
                // Constant-bitrate seeking lets progressive files without a seek index still be
                // seeked by assuming a fixed bitrate; this branch uses the HTTP factory directly
                // rather than wrapping it in DefaultDataSourceFactory like the other branches.
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
                return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory(
                        Util.getUserAgent(context, context.getResources().getString(R.string.app_name)))).setExtractorsFactory(extractorsFactory).createMediaSource(uri);
            default: {
                // Reached only for a type the switch does not list; initializePlayer catches the
                // exception.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Nulling the field makes the later lifecycle callbacks skip the player after release.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag in the saved state bundle under "playWhenReady".
        outState.putBoolean("playWhenReady", playWhenReady);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On API levels above 23 the view is resumed here as well as in onResume.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (video_player != null) {
                video_player.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Chosen by the orientation at resume time, so rotating to landscape recreates the
        // activity and hides the bars on return.
        hideSystemUi();
        if (video_player != null) {
            video_player.onResume();
            // Restarts playback after onPause or onStop turned it off.
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        releasePlayer();
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses without releasing so onResume can continue the same player.
        if (video_player != null) {
            video_player.onPause();
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Repeats the pause from onPause, so playback is off whichever callback runs.
        if (video_player != null) {
            video_player.onPause();
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
        super.onStop();
    }

    private void hideSystemUi() {
        // Landscape gets immersive sticky fullscreen with the navigation bar hidden; portrait
        // keeps the bars and only asks for a stable layout.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            video_player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            video_player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Cancels any existing timer, then schedules a task that fires at once and every 4000 ms
     * afterwards; each firing posts a page advance to the handler. With three images the pager
     * moves 0→1 immediately, then 1→2, then wraps 2→0.
     */
    private void startImageSliderTimer() {

        synchronized (progressTimerSync) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception e) {

                }
            }
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The lock is held only while posting; the page change itself runs later on
                    // the handler thread.
                    synchronized (sync) {

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                int nextPage = customViewPager.getCurrentItem() + 1;
                                // Past the last page the pager wraps back to the first.
                                if (nextPage == (adapterViewPager.getCount())) {
                                    customViewPager.setCurrentItem(0);
                                } else {
                                    customViewPager.setCurrentItem(nextPage);
                                }
                            }
                        });
                    }

                }
            }, 0, 4000);
        }
    }

    /**
     * Shows the loading dialog and requests the video for the stored user id; on status 1 only the
     * first entry is used, and its id and link are written to Prefs before the player and the
     * comment list are started.
     */
    private void getVideoApi() {
        if (CheckNetwork.isInternetAvailable(ApplicationDMPlayer.applicationContext)) {

            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("loading");
            mProgressDialog.show();

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // Local copy that shadows the field of the same name.
            String user_id = Prefs.getPrefInstance().getValue(context, "user_id", "");
            call = apiInterface.GetVideoApi(user_id);
            call.enqueue(new Callback<EmbededVideo>() {
                @Override
                public void onResponse(Call<EmbededVideo> call, Response<EmbededVideo> response) {
                    if (response.isSuccessful() && response != null) {

                        int status = response.body().getStatus();
                        if (status == 1) {

                            videoData = response.body().getData();

                            video_id = videoData.get(0).getEmbeddedVideoId();
                            // Stored so initializePlayer, onCreate and later launches read the
                            // same id.
                            Prefs.getPrefInstance().setValue(context, "video_id", video_id);
                            String embedded_video_name = videoData.get(0).getEmbeddedVideoName();
                            embedded_video_link = videoData.get(0).getEmbeddedVideoLink();
                            Prefs.getPrefInstance().setValue(context, "video_link", embedded_video_link);

                            // A missing or empty like status is treated as "0", not liked.
                            if (videoData.get(0).getLikeStatus() != null && !videoData.get(0).getLikeStatus().isEmpty()) {
                                video_like_status = videoData.get(0).getLikeStatus();
                            } else {
                                video_like_status = "0";
                            }

                            Log.d("mytag", "video like - " + video_like_status);
                            // The player starts only if connectivity still holds when the response
                            // arrives.
                            if (Utils.getInstance().isConnectivity(context))
                                initializePlayer();
                            else
                                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();

                            // Created and attached before the first page request, because
                            // getMessageDataApi appends straight into this adapter.
                            adapterUserComment = new AdapterUserComment(context, new ArrayList<>());
                            rv_message_board.setAdapter(adapterUserComment);
                            // page is the static field, reset to 0 in onCreate, so this loads the
                            // first page.
                            getMessageDataApi(page);
                            Log.d("mytag", "video api like status ------------" + videoData.get(0).getLikeStatus());
                            Log.d("mytag", "video api like count ------------" + videoData.get(0).getLikeCount());

                            // A status other than "1" or "0" leaves the icon as set in the layout.
                            if (video_like_status.equals("1"))
                                iv_like.setImageResource(R.drawable.like_red);
                            else if (video_like_status.equals("0"))
                                iv_like.setImageResource(R.drawable.video_like);

                            like_count = videoData.get(0).getLikeCount();
                            dislike_count = videoData.get(0).getDislikeCount();

                            tv_like.setText(String.valueOf(like_count));
                            tv_dislike.setText(String.valueOf(dislike_count));

                        } else {
                            mProgressDialog.dismiss();
                        }

                    } else {
                        mProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<EmbededVideo> call, Throwable t) {
                    mProgressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the comment as JSON from a background thread; on status 1 it clears the input and
     * reloads the comment list from page 0, otherwise it shows the server's message.
     */
    private void sendMessage(String user_comment) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Stays null if building or sending the request throws, which onPostExecute
                // reports as a null response.
                String result = null;

                try {

                    String user_id = Prefs.getPrefInstance().getValue(context, "user_id", "");
                    JSONObject put = new JSONObject();
                    put.put("user_id", user_id);
                    put.put("video_id", video_id);
                    put.put("user_comment", user_comment);
                    Utils.getInstance().d("mytag put is -------" + put.toString());
                    result = WebInterface.getInstance().doPostRequest("http://api.example/api/messageboard/addcomment", put.toString());


                } catch (Exception e) {

                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Utils.getInstance().d("mytag" + s);

                // Dismisses the dialog this task showed, unless another operation has since
                // replaced the shared dialog.
                mProgressDialog.dismiss();
                if (s == null) {
                    Toast.makeText(context, "Response is null", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");

                        if (status == 1) {

                            // A response missing any of these keys throws here; the catch logs it,
                            // so the input is not cleared and the list is not reloaded.
                            String user_id = jsonObject.getString("user_id");
                            String video_id = jsonObject.getString("video_id");
                            String user_comment = jsonObject.getString("user_comment");

                            edt_msg.getText().clear();
                            // Same reset as updateChat, run directly because onPostExecute already
                            // runs on the main thread.
                            page = 0;
                            messageBoardData = new ArrayList<>();
                            adapterUserComment.clear();
                            getMessageDataApi(page);
                        } else {
                            mProgressDialog.dismiss();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }

    /**
     * The parameter shadows the field; the request sends the opposite of the given status and the
     * response decides the icon, the like count and the stored status, while the dislike count is
     * left as it was.
     */
    private void callLikeApi(String video_like_status) {

        if (!Utils.getInstance().isConnectivity(context)) {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        } else {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setMessage("Loading");
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String result = null;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("user_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));

                        jsonObject.put("embedded_video_id", video_id);
                        Log.d("mytag", "video like - " + video_like_status);
                        // Toggle: a liked video is sent as unliked and vice versa
                        if (video_like_status.equals("1")) {
                            jsonObject.put("video_like_status", "0");
                        } else {
                            jsonObject.put("video_like_status", "1");
                        }

                        Log.d("mytag", "request - " + jsonObject.toString());

                        result = WebInterface.getInstance().doPostRequest("http://api.example/api/video/like", jsonObject.toString());

                    } catch (Exception e) {

                    }

                    Utils.getInstance().d("Like Video REsponse : " + result);
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    mProgressDialog.dismiss();
                    // A null result or one missing any of the keys read below throws inside this
                    // try and is caught, leaving the icon and counts unchanged.
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");

                        if (status == 1) {
                            int id = jsonObject.getInt("user_id");
                            int embedded_video_id = jsonObject.getInt("embedded_video_id");
                            int like_status = jsonObject.getInt("like_status");
                            int unlike_status = jsonObject.getInt("unlike_status");
                            int like_count = jsonObject.getInt("like_count");
                            int unlike_count = jsonObject.getInt("unlike_count");

                            Log.d("mytag", "like status--------------" + like_status);
                            Log.d("mytag", "like_count --------------" + like_count);

                            // Qualified with the outer instance because the parameter hides the
                            // field; the next tap then sends the opposite of the server's value.
                            EmbededVideoActivity.this.video_like_status = String.valueOf(like_status);

                            // Any like_status other than 0 shows the liked icon.
                            if (like_status == 0) {
                                iv_like.setImageResource(R.drawable.video_like);
                            } else
                                iv_like.setImageResource(R.drawable.like_red);

                            tv_like.setText(String.valueOf(like_count));

                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        }
    }

    /**
     * Downloads the sponsor slider list, builds one model per entry, installs the pager adapter
     * and starts the auto-advance timer.
     */
    private void sliderData() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String result = null;

                try {

                    result = WebInterface.getInstance().doSimpleGet("http://api.example/api/sponsorslider");


                } catch (Exception e) {

                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Utils.getInstance().d("mytag" + s);

                // The dialog dismissed here is the shared one; because getVideoApi shows its
                // dialog in onCreate before this task starts, this dismiss normally closes the
                // video loading dialog.
                mProgressDialog.dismiss();
                if (s == null) {
                    Toast.makeText(context, "Response null", Toast.LENGTH_LONG).show();
                    Log.d("Slider Response is:", "null");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        int status = jsonObject.getInt("status");
                        if (status == 1) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            sliderImageList = new ArrayList<>();
                            // Each entry supplies an id, name, image and link; a missing key
                            // throws JSONException, which ends parsing and skips the adapter and
                            // timer.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject data_obj = jsonArray.optJSONObject(i);

                                int sponsor_slider_id = data_obj.getInt("sponsor_slider_id");
                                String sponsor_slider_name = data_obj.getString("sponsor_slide_name");
                                String sponsor_slider_image = data_obj.getString("sponsor_slider_image");
                                String sponsor_slider_link = data_obj.getString("sponsor_slider_link");

                                sliderImageList.add(new ImageSliderLiveTvModel(sponsor_slider_id, sponsor_slider_name, sponsor_slider_image, sponsor_slider_link));

                                Log.d("mainActivity", "Size is:" + sponsor_slider_image);
                            }
                        }

                        // Reached for any parsed status, so a status other than 1 installs an
                        // adapter over an empty list and still starts the timer.
                        adapterViewPager = new AdapterViewPager(sliderImageList, context);
                        customViewPager.setAdapter(adapterViewPager);

                        startImageSliderTimer();

                        System.out.println(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }

    // Hides the soft keyboard when a touch lands outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only up and move events on a focused EditText are checked; web views are excluded by
        // class name.
        View view = getCurrentFocus();
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts screen coordinates into the parent's frame so they compare with getLeft and
            // getRight: a field at screen x 100 with left 20, touched at raw x 90, gives x = 90 +
            // 20 − 100 = 10, which is left of 20, so the keyboard is hidden.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }
}
