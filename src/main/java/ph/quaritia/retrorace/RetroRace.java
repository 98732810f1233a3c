/*
 * Runs a two-lane dodging game on AndEngine: a 60-step engine drives one Scene for the road, cars
 * and menu, and a HUD for the overlay buttons and texts. Screens (menu, options, a run, the
 * game-over panel) are switched by changing alpha and registering or unregistering touch areas,
 * not by swapping scenes, and the flags onMenu, onOptions, onGame, gameover and gameover_over
 * record which screen is live for the touch handlers and the back key. A run starts in
 * generate_enemy, which after a delay registers a per-update handler that moves everything in
 * 32-pixel steps, raises the speed through level_up and ends in check_collision, which plays the
 * game-over sequence. Settings, counters, the high score and a user name and code are kept in
 * SharedPreferences, and the high score is written to a Firestore "users" collection keyed by that
 * code.
 */
package ph.quaritia.retrorace;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;

/**
 * Game activity; it listens to the accelerometer so tilting can steer the car when the
 * accelerometer option is on.
 */
public class RetroRace extends GBaseGameActivity implements IAccelerationListener {
	/**
	 * Created lazily in load_saved_data; every handler that persists a value writes through
	 * mEditor, so load_saved_data must run before any of them (loadsplash calls it while the scene
	 * is built).
	 */
	private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;
	
	/**
	 * Camera size in pixels; every position below is in this 480x800 space, which
	 * FillResolutionPolicy stretches to the real screen. The two lanes derive from it: left x =
	 * 240 - 96 = 144, right x = 240.
	 */
	private static final int WIDTH = 480;
	private static final int HEIGHT = 800;
	
	//-- Audio
	private Sound click_sfx,explode_sfx,start_sfx,race_sfx;
	/**
	 * Loaded as Music rather than Sound so it can be rewound with seekTo and muted through its
	 * volume, which the play, retry and sound-toggle handlers do.
	 */
	private Music gameover_sfx;
	
	/**
	 * Persisted under CURRENT_SOUND_KEY; each sound effect checks this flag before playing.
	 */
	private boolean onSound = true;
	
	/**
	 * Persisted under CURRENT_ACCELEROMETER_KEY; when true the lane is chosen by tilt and the
	 * on-screen left and right buttons are hidden and unregistered.
	 */
	private boolean onAccelerometer = false;
	
	//-- Game Objects
	private Sprite brick_bg,player, enemy1, enemy2, enemy3, side1a, side1b, side2a, side2b;
	
	//-- Menu
    private Sprite title,play,options,themes,overlay_bg,speaker;
	
	//-- Game Logic
	private float move_enemy1 = -206;
	/**
	 * The enemies start 320 pixels apart (-206, -526, -846); each step adds 32, so one enemy
	 * passes the player every 10 steps.
	 */
	private float move_enemy2 = -526;
	private float move_enemy3 = -846;
	/**
	 * Y of the two road-side strip pairs, 640 apart so that one strip of each side covers the road
	 * while the other waits above the screen.
	 */
	private float move_side1 = 50;
	private float move_side2 = -590;
	/**
	 * Lane chosen for the next recycled enemy: 1 is the left lane, 2 the right.
	 */
	private int random_position = 0;
	/**
	 * Counts engine updates since the last 32-pixel step; a step fires once it reaches
	 * acceleration.
	 */
	private float ctr = 0;
	/**
	 * Number of engine updates between steps, so a smaller value means a faster game; reset to 5
	 * at the start of each run and lowered by level_up.
	 */
	private float acceleration = 5;
	
	//-- Gameover Overlay
	private AnimatedSprite explode;
	private Sprite gameover_overlay,explode_bg;
	private Rectangle explode_white;
	
	/**
	 * Invisible 94x96 hit box inside the car sprite; collisions are tested against it rather than
	 * the sprite, so only overlap with this box ends a run.
	 */
	private Rectangle invi_player;
	
	//-- Texture Packages
	private BuildableBitmapTextureAtlas mMenuBitmapTextureAtlas, mGameBitmapTextureAtlas, mOptionsBitmapTextureAtlas;
	
	//-- Menu Textures
	private TextureRegion titleTexture,playTexture,optionsTexture,themesTexture,speakerTexture,mLogoTexture,dividerTexture;
	
	//-- Game Textures
	private TextureRegion carTexture,brick_bgTexture,sideTexture,overlay_bgTexture;
    private TiledTextureRegion explodeTexture;
    private TextureRegion explode_bgTexture,leftTexture,rightTexture,
            retryTexture,mainmenuTexture,leaderboardTexture,
            achievementTexture,accelerometerTexture,musicTexture,
            rankTexture, shareTexture,highscoreTexture,
            change_themeTexture,privacy_policyTexture,main_menuTexture,reset_hiscoreTexture;
	
	//-- Font
	private Font mFont,mSmallFont,mMediumFont,mSuperSmallFont;
	private Text score_text,highscore_text, highscore_blinking_text1, highscore_blinking_text2;

	private Rectangle game_counter_button,retry_counter_button,share_counter_button;
	
	/**
	 * Counters persisted under their keys; game_counter counts scene loads and drives the rating
	 * prompt every 25th time.
	 */
	private int game_counter;
	private int retry_counter;
	private int share_counter;
	private int lifetime_score;
	private int realHeight;
	
	//-- Update Logic
	private boolean gameover = false;
	/**
	 * True while the main menu is shown; read by the back key and the share button.
	 */
	private boolean onMenu = false;
	private boolean onGame = false;
    /**
     * Must be true for generate_enemy to schedule the stepping handler; set by the play and retry
     * buttons.
     */
    private boolean fromGame = false;
	/**
	 * Set 3.1 seconds after a collision, once the game-over panel is up; the back key leaves a run
	 * only when this and gameover are both true.
	 */
	private boolean gameover_over = false;
	/**
	 * Duration of each overlay slide and the pause between slides; assigned in check_collision
	 * just before use.
	 */
	private float go_ol_timer = 0;
	private float go_ol_delay = 0;
	/**
	 * Latch for the tilt side last applied, so repeated readings on the same side do not replay
	 * the click or reposition again.
	 */
	private boolean onLeft = false;
	private boolean onRight = false;
	/**
	 * True during a run; tilt input is ignored while it is false.
	 */
	private boolean isPlay=false;
	/**
	 * Current run score, also shown on the menu, where load_saved_data preloads it with the high
	 * score.
	 */
	private int score = 0;
	
	private Handler mHandler = new Handler();
	
	private Sprite left,right;
	private Sprite retry,mainmenu,leaderboard,achievement,highscore_bg,accelerometer,music,rank,share, change_theme,privacy_policy,main_menu,reset_hiscore;
    private Rectangle bg;
	private Scene mScene;
	private HUD hud;
	/**
	 * Holds the stepping handler of the current run so check_collision can unregister exactly that
	 * one.
	 */
	protected IUpdateHandler GenerateUpdate;
	
	//-- Theme Color
	private float theme1=0,theme2=1,theme3=0;
	
	private int highscore = 0;

    private Camera mCamera;

    private Rectangle credits_bg;

    private boolean onOptions =false;

    private EngineOptions engineOptions;

    private WebView webView;

    /**
     * SharedPreferences file name and the keys for each persisted value; they must stay unchanged
     * or saved settings and scores are no longer found.
     */
    private static final String PREFS_NAME = "GAME_USERDATA";
    private static final String CURRENT_SOUND_KEY = "current_sound";
    private static final String CURRENT_ACCELEROMETER_KEY = "current_accelerometer";

    private static final String THEME1_KEY = "theme1";
    private static final String THEME2_KEY = "theme2";
    private static final String THEME3_KEY = "theme3";

    private static final String GAME_COUNTER_KEY = "counter_game";
    private static final String RETRY_COUNTER_KEY = "counter_retry";
    private static final String SHARE_COUNTER_KEY = "counter_share";

    private Sprite divider,credits;

    private static final String COUNTER_KEY = "counter";
    private static final String LIFETIME_KEY = "lifetime";
    private static final String HIGHSCORE_KEY = "highscore";
    private static final String USERCODE_KEY = "usercode";
    private static final String USERNAME_KEY = "username";

    private static final String SERVER_KEY = "server";
    private static final String GREETINGS_KEY = "greetings";
    /**
     * Copy of GREETINGS_KEY as read at start-up; loadsplash shows the welcome toast when it is
     * false, and onDestroy clears the stored flag so the next start greets again.
     */
    private boolean Greetings;

    /**
     * First line fetched by ReadTextTask, stored under SERVER_KEY; username and usercode come from
     * the name dialog and are stored under their keys.
     */
    private String ServerString;
    private String usercode;
    private String username;

    /**
     * The name dialog and its OK button, kept as fields so WebAppInterface can dismiss the dialog
     * or re-enable the button.
     */
    private AlertDialog alertDismiss;
    private Button alertDismissButton;
    protected int currentApiVersion;
    private static final String CURRENT_HELP_KEY = "current_help";

    /**
     * Plain message dialog whose OK button only closes it; like every dialog here it has to be
     * shown from the UI thread.
     */
    void alert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setNeutralButton("OK", null);
        alertDialog.create().show();
    }

    /**
     * Dialog with the message in a centred 20sp TextView; the Yes button runs mylistener and the
     * No button just closes it.
     */
    public void confirm(String title, String message, String Yes, String No, DialogInterface.OnClickListener mylistener) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setPadding(10, 20, 10, 20);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);

        confirmDialog.setView(textView);
        confirmDialog.setTitle(title);

        confirmDialog.setPositiveButton(Yes, mylistener);
        confirmDialog.setNegativeButton(No,null);

        confirmDialog.create().show();
    }

    /**
     * Three-button dialog; only the positive button gets the listener, while "Later" and "No,
     * Thanks" just close it.
     */
    public void rate(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setPadding(10, 20, 10, 20);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);

        alertDialog.setView(textView);
        alertDialog.setTitle(title);

        alertDialog.setPositiveButton("Rate Now", listener);
        alertDialog.setNegativeButton("Later",null);
        alertDialog.setNeutralButton("No, Thanks",null);

        alertDialog.create().show();
    }

    /**
     * Posts to the UI thread and takes one of two paths: when the check on ServerString, username
     * and usercode passes it uploads the high score (only if above zero); otherwise it starts
     * ReadTextTask, whose onPostExecute stores a matching reply and calls this method again.
     */
    private void SendScoreToServer(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(ServerString!=""&&username!=""&&usercode!="") {
                    if(highscore>0){
                        UpdateServerData(firebaseDatabase,username,highscore,usercode);
                    }
                }else{
                    //-- Get Server Data
                    URL server;
                    try {
                        server = new URL("https://files.example/server.txt");
                        // AsyncTask moves the network read off the UI thread; the URL is a
                        // constant, so the empty catch is not expected to run.
                        new ReadTextTask().execute(server);
                    } catch (MalformedURLException e) {}
                }
            }
        });
    }

    /**
     * Firestore handle obtained in onCreate and passed to UpdateServerData.
     */
    FirebaseFirestore firebaseDatabase;
    private String CollectionDatabase = "users";

    /**
     * Counts, on the server, the documents in the users collection whose code field equals code,
     * then branches on that count: 0 creates a document whose id is the code holding user, score
     * and code; 1 updates only the score; any other count writes nothing. Example: the first
     * upload of a score of 42 finds 0 and creates the document; a later record of 57 finds 1 and
     * sets score to 57, leaving the stored user name as first written.
     */
    private void UpdateServerData(FirebaseFirestore db,String username, int score, String code) {
        Map<String, Object> data = new HashMap<>();
        data.put("user", username);
        data.put("score", score);
        data.put("code", code);

        // AggregateSource.SERVER forces the count to be computed by the backend, so without a
        // connection the task fails and only the failure log runs.
        db.collection(CollectionDatabase)
                .whereEqualTo("code",code)
                .count()
                .get(AggregateSource.SERVER).addOnCompleteListener(new OnCompleteListener<AggregateQuerySnapshot>() {
                    @Override
                    public void onComplete(Task<AggregateQuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Count fetched successfully
                            AggregateQuerySnapshot snapshot = task.getResult();
                            Log.d("TAG", "Count: " + snapshot.getCount());
                            if(snapshot.getCount()==0){
                                // The document id equals the code, and the code field is written
                                // too, so the next count query finds this document and takes the
                                // update branch.
                                DocumentReference dataRef = db.collection(CollectionDatabase).document(code);
                                dataRef.set(data)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Log.d("TAG", "DocumentSnapshot successfully written!");
                                                data.clear();
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                Log.w("TAG", "Error writing document", e);
                                            }
                                        });
                            }else if(snapshot.getCount()==1){
                                DocumentReference dataRef = db.collection(CollectionDatabase).document(code);
                                dataRef.update("score",score)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Log.d("TAG", "DocumentSnapshot successfully updated!");
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                Log.w("TAG", "Error updating document", e);
                                            }
                                        });
                            }
                        } else {
                            // Count failed, check task.getException()
                            Log.d("TAG", "Count failed: ", task.getException());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        // The base class must run first; updateUI then hides the system bars, and the first
        // interstitial load waits until the Mobile Ads SDK reports initialization complete.
        super.onCreate(pSavedInstanceState);

        updateUI();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LoadInterstitial();
            }
        });
        firebaseDatabase = FirebaseFirestore.getInstance();
    }
	
	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions)
	{
		// A fixed-step engine calls onUpdate 60 times per simulated second, so the ctr counting in
		// generate_enemy measures time in sixtieths of a second independent of frame rate.
		return new FixedStepEngine(pEngineOptions, 60);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions()
	{
		// Portrait-only camera covering the 480x800 space; multitouch starts off and the screen is
		// kept awake.
		this.mCamera = new Camera(0, 0, WIDTH, HEIGHT);
		this.engineOptions = new EngineOptions(true,ScreenOrientation.PORTRAIT_FIXED,new FillResolutionPolicy(),mCamera);
				
		this.engineOptions.getAudioOptions().setNeedsSound(true);
		this.engineOptions.getAudioOptions().setNeedsMusic(true);
		this.engineOptions.getTouchOptions().setNeedsMultiTouch(false);
		this.engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return this.engineOptions;
	}
	
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception
	{
		// Asset names below are relative to these folders, so "menu/title.png" is read from
		// gfx/menu/title.png.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("sfx/");
		MusicFactory.setAssetBasePath("sfx/");
		FontFactory.setAssetBasePath("font/");
		
		//-- Menu Textures
			this.mMenuBitmapTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024);

			this.titleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuBitmapTextureAtlas, this, "menu/title.png");
			this.playTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuBitmapTextureAtlas, this, "menu/play.png");
			this.optionsTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuBitmapTextureAtlas, this, "menu/options.png");
			this.themesTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuBitmapTextureAtlas, this, "menu/themes.png");

			try
			{
				// BlackPawn packing with 1-pixel spacing and padding keeps neighbouring images
				// from bleeding into each other when scaled.
				this.mMenuBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
				this.mMenuBitmapTextureAtlas.load();
			}
			catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
			{
				Debug.e(e);
			}
			
		//-- Options Textures
			this.mOptionsBitmapTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 2048, 2048);

			this.speakerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOptionsBitmapTextureAtlas, this, "menu/speaker.png");
            this.dividerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOptionsBitmapTextureAtlas, this, "menu/divider.png");
            this.change_themeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOptionsBitmapTextureAtlas, this, "game/change_theme.png");
            this.reset_hiscoreTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOptionsBitmapTextureAtlas, this, "game/reset_hiscore.png");
            this.privacy_policyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOptionsBitmapTextureAtlas, this, "game/privacy.png");
            this.main_menuTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOptionsBitmapTextureAtlas, this, "game/main_menu.png");
			this.mLogoTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOptionsBitmapTextureAtlas, this, "splash/logo.png");
			
			try
			{
				this.mOptionsBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
				this.mOptionsBitmapTextureAtlas.load();
			}
			catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
			{
				Debug.e(e);
			}
		
		//-- Game Textures
			this.mGameBitmapTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 2048, 2048);
				
			this.carTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/car.png");
			this.brick_bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/brick_bg.png");
			this.sideTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/side.png");
			this.overlay_bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/overlay_bg.png");
			// Tiled region split into 2 columns and 1 row, giving the two frames animated by
			// check_collision.
			this.explodeTexture= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGameBitmapTextureAtlas, this, "game/explode.png", 2, 1);
			this.explode_bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/explode_bg.png");
			this.leftTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/left.png");
			this.rightTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/right.png");
			this.retryTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/retry.png");
			this.mainmenuTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/menu.png");
			this.leaderboardTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/hiscore.png");
			this.achievementTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/achievement.png");
            this.accelerometerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/accelerometer.png");
            this.musicTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/music.png");
            this.rankTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/rank.png");
			this.shareTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/share.png");
			this.highscoreTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGameBitmapTextureAtlas, this, "game/highscore.png");
            try
            {
                this.mGameBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
                this.mGameBitmapTextureAtlas.load();
            }
            catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
            {
                Debug.e(e);
            }
		
		//-- Font
            mFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 512, 512, this.getAssets(), "atrox.ttf", 100, true, Color.WHITE);
            mFont.load();
			
            mSmallFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 512, 512, this.getAssets(), "atrox.ttf", 60, true, Color.WHITE);
            mSmallFont.load();
			
            mMediumFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 512, 512, this.getAssets(), "atrox.ttf", 50, true, Color.WHITE);
            mMediumFont.load();

            mSuperSmallFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 512, 512, this.getAssets(), "atrox.ttf", 30, true, Color.WHITE);
            mSuperSmallFont.load();
			
		//-- Audio
			try
			{
				// Short effects as Sound; if a file cannot be read the error is logged and the
				// fields from that file on stay null.
				this.click_sfx = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "game/click.mp3");
                this.explode_sfx = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "game/explode.mp3");
				this.start_sfx = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "game/start.mp3");
				this.race_sfx = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "game/race.mp3");
			}
			catch (IOException e)
			{
				Debug.e(e);
			}
			try
			{
				this.gameover_sfx = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "game/gameover.mp3");
			}
			catch (IOException e)
			{
				Debug.e(e);
			}
		// The engine waits for this callback before it calls onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception
	{
        // Logs the frame rate periodically to the debug log.
        mEngine.registerUpdateHandler(new FPSLogger());
        mScene = new Scene();

        // Full-screen white backing, transparent until loadsplash shows it.
        this.bg = new Rectangle(0,0, WIDTH, HEIGHT, mEngine.getVertexBufferObjectManager());
        bg.setColor(1,1,1);
        bg.setAlpha(0);
        mScene.attachChild(bg);

		// Faint road background: alpha 0.075 on the menu and in a run, raised to 1 by
		// load_options.
		this.brick_bg = new Sprite(80,50, this.brick_bgTexture, this.getVertexBufferObjectManager());
		this.brick_bg.setAlpha(0.075f);
		mScene.attachChild(this.brick_bg);
		
		// Registered now, but its handler reads the text fields only when the scene updates, which
		// starts after loadsplash sets the scene at the end of this method, after the texts exist.
		this.update();
		
		// Player starts in the left lane at x 144; its hit box sits one pixel in and 32 pixels
		// lower, at (145, 594).
		this.player = new Sprite((WIDTH/2)-96,562, this.carTexture, this.getVertexBufferObjectManager());
		this.player.setAlpha(0);
		mScene.attachChild(this.player);
		
		this.invi_player = new Rectangle(((WIDTH/2)-95),562+32,94,96,this.getVertexBufferObjectManager());
		this.invi_player.setAlpha(0);
		mScene.attachChild(this.invi_player);
		
		// All three enemies start in the left lane; generate_enemy and the stepping handler choose
		// their lanes later.
		this.enemy1 = new Sprite((WIDTH/2)-96,-206, this.carTexture, this.getVertexBufferObjectManager());
		this.enemy2 = new Sprite((WIDTH/2)-96,-206, this.carTexture, this.getVertexBufferObjectManager());
		this.enemy3 = new Sprite((WIDTH/2)-96,-206, this.carTexture, this.getVertexBufferObjectManager());
		
		// Road edges at x 80 and x 368, each made of two strips stacked 640 pixels apart for
		// seamless scrolling.
		this.side1a = new Sprite(80,50, this.sideTexture, this.getVertexBufferObjectManager());
		this.side1b = new Sprite(80,-590, this.sideTexture, this.getVertexBufferObjectManager());
		this.side2a = new Sprite(368,50, this.sideTexture, this.getVertexBufferObjectManager());
		this.side2b = new Sprite(368,-590, this.sideTexture, this.getVertexBufferObjectManager());
		
		enemy1.setAlpha(0);
		enemy2.setAlpha(0);
		enemy3.setAlpha(0);
		side1a.setAlpha(0);
		side1b.setAlpha(0);
		side2a.setAlpha(0);
		side2b.setAlpha(0);
		
		this.mScene.attachChild(this.enemy1);
		this.mScene.attachChild(this.enemy2);
		this.mScene.attachChild(this.enemy3);
		this.mScene.attachChild(this.side1a);
		this.mScene.attachChild(this.side1b);
		this.mScene.attachChild(this.side2a);
		this.mScene.attachChild(this.side2b);
		
		// Explosion layers start over the left lane at x 112 (240 - 128); the lane-change code
		// moves them together with the player.
		this.explode_white = new Rectangle((WIDTH/2)-128,562,128,128,mEngine.getVertexBufferObjectManager());
		this.explode_white.setColor(1,1,1);
		this.explode_white.setAlpha(0);
		this.mScene.attachChild(this.explode_white);
		
		this.explode_bg = new Sprite((WIDTH/2)-128,562, this.explode_bgTexture, this.getVertexBufferObjectManager());
		this.explode_bg.setAlpha(0);
		this.mScene.attachChild(this.explode_bg);
		
		this.explode = new AnimatedSprite((WIDTH/2)-128,562, this.explodeTexture, this.getVertexBufferObjectManager());
		this.explode.setAlpha(0);
		this.mScene.attachChild(this.explode);
		
		// Reuses the road texture as a sliding panel, parked below the view at y 690 (50 + 640);
		// load_menu moves it to y 50 and check_collision slides it up.
		this.gameover_overlay = new Sprite(80,50+640, this.brick_bgTexture, this.getVertexBufferObjectManager());
		this.gameover_overlay.setAlpha(0);
		this.mScene.attachChild(this.gameover_overlay);
		
		//-- Menu Scene
		this.title = new Sprite((WIDTH/2)-128,42+40, this.titleTexture, this.getVertexBufferObjectManager());
		this.title.setAlpha(0);
		this.mScene.attachChild(this.title);
		
		// On release it silences and rewinds the game-over music, clears the game-over flags,
		// hides the menu and, 0.1 s later on an engine timer, resets score and speed before
		// load_game starts the run.
		this.play = new Sprite((WIDTH/2)-96,402, this.playTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
					play.setColor(0.5f, 0.5f, 0.5f);
				}else if(pTouchEvent.isActionUp()){
				    play.setColor(1f, 1f, 1f);
					gameover_sfx.setVolume(0f);
					gameover_sfx.seekTo(0);

                    fromGame=true;
					gameover=false;
					gameover_over=false;
					isPlay=true;
					unload_menu();
					mEngine.registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback() {@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							score = 0;
							acceleration = 5;
							load_game();
						}
					}));
				}
				return true;
			}
		};
		this.play.setAlpha(0);
        this.mScene.attachChild(this.play);

        game_counter_button=new Rectangle(20,50,50,50,this.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pX, float pY) {
                if (pSceneTouchEvent.isActionDown()) {
                    game_counter_button.setScale(1.1f);
                }
                if (pSceneTouchEvent.isActionUp()||pSceneTouchEvent.isActionCancel()||pSceneTouchEvent.isActionOutside()) {
                    game_counter_button.setScale(1.0f);
                }
                return true;
            }
        };
		this.game_counter_button.setColor(1,0,0);
        this.game_counter_button.setVisible(false);
		this.mScene.attachChild(this.game_counter_button);

        retry_counter_button=new Rectangle(215,50,50,50,this.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pX, float pY) {
                if (pSceneTouchEvent.isActionDown()) {
                    retry_counter_button.setScale(1.1f);
                }
                if (pSceneTouchEvent.isActionUp()||pSceneTouchEvent.isActionCancel()||pSceneTouchEvent.isActionOutside()) {
                    retry_counter_button.setScale(1.0f);
                }

                return true;
            }
        };
        this.retry_counter_button.setColor(0,1,0);
        this.retry_counter_button.setVisible(false);
        this.mScene.attachChild(this.retry_counter_button);

        share_counter_button=new Rectangle(410,50,50,50,this.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pX, float pY) {
                if (pSceneTouchEvent.isActionDown()) {
                    share_counter_button.setScale(1.1f);
                }
                if (pSceneTouchEvent.isActionUp()||pSceneTouchEvent.isActionCancel()||pSceneTouchEvent.isActionOutside()) {
                    share_counter_button.setScale(1.0f);
                }

                return true;
            }
        };
        this.share_counter_button.setColor(0,0,1);
        this.share_counter_button.setVisible(false);
        this.mScene.attachChild(this.share_counter_button);
		
		// On release it hides the menu and, 0.1 s later on an engine timer, shows the options
		// screen.
		this.options = new Sprite((WIDTH/2)-96,530, this.optionsTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
                    options.setColor(0.5f, 0.5f, 0.5f);
                    if (onSound) {
                        click_sfx.play();
                    }
				}else if(pTouchEvent.isActionUp()){
                    options.setColor(1f, 1f, 1f);
                    unload_menu();
                    mEngine.registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback() {@Override
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            load_options();
                        }
                    }));

				}
				return true;
			}
		};
		this.options.setAlpha(0);
		this.mScene.attachChild(this.options);

        //-- Game Scene
		this.hud=new HUD();
		
		this.highscore_bg = new Sprite((WIDTH/2)-128,42+40, this.highscoreTexture, this.getVertexBufferObjectManager());
		this.highscore_bg.setAlpha(0);
		this.hud.attachChild(this.highscore_bg);
		
		// On release it counts the retry in preferences, resets score and speed, hides the
		// game-over panel, restores the lane buttons unless tilt is on, and finally calls
		// generate_enemy; gameover and fromGame must already be false and true by then, or
		// generate_enemy would not schedule the stepping handler.
		this.retry = new Sprite((WIDTH/2)-96,228+46, this.retryTexture,mEngine.getVertexBufferObjectManager()){
            @Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
					retry.setColor(0.5f, 0.5f, 0.5f);
				}else if(pTouchEvent.isActionUp()){
                    setAdMobInVisibile();
                    retry_counter++;
                    mEditor.putInt(RETRY_COUNTER_KEY, retry_counter);
                    mEditor.commit();

					retry.setColor(1f, 1f, 1f);
					score = 0;
					acceleration = 5;
					retry.setAlpha(0);
					highscore_bg.setAlpha(0);
					highscore_text.setAlpha(0);
					mainmenu.setAlpha(0);
					leaderboard.setAlpha(0);
					achievement.setAlpha(0);
					gameover_overlay.setAlpha(0);
					
					isPlay=true;
					gameover_sfx.setVolume(0f);
					gameover_sfx.seekTo(0);
                    fromGame=true;
					gameover_over=false;
					gameover=false;

					if(!onAccelerometer){
						left.setAlpha(1);
						right.setAlpha(1);
						hud.registerTouchArea(left);
						hud.registerTouchArea(right);
					}

					 if(!onSound){
						music.setAlpha(0.5f);
					}else if(onSound){
						music.setAlpha(1);
					}
					
					 if(!onAccelerometer){
						accelerometer.setAlpha(0.5f);
					}else if(onAccelerometer){
						accelerometer.setAlpha(1);
					}

					// The panel buttons are unregistered so invisible buttons cannot be tapped
					// during the new run.
					hud.unregisterTouchArea(retry);
					hud.unregisterTouchArea(mainmenu);
					hud.unregisterTouchArea(leaderboard);
					hud.unregisterTouchArea(achievement);

					generate_enemy();
				}
				return true;
			}
		};
		this.retry.setAlpha(0);
		this.hud.attachChild(this.retry);
		
		// Returns from the game-over panel: the panel buttons go inactive, unload_game hides the
		// run, and load_menu follows after 0.1 s.
		this.mainmenu = new Sprite((WIDTH/2)-96,530, this.mainmenuTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
					if (onSound) {
                        click_sfx.play();
                    }
					mainmenu.setColor(0.5f, 0.5f, 0.5f);
				}else if(pTouchEvent.isActionUp()){
                    mainmenu.setColor(1f, 1f, 1f);
					hud.unregisterTouchArea(retry);
					hud.unregisterTouchArea(mainmenu);
					hud.unregisterTouchArea(leaderboard);
					hud.unregisterTouchArea(achievement);

					unload_game();
					mEngine.registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback() {@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							load_menu();
						}
					}));
				}
				return true;
			}
		};
		this.mainmenu.setAlpha(0);
		this.hud.attachChild(this.mainmenu);
		
		this.leaderboard = new Sprite((WIDTH/2)-96,402, this.leaderboardTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
					leaderboard.setColor(0.5f, 0.5f, 0.5f);
				}else if(pTouchEvent.isActionUp()){
					leaderboard.setColor(1f, 1f, 1f);
					// Opens the Leaderboard activity with a fade instead of the default
					// transition.
					Intent leaderboardIntent = new Intent(RetroRace.this, Leaderboard.class);
                    startActivity(leaderboardIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				return true;
			}
		};
		this.leaderboard.setAlpha(0);
		this.hud.attachChild(this.leaderboard);

		this.achievement = new Sprite((WIDTH/2),530, this.achievementTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
					achievement.setColor(0.5f, 0.5f, 0.5f);
				}else if(pTouchEvent.isActionUp()){
					achievement.setColor(1f, 1f, 1f);
				}
				return true;
			}
		};
		this.achievement.setAlpha(0);
		this.hud.attachChild(this.achievement);

		// A 320x320 box (WIDTH - 160) at 80,50. The logo is centred horizontally on the screen and
		// vertically within the box.
		this.credits_bg = new Rectangle(80,50,WIDTH-160,WIDTH-160,mEngine.getVertexBufferObjectManager());
        this.credits = new Sprite(80,50, this.mLogoTexture, mEngine.getVertexBufferObjectManager());
        this.credits.setScale(0.18f);
        // The logo is centred horizontally on the screen and vertically inside the 320-pixel box;
        // getWidth and getHeight give the unscaled size, and scaling is applied about the sprite's
        // centre, so centring the unscaled box also centres the scaled logo.
        this.credits.setPosition((WIDTH-this.credits.getWidth())/2,(this.credits_bg.getY()+((this.credits_bg.getWidth()-this.credits.getHeight())/2)));
        this.credits.setAlpha(0);

        this.credits_bg.setColor(1,1,1);
        this.credits_bg.setAlpha(0);
        this.hud.attachChild(this.credits_bg);
		this.hud.attachChild(this.credits);
		              
        this.themes = new Sprite(0,0, this.themesTexture, this.getVertexBufferObjectManager());
        this.themes.setAlpha(0);
        this.hud.attachChild(this.themes);

        this.overlay_bg = new Sprite(0,0, this.overlay_bgTexture, this.getVertexBufferObjectManager());
        this.overlay_bg.setAlpha(0);
        this.hud.attachChild(this.overlay_bg);
		
		// Two blinking "HIGHSCORE" labels at the top corners; update() sets their x every frame
		// (20 from each edge) and highscores_blinking animates them after a new record.
		this.highscore_blinking_text1 = new Text(0,8, mSuperSmallFont, "HIGHSCORE", 100, new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        this.highscore_blinking_text1.setColor(0.17647f,0.17647f,0.17647f);
        this.hud.attachChild(this.highscore_blinking_text1);
        this.highscore_blinking_text2 = new Text(0,8, mSuperSmallFont, "HIGHSCORE", 100, new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        this.highscore_blinking_text2.setColor(0.17647f,0.17647f,0.17647f);
        this.hud.attachChild(this.highscore_blinking_text2);

        this.highscore_blinking_text1.setAlpha(0);
        this.highscore_blinking_text2.setAlpha(0);

		// Score at the top centre and the high score on the game-over panel, both re-centred every
		// frame by update() because their width changes with the number of digits.
		this.score_text = new Text(0,0, mSmallFont, "0", 100, new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        this.score_text.setColor(0.17647f,0.17647f,0.17647f);
		this.score_text.setAlpha(0);
		this.hud.attachChild(this.score_text);
		
		this.highscore_text = new Text(100,0, mFont, "0", 100, new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        this.highscore_text.setColor(0.17647f, 0.17647f, 0.17647f);
		this.highscore_text.setAlpha(0);
		this.hud.attachChild(this.highscore_text);

		// The button is unregistered on release and re-registered by a 0.1 s engine timer, so a
		// second tap cannot open another chooser at once. After a run it counts the share and
		// picks one of three score messages (MathUtils.random includes both ends, so 1, 2 and 3
		// are all possible); otherwise it shares a fixed text.
		this.share = new Sprite(409,500, this.shareTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
					share.setAlpha(0.5f);
                    share.setScale(1.1f);
				}else if(pTouchEvent.isActionUp()){
					hud.unregisterTouchArea(share);
					if(gameover && !onMenu){
                        share_counter++;
                        mEditor.putInt(SHARE_COUNTER_KEY, share_counter);
                        mEditor.commit();

						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_TITLE, "Retro Race");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Retro Race");
						int random = MathUtils.random(1, 3);
						if(random==1){
							sharingIntent.putExtra(Intent.EXTRA_TEXT, "Yey! I've got "+score+" points, this game is really amazing! Guys, you must try this.\n\nhttps://play.google.com/store/apps/details?id=ph.quaritia.retrorace");
						}else if(random==2){
							sharingIntent.putExtra(Intent.EXTRA_TEXT, "Wwwwoooooowww!!!! Amazing! I've got "+score+" points, You should try this!\n\nhttps://play.google.com/store/apps/details?id=ph.quaritia.retrorace");
						}else if(random==3){
							sharingIntent.putExtra(Intent.EXTRA_TEXT, "This game is really amazing! I've got "+score+" points. Try to beat my score!\n\nhttps://play.google.com/store/apps/details?id=ph.quaritia.retrorace");
						}
						RetroRace.this.startActivity(Intent.createChooser(sharingIntent, "Share via"));
					}else{
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_TITLE, "Retro Race");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Retro Race");
						sharingIntent.putExtra(Intent.EXTRA_TEXT, "NICE GAME!");
						RetroRace.this.startActivity(Intent.createChooser(sharingIntent, "Share via"));
					}

                    mEngine.registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback() {
                        @Override
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            hud.registerTouchArea(share);
                            share.setAlpha(1f);
                            share.setScale(1.0f);
                        }
                    }));

				}
				return true;
			}
		};
        // Unlike the other buttons it opens the Leaderboard on press; release only resets the
        // scale.
        this.rank = new Sprite(7,500, this.rankTexture,mEngine.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
                if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
                    rank.setScale(1.1f);

                    Intent leaderboardIntent = new Intent(RetroRace.this, Leaderboard.class);
                    startActivity(leaderboardIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }else if(pTouchEvent.isActionUp()){
                    rank.setScale(1.0f);
                }
                return true;
            }
        };
        this.hud.attachChild(this.rank);
		this.hud.attachChild(this.share);
        this.rank.setAlpha(0f);
        this.share.setAlpha(0f);

		// Toggles steering mode and saves it. During a run, before the game-over panel, it also
		// swaps the lane buttons in or out; the sensor is enabled only when a run is active, while
		// turning tilt off disables it in any state.
		this.accelerometer = new Sprite(409,594, this.accelerometerTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
					if (onSound) {
                        click_sfx.play();
                    }
					accelerometer.setScale(1.1f);
				}else if(pTouchEvent.isActionUp()){
					if (!onAccelerometer) {
                        onAccelerometer=true;
						if(onGame && !gameover_over){
							left.setAlpha(0);
							right.setAlpha(0);
							hud.unregisterTouchArea(left);
							hud.unregisterTouchArea(right);
						}
						if(onGame){
							enableAccelerationSensor(RetroRace.this);
						}
						accelerometer.setAlpha(1.0f);
					} else if (onAccelerometer) {
                        onAccelerometer=false;
						if(onGame && !gameover_over){
							left.setAlpha(1);
							right.setAlpha(1);
							hud.registerTouchArea(left);
							hud.registerTouchArea(right);
						}
						disableAccelerationSensor();
						accelerometer.setAlpha(0.5f);
					}
					accelerometer.setScale(1f);
                    mEditor.putBoolean(CURRENT_ACCELEROMETER_KEY, onAccelerometer);
                    mEditor.commit();
				}
				return true;
			}
		};

        // Toggles sound and saves it; the click on press still follows the old setting. The
        // game-over music is muted through its volume rather than stopped.
        this.music= new Sprite(7,594, this.musicTexture,mEngine.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
                if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
                    music.setScale(1.1f);
                }else if(pTouchEvent.isActionUp()){
                    if (!onSound) {
                        onSound=true;
                        music.setAlpha(1.0f);
                        gameover_sfx.setVolume(1f);
                    } else if (onSound) {
                        onSound=false;
                        music.setAlpha(0.5f);
                        gameover_sfx.setVolume(0f);
                    }
                    music.setScale(1f);
                    mEditor.putBoolean(CURRENT_SOUND_KEY, onSound);
                    mEditor.commit();
                }
                return true;
            }
        };
        this.hud.attachChild(this.accelerometer);
        this.hud.attachChild(this.music);
        this.accelerometer.setAlpha(0f);
        this.music.setAlpha(0f);
		
		// On press, unless the game is over, moves the car to x 144, the hit box to 145 and the
		// explosion layers to 112, so a collision test and any explosion line up with the left
		// lane.
		this.left = new Sprite(15,700, this.leftTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
                    if(!gameover){
                        if (onSound) {
                            click_sfx.play();
                        }
                        player.setX((WIDTH/2)-96);
                        invi_player.setX(((WIDTH/2)-95));

                        explode_bg.setX((WIDTH/2) - 128);
                        explode.setX((WIDTH/2) - 128);
                        explode_white.setX((WIDTH/2) - 128);

                        left.setColor(0.5f, 0.5f, 0.5f);
                    }
				}else if(pTouchEvent.isActionUp()){
					left.setColor(1f, 1f, 1f);
				}
				return true;
			}
		};
		
		// Placed at x 262 (240 - 96 + 118); on press it moves the car to x 240, the hit box to 241
		// and the explosion layers to 240.
		this.right = new Sprite((WIDTH/2)-96+118,700, this.rightTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
					if(!gameover){
                        if (onSound) {
                            click_sfx.play();
                        }
						player.setX((WIDTH/2));
						invi_player.setX((WIDTH/2)+1);

						explode_bg.setX((WIDTH/2));
						explode.setX((WIDTH/2));
						explode_white.setX((WIDTH/2));

						right.setColor(0.5f, 0.5f, 0.5f);
					}
				}else if(pTouchEvent.isActionUp()){
					right.setColor(1f, 1f, 1f);
				}
				return true;
			}
		};
        this.left.setAlpha(0f);
        this.right.setAlpha(0f);
	    this.hud.attachChild(this.left);
		this.hud.attachChild(this.right);
		
		// Picks a random value from 0 to 1 for each colour channel, tints the themes sprite and
		// saves all three values so load_saved_data restores the tint.
		this.change_theme = new Sprite((WIDTH/2)-128,402, this.change_themeTexture,mEngine.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
				if(pTouchEvent.isActionDown()){
					if (onSound) {
                        click_sfx.play();
                    }
					change_theme.setColor(0.5f, 0.5f, 0.5f);
				}else if(pTouchEvent.isActionUp()){
					theme1 = MathUtils.random(0f,1f);theme2 = MathUtils.random(0f,1f);theme3 = MathUtils.random(0f,1f);
					themes.setColor(theme1,theme2,theme3);

					mEditor.putFloat(THEME1_KEY, theme1);
                    mEditor.putFloat(THEME2_KEY, theme2);
                    mEditor.putFloat(THEME3_KEY, theme3);
                    mEditor.commit();
					change_theme.setColor(1f, 1f, 1f);
				}
				return true;
			}
		};
        this.change_theme.setAlpha(0);
		this.hud.attachChild(this.change_theme);

        // Unregistered for one second after release so repeated taps do not stack confirmation
        // dialogs; the dialog is built on the UI thread, and Yes zeroes both the high score and
        // the current score and saves the high score.
        this.reset_hiscore = new Sprite((WIDTH/2),402, this.reset_hiscoreTexture,mEngine.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
                if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
                    reset_hiscore.setColor(0.5f, 0.5f, 0.5f);
                }else if(pTouchEvent.isActionUp()){
                    hud.unregisterTouchArea(reset_hiscore);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            confirm("Confirmation", "Are you sure you want to reset your highscore?", "Yes", "No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    highscore = 0;
                                    score = 0;
                                    mEditor.putInt(HIGHSCORE_KEY, highscore);
                                    mEditor.commit();
                                }
                            });
                        }
                    });
                    mEngine.registerUpdateHandler(new TimerHandler(1f,new ITimerCallback() {
                        @Override
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            hud.registerTouchArea(reset_hiscore);
                        }
                    }));
                    reset_hiscore.setColor(1f, 1f, 1f);
                }
                return true;
            }
        };
        this.reset_hiscore.setAlpha(0);
        this.hud.attachChild(this.reset_hiscore);

        this.privacy_policy = new Sprite((WIDTH/2)-128,530, this.privacy_policyTexture,mEngine.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
                if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
                    privacy_policy.setColor(0.5f, 0.5f, 0.5f);
                }else if(pTouchEvent.isActionUp()){
                    privacy_policy.setColor(1f, 1f, 1f);
                    // Opens WebViewActivity with the WEBSITE extra set to "privacy", which that
                    // activity reads.
                    Intent privacyIntent = new Intent(RetroRace.this, WebViewActivity.class);
                    privacyIntent.putExtra("WEBSITE","privacy");
                    startActivity(privacyIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return true;
            }
        };
        this.privacy_policy.setAlpha(0);
        this.hud.attachChild(this.privacy_policy);

        // Options-screen way back to the menu: options hide now, the menu appears after 0.1 s.
        this.main_menu = new Sprite((WIDTH/2),530, this.main_menuTexture,mEngine.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){
                if(pTouchEvent.isActionDown()){
                    if (onSound) {
                        click_sfx.play();
                    }
                    main_menu.setColor(0.5f, 0.5f, 0.5f);
                }else if(pTouchEvent.isActionUp()){
                    main_menu.setColor(1f, 1f, 1f);
                    unload_options();
                    mEngine.registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback() {@Override
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            load_menu();
                        }
                    }));
                }
                return true;
            }
        };
        this.main_menu.setAlpha(0);
        this.hud.attachChild(this.main_menu);

        // Bottom-left sprite at 0.7 scale; its alpha is what setAdMobVisibile and
        // setAdMobInVisibile switch.
        this.speaker=new Sprite(0,HEIGHT-110,this.speakerTexture,this.getVertexBufferObjectManager());
        this.speaker.setScale(0.7f);
        this.speaker.setAlpha(1f);
        this.hud.attachChild(this.speaker);

        this.divider=new Sprite(0,0,this.dividerTexture,this.getVertexBufferObjectManager());
        // Centred horizontally using its own width, at y 365 between the title and the buttons.
        this.divider.setPosition((WIDTH-this.divider.getWidth())/2,365);
        this.divider.setAlpha(0f);
        this.hud.attachChild(this.divider);

        this.mCamera.setHUD(this.hud);
		
		//-- Load Splash and Menu
		this.loadsplash();
		
        // With binding on, the whole gesture stays with the area that got the press, so a button
        // sees its own release even if the finger slides off.
        this.hud.setTouchAreaBindingOnActionDownEnabled(true);
        this.mScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// Hands the finished scene to the engine so startup can continue to onPopulateScene.
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}
	
	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
	{
		// Nothing to add at this stage; the callback still has to be called for startup to finish.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	/**
	 * Shows a dialog that cannot be cancelled until a name of 6 to 12 characters is accepted; the
	 * length filter stops typing past 12.
	 */
	public void inputusername() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(RetroRace.this, AlertDialog.THEME_HOLO_LIGHT );
                LayoutInflater inflater = getLayoutInflater();
                final View dialoglayout = inflater.inflate(R.layout.input, null);
                TextView message=dialoglayout.findViewById(R.id.inputMessageText);
                message.setText("Enter Username");
                final EditText mEditText = dialoglayout.findViewById(R.id.inputUsernameText);
                mEditText.setTextSize(18f);
                mEditText.requestFocus();
                alert.setView(dialoglayout);

                InputFilter[] filterArray=new InputFilter[1];
                filterArray[0]=new InputFilter.LengthFilter(12);
                mEditText.setFilters(filterArray);

                alert.setCancelable(false);
                // A placeholder listener is set here and replaced on the shown button below,
                // because the builder's listener closes the dialog on every press while the
                // replacement closes it only for a valid name.
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDismiss = alert.create();
                // Asks for the soft keyboard to open together with the dialog.
                alertDismiss.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alertDismiss.show();

                alertDismissButton=alertDismiss.getButton(AlertDialog.BUTTON_POSITIVE);

                alertDismiss.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditText.clearFocus();
                        // Examples: an empty field shows "Please enter username."; "racer" (5
                        // characters) shows the length toast; "racer1" is accepted, gets a new
                        // random code, and both are saved before the dialog closes.
                        if (!mEditText.getText().toString().equals("")) {
                            if (mEditText.getText().toString().length() >= 6 && mEditText.getText().toString().length() <= 12) {
                                username = mEditText.getText().toString();
                                usercode = UserCode();
                                Log.e("ServerString", "=" + usercode);

                                mEditor.putString(USERCODE_KEY,usercode);
                                mEditor.putString(USERNAME_KEY,username);
                                mEditor.commit();

                                alertDismiss.dismiss();
                            } else {
                                Toast.makeText(RetroRace.this, "Username lenght must be 6 upto 12 characters.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(RetroRace.this, "Please enter username.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
	
	/**
	 * Loads saved data, then either opens the name dialog or greets the returning user once, sets
	 * the scene, shows the menu with the always-present HUD buttons, and counts this start. Each
	 * 25th start (25, 50, 75...) also offers the rating dialog.
	 */
	public void loadsplash(){
		load_saved_data();

        if(username==""){
            inputusername();
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!Greetings) {
                        Toast.makeText(RetroRace.this, "Welcome back, " + username, Toast.LENGTH_LONG).show();
                        mEditor.putBoolean(GREETINGS_KEY, true);
                        mEditor.commit();
                    }
                }
            });
        }

		// The scene becomes visible only now, after saved settings have been applied to the
		// sprites.
		this.mEngine.setScene(this.mScene);

        this.bg.setAlpha(1);
		
		this.load_menu();
		this.overlay_bg.setAlpha(1);
		this.themes.setAlpha(1);

		// Music, accelerometer, rank and share stay registered on every screen, unlike the
		// screen-specific buttons.
		this.hud.registerTouchArea(this.music);
		this.hud.registerTouchArea(this.accelerometer);
		this.hud.registerTouchArea(this.rank);
		this.hud.registerTouchArea(this.share);
        this.rank.setAlpha(1f);
        this.share.setAlpha(1f);

        game_counter++;
        mEditor.putInt(COUNTER_KEY, game_counter);
        mEditor.commit();

        if (game_counter % 25 == 0) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rate("Rate " + getResources().getString(R.string.app_name),
                            "If you enjoy using "+getResources().getString(R.string.app_name)+", please take a moment to rate this application. Thank you for your support!",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ph.quaritia.retrorace"));
                                    startActivity(browse);
                                }
                            });
                }
            });
        }
	}
	
	/**
	 * The null check makes this run once per activity instance. It reads every saved value with
	 * its default, tints the themes sprite, so it must run after that sprite exists, copies the
	 * high score into score so the menu shows it, and tries an upload.
	 */
	public void load_saved_data(){
       if(mSettings==null){
            mSettings = getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
            mEditor = mSettings.edit();

            onSound = mSettings.getBoolean(CURRENT_SOUND_KEY, true);
            onAccelerometer = mSettings.getBoolean(CURRENT_ACCELEROMETER_KEY, false);

            theme1 = mSettings.getFloat(THEME1_KEY, theme1);
            theme2 = mSettings.getFloat(THEME2_KEY, theme2);
            theme3 = mSettings.getFloat(THEME3_KEY, theme3);
            themes.setColor(theme1,theme2,theme3);

            highscore = mSettings.getInt(HIGHSCORE_KEY, highscore);
            game_counter = mSettings.getInt(COUNTER_KEY, 0);
            lifetime_score = mSettings.getInt(LIFETIME_KEY, 0);
            username = mSettings.getString(USERNAME_KEY, "");
            usercode = mSettings.getString(USERCODE_KEY, "");
            ServerString = mSettings.getString(SERVER_KEY, "");
            Greetings = mSettings.getBoolean(GREETINGS_KEY, false);

            mEditor.commit();

           score=highscore;

           SendScoreToServer();
       }
	}
	
	/**
	 * Registers a per-frame handler that refreshes and re-centres the score texts. Example: "7"
	 * and "1234" have different widths, so x = (480 - width) / 2 is recomputed each frame.
	 */
	public void update(){
        this.mScene.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                score_text.setPosition((WIDTH-score_text.getWidth())/2,-7);
                score_text.setText(String.valueOf(score));

                highscore_text.setPosition((WIDTH-highscore_text.getWidth())/2,107);
                highscore_text.setText(String.valueOf(highscore));

                highscore_blinking_text1.setX(20);
                highscore_blinking_text2.setX(WIDTH-highscore_blinking_text2.getWidth()-20);
            }
            @Override
            public void reset() {}
        });
	}
	
	/**
	 * Shows the menu: the road panel moves up to y 50, the title and score appear, toggle icons
	 * reflect the saved settings (alpha 1 on, 0.5 off), and play and options become touchable on
	 * the scene, where they are attached.
	 */
	public void load_menu(){
		this.onMenu=true;
		this.gameover_overlay.setY(50);
		this.gameover_overlay.setAlpha(1f);
		this.title.setAlpha(1f);
		this.score_text.setAlpha(1f);

        this.accelerometer.setAlpha(0.5f);
        if(this.onSound){this.music.setAlpha(1f);}else{this.music.setAlpha(0.5f);}
        if(this.onAccelerometer){this.accelerometer.setAlpha(1f);}else{this.accelerometer.setAlpha(0.5f);}
		this.speaker.setAlpha(1f);
		
        this.play.setAlpha(1.0f);
        this.options.setAlpha(1.0f);
        this.mScene.registerTouchArea(this.play);
        this.mScene.registerTouchArea(this.options);

        setAdMobVisibile();
	}
	
	/**
	 * Mirror of load_menu; the panel returns to y 690 so check_collision can slide it up from
	 * there.
	 */
	public void unload_menu(){
		this.onMenu=false;
		this.gameover_overlay.setY(50+640);
		this.gameover_overlay.setAlpha(0);
		this.title.setAlpha(0);
		this.score_text.setAlpha(0);
		
		this.play.setAlpha(0);
		this.options.setAlpha(0);
		this.mScene.unregisterTouchArea(this.play);
		this.mScene.unregisterTouchArea(this.options);

        setAdMobInVisibile();
	}

    /**
     * Shows the options screen with a fully opaque road background and registers its four buttons
     * on the HUD.
     */
    public void load_options(){
        this.onOptions =true;

        this.divider.setAlpha(1f);

        this.credits.setAlpha(1);
        this.credits_bg.setAlpha(1);

        this.change_theme.setAlpha(1);
        this.reset_hiscore.setAlpha(1);
        this.main_menu.setAlpha(1);
        this.privacy_policy.setAlpha(1);

        this.hud.registerTouchArea(change_theme);
        this.hud.registerTouchArea(reset_hiscore);
        this.hud.registerTouchArea(main_menu);
        this.hud.registerTouchArea(privacy_policy);

        this.brick_bg.setAlpha(1.0f);

        setAdMobVisibile();
    }

    /**
     * Mirror of load_options; the road background goes back to its faint 0.075 alpha.
     */
    public void unload_options(){
        this.onOptions =false;

        this.credits.setAlpha(0);
        this.credits_bg.setAlpha(0);

        this.divider.setAlpha(0f);

        this.change_theme.setAlpha(0);
        this.reset_hiscore.setAlpha(0);
        this.main_menu.setAlpha(0);
        this.privacy_policy.setAlpha(0);

        this.hud.unregisterTouchArea(change_theme);
        this.hud.unregisterTouchArea(reset_hiscore);
        this.hud.unregisterTouchArea(main_menu);
        this.hud.unregisterTouchArea(privacy_policy);

        this.brick_bg.setAlpha(0.075f);

        setAdMobInVisibile();
    }

	/**
	 * Starts a run: either lane buttons with the sensor off, or hidden buttons with the sensor on,
	 * according to the saved mode, then generate_enemy places the cars and schedules stepping.
	 */
	public void load_game(){
		this.onGame=true;

        this.speaker.setAlpha(0f);

        this.engineOptions.getTouchOptions().setNeedsMultiTouch(true);

		this.score_text.setAlpha(1);

		 if(!this.onSound){
			music.setAlpha(0.5f);
		}else if(this.onSound){
			music.setAlpha(1);
		}

        if(!this.onAccelerometer){
            accelerometer.setAlpha(0.5f);
            left.setAlpha(1);
            right.setAlpha(1);
            hud.registerTouchArea(left);
            hud.registerTouchArea(right);
            disableAccelerationSensor();
		}else if(this.onAccelerometer){
            accelerometer.setAlpha(1);
            left.setAlpha(0);
            right.setAlpha(0);
            hud.unregisterTouchArea(left);
            hud.unregisterTouchArea(right);
            enableAccelerationSensor(RetroRace.this);
		}

        this.brick_bg.setAlpha(0.075f);

        this.generate_enemy();

        setAdMobInVisibile();
	}
	
	/**
	 * Ends the run view: stops the sensor and the record blink and hides the cars, road, lane
	 * buttons and game-over panel.
	 */
	public void unload_game(){
        this.onGame=false;

        this.speaker.setAlpha(1f);

        this.engineOptions.getTouchOptions().setNeedsMultiTouch(false);

        disableAccelerationSensor();
		
		this.highscore_blinking_text1.clearEntityModifiers();
        this.highscore_blinking_text2.clearEntityModifiers();
        this.highscore_blinking_text1.setAlpha(0);
        this.highscore_blinking_text2.setAlpha(0);

		this.enemy1.setAlpha(0);
		this.enemy2.setAlpha(0);
		this.enemy3.setAlpha(0);
		this.side1a.setAlpha(0);
		this.side1b.setAlpha(0);
		this.side2a.setAlpha(0);
		this.side2b.setAlpha(0);
		this.player.setAlpha(0);
		this.score_text.setAlpha(0);

		this.left.setAlpha(0);
		this.right.setAlpha(0);

		this.mainmenu.setAlpha(0);
		this.retry.setAlpha(0);
		this.highscore_bg.setAlpha(0);
		this.highscore_text.setAlpha(0);
		this.leaderboard.setAlpha(0);
		this.achievement.setAlpha(0);

        setAdMobVisibile();
	}
	
	/**
	 * Resets the three enemies to their 320-apart start heights, shows the road and plays the
	 * start sound. Only when the run is live (not gameover, fromGame set) does it pick a lane for
	 * enemy1 and, 1.5 s later, register the stepping handler; the other two enemies keep the lanes
	 * they had.
	 */
	public void generate_enemy(){
		//-- Reset Highscores
			this.highscore_blinking_text1.clearEntityModifiers();
            this.highscore_blinking_text2.clearEntityModifiers();
            this.highscore_blinking_text1.setAlpha(0);
            this.highscore_blinking_text2.setAlpha(0);
		
		this.move_enemy1 = -206;
		this.move_enemy2 = -526;
		this.move_enemy3 = -846;
		
		this.enemy1.setY(this.move_enemy1);
		this.enemy2.setY(this.move_enemy2);
		this.enemy3.setY(this.move_enemy3);
		
		this.enemy1.setAlpha(1);
		this.enemy2.setAlpha(1);
		this.enemy3.setAlpha(1);
		
		this.side1a.setAlpha(1);
		this.side1b.setAlpha(1);
		this.side2a.setAlpha(1);
		this.side2b.setAlpha(1);
		
		this.player.setAlpha(1);
		
		if (onSound){start_sfx.play();}
		
		if(!gameover && fromGame){
			this.random_position = MathUtils.random(1, 2);
			if (this.random_position == 1) {this.enemy1.setX((WIDTH/2)-96);}else if (this.random_position == 2) {this.enemy1.setX((WIDTH/2));}
			
			mEngine.registerUpdateHandler(new TimerHandler(1.5f,new ITimerCallback() {@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
				GenerateUpdate = new IUpdateHandler() {
					public void onUpdate(float pSecondsElapsed) {
						// ctr grows by whole numbers, so a step fires on the first update where
						// ctr reaches acceleration. Example: any value from 4.1 to 5 gives a step
						// every 5 updates (12 steps, 384 pixels per second); 4 gives 4; 3 gives 3;
						// every value from 2 down to 1.02 gives 2.
						ctr++;
						if(ctr >= acceleration && !gameover){
							ctr=0;
							if (onSound){race_sfx.play();}
							move_enemy1+=32;
							move_enemy2+=32;
							move_enemy3+=32;
							
							enemy1.setY(move_enemy1);
							enemy2.setY(move_enemy2);
							enemy3.setY(move_enemy3);
	
	                        // The enemy that reaches y 690 (HEIGHT - 110) scores a point and is
	                        // recycled to -270 in a random lane. enemy1 gets there after 28 steps
	                        // (-206 + 28 * 32 = 690), when enemy3 is at 50, so -270 keeps the 320
	                        // spacing; only one enemy is checked per step, which works because
	                        // they never arrive together.
	                        if(enemy1.getY()>=HEIGHT-110){
	                        	random_position = MathUtils.random(1, 2);
	                        	// Caps the score at 99999, five digits.
	                        	if(score<99999){score+=1;}
	                        	if (random_position == 1) {enemy1.setX((WIDTH/2)-96);}else if (random_position == 2) {enemy1.setX((WIDTH/2));}
	                        	enemy1.setY(-270);
	                        	move_enemy1 = enemy1.getY();
	                        }else if(enemy2.getY()>=HEIGHT-110){
	                        	random_position = MathUtils.random(1, 2);
	                        	if(score<99999){score+=1;}
	                        	if (random_position == 1) {enemy2.setX((WIDTH/2)-96);}else if (random_position == 2) {enemy2.setX((WIDTH/2));}
	                        	enemy2.setY(-270);
	                        	move_enemy2 = enemy2.getY();
	                        }else if(enemy3.getY()>=HEIGHT-110){
	                        	random_position = MathUtils.random(1, 2);
	                        	if(score<99999){score+=1;}
	                        	if (random_position == 1) {enemy3.setX((WIDTH/2)-96);}else if (random_position == 2) {enemy3.setX((WIDTH/2));}
	                        	enemy3.setY(-270);
	                        	move_enemy3 = enemy3.getY();
	                        }
	
	
	                        // Both sides share move_side1 and move_side2, so the right strips
	                        // follow the left ones and only side1a and side1b are tested. side1a
	                        // goes from 50 to 690 in 20 steps and jumps to -590 just as side1b
	                        // reaches 50, keeping the 640 spacing.
	                        move_side1+=32;
							move_side2+=32;
	                        
	                        side1a.setY(move_side1);
							side2a.setY(move_side1);
	                        
	                        side1b.setY(move_side2);
							side2b.setY(move_side2);
	                        
	                        if(side1a.getY()>=HEIGHT-110){
	                        	side1a.setY(-590);
	                        	move_side1 = side1a.getY();
	                        }else if(side1b.getY()>=HEIGHT-110){
	                        	side1b.setY(-590);
	                        	move_side2 = side1b.getY();
	                        }
	
	                        // The speed is adjusted before the collision test, and both run once
	                        // per step, not once per frame.
	                        level_up();
	                        
	                        check_collision();
						}
					}public void reset() {}
				};mScene.registerUpdateHandler(GenerateUpdate);
			}
			}));
		}
	}
	
	/**
	 * Compares each enemy sprite with the hit box. On a hit it stops stepping, starts the record
	 * blink, explodes, slides the game-over panel up, and after 0.1 s and 3.1 s runs the score
	 * save and then the panel switch.
	 */
	public void check_collision(){
		if(enemy1.collidesWith(invi_player) || enemy2.collidesWith(invi_player) || enemy3.collidesWith(invi_player)){
			gameover=true; isPlay=false;
			// Must run before highscores(), which the 0.1 s timer calls, because that raises
			// highscore to the score and the score > highscore test here would then fail.
			highscores_blinking();

            this.mScene.unregisterUpdateHandler(GenerateUpdate);
			if (onSound){explode_sfx.play();}
			
			this.explode_white.setAlpha(1);
			this.explode_bg.setAlpha(0.075f);
			this.explode.setAlpha(1);
			// 75 ms per frame over the two tiles, with a loop count of 15.
			this.explode.animate(75,15);

			this.gameover_overlay.setAlpha(1);
			this.gameover_overlay.setY(640+50);

			// After a 1 s delay the panel rises from y 690 to 50 in 20 jumps of 32 pixels, each
			// taking 0.001 s with 0.1 s pauses between them; it arrives at about 1 + 20 * 0.001 +
			// 19 * 0.1 = 2.92 s, just before the 3.1 s timer shows the panel buttons.
			go_ol_delay = 0.1f;
			go_ol_timer = 0.001f;
			gameover_overlay.registerEntityModifier(
					new SequenceEntityModifier(
							new DelayModifier(1),
							new MoveYModifier(go_ol_timer, 640+50, 640+50-32),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-32, 640+50-(32*2)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*2), 640+50-(32*3)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*3), 640+50-(32*4)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*4), 640+50-(32*5)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*5), 640+50-(32*6)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*6), 640+50-(32*7)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*7), 640+50-(32*8)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*8), 640+50-(32*9)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*9), 640+50-(32*10)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*10), 640+50-(32*11)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*11), 640+50-(32*12)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*12), 640+50-(32*13)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*13), 640+50-(32*14)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*14), 640+50-(32*15)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*15), 640+50-(32*16)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*16), 640+50-(32*17)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*17), 640+50-(32*18)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*18), 640+50-(32*19)),
							new DelayModifier(go_ol_delay),
							new MoveYModifier(go_ol_timer, 640+50-(32*19), 640+50-(32*20))
				));

			// Saves or uploads a new record and, when sound is on, restarts the game-over music
			// from the beginning at full volume.
			mEngine.registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback() {@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
                    highscores();
					if(onSound){
						gameover_sfx.setVolume(1f);
						gameover_sfx.seekTo(0);
						gameover_sfx.play();
					}
				}
			}));
			
			mEngine.registerUpdateHandler(new TimerHandler(3.1f,new ITimerCallback() {@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
                    gameover_over=true;
                    speaker.setAlpha(1f);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // lucky_number is 1 to 100, and 25 of those values are divisible by 4,
                            // so a loaded ad shows about one game over in four; it is cleared
                            // after showing, and a new load starts at a game over that finds no
                            // ad.
                            int lucky_number = MathUtils.random(1, 100);
                            if (mInterstitialAd != null) {
                                Log.d("TAG", "The interstitial = " + lucky_number + " = " + ThreadLocalRandom.current().nextInt(0,6));
                                if(lucky_number%4==0){
                                    mInterstitialAd.show(RetroRace.this);
                                    mInterstitialAd = null;
                                }
                            } else {
                                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                LoadInterstitial();
                            }
                        }
                    });


                    explode_white.setAlpha(0);
                    explode_bg.setAlpha(0);
                    explode.setAlpha(0);

                    left.setAlpha(0);
                    right.setAlpha(0);

                    mainmenu.setAlpha(1);
                    highscore_bg.setAlpha(1);
                    highscore_text.setAlpha(1);
                    retry.setAlpha(1);
                    leaderboard.setAlpha(1);
                    achievement.setAlpha(1);

                    enemy1.setAlpha(0);
                    enemy2.setAlpha(0);
                    enemy3.setAlpha(0);
                    side1a.setAlpha(0);
                    side1b.setAlpha(0);
                    side2a.setAlpha(0);
                    side2b.setAlpha(0);
                    player.setAlpha(0);

                    // Hidden enemies are moved to -78, -398 and -718, and the road strips return
                    // to their start heights for the next run.
                    enemy1.setY(-270+192);
                    enemy2.setY(-270+192-320);
                    enemy3.setY(-270+192-640);

                    move_side1=50;
                    move_side2=-590;

                    // Swaps the touchable set from the lane buttons to the panel buttons, matching
                    // what was just made visible.
                    hud.unregisterTouchArea(left);
                    hud.unregisterTouchArea(right);
                    hud.registerTouchArea(retry);
                    hud.registerTouchArea(mainmenu);
                    hud.registerTouchArea(leaderboard);
                    hud.registerTouchArea(achievement);
                }
			}));
		}
	}
	
	/**
	 * Lowers the step interval every 2 points from 5 at score 2 down to 1.3 at 90, then by 0.03
	 * per point up to 1.02 at 100, and leaves it there above 100. It runs on every step, so a
	 * score held between changes just sets the same value again. Example: at score 22 acceleration
	 * becomes 4, the first value that makes steps come every 4 updates instead of 5.
	 */
	public void level_up(){
		if(score==2){acceleration = 5;}
		else if(score==4){acceleration = 4.9f;}
		else if(score==6){acceleration = 4.8f;}
		else if(score==8){acceleration = 4.7f;}
		else if(score==10){acceleration = 4.6f;}
		else if(score==12){acceleration = 4.5f;}
		else if(score==14){acceleration = 4.4f;}
		else if(score==16){acceleration = 4.3f;}
		else if(score==18){acceleration = 4.2f;}
		else if(score==20){acceleration = 4.1f;}
		else if(score==22){acceleration = 4;}
		else if(score==24){acceleration = 3.9f;}
		else if(score==26){acceleration = 3.8f;}
		else if(score==28){acceleration = 3.7f;}
		else if(score==30){acceleration = 3.6f;}
		else if(score==32){acceleration = 3.5f;}
		else if(score==34){acceleration = 3.4f;}
		else if(score==36){acceleration = 3.3f;}
		else if(score==38){acceleration = 3.2f;}
		else if(score==40){acceleration = 3.1f;}
		else if(score==42){acceleration = 3;}
		else if(score==44){acceleration = 2.9f;}
		else if(score==46){acceleration = 2.8f;}
		else if(score==48){acceleration = 2.7f;}
		else if(score==50){acceleration = 2.6f;}
		else if(score==52){acceleration = 2.5f;}
		else if(score==54){acceleration = 2.4f;}
		else if(score==56){acceleration = 2.3f;}
		else if(score==58){acceleration = 2.2f;}
		else if(score==60){acceleration = 2.1f;}
		else if(score==62){acceleration = 2;}
		else if(score==64){acceleration = 1.95f;}
		else if(score==66){acceleration = 1.9f;}
		else if(score==68){acceleration = 1.85f;}
		else if(score==70){acceleration = 1.8f;}
		else if(score==72){acceleration = 1.75f;}
		else if(score==74){acceleration = 1.7f;}
		else if(score==76){acceleration = 1.65f;}
		else if(score==78){acceleration = 1.6f;}
		else if(score==80){acceleration = 1.55f;}
		else if(score==82){acceleration = 1.5f;}
		else if(score==84){acceleration = 1.45f;}
		else if(score==86){acceleration = 1.4f;}
		else if(score==88){acceleration = 1.35f;}
		else if(score==90){acceleration = 1.3f;}
		else if(score==91){acceleration = 1.27f;}
		else if(score==92){acceleration = 1.24f;}
		else if(score==93){acceleration = 1.21f;}
		else if(score==94){acceleration = 1.18f;}
		else if(score==95){acceleration = 1.15f;}
		else if(score==96){acceleration = 1.12f;}
		else if(score==97){acceleration = 1.09f;}
		else if(score==98){acceleration = 1.06f;}
		else if(score==99){acceleration = 1.03f;}
		else if(score==100) {acceleration = 1.02f;}
	}
	
	/**
	 * Only for a new record. After 0.25 s each label loops: wait 0.25 s, fade in over 0.05 s, stay
	 * 0.25 s, fade out over 0.05 s, wait 0.25 s, a 0.85 s cycle that runs until
	 * clearEntityModifiers in generate_enemy or unload_game.
	 */
	public void highscores_blinking(){
		if(this.score>this.highscore){
			highscore_blinking_text1.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(0.25f),
					new LoopEntityModifier(
					new SequenceEntityModifier(
							new DelayModifier(0.25f),
							new AlphaModifier(0.05f, 0, 1),
							new DelayModifier(0.25f),
							new AlphaModifier(0.05f, 1, 0),
							new DelayModifier(0.25f)
					)
					)));
			highscore_blinking_text2.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(0.25f),
					new LoopEntityModifier(
					new SequenceEntityModifier(
							new DelayModifier(0.25f),
							new AlphaModifier(0.05f, 0, 1),
							new DelayModifier(0.25f),
							new AlphaModifier(0.05f, 1, 0),
							new DelayModifier(0.25f)
					)
					)));
		}
	}
	
	/**
	 * Saves a beaten record locally and starts an upload; an equal or lower score changes nothing.
	 */
	public void highscores(){
		if(this.score>this.highscore){
			this.highscore=this.score; //-- Set Score
            mEditor.putInt(HIGHSCORE_KEY, this.highscore);
            mEditor.commit();
            SendScoreToServer();
		}
	}
	
    /*User Code Function*/
    private String UserCode()
    {
        // Random 64-bit value in hexadecimal without leading zeros, so the code is 1 to 16
        // characters; a negative value gives all 16 digits.
        return Long.toHexString(new SecureRandom().nextLong());
    }
	
	/**
	 * Null until a load succeeds, and set back to null after it is shown or after a failed load.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * Loads one interstitial through the Mobile Ads SDK, posting to the UI thread because the load
	 * is started from engine threads too.
	 */
	private void LoadInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(RetroRace.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
            }
        });
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the menu closes the activity; in options it returns to the menu; in a run it
		// acts only once the game-over panel is up, muting the game-over music and going back to
		// the menu after 0.1 s.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(this.onMenu){
                if (onSound) {
                    click_sfx.play();
                }
                finish();
            }else if(this.onOptions){
                unload_options();
                mEngine.registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback() {@Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        load_menu();
                    }
                }));
                if (onSound) {
                    click_sfx.play();
                }
            }else if(this.onGame){
				if(gameover && gameover_over){
					this.gameover_overlay.setAlpha(0);
                    this.gameover_sfx.setVolume(0f);

					this.hud.unregisterTouchArea(retry);
					this.hud.unregisterTouchArea(mainmenu);
					this.hud.unregisterTouchArea(leaderboard);
					this.hud.unregisterTouchArea(achievement);

                    unload_game();

                    mEngine.registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback() {@Override
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            load_menu();
                        }
                    }));
				}
			}
		}
		return false;
	}
	
	@Override
	public void onPause() {
		// Stops tilt events while the activity is in the background; onResume turns them back on
		// only during a run with tilt enabled.
		super.onPause();
		disableAccelerationSensor();
	}

	@Override
	public void onAccelerationAccuracyChanged(
			final AccelerationData pAccelerationData) {

	}

	/**
	 * Tilt beyond 0.5 on the x axis picks a lane and readings in between change nothing. The
	 * onLeft and onRight latch means only the first reading past the threshold on a side moves the
	 * car and clicks; isPlay and gameover block moves outside a live run.
	 */
	@Override
	public void onAccelerationChanged(final AccelerationData pAccelerationData) {
		if (pAccelerationData.getX() > 0.5f) {
				if(!gameover && !onRight && isPlay){
					onRight = true;
					onLeft = false;
					player.setX((WIDTH / 2));
					invi_player.setX((WIDTH/2)+1);

					explode_bg.setX((WIDTH / 2));
					explode.setX((WIDTH / 2));
					explode_white.setX((WIDTH / 2));

					if (onSound) {
						click_sfx.play();
					}
				}
		} else if (pAccelerationData.getX() < -0.5f) {
				if(!gameover && !onLeft && isPlay){
					onRight = false;
					onLeft = true;
					player.setX((WIDTH / 2) - 96);
					invi_player.setX(((WIDTH/2)-95));

					explode_bg.setX((WIDTH / 2) - 128);
					explode.setX((WIDTH / 2) - 128);
					explode_white.setX((WIDTH / 2) - 128);

					if (onSound) {
						click_sfx.play();
					}
			}
		}
	}
	
	/**
	 * Puts the car, hit box and explosion layers at the same left-lane positions the left button
	 * uses.
	 */
	public void left(){
		if (onSound){
			click_sfx.play();
		}
		player.setX((WIDTH/2)-96);
		invi_player.setX(((WIDTH/2)-95));
		
		explode_bg.setX((WIDTH/2) - 128);
		explode.setX((WIDTH/2) - 128);
		explode_white.setX((WIDTH/2) - 128);
	}
	
	/**
	 * Puts the car, hit box and explosion layers at the right-lane positions unless the game is
	 * over.
	 */
	public void right(){
		if(!gameover){
			if(onSound){
				click_sfx.play();
			}
			player.setX((WIDTH/2));
			invi_player.setX((WIDTH/2)+1);
			
			explode_bg.setX((WIDTH/2));
			explode.setX((WIDTH/2));
			explode_white.setX((WIDTH/2));
		}
	}

    /**
     * Reads only the first line of the given URL on a background thread; an I/O error is
     * swallowed, and the empty starting value is returned.
     */
    private class ReadTextTask extends AsyncTask<URL,Void,String> {

        @Override
        protected String doInBackground(URL... args) {
            String text = "";
            BufferedReader reader = null;
            try {
                URL url = args[0];

                // Read the first line
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                text = reader.readLine();

            } catch (IOException e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            return text;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Back on the UI thread the reply is kept only if it contains the app name lower-cased
            // with spaces removed (for example "My Game" becomes "mygame"); it is then saved under
            // SERVER_KEY and SendScoreToServer runs again with it.
            if(result!=""){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String appid;
                        try {
                            appid = getString(R.string.app_name).toLowerCase().replace(" ","");
                            if(result.contains(appid)){
                                if(!result.equals("")){
                                    mEditor.putString(SERVER_KEY,result);
                                    mEditor.commit();
                                    ServerString=result;
                                    SendScoreToServer();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

            }
        }

    }

    /**
     * Builds the view tree in code: the render surface fills the screen and a WebView with zero
     * height sits over it at the bottom centre, with JavaScript and DOM storage on and
     * WebAppInterface exposed to pages as "Android".
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onSetContentView() {
        final FrameLayout frameLayout = new FrameLayout(this);
        final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        this.webView  = new WebView(this);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.setWebViewClient(new WebViewClient());
        final FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 0,Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        this.mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        final FrameLayout.LayoutParams renderSurfaceViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mRenderSurfaceView, renderSurfaceViewLayoutParams);
        frameLayout.addView(webView, webViewLayoutParams);

        this.setContentView(frameLayout, frameLayoutLayoutParams);
    }

    /**
     * Despite the name, these two only hide or show the speaker sprite.
     */
    public void setAdMobInVisibile() {
        speaker.setAlpha(0f);
    }

    public void setAdMobVisibile() {
        speaker.setAlpha(1f);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.SurfaceViewId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies immersive mode, which the system can drop while the activity is paused.
        updateUI();
        if(onGame && onAccelerometer){
            enableAccelerationSensor(RetroRace.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the greeting flag so the welcome toast is shown again on the next start.
        mEditor.putBoolean(GREETINGS_KEY, false);
        mEditor.commit();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The system can show the bars again when a dialog or another window takes focus, so
        // immersive mode is reapplied on every focus change.
        this.updateUI();
    }

    public void updateUI() {
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly
        // and they hide again by themselves.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Bridge called from page JavaScript; those calls arrive on a WebView thread, not the UI
     * thread, which is why CreateUserResult posts its work.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void CreateUserResult(final String result) {
            try {
                RetroRace.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handles three replies: "success" saves the name, closes the name dialog
                        // and confirms; "duplicate" and "failed" show a toast and re-enable the OK
                        // button for another try; any other reply is ignored.
                        if (result.equals("success")) {
                            mEditor.putString(USERNAME_KEY,username);
                            mEditor.commit();
                            alertDismiss.dismiss();
                            Toast.makeText(RetroRace.this, "Username is successfully registered.", Toast.LENGTH_LONG).show();
                        } else if (result.equals("duplicate")) {
                            Toast.makeText(RetroRace.this, "Username is already taken, please try different one.", Toast.LENGTH_LONG).show();
                            alertDismissButton.setEnabled(true);
                        } else if (result.equals("failed")) {
                            Toast.makeText(RetroRace.this, "Error, please try again.", Toast.LENGTH_LONG).show();
                            alertDismissButton.setEnabled(true);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void SubmitScoreResult(final String result){
            // Logs the reply; the result of the comparison below is not used.
            Log.e("SubmitScoreResult",""+result);
            result.equals("success");
        }
    }

}
