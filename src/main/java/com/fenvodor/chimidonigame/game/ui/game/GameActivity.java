/*
 * Runs a live quiz screen: a video stream plays in ExoPlayer while a WebSocket carries the game's
 * commands, and dialogs show questions, answers, chat and win or lose results. onCreate binds the
 * views and builds the dialogs and the player listener. onStart creates the player, sound pool and
 * socket, and onStop releases all three, keeping the playback position for the next start. On open
 * the socket sends a login command and ignores every message until a HELLOBACK with no error code
 * arrives; that message seeds the round state and starts the video. Later messages are routed by
 * command name in SocketListener.onMessage, with UI work posted through the dispatcher because
 * OkHttp calls the listener off the main thread. Answer, chat and life choices come back from the
 * dialogs through the listener methods and go out on the same socket.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.dto.socket.SocketResponseDto;
import com.fenvodor.chimidonigame.game.dto.command.AnswerCommand;
import com.fenvodor.chimidonigame.game.dto.command.ChatCommand;
import com.fenvodor.chimidonigame.game.dto.command.LoginCommand;
import com.fenvodor.chimidonigame.game.dto.command.PurchaseMode;
import com.fenvodor.chimidonigame.game.dto.command.UseLifeCommand;
import com.fenvodor.chimidonigame.game.dto.socket.reply.AnswerResultDto;
import com.fenvodor.chimidonigame.game.dto.socket.reply.ChatDto;
import com.fenvodor.chimidonigame.game.dto.socket.reply.PlayerCountDto;
import com.fenvodor.chimidonigame.game.dto.socket.reply.QuestionDto;
import com.fenvodor.chimidonigame.game.dto.socket.reply.QuizNotificationDto;
import com.fenvodor.chimidonigame.game.dto.socket.reply.QuizStateDto;
import com.fenvodor.chimidonigame.game.dto.socket.reply.WinnersDto;
import com.fenvodor.chimidonigame.game.listener.GameEvent;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.state.SocketMessageTemplates;
import com.fenvodor.chimidonigame.game.state.model.AnswerResult;
import com.fenvodor.chimidonigame.game.state.model.Contestant;
import com.fenvodor.chimidonigame.game.state.model.GameSession;
import com.fenvodor.chimidonigame.game.state.model.LeaderboardEntry;
import com.fenvodor.chimidonigame.game.state.model.PlayerState;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;
import com.fenvodor.chimidonigame.game.ui.adapter.MessageBoxDialog;
import com.fenvodor.chimidonigame.game.util.NumberParser;
import com.fenvodor.chimidonigame.game.util.PriceFormat;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;
import com.fenvodor.chimidonigame.game.util.runner.Runner;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class GameActivity extends BaseTapsellActivity implements CloseDialog.CloseListener, GameEvent,
		UseLifeDialog.UseLifeDialogListener, QuestionAnswerDialog.AnswerListener, AnswerSelectionListener, ChatDialog.ChatSender {

	@BindView(R.id.my_recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.technicalIssueTileView)
	ImageView technicalIssueTileView;
	@BindView(R.id.technicalIssueHolder)
	ConstraintLayout technicalIssueHolder;
	@BindView(R.id.technicalIssueMessage)
	TextView technicalIssueMessage;
	@BindView(R.id.video_view)
	PlayerView playerView;
	@BindView(R.id.videoLayout)
	LinearLayout videoLayout;
	@BindView(R.id.sponsorLayout)
	LinearLayout sponsorLayout;
	@BindView(R.id.goodbyeLayout)
	LinearLayout goodbyeLayout;
	@BindView(R.id.winnersLayout)
	LinearLayout winnersLayout;
	@BindView(R.id.onlineUsersHolder)
	ConstraintLayout onlineUsersHolder;
	@BindView(R.id.heartIcon)
	AppCompatImageView heartIcon;
	@BindView(R.id.userCountText)
	TextView userCountText;

	@BindView(R.id.winnersPrizeTotal)
	TextView totalWinnings;
	@BindView(R.id.winnersListTotal)
	TextView totalNoOfWinners;

	/**
	 * Created in initPlayer on each onStart and set to null by releasePlayer on each onStop, so it
	 * exists only between those two calls.
	 */
	private SimpleExoPlayer player;
	/**
	 * Built once in onCreate through initState. It must exist before onStart, because initPlayer
	 * attaches it and releasePlayer detaches this same instance.
	 */
	private PlayerEventListener playerListener;

	/**
	 * These three hold the playback state that releasePlayer saves on onStop and initPlayer
	 * restores through setPlayWhenReady and seekTo on the next onStart.
	 */
	private boolean playWhenReady = true;
	private int windowIndex = 0;
	private long playbackPosition = 0;

	/**
	 * Replaced on each startWebSocket and set to null by stopWebSocket. The send methods write to
	 * whichever socket is current.
	 */
	private WebSocket webSocket;
	private SoundPool soundPool;

	private LeaderboardAdapter winnersAdapter;

	private CloseDialog backHandler;
	private ChatDialog chatView;
	private QuestionAnswerDialog questionView;
	private MessageBoxDialog messageBoxDialog;
	private LoseDialog resultView;
	private WinDialog prizeView;
	private UseLifeDialog lifeHandler;

	private ArrayList<LeaderboardEntry> winners = new ArrayList<>();

    /**
     * True while the player may answer normal questions. HELLOBACK sets it from inPlay == 1. A
     * wrong non-golden answer or NOTINPLAY clears it, and using a life sets it again.
     */
    private boolean inPlay;
	private boolean answerSent;
	private int currentQuestion;
    /**
     * 0 means no answer was chosen. QUESTION resets it to 0, selectAnswer sets it, and THEANSWER
     * compares it with the correct answer id.
     */
    private int currentMyAnswer;
	private int totalQuestions;
	private int winnings;
    private int totalAnswers;
    /**
     * The contestant row for the player's wrong or missing answer from the last THEANSWER, handed
     * to the lose dialog. It is null when findById finds no row.
     */
    private Contestant wrongAnswer;

	/**
	 * These four flags use 1 for yes and 0 for no. hasPaid comes from the server's usedLife field
	 * and stops any further life offer in checkUseLifeAvailability.
	 */
	private int hasLife = 0;
	private int hasPaid = 0;
	private int isGoldenQuestion = 0;
	private int isGoldenAnswer = 0;

	/**
	 * Chosen by checkUseLifeAvailability. It is sent as the type of the use-life command and
	 * passed to the life dialog.
	 */
	private PurchaseMode useMode;

	private String streamURL = "";

	/**
	 * True from onOpen until a good HELLOBACK arrives. While it is true, onMessage drops every
	 * other command.
	 */
	private Boolean waitingForHelloBack = false;
	private int unusedCounter = 0;
	private SocketMessageTemplates answers = new SocketMessageTemplates();

	/**
	 * The player's own last chat line in "nickname: text" form. SHOWCHAT skips an incoming message
	 * equal to it, so the server's echo of the player's own line is not shown twice.
	 */
	private String lastChatMessage = "";
	/**
	 * Allows at most one life offer per loss. THEANSWER clears it before showing the life dialog.
	 */
	private boolean canUseLife = false;

	@SuppressLint("CheckResult")
	@Override
	public void onOkClicked() {
		// The command goes out first, and only then does showLifeUsed put the player back in play
		// locally, refill nothing and empty the heart icons.
		sendUseLife();
		showLifeUsed();
	}

	/**
	 * Sends the user id and the name of the current useMode, either byLife or byCredit, on the
	 * open socket.
	 */
	private void sendUseLife() {
		UseLifeCommand command = new UseLifeCommand();
		command.setToken(session.getUserId());
		command.setType(useMode.name());
		webSocket.send(command.toString());
	}

	/**
	 * A coin balance of 45 or more grants a life. Below that, hasLife keeps its old value, and
	 * HELLOBACK later overwrites it with the server's value.
	 */
	private void checkVersionForLife() {
		if (Integer.parseInt(session.getCoins()) >= 45) {
			hasLife = 1;
		}
	}
	private void clearViews() {
		// Hides both result dialogs so a win or lose screen from the previous round does not cover
		// the next question or answer.
		prizeView.hideAnimated();
		resultView.hideAnimated();
	}

	private void createPlayerListener() {
		playerListener = new PlayerEventListener();
	}

	/**
	 * The dialog cannot be cancelled, so the player must tap a button. Reconnect does not reopen
	 * the socket here; it restarts the whole activity through refreshActivity. The neutral button
	 * only dismisses.
	 */
	final void showDisconnectAlert() {
		dispatcher.runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
			builder.setIcon(R.drawable.disconnect);
			builder.setTitle("قطع شدی");
			builder.setMessage("از سرور ما قطع شدی...");
			builder.setCancelable(false);
			builder.setPositiveButton("دوباره وصل شو", (dialog, id) -> {
				showReconnecting();
				dialog.cancel();
				refreshActivity();
			});
			builder.setNeutralButton("نمی\u200cخوام", (dialog, id) -> dialog.cancel());
			logger.log("disconnectAlert", "Showing alert dialog: " + "از سرور ما قطع شدی...");
			builder.create().show();
		});
	}

	/**
	 * Reads the stream URL from the session, which HELLOBACK has just updated. It then clears the
	 * other layers on the UI thread and prepares the player with resetPosition true and resetState
	 * false. A prepare failure is logged and swallowed, so the screen stays on the video layer
	 * without playback.
	 */
	private void playVideo() {
        currentAction = "VIDEO";
        streamURL = session.getStreamUrl();
		logger.log("GamePage", "doVideo: Stream URL", streamURL);
		dispatcher.runOnUiThread(() -> {
			hideViews();
			videoLayout.setVisibility(View.VISIBLE);
			clearVideoState();

			// Build the media item.
			MediaSource mediaSource = buildMediaSource(Uri.parse(streamURL));
			// Prepare the player with the source.
			try {
				player.prepare(mediaSource, true, false);
			} catch (Exception e) {
				e.printStackTrace();
				logger.log("doVideo", "player.prepare failed. error", e.getMessage());
			}
		});
	}

	@SuppressLint("CheckResult")
	private void initPlayer() {
		// In ExoPlayer's DefaultLoadControl this gives a 700 ms minimum buffer and a 1400 ms
		// maximum. Playback starts, and resumes after a rebuffer, once 1400 ms is buffered. The
		// target size -1 lets the player compute it, and time thresholds take priority over size.
		int minBuffer = 700;
		DefaultAllocator allocator = new DefaultAllocator(true, 64 * 1024);
		DefaultLoadControl control = new DefaultLoadControl(allocator,
				minBuffer , minBuffer * 2, minBuffer * 2,
				minBuffer * 2, -1, true);
		// Two listeners are attached: playerListener, which handles buffering and ready states,
		// and a PlayerSizeListener added by addPlayerListener.
		player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), control);
		player.addListener(playerListener);
		addPlayerListener();
		playerView.setPlayer(player);
        // Restores the state saved by the last releasePlayer. On the first start this is
        // play-when-ready true at window 0, position 0.
        dispatcher.runOnUiThread(() -> {
            player.setPlayWhenReady(playWhenReady);
            player.seekTo(windowIndex, playbackPosition);
        });
	}

	private void loadSounds() {
		// At most 5 streams play at once. The ids returned by load are not kept, and the pool is
		// released on every onStop.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundPool.load(this, R.raw.startbing, 1);
		soundPool.load(this, R.raw.bgquestionnew, 2);
	}

	private void initAll() {
		setupNothing();
		setupEmpty();
		initEmpty();
		initNothing();
	}

	private void showReconnecting() {
		dispatcher.runOnUiThread(() -> Toast.makeText(this,"در حال اتصال...", Toast.LENGTH_SHORT).show());
    }

	private void initNothing() {
	}

	private void setupNothing() {
	}

	/**
	 * Finishes and restarts this activity with the same intent and no transition animations. The
	 * old instance's onStop closes its socket, and the new instance's onStart opens a fresh one
	 * and logs in again.
	 */
	private void refreshActivity() {
		logRawEvent("OnRefreshVideo");
		finish();
		overridePendingTransition(0, 0);
		startActivity(getIntent());
		overridePendingTransition(0, 0);
	}

	private void releasePlayer() {
		// Captures position, window and play-when-ready before release so the next initPlayer can
		// resume from them. It runs on the UI thread because the player is accessed there.
		dispatcher.runOnUiThread(() -> {
			playbackPosition = player.getCurrentPosition();
			windowIndex = player.getCurrentWindowIndex();
			playWhenReady = player.getPlayWhenReady();
			player.removeListener(playerListener);
			player.release();
			player = null;
		});
    }

	private MediaSource buildMediaSource(Uri uri) {
		String userAgent = "exoplayer-codelab";
		// ExtractorMediaSource handles progressive media only, not adaptive stream manifests.
		return new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(this, userAgent)).createMediaSource(uri);
	}

	private void releaseSoundPool() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	/**
	 * Resets the screen to a bare state before a layer is shown. The video is made INVISIBLE, not
	 * GONE, and the notification holder is hidden with an animation.
	 */
	private void hideViews() {
		videoLayout.setVisibility(View.INVISIBLE);
		questionView.hide();
		ViewAnimations.hide(technicalIssueHolder);
		sponsorLayout.setVisibility(View.GONE);
		winnersLayout.setVisibility(View.GONE);
		goodbyeLayout.setVisibility(View.GONE);
	}

	/**
	 * Counts under 10000 are formatted whole. Integer division keeps one decimal, and a trailing
	 * ".0" is dropped. For example, 12345 becomes 123 / 10f = 12.3, shown as "12.3 هزار". 20000
	 * gives 20.0, shown as "20 هزار". 1500000 gives 15 / 10f = 1.5, shown as "1.5 میلیون".
	 */
	public static String formatCount(int p) {
		if(p<10000)
			return String.format("%s", PriceFormat.formatPrice(p));
		else if(p<1000000)
			return String.format("%s هزار", Float.valueOf(p/100/10f).toString().replace(".0",""));

		return String.format("%s میلیون", Float.valueOf(p/100000/10f).toString().replace(".0",""));
	}

	private void initControllers() {
		initUi();
		initState();
	}

	/**
	 * Sets useMode and canUseLife once HELLOBACK arrives. If a life was already used, nothing is
	 * offered. An owned life is used first. Otherwise buying needs a balance strictly above
	 * lifePrice: balance 100 with price 100 gives false. If the balance cannot be parsed, it
	 * counts as 0. When lifePrice is 0 or less and no life is owned, both fields keep their
	 * previous values.
	 */
	private void checkUseLifeAvailability(int lifePrice) {
		logger.log("checkUseLifeAvailability", "lifePrice", lifePrice);
		if (hasPaid == 0) {
			if (hasLife == 1) {
				useMode = PurchaseMode.byLife;
				canUseLife = true;
			} else if (lifePrice > 0) {
				int balance = 0;
				try {
					balance = Integer.parseInt(session.getBalance());
				} catch (Exception ignored) {
				}
				useMode = PurchaseMode.byCredit;
				canUseLife = balance > lifePrice;
			}
		} else {
			canUseLife = false;
		}
	}

	private void setHeartIcon(boolean enabled) {
		dispatcher.runOnUiThread(() -> heartIcon.setImageResource(enabled ? R.drawable.icon_heart : R.drawable.icon_empty_heart));
	}

	private void createChatView() {
		chatView = new ChatDialog(dialogHost, this, this);
	}

	private void createBackHandler() {
		backHandler = new CloseDialog(dialogHost, this);
	}

	private void setupEmpty() {
	}

	/**
	 * The dialogs must be created before any socket message arrives, because onMessage uses
	 * chatView, questionView and the others without null checks.
	 */
	private void initUi() {
		createAll();
		setupRecycler();
		clearVideoState();
	}

	private void createAll() {
		createChatView();
		createQuestionView();
		createLifeHandler();
		createResultView();
		createPrizeView();
		createMessageBoxDialog();
		createBackHandler();
	}

	private void createResultView() {
		resultView = new LoseDialog(dialogHost, this);
	}

	private void createPrizeView() {
		prizeView = new WinDialog(dialogHost);
	}

	private void createQuestionView() {
		questionView = new QuestionAnswerDialog(dialogHost, this, this);
	}

	private void createLifeHandler() {
		lifeHandler = new UseLifeDialog(dialogHost, this);
	}

	private void createMessageBoxDialog() {
		messageBoxDialog = new MessageBoxDialog(dialogHost);
	}

	private void initState() {
		checkVersionForLife();
		createPlayerListener();
	}

	/**
	 * The recycler shows the WINNERS list. Its adapter is filled only when the winner count is
	 * non-zero.
	 */
	private void setupRecycler() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		winnersAdapter = new LeaderboardAdapter(Color.BLACK, 1);
		recyclerView.setAdapter(winnersAdapter);
	}

	private void addPlayerListener() {
		player.addListener(new PlayerSizeListener(this));
	}

	private void clearVideoState() {
	}

	void showLateJoinAlert() {
		dispatcher.runOnUiThread(() -> {
			@SuppressLint("InflateParams") AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
			builder.setIcon(R.drawable.compass);
			builder.setTitle("چی\u200cمی\u200cدونی");
			builder.setMessage("ای بابا، دیر رسیدی. می\u200cتونی بازی رو نگاه کنی ولی نمی\u200cتونی جواب بدی.");
			builder.setNeutralButton("خب", (dialog, id) -> dialog.cancel());
			builder.create().show();
		});
	}
	void showNotInPlayAlert() {
		dispatcher.runOnUiThread(() -> {
			@SuppressLint("InflateParams") AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
			builder.setIcon(R.drawable.sad);
			builder.setTitle("حذف شدی!");
			builder.setMessage("جواب قبلی شما به دست ما نرسید. ولی جونت برگشت؟");
			builder.setNeutralButton("خب", (dialog, id) -> dialog.cancel());
			builder.create().show();
		});
	}

	private void initEmpty() {
	}

	@Override
	public Runner getDispatcher() {
		return dispatcher;
	}

	@Override
	public void selectAnswer(int answerId) {
		logger.log("onAnswerSelected", "choice", answerId);
		if (inPlay || isGoldenQuestion == 1) {
            currentMyAnswer = answerId;
			sendAnswer(currentQuestion, currentMyAnswer);
			answerSent = true;
		}
	}

	/**
	 * Keeps a running string of answers in the session and sends it with each answer. Question 1
	 * starts a new string, and golden questions are not added. For example, answer 2 on question 1
	 * gives " 2", and answer 3 on question 2 then gives " 23".
	 */
	public void sendAnswer(int questionNo, int answer) {
		String userID = session.getUserId();
		String answerHistory = session.getAnswerHistory();
		if (questionNo == 1) {
			answerHistory = " ";
		}
		if (isGoldenQuestion == 0) {
			answerHistory += answer;
		}
		session.setAnswerHistory(answerHistory);
		AnswerCommand command = new AnswerCommand();
		command.setToken(userID);
		command.setDebugString(answerHistory);
		command.setQuestion(questionNo);
		command.setAnswer(answer);
		webSocket.send(command.toString());
	}

	@Override
	public void onSend(String chatInput) {
		// The line is shown locally right away, and its full text is stored in lastChatMessage so
		// that SHOWCHAT does not show the server's copy again.
		String userID = session.getUserId();
		String lastChatMessage = session.getNickname() + ": " + chatInput;
		this.lastChatMessage = lastChatMessage;
		chatView.showMessage(lastChatMessage);
		ChatCommand command = new ChatCommand();
		command.setToken(userID);
		command.setChatText(lastChatMessage);
		webSocket.send(command.toString());
	}

	@Override
	public int getOnlineCount() {
		// A negative stored count is reported as 0. The value comes from the last PLAYERCOUNT
		// message.
		return playerCount <0 ? 0 : playerCount;
	}

	@Override
	public void onRoundFinished() {
		// After a delay of 2 in the dispatcher's units, the question dialog hides and the video
		// layer comes back.
		dispatcher.runDelayed(() -> {
			questionView.hideAnimated();
			showVideoLayer();
		}, 2);
	}

	private void showVideoLayer() {
		dispatcher.runOnUiThread(() -> {
			hideViews();
			videoLayout.setVisibility(View.VISIBLE);
			clearVideoState();
		});
	}

	private void showLifeUsed() {
		// Puts the player back in play locally after a life is used. The life is now spent, so
		// both the dialog's heart and the screen's heart are emptied, and a message box confirms
		// the use.
		inPlay = true;
		hasLife = 0;
		questionView.setHeartIcon(false);
		setHeartIcon(false);
		MessageBoxDialog.MessageParams params = new MessageBoxDialog.MessageParams(MessageBoxDialog.RewardType.Life);
		params.setText(getString(R.string.use_life_text));
		messageBoxDialog.show(params);
	}

	// region WebSocket

    private String currentAction = "NONE";
	private int playerCount = 0;

	/**
	 * Each call creates a new OkHttpClient and SocketListener. The listener takes its user fields
	 * from the session at this moment.
	 */
	private void startWebSocket() {
		logger.log("startWsConnection", "is called.");
		GameActivity.SocketListener listener = new GameActivity.SocketListener();
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(AppConfig.socketUrl).build();
		webSocket = client.newWebSocket(request, listener);
	}

	private void stopWebSocket() {
		if (webSocket != null) {
			// 1000 is the WebSocket normal-closure code. Setting the field to null makes a
			// repeated stop do nothing.
			webSocket.close(1000, "Close.");
			webSocket = null;
		}
	}

	final class SocketListener extends WebSocketListener {
		String userId, userName, userLastName, answerHistory;
		/**
		 * The listener reads and writes the outer activity's fields directly, so round state is
		 * shared between socket threads and UI-thread tasks.
		 */
		final GameActivity activity = GameActivity.this;

		/**
		 * Takes a snapshot of the user's id, names and answer history when the socket is created.
		 * The login in onOpen sends these values, not later session changes.
		 */
		private SocketListener() {
			userId = session.getUserId();
			userName = session.getUserName();
			userLastName = session.getUserLastName();
			answerHistory = session.getAnswerHistory();
		}

		/**
		 * Returns "" for null or empty input. Otherwise only the first character is uppercased,
		 * for example "samsung" becomes "Samsung".
		 */
		private String capitalize(String str) {
			if (str == null || str.length() == 0) {
				return "";
			}
			char first = str.charAt(0);
			if (Character.isUpperCase(first)) {
				return str;
			}
			return Character.toUpperCase(first) + str.substring(1);
		}

		/**
		 * If the model already starts with the manufacturer, ignoring case, only the capitalized
		 * model is used. For example, manufacturer "HTC" with model "HTC One" gives "HTC One",
		 * while a different prefix gives "Manufacturer Model".
		 */
		String getDeviceName() {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
				return capitalize(model);
			} else {
				return capitalize(manufacturer) + " " + model;
			}
		}

		@Override
		public void onOpen(WebSocket webSocket, Response response) {
			logger.log("EchoWebSocketListener.onOpen", "is called.");
			// The same 45-coin rule as checkVersionForLife is applied before login, so the login
			// reports hasLife from the latest coin count.
			int coins = Integer.parseInt(session.getCoins());
			if (coins >= 45) {
				hasLife = 1;
			}
			// Set before the login is sent, so a HELLOBACK reply cannot arrive while the flag is
			// still false.
			waitingForHelloBack = true;
			logger.log("EchoWebSocketListener", "Websocket onopen - sending HELLO");
			LoginCommand command = new LoginCommand();
			command.setToken(userId);
			command.setFirstName(userName);
			command.setLastName(userLastName);
			command.setDebugString(answerHistory);
			command.setHasLife(hasLife);
			command.setAppVersion("1.0.29");
			command.setAndroidVersion(Build.VERSION.SDK_INT);
			command.setDeviceName(getDeviceName());
			command.setBalance(session.getBalance());
			command.setCoins(coins);
			command.setBuildNumber(1000029);
			webSocket.send(command.toJson());
		}

		@Override
		public void onMessage(WebSocket webSocket, String text) {
			logger.log("EchoWebSocketListener", "onMessage: json", text);
			try {
				SocketResponseDto data = SocketResponseDto.fromJson(text);
				String action = data.getCommand();
				int errorCode = data.getCode();
				String errorMessage = data.getMessage();
				// Built once per message and posted for a failed HELLOBACK and for GOAWAY. It
				// shows the server's message text.
				Runner.Task showErrorToast = (() -> Toast.makeText(GameActivity.this, errorMessage + " - قطع خواهید شد", Toast.LENGTH_LONG).show());

				if (waitingForHelloBack) {
					if (action.equals("HELLOBACK")) {
						currentAction = action;
						// With a negative code, waitingForHelloBack stays true, so every later
						// command except another HELLOBACK is dropped.
						if (errorCode < 0) {
							dispatcher.runOnUiThread(showErrorToast);
						} else {
							QuizStateDto helloBackData = QuizStateDto.fromJson(text);
							logger.log(action, "hasLife", hasLife, "streamURL", streamURL);
							currentQuestion = helloBackData.getQuestion();
							inPlay = helloBackData.getInPlay() == 1;
							totalQuestions = helloBackData.getNumberOfQuestions();
							streamURL = helloBackData.getStreamUrl();
							int lifePrice = helloBackData.getLifePrice();
							hasLife = helloBackData.getHasLife();
							hasPaid = helloBackData.getUsedLife();
							// The prize from HELLOBACK is kept in winnings and shown later when
							// the final question is answered correctly.
							winnings = NumberParser.parseCount(helloBackData.getPrize());
							setHeartIcon(hasLife == 1);
							checkUseLifeAvailability(lifePrice);
							session.setStreamUrl(streamURL);
							if (!inPlay) {
								dispatcher.runOnUiThread(GameActivity.this::showLateJoinAlert);
							}
							// Cleared only after the round state is stored, so the normal command
							// switch never runs before HELLOBACK has been applied.
							waitingForHelloBack = false;
							playVideo();
						}
					}
				} else {
					switch (action) {
						case "SHOWCHAT":
							currentAction = action;
							dispatcher.runOnUiThread(() -> {
								try {
									ChatDto socketChatDto = ChatDto.fromJson(text);
									String chatMessage = socketChatDto.getChatText();
									// Only an exact match with the player's own last line is
									// skipped. Every other chat text is shown.
									if (!lastChatMessage.equals(chatMessage)) {
										chatView.showMessage(chatMessage);
									}
								} catch (Exception e) {
									dispatcher.runOnUiThread(() -> Toast.makeText(GameActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show());
								}
							});
							break;
						case "SHOWGAMEVIDEO":
							currentAction = action;
							showVideoLayer();
							break;
						case "QUESTION":
							currentAction = action;
							logger.log(action, "is called.");
							dispatcher.runOnUiThread(() -> {
								// The chat keyboard is hidden before the new question is shown.
								hideKeyboard(chatView.getChatInput());
								clearViews();
								chatView.closeChat();
								hideViews();
								lifeHandler.hideAnimated();
								try {
									QuestionDto questionData = QuestionDto.fromJson(text);
									logger.log(action, "is called. questionDto", new Gson().toJson(questionData));
									String question = questionData.getQuestion();
									String answer1 = questionData.getAns1();
									String answer2 = questionData.getAns2();
									String answer3 = questionData.getAns3();

									currentQuestion = questionData.getQuestionNumber();
									isGoldenQuestion = questionData.getGolden();

									// Reset for each question so THEANSWER can tell an unanswered
									// question (0) from a chosen answer.
									currentMyAnswer = 0;

									GameSession questionSession = new GameSession();
									questionSession.setContestants(Arrays.asList(
											new Contestant(1, answer1),
											new Contestant(2, answer2),
											new Contestant(3, answer3)));
									questionSession.setTitle(question);
									// The question runs for 10 in the dialog's delay units. A
									// golden question lets spectators answer too.
									questionSession.setAnswerDelay(10f);
									questionSession.setHasLife(hasLife == 1);
									questionSession.setTotal(getOnlineCount());
									questionSession.setState((isGoldenQuestion == 1 || inPlay) ? PlayerState.InProgress : PlayerState.Spectator);
									questionView.showQuestion(questionSession);
									questionView.show();
								} catch (Exception e) {
									Toast.makeText(GameActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
								}
							});
							break;
						case "THEANSWER":
							currentAction = action;
							dispatcher.runOnUiThread(() -> {
								try {
									hideKeyboard(chatView.getChatInput());
									chatView.closeChat();
									hideViews();
									clearViews();
									AnswerResultDto answerResultData = AnswerResultDto.fromJson(text);
									currentQuestion = answerResultData.getQNumber();
									String question = answerResultData.getQuestion();
									int answerID = answerResultData.getAnswer();
									isGoldenAnswer = answerResultData.getGolden();
									String[] answers = new String[]{answerResultData.getAns1(), answerResultData.getAns2(), answerResultData.getAns3()};
									String[] answerCount = new String[]{answerResultData.getAns1Count(), answerResultData.getAns2Count(), answerResultData.getAns3Count()};

									// A wrong answer means an answer was chosen and it differs
									// from the correct one. Not answering is not counted as wrong
									// here.
									boolean onWrongAnswer = currentMyAnswer != 0 && currentMyAnswer != answerID;
                                    List<Contestant> contestants = new ArrayList<>();

									logger.log("TheAnswer", "answer", answerID, "currentMyAnswer", currentMyAnswer, "onWrongAnswer", onWrongAnswer);
									int totalAnswers = 0;
									// Stays 1 if no answer was chosen. Otherwise it becomes the
									// count parsed for the chosen option.
									int myAnswerCount = 1;
									for (int i = 1; i <= 3; i++) {
										// Marks each option: the correct one is Right, the
										// player's wrong choice is Wrong, and the rest are Other.
										// For example, correct answer 2 and chosen answer 3 mark
										// options 1, 2 and 3 as Other, Right and Wrong.
										AnswerResult answerResult = (answerID == i) ? AnswerResult.Right : (onWrongAnswer && currentMyAnswer == i) ? AnswerResult.Wrong : AnswerResult.Other;
										int optionCount = NumberParser.parseCount(answerCount[i - 1]);
										if (currentMyAnswer == i) {
											myAnswerCount = optionCount;
										}
										totalAnswers = totalAnswers + optionCount;
                                        Contestant contestant = new Contestant(i, answers[i - 1]);
                                        contestant.setAnswer(answerResult);
                                        contestant.setScore(optionCount);
                                        contestants.add(contestant);
                                    }
                                    // With currentMyAnswer 0, findById looks for id 0 and returns
                                    // null in the three-answer case, so wrongAnswer is set to
                                    // null and the lose dialog shows the unanswered message.
                                    if (onWrongAnswer || currentMyAnswer == 0) {
                                        wrongAnswer = Contestant.findById(currentMyAnswer, contestants);
                                        if (wrongAnswer != null) {
                                            wrongAnswer.setScore(myAnswerCount);
                                            wrongAnswer.setAnswer(AnswerResult.Wrong);
                                        }
                                    }
                                    // Saved on the activity so onCloseClicked can show the lose
                                    // dialog later with the same total.
                                    GameActivity.this.totalAnswers = totalAnswers;

									AnswerMessage msg = AnswerMessage.OBSERVER;
									// A player in play is judged first. A correct answer on the
									// last question shows the prize after a delay of 2. A wrong
									// normal answer ends play and either offers a life, which
									// happens only once and only before the last question, or
									// shows the lose dialog.
									if(inPlay) {
										if (answerID == currentMyAnswer) {
											msg = AnswerMessage.RIGHT;
											if (currentQuestion == totalQuestions) {
												dispatcher.runDelayed((() -> {
													prizeView.setPrize(winnings);
													prizeView.show();
												}), 2);
											}
										} else {
											msg = AnswerMessage.WRONG;
											// A wrong answer to a golden question does not remove
											// the player from play.
											if(isGoldenAnswer == 0) {
												inPlay = false;
												if (canUseLife && ((currentQuestion < totalQuestions))) {
													canUseLife = false;
													lifeHandler.setUsageType(useMode);
													lifeHandler.showDelayed(1L);
												} else {
													dispatcher.runDelayed(() -> {
														resultView.showAnswer(wrongAnswer, GameActivity.this.totalAnswers);
														resultView.show();
													}, 2);
												}
											}
										}
									} else if (isGoldenAnswer == 1) {
										if (answerID == currentMyAnswer) {
											isGoldenAnswer = 0;
											msg = AnswerMessage.GOLDEN_RIGHT;
										} else {
											isGoldenAnswer = 0;
											msg = AnswerMessage.GOLDEN_WRONG;
										}
									}

									// The answer view uses the answer totals, not the online
									// count, and a shorter delay of 3.
									PlayerState state = GameSession.resolveState(inPlay, onWrongAnswer);
									GameSession session = new GameSession();
									session.setTitle(question);
									session.setContestants(contestants);
									session.setState(state);
									session.setHasLife(hasLife == 1);
									session.setTotal(totalAnswers);
									session.setAnswerDelay(3f);
									questionView.showAnswer(session, msg);
									questionView.show();

								} catch (Exception e) {
									Toast.makeText(GameActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
								}
							});
							break;
						case "WINNERS":
							currentAction = action;
							dispatcher.runOnUiThread(() -> {
                                hideViews();
                                clearViews();
								winnersLayout.setVisibility(View.VISIBLE);
								try {
									WinnersDto winnersData = WinnersDto.fromJson(text);
									int totalPrize = winnersData.getPrize();
									int totalCount = winnersData.getWinnerCount();
									List<String> winnerList = winnersData.getWinnerList();
									String myPrize = "جایزه: " + PriceFormat.formatPrice(String.valueOf(totalPrize)) + " تومان";
									totalWinnings.setText(myPrize);
									String winnerText = totalCount + " برنده";
									totalNoOfWinners.setText(winnerText);
									if (totalCount != 0) {
										// Integer division splits the prize evenly, for example
										// 1000 among 3 gives 333 each. With a count of 0 the list
										// keeps its previous contents.
										int prize = totalPrize / totalCount;
										winners = new ArrayList<>();
										for (int index = 0; index < winnerList.size(); index++) {
											winners.add(new LeaderboardEntry(winnerList.get(index), String.valueOf(prize), R.drawable.user_happy));
										}
										winnersAdapter.setItems(winners);
									}
								} catch (Exception e) {
									Toast.makeText(GameActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
								}
							});
							break;
						case "ENDGAME":
							currentAction = action;
							dispatcher.runOnUiThread((() -> {
								// Closes the game screen with a slide-down exit. onStop then
								// releases the player, the sounds and the socket.
								finish();
								overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
							}));
							break;
						case "GOAWAY":
							currentAction = action;
							dispatcher.runOnUiThread(showErrorToast);
							break;
						case "DISCONNECTED":
							currentAction = action;
							// A delay of 1 is applied before the alert, and showDisconnectAlert
							// itself posts to the UI thread.
							dispatcher.runDelayed((GameActivity.this::showDisconnectAlert), 1);
							break;
						case "NOTINPLAY":
							currentAction = action;
							// The flag is cleared before the alert is posted, so the next answer
							// the player taps is not sent.
							inPlay = false;
							dispatcher.runOnUiThread(GameActivity.this::showNotInPlayAlert);
							break;
						case "NOTIFICATION":
							currentAction = action;
							// This branch parses on the socket thread; the text is set through the
							// dispatcher, like the other cases.
							QuizNotificationDto quizNotificationDto = QuizNotificationDto.fromJson(text);
							dispatcher.runOnUiThread(() -> technicalIssueMessage.setText(quizNotificationDto.getNotification()));
							dispatcher.runOnUiThread(() -> ViewAnimations.show(technicalIssueHolder));
							// The delay is ttl/1000f, which suggests ttl is in milliseconds and
							// runDelayed takes seconds here, like the small delays of 1 and 2
							// used elsewhere.
							if (quizNotificationDto.getTtl() > 0) {
								// The notification hides itself only when the server gives a
								// positive ttl. Otherwise it stays until hideViews runs.
								dispatcher.runDelayed((() -> ViewAnimations.hide(technicalIssueHolder)), quizNotificationDto.getTtl()/1000f);
							}
							break;
						case "PLAYERCOUNT":
							currentAction = action;
							dispatcher.runOnUiThread(() -> {
								logger.log(action, "is called");
								try {
									PlayerCountDto playerCount = PlayerCountDto.fromJson(text);
									// Stored on the activity so getOnlineCount and the next
									// QUESTION can use it. The holder becomes visible on the first
									// count and stays visible.
									GameActivity.this.playerCount = playerCount.getPlayerCount();
									logger.log(action, "playercount", GameActivity.this.playerCount);
									userCountText.setText(formatCount(GameActivity.this.playerCount));
									onlineUsersHolder.setVisibility(View.VISIBLE);
									logger.log(action, "still working");
								} catch (Exception e) {
									dispatcher.runOnUiThread(() -> Toast.makeText(GameActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show());
								}
							});
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				// Any parse failure outside the inner try blocks, including a missing command or
				// an unknown NOTIFICATION body, is reported as a long toast and the message is
				// dropped.
				e.printStackTrace();
				dispatcher.runOnUiThread(() -> Toast.makeText(GameActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show());
			}
		}

		@Override
		public void onFailure(WebSocket webSocket, Throwable t, Response response) {
			// After a socket failure the disconnect alert comes up after 2 seconds; its button
			// refreshes the activity instead of reconnecting in place.
			new Timer().schedule(new DisconnectAlertTask(this), 2000L);
		}

		@Override
		public void onClosed(WebSocket webSocket, int code, String reason) {
		}

		@Override
		public void onMessage(WebSocket webSocket, ByteString bytes) {
		}
	}

	// endregion

	private class PlayerEventListener extends Player.DefaultEventListener {
		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			// Reacts to player states on the UI thread. STATE_ENDED and STATE_IDLE do nothing.
			switch (playbackState) {
				case Player.STATE_BUFFERING:
					dispatcher.runOnUiThread(() -> {
						// Every time buffering starts, playback jumps to the media's default
						// position. The loading toast shows only while the video layer is visible.
						player.seekToDefaultPosition();
						if (videoLayout.getVisibility() == View.VISIBLE) {
							Toast toast = Toast.makeText(GameActivity.this, "در حال بارگذاری...", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 180);
							toast.show();
						}
					});
					break;
				case Player.STATE_READY:
					// The player view becomes visible only once the player is ready, so an
					// unloaded frame is never shown.
					dispatcher.runOnUiThread(() -> playerView.setVisibility(View.VISIBLE));
					clearVideoState();
					break;
				case Player.STATE_IDLE:
					break;
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait and binds the views before initControllers, because dialog
		// and recycler setup use the bound fields.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_game);
		ButterKnife.bind(this);

		initControllers();
		initAll();
	}

	@Override
	protected void onDestroy() {
		// Dialogs are hidden before the question dialog's sounds are released and before the base
		// class tears the activity down.
		hideDialogs();
		questionView.releaseSounds();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
    }

	/**
	 * Restores the round flags saved by onSaveInstanceState. Each key must match the one written
	 * there, for example "currentGameQuestion" for currentQuestion.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			inPlay = savedInstanceState.getBoolean("inPlay");
			answerSent = savedInstanceState.getBoolean("answerSent");
			currentQuestion = savedInstanceState.getInt("currentGameQuestion");
			currentMyAnswer = savedInstanceState.getInt("currentMyAnswer");
			currentAction = savedInstanceState.getString("currentAction");
			hasLife = savedInstanceState.getInt("hasLife");
			isGoldenQuestion = savedInstanceState.getInt("isGoldenQuestion");
			isGoldenAnswer = savedInstanceState.getInt("isGoldenAnswer");
			streamURL = savedInstanceState.getString("streamURL");
			waitingForHelloBack = savedInstanceState.getBoolean("waitingForHelloBack");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the round flags and the stream URL are saved. The player, the socket and the
		// dialogs are rebuilt on the next start.
		outState.putBoolean("inPlay", inPlay);
		outState.putBoolean("answerSent", answerSent);
		outState.putInt("currentGameQuestion", currentQuestion);
		outState.putInt("currentMyAnswer", currentMyAnswer);
		outState.putString("currentAction", currentAction);
		outState.putInt("hasLife", hasLife);
		outState.putInt("isGoldenQuestion", isGoldenQuestion);
		outState.putInt("isGoldenAnswer", isGoldenAnswer);
		outState.putString("streamURL", streamURL);
		outState.putBoolean("waitingForHelloBack", waitingForHelloBack);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		// Player, sounds and socket are created in that order each time the activity becomes
		// visible, and onStop releases them in the same order.
		super.onStart();
		initPlayer();
		loadSounds();
		startWebSocket();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing on every stop means a backgrounded game reconnects and logs in again when it
		// returns to the foreground.
		releasePlayer();
		releaseSoundPool();
		stopWebSocket();
	}

	@Override
	public void onConfirm() {
		// Leaves the game with the same slide-down exit as ENDGAME.
		finish();
		overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
	}

	@Override
	public void onCloseClicked() {
		// Shows the lose dialog after a delay of 1, using the wrongAnswer and totalAnswers left by
		// the last THEANSWER.
		dispatcher.runDelayed(() -> {
            resultView.showAnswer(wrongAnswer, totalAnswers);
            resultView.show();
        }, 1);
	}

	@Override
	public void onBackPressed() {
		// While the chat is expanded, back does nothing here and the base implementation is not
		// called. Otherwise the close dialog asks for confirmation instead of leaving at once.
		if (!chatView.isExpanded()) {
			backHandler.show();
		}
	}

	@Override
	protected void hideDialogs() {
		// Adds this screen's own dialogs to the ones the base class hides. Chat and the message
		// box are not hidden here.
		super.hideDialogs();
		backHandler.hide();
		lifeHandler.hide();
		questionView.hide();
		prizeView.hide();
		resultView.hide();
	}
}
