/*
 * Runs a sock-matching game with a menu screen and a play screen. On the menu the player toggles
 * music and effects and picks an age from 1 to 7; on the play screen they tap or drag the sock on
 * the line whose texture matches the target sock. create loads fonts, sounds and preferences,
 * builds both screens and installs an input processor; render draws whichever screen screenState
 * names, and the touch handlers change state and judge matches. A match sets roundBusy and starts
 * a ScoreDelay thread, which adds points and later posts nextRound to the render thread; nextRound
 * either starts a RoundDelay for the next target or, once every sock is matched, rebuilds the
 * round with setupRound. All maps are keyed from 1 without gaps, so randomInRange(1, size) always
 * names an existing key.
 */
package game;

import app.audio.Music;
import app.audio.Sound;
import app.core.Game;
import app.core.InputProcessor;
import app.core.Platform;
import app.core.Preferences;
import app.graphics.Camera;
import app.graphics.Colors;
import app.render.Font;
import app.render.FontGenerator;
import app.render.ScreenUtils;
import app.render.SpriteBatch;
import g.m_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SocksGameScreen extends Game {

	/**
	 * The same object is passed to every SpriteActor created here. create fills it with the
	 * real-to-design size ratios, e.g. 0.711 and 0.8 on a 1280x720 screen.
	 */
	Scale scale = new Scale();
	/**
	 * Either "play" or "pause". pause() and resume() switch it, and render() checks it before
	 * drawing anything.
	 */
	String gameState = "play";
	/**
	 * Either "menu" or "play". It picks which draw method render() calls and which branch of
	 * touchUp runs, and is set by the Play button, the back button sprite and the back key.
	 */
	String screenState = "menu";
	/**
	 * Used only at age 7. countdownMillis is the 3000 ms limit per target; inside drawPlay,
	 * countdownSeconds first holds the elapsed milliseconds and then the whole seconds left.
	 */
	int countdownSeconds = 0, countdownMillis = 3000;
	/**
	 * Start of the current age 7 countdown. It is reset when Play is pressed, when a target
	 * appears, when a wrong sock is dropped in bonus mode, when a round is rebuilt and when the
	 * countdown runs out.
	 */
	long lastTickMillis = System.currentTimeMillis();


	/**
	 * Returns a value from min to max with both ends included: for (1, 4), nextInt(4) gives 0 to
	 * 3, and adding 1 gives 1 to 4. A new Random is made on each call. With max below min the
	 * bound is not positive, and nextInt throws IllegalArgumentException.
	 */
	public static int randomInRange(int min, int max) {
		Random rand = new Random();
		int result = rand.nextInt((max - min) + 1) + min;
		return result;
	}

	/**
	 * Sock entries keyed 1 to 24 and clip entries keyed 1 to 5, refilled by loadPlayScreen;
	 * setupRound picks from them by random key.
	 */
	Map<Integer, m_2> sockTextures = new LinkedHashMap<Integer, m_2>();
	Map<Integer, m_2> clipTextures = new LinkedHashMap<Integer, m_2>();

	/**
	 * The seven sock sprites and seven clip sprites on the line, keyed 1 to 7. Slots 4, 3 and 5
	 * sit in the middle, then 2 and 6, then 1 and 7 at the ends, which is why setupRound hides the
	 * outer slots first when sockCount is smaller.
	 */
	Map<Integer, SpriteActor> sockSprites = new LinkedHashMap<Integer, SpriteActor>();
	Map<Integer, SpriteActor> clipSprites = new LinkedHashMap<Integer, SpriteActor>();
	
	/**
	 * Keyed 1 to 4 and 1 to 2 through size()+1 in create. A random key picks which sound plays
	 * after a match or a miss.
	 */
	Map<Integer, Sound> successSounds = new LinkedHashMap<Integer, Sound>();
	Map<Integer, Sound> failSounds = new LinkedHashMap<Integer, Sound>();

	Sound clickSound;
	Sound clickWavSound;
	Sound newPlaySound;

	/**
	 * Volume passed to every effect sound: 1 with effects on and 0 with effects off, so muted
	 * effects still play, silently.
	 */
	float soundVolume = 1.0f;

	public class Scale {
		float scaleX = 0f;
		float scaleY = 0f;
	}

	/**
	 * Coordinates given to place() are in this 1800 by 900 design space, and create divides the
	 * real screen size by it.
	 */
	int designWidth = 1800;
	int designHeight = 900;
	
	int screenWidth;
	int screenHeight;
	float relWidth;
	float relHeight;
	/**
	 * Passed to every place() call; nothing in this class changes it from 1.
	 */
	float uiScale = 1;

	SpriteBatch batch;

	Camera camera;

	app.viewport.ScreenStage stage;

	m_2 testTexture;

	Music backgroundMusic;

	Preferences preferences;

	m_2 stringTexture, smallLogoTexture, scoreTextTexture, menuButtonTexture, findBackgroundTexture;

	m_2 socksTexture, cloudsTexture, treesTexture, bushesTexture, horseTexture, sunTexture, skyTexture;
	m_2 ageTexture, ageSelectTexture, age1Texture, age2Texture, age3Texture, age4Texture, age5Texture, age6Texture,
			age7Texture, focusTexture;
	m_2 menuLogoTexture, playButtonTexture, effectsOnTexture, effectsOffTexture, soundOnTexture, soundOffTexture,
			menuBackgroundTexture;

	SpriteActor socksSprite, cloudsSprite, treesSprite, bushesSprite, horseSprite, sunSprite, skySprite, backButtonSprite,
			scorePanelSprite, stringSprite, smallLogoSprite, zoneSprite, targetSprite;

	SpriteActor ageSelectSprite, ageLabelSprite, age1Sprite, age2Sprite, age3Sprite, age4Sprite, age5Sprite, age6Sprite,
			age7Sprite, focusSprite;

	SpriteActor menuLogoSprite, playButtonSprite, effectsOnSprite, effectsOffSprite, soundOnSprite, soundOffSprite,
			backgroundSprite;

	String previousScreen;

	Font scoreFont, scoreShadowFont;

	/**
	 * True from a successful match until the next target is shown by RoundDelay or the round is
	 * rebuilt by setupRound. While it is set, taps on a matching sock are only logged,
	 * highlighting pauses and the age 7 countdown cannot expire.
	 */
	boolean roundBusy = false;

	/**
	 * ageLevel and the five fields after it are filled by applyAgeSettings from the stored age;
	 * the defaults here are the age 1 values.
	 */
	int ageLevel = 1;
	boolean highlightEnabled = true;
	int sockCount = 3;
	boolean dragMode = false;
	boolean collectMode = false;
	boolean bonusMode = false;

	/**
	 * Running total. Each match adds ageLevel, so at age 4 a match is worth 4 points.
	 */
	int score = 0;

	@Override
	public void dispose() {

		batch.dispose();
		testTexture.dispose();

		backgroundMusic.dispose();

		menuLogoTexture.dispose();
		playButtonTexture.dispose();
		soundOnTexture.dispose();
		soundOffTexture.dispose();
		menuBackgroundTexture.dispose();

	}

	@Override
	public void pause() {

		preferences.flush();
		// While paused, render() only clears the screen and draws nothing.
		gameState = "pause";

		System.out.println("State: " + gameState);

	}

	@Override
	public void resume() {

		// Only gameState changes here, so the screen that was showing before the pause is drawn
		// again.
		gameState = "play";

		screenState.equals("menu");

		screenState.equals("play");

		System.out.println("State: " + gameState);
	}

	@Override
	public void create() {

		// Both fonts come from one generator at size 84, and the generator is disposed once both
		// exist. scoreShadowFont is drawn in black behind scoreFont to outline the digits.
		FontGenerator generator = new FontGenerator(Platform.files.asset("font.ttf"));
		FontGenerator.Parameter parameter = new FontGenerator.Parameter();

		parameter.size = 84;
		scoreFont = generator.generateFont(parameter);

		parameter.size = 84;
		scoreShadowFont = generator.generateFont(parameter);

		generator.dispose();

		// When e("exists") is false, the keys read later by applyAgeSettings, loadMenuScreen and
		// loadPlayScreen are seeded: "muzyka" and "effects" with "on", "age" with "1" and "score"
		// with 0.
		preferences = Platform.application.getPreferences("Ustawienia");

		if (!preferences.e("exists")) {
			
			preferences.c("exists", "true");
			preferences.c("muzyka", "on");
			preferences.c("effects", "on");
			preferences.c("age", "1");
			preferences.b("score", 0);
			preferences.flush();					
			
		}
		
		// Must run before loadPlayScreen, because setupRound, reached from there, uses sockCount
		// and ageLevel to build the first round.
		applyAgeSettings();
		
		Platform.input.setCatchBackKey(true);

		screenWidth = Platform.graphics.getWidth();
		screenHeight = Platform.graphics.getHeight();

		// Real-to-design ratio per axis. For example, 1280x720 gives 1280/1800 = 0.711 and 720/900
		// = 0.8; these values feed scale and the sun's path.
		relWidth = (float) screenWidth / (float) designWidth;
		relHeight = (float) screenHeight / (float) designHeight;

		scale.scaleX = relWidth;
		scale.scaleY = relHeight;

		uiScale = 1;

		System.out.println("width: " + screenWidth + " height: " + screenHeight);
		System.out.println("rwidth: " + relWidth + " rheight: " + relHeight);
		System.out.println("ratio: " + uiScale);

		backgroundMusic = Platform.audio.newMusic(Platform.files.asset("music.mp3"));
		newPlaySound = Platform.audio.newSound(Platform.files.asset("new_play.mp3"));
		clickSound = Platform.audio.newSound(Platform.files.asset("click.mp3"));
		clickWavSound = Platform.audio.newSound(Platform.files.asset("click.wav"));

		successSounds.put(successSounds.size()+1, Platform.audio.newSound(Platform.files.asset("wow.mp3")));
		successSounds.put(successSounds.size()+1, Platform.audio.newSound(Platform.files.asset("yupi.mp3")));
		successSounds.put(successSounds.size()+1, Platform.audio.newSound(Platform.files.asset("yay.mp3")));
		successSounds.put(successSounds.size()+1, Platform.audio.newSound(Platform.files.asset("bravo.mp3")));
		failSounds.put(failSounds.size()+1, Platform.audio.newSound(Platform.files.asset("not_good.mp3")));
		failSounds.put(failSounds.size()+1, Platform.audio.newSound(Platform.files.asset("not_good2.mp3")));
		
		batch = new SpriteBatch();

		testTexture = new m_2("testowy.jpg");
		new SpriteActor(batch, testTexture, scale);

		// Both screens are built up front so that every sprite field used by render and the touch
		// handlers exists before the first frame. The menu shows first because screenState starts
		// as "menu".
		loadMenuScreen();
		loadPlayScreen();

		camera = new Camera();
		stage = new app.viewport.ScreenViewport(screenWidth, screenHeight, camera);

		// The processor is an anonymous inner class, so it reads and writes this screen's fields
		// directly. Every handler returns true.
		Platform.input.setInputProcessor(new InputProcessor() {

			@Override
			public boolean keyDown(int keycode) {
				// 4 is the back key
				if (keycode == 4) {
					// Back key handling: in the menu it exits the app. In play it returns to the
					// menu. previousScreen is recorded after the switch, so it holds the new
					// state.
					if (screenState.equals("menu")) {
						Platform.application.exit();
					}
					if (screenState.equals("play")) {
						loadMenuScreen();
						screenState = "menu";
					}
					previousScreen = screenState;
				}
				return true;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Passes the raw touch coordinates to startDrag on every sock, whichever screen is
				// showing and whether or not that sock was touched.
				Set set = sockSprites.entrySet();
				Iterator i = set.iterator();
				Map.Entry me;
				while (i.hasNext()) {
					me = (Map.Entry) i.next();
					((SpriteActor) me.getValue()).startDrag(screenX, screenY);
				}
				return true;
			}

			// Handles every release. The menu branch runs first, then the play branch, which also
			// runs in the same call when this release has just pressed Play.
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {

				// mills stays 0 unless this same release pressed Play. In that case it holds the
				// press time, so the play branch below ignores the back button for 300 ms.
				long mills = 0;

				if (screenState.equals("menu")) {

					menuLogoSprite.contains(screenX, screenY);

					// Both sound buttons share the spot (1610, 820), and only one is visible at a
					// time. The else-if keeps one tap from switching music on and then straight
					// back off.
					if (soundOffSprite.contains(screenX, screenY) == true) {
						preferences.c("muzyka", "on");
						preferences.flush();
						backgroundMusic.play();
						soundOnSprite.visible = true;
						soundOffSprite.visible = false;
						clickSound.play(soundVolume);
					} else if (soundOnSprite.contains(screenX, screenY) == true) {
						preferences.c("muzyka", "off");
						preferences.flush();
						backgroundMusic.pause();
						soundOnSprite.visible = false;
						soundOffSprite.visible = true;
						clickSound.play(soundVolume);
					}

					// The effects pair at (260, 820) works the same way. The click plays at the
					// new volume, so switching effects off makes no sound.
					if (effectsOffSprite.contains(screenX, screenY) == true) {
						preferences.c("effects", "on");
						preferences.flush();
						effectsOnSprite.visible = true;
						effectsOffSprite.visible = false;
						soundVolume = 1.0f;
						clickSound.play(soundVolume);
					} else if (effectsOnSprite.contains(screenX, screenY) == true) {
						preferences.c("effects", "off");
						preferences.flush();
						effectsOnSprite.visible = false;
						effectsOffSprite.visible = true;
						soundVolume = 0f;
						clickSound.play(soundVolume);
					}

					// Each age button stores its age, reloads ageLevel and the mode flags, and
					// glides the focus frame onto itself over 2000 ms. The new sockCount shapes
					// rounds only when Play next calls loadPlayScreen.
					if (age1Sprite.contains(screenX, screenY) == true) {
						preferences.c("age", "1");
						preferences.flush();
						ageLevel = Integer.valueOf(preferences.a("age"));
						applyAgeSettings();
						clickSound.play(soundVolume);
						focusSprite.glideTo(age1Sprite.posX, age1Sprite.posY, 2000);
					}

					if (age2Sprite.contains(screenX, screenY) == true) {
						preferences.c("age", "2");
						preferences.flush();
						ageLevel = Integer.valueOf(preferences.a("age"));
						applyAgeSettings();
						clickSound.play(soundVolume);
						focusSprite.glideTo(age2Sprite.posX, age2Sprite.posY, 2000);
					}

					if (age3Sprite.contains(screenX, screenY) == true) {
						preferences.c("age", "3");
						preferences.flush();
						ageLevel = Integer.valueOf(preferences.a("age"));
						applyAgeSettings();
						clickSound.play(soundVolume);
						focusSprite.glideTo(age3Sprite.posX, age3Sprite.posY, 2000);
					}
					if (age4Sprite.contains(screenX, screenY) == true) {
						preferences.c("age", "4");
						preferences.flush();
						ageLevel = Integer.valueOf(preferences.a("age"));
						applyAgeSettings();
						clickSound.play(soundVolume);
						focusSprite.glideTo(age4Sprite.posX, age4Sprite.posY, 2000);
					}
					if (age5Sprite.contains(screenX, screenY) == true) {
						preferences.c("age", "5");
						preferences.flush();
						ageLevel = Integer.valueOf(preferences.a("age"));
						applyAgeSettings();
						clickSound.play(soundVolume);
						focusSprite.glideTo(age5Sprite.posX, age5Sprite.posY, 2000);
					}
					if (age6Sprite.contains(screenX, screenY) == true) {
						preferences.c("age", "6");
						preferences.flush();
						ageLevel = Integer.valueOf(preferences.a("age"));
						applyAgeSettings();
						clickSound.play(soundVolume);
						focusSprite.glideTo(age6Sprite.posX, age6Sprite.posY, 2000);
					}
					if (age7Sprite.contains(screenX, screenY) == true) {
						preferences.c("age", "7");
						preferences.flush();
						ageLevel = Integer.valueOf(preferences.a("age"));
						applyAgeSettings();
						clickSound.play(soundVolume);
						focusSprite.glideTo(age7Sprite.posX, age7Sprite.posY, 2000);
					}

					// Rebuilds the play screen with the current age settings and restarts the age
					// 7 countdown clock.
					if (playButtonSprite.contains(screenX, screenY) == true) {
						newPlaySound.play(soundVolume);
						loadPlayScreen();
						screenState = "play";
						lastTickMillis = System.currentTimeMillis();
						mills = System.currentTimeMillis();
					}

				}

				if (screenState.equals("play")) {

					// With mills at 0 the time test always passes, so an ordinary tap on the back
					// button returns to the menu.
					if (backButtonSprite.contains(screenX, screenY) == true
							&& (mills + 300) < System.currentTimeMillis()) {
						clickWavSound.play(soundVolume);
						loadMenuScreen();
						screenState = "menu";
					}

					// Tap mode, ages 1 to 3: a tap on an enabled sock whose texture source string
					// equals the target's counts as a match.
					if (!dragMode) {
						Set set = sockSprites.entrySet();
						Iterator i = set.iterator();
						Map.Entry me;
						while (i.hasNext()) {
							me = (Map.Entry) i.next();
							// Socks are checked in key order, and the loop continues after a miss,
							// so overlapping socks can each play a fail sound.
							if (((SpriteActor) me.getValue()).enabled && ((SpriteActor) me.getValue()).contains(screenX, screenY) == true) {

								if (((SpriteActor) me.getValue()).texture.getSource().toString().equals(targetSprite.texture.getSource().toString())) {

									// On a match the sock shrinks to 60%, glides in 700 ms to half
									// the target's width right of the target's posX, and fades
									// with the target over 1200 ms. ScoreDelay(1200) scores at
									// once and calls nextRound when the fades end. Setting enabled
									// to false keeps this sock out of later taps and out of
									// nextRound's search.
									if (roundBusy == false) {

										((SpriteActor) me.getValue()).placed = true;
										((SpriteActor) me.getValue()).highlighted = false;
										((SpriteActor) me.getValue()).glideTo(
												targetSprite.posX + (int) (targetSprite.width * 0.5),
												targetSprite.posY, 700);
										((SpriteActor) me.getValue()).width *= 0.6f;
										((SpriteActor) me.getValue()).height *= 0.6f;
										((SpriteActor) me.getValue()).enabled = false;
										((SpriteActor) me.getValue()).fadeOut(1200);
										targetSprite.fadeOut(1200);
										roundBusy = true;
										ScoreDelay d = new ScoreDelay(1200);
										d.start();

										return true;

									} else {
										System.out.println(
												((SpriteActor) me.getValue()).texture.getSource().toString() + " " + ((SpriteActor) me.getValue()).width);
									}

								} else {
									failSounds.get(randomInRange(1, failSounds.size())).play(soundVolume);
								}

							}
						}

					}

					// Drag mode, ages 4 to 7: the release point decides what happens to the sock
					// under the finger.
					if (dragMode) {

						Set set = sockSprites.entrySet();
						Iterator i = set.iterator();
						Map.Entry me;

						while (i.hasNext()) {

							me = (Map.Entry) i.next();

							if (((SpriteActor) me.getValue()).enabled && ((SpriteActor) me.getValue()).visible
									&& ((SpriteActor) me.getValue()).contains(screenX, screenY)) {

								// y is flipped against the screen height before it is used as a
								// sprite position: on a 900-pixel-high screen a touch at y 100
								// becomes 800.
								screenY = Math.abs(screenY - Platform.graphics.getHeight());

								((SpriteActor) me.getValue()).posX = screenX;
								((SpriteActor) me.getValue()).posY = screenY;

								if (collectMode) {

									// The zone is a box centered horizontally on zoneSprite.
									// Vertically it runs from half its height below posY to a
									// tenth of its height above. For example, width 400 at posX
									// 900 takes x from 700 to 1100, and height 200 at posY 150
									// takes y from 50 to 170, with all ends excluded.
									if (screenX > zoneSprite.posX - zoneSprite.width / 2
											&& screenX < zoneSprite.posX + zoneSprite.width / 2
											&& screenY > zoneSprite.posY - zoneSprite.height / 2
											&& screenY < zoneSprite.posY + zoneSprite.height / 10) {

										// A matching sock snaps to the target spot, shrinks to 60%
										// and fades over 600 ms. ScoreDelay(800) then moves on 200
										// ms after the fade ends.
										if (((SpriteActor) me.getValue()).texture.getSource().toString().equals(targetSprite.texture.getSource().toString())) {

											((SpriteActor) me.getValue()).placed = true;
											((SpriteActor) me.getValue()).highlighted = false;
											((SpriteActor) me.getValue()).posX = targetSprite.posX
													+ (int) (targetSprite.width * 0.5);
											((SpriteActor) me.getValue()).posY = targetSprite.posY;
											((SpriteActor) me.getValue()).width *= 0.6f;
											((SpriteActor) me.getValue()).height *= 0.6f;
											((SpriteActor) me.getValue()).enabled = false;
											((SpriteActor) me.getValue()).fadeOut(600);
											targetSprite.fadeOut(600);
											roundBusy = true;
											ScoreDelay d = new ScoreDelay(800);
											d.start();

											return true;

										} else {
											// In bonus mode a wrong sock dropped in the zone is
											// taken out of play instead of going home, and the age
											// 7 countdown restarts.
											if (bonusMode) {
												((SpriteActor) me.getValue()).placed = true;
												((SpriteActor) me.getValue()).highlighted = false;
												((SpriteActor) me.getValue()).enabled = false;
												((SpriteActor) me.getValue()).visible = false;
												failSounds.get(randomInRange(1, failSounds.size())).play(soundVolume);

												lastTickMillis = System.currentTimeMillis();

												return true;
											}

										}
									}

									// Reached when the drop misses the zone, or when a wrong sock
									// is dropped without bonus mode; the sock glides back to
									// homeX, homeY in 300 ms.
									failSounds.get(randomInRange(1, failSounds.size())).play(soundVolume);

									((SpriteActor) me.getValue()).glideTo(((SpriteActor) me.getValue()).homeX,
											((SpriteActor) me.getValue()).homeY, 300);

									return true;

								} else {

									// Outside collect mode, a matching sock scores in touchDragged
									// and is disabled there. Any sock still enabled here was
									// therefore released without a match, and it is sent home.
									failSounds.get(randomInRange(1, failSounds.size())).play(soundVolume);
									((SpriteActor) me.getValue()).glideTo(((SpriteActor) me.getValue()).homeX,
											((SpriteActor) me.getValue()).homeY, 300);

									return true;
								}

							}
						}

					}

				}

				return true;
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {

				if (dragMode) {

					Set set = sockSprites.entrySet();
					Iterator i = set.iterator();
					Map.Entry me;

					while (i.hasNext()) {

						me = (Map.Entry) i.next();

						// Checks inputEnabled and isHit, where touchUp checks enabled and
						// contains. The first sock hit follows the finger and the method returns,
						// so one drag event moves at most one sock.
						if (((SpriteActor) me.getValue()).inputEnabled && ((SpriteActor) me.getValue()).visible
								&& ((SpriteActor) me.getValue()).isHit(screenX, screenY)) {

							screenY = Math.abs(screenY - Platform.graphics.getHeight());

							((SpriteActor) me.getValue()).posX = screenX;
							((SpriteActor) me.getValue()).posY = screenY;

							// Outside collect mode (ages 4 and 5), a matching sock scores as soon
							// as it is dragged into the zone. In collect mode (ages 6 and 7) the
							// drop is judged only on release, in touchUp().
							if (!collectMode) {

								if (screenX > zoneSprite.posX - zoneSprite.width / 2
										&& screenX < zoneSprite.posX + zoneSprite.width / 2
										&& screenY > zoneSprite.posY - zoneSprite.height / 2
										&& screenY < zoneSprite.posY + zoneSprite.height / 10) {

									// Setting enabled to false here is what makes the later
									// touchUp skip this sock instead of sending it home.
									if (((SpriteActor) me.getValue()).texture.getSource().toString().equals(targetSprite.texture.getSource().toString())) {

										((SpriteActor) me.getValue()).placed = true;
										((SpriteActor) me.getValue()).highlighted = false;
										((SpriteActor) me.getValue()).posX = targetSprite.posX
												+ (int) (targetSprite.width * 0.5);
										((SpriteActor) me.getValue()).posY = targetSprite.posY;
										((SpriteActor) me.getValue()).width *= 0.6f;
										((SpriteActor) me.getValue()).height *= 0.6f;
										((SpriteActor) me.getValue()).enabled = false;
										((SpriteActor) me.getValue()).fadeOut(600);
										targetSprite.fadeOut(600);
										roundBusy = true;
										ScoreDelay d = new ScoreDelay(800);
										d.start();

										return true;
									}

								}

							}

							return true;

						}
					}
				}

				return true;
			}

		});

		// Music loops at 0.9 volume and starts only when the stored music setting is "on".
		// soundVolume is derived from the effects setting the same way the menu toggles set it.
		backgroundMusic.setLooping(true);
		backgroundMusic.setVolume(0.9f);
		if (preferences.a("muzyka").equals("on")) {
			backgroundMusic.play();
		}
		if (preferences.a("effects").equals("on")) {
			soundVolume = 1.0f;
		} else {
			soundVolume = 0f;
		}

	}

	@Override
	public void render() {

		// Every draw in drawMenu and drawPlay goes through batch, so both are called only between
		// begin and end.
		if (gameState.equals("play")) {

			ScreenUtils.clear(Colors.BLACK);

			batch.begin();

			if (screenState.equals("menu")) {
				drawMenu();
			}

			if (screenState.equals("play")) {
				drawPlay();
			}

			batch.end();

		}

		if (gameState.equals("pause")) {

			ScreenUtils.clear(1.0F, 1.0F, 1.0F, 1.0F);

		}

	}

	@Override
	public void resize(int width, int height) {
		// Only the stage is resized; relWidth, relHeight and scale keep the values computed in
		// create.
		stage.resize(width, height);
	}

	/**
	 * Creates new objects for every menu image and sprite on each call, so returning to the menu
	 * restarts their placement and pulses. Button visibility mirrors the stored music and effects
	 * settings.
	 */
	public void loadMenuScreen() {

		skyTexture = new m_2("niebo.png");
		sunTexture = new m_2("slonce.png");

		socksTexture = new m_2("skarpety.png");
		cloudsTexture = new m_2("chmury.png");
		treesTexture = new m_2("drzewa.png");
		bushesTexture = new m_2("kszaki.png");
		horseTexture = new m_2("konik.png");

		menuLogoTexture = new m_2("menu_logo.png");
		playButtonTexture = new m_2("menu_play_button.png");
		effectsOnTexture = new m_2("menu_effects_button_on.png");
		effectsOffTexture = new m_2("menu_effects_button_off.png");
		soundOnTexture = new m_2("menu_sound_button_on.png");
		soundOffTexture = new m_2("menu_sound_button_off.png");
		menuBackgroundTexture = new m_2("menu_background.png");

		socksSprite = new SpriteActor(batch, socksTexture, scale);
		cloudsSprite = new SpriteActor(batch, cloudsTexture, scale);
		treesSprite = new SpriteActor(batch, treesTexture, scale);
		bushesSprite = new SpriteActor(batch, bushesTexture, scale);
		horseSprite = new SpriteActor(batch, horseTexture, scale);
		sunSprite = new SpriteActor(batch, sunTexture, scale);
		skySprite = new SpriteActor(batch, skyTexture, scale);

		menuLogoSprite = new SpriteActor(batch, menuLogoTexture, scale);
		playButtonSprite = new SpriteActor(batch, playButtonTexture, scale);

		effectsOnSprite = new SpriteActor(batch, effectsOnTexture, scale);
		effectsOffSprite = new SpriteActor(batch, effectsOffTexture, scale);

		soundOnSprite = new SpriteActor(batch, soundOnTexture, scale);
		soundOffSprite = new SpriteActor(batch, soundOffTexture, scale);

		backgroundSprite = new SpriteActor(batch, menuBackgroundTexture, scale);
		
		focusTexture = new m_2("select_focus.png");
		
		ageTexture = new m_2("age.png");
		ageSelectTexture = new m_2("select_age.png");

		age1Texture = new m_2("select_age1.png");
		age2Texture = new m_2("select_age2.png");
		age3Texture = new m_2("select_age3.png");
		age4Texture = new m_2("select_age4.png");
		age5Texture = new m_2("select_age5.png");
		age6Texture = new m_2("select_age6.png");
		age7Texture = new m_2("select_age7.png");
				
		focusSprite = new SpriteActor(batch, focusTexture, scale);

		ageLabelSprite = new SpriteActor(batch, ageTexture, scale);
		ageSelectSprite = new SpriteActor(batch, ageSelectTexture, scale);
		
		age1Sprite = new SpriteActor(batch, age1Texture, scale);
		age2Sprite = new SpriteActor(batch, age2Texture, scale);
		age3Sprite = new SpriteActor(batch, age3Texture, scale);
		age4Sprite = new SpriteActor(batch, age4Texture, scale);
		age5Sprite = new SpriteActor(batch, age5Texture, scale);
		age6Sprite = new SpriteActor(batch, age6Texture, scale);
		age7Sprite = new SpriteActor(batch, age7Texture, scale);
				
		skySprite.place(900, 650, uiScale);
		
		backgroundSprite.place(900, 450, uiScale);

		socksSprite.place(1250, 650, uiScale);
		socksSprite.pulse(0.0f, 0.05f, 5000, (5000 - 3000));
		socksSprite.start();

		cloudsSprite.place(900, 750, uiScale);
		cloudsSprite.pulse(0.08f, 0.08f, 2500, 2500);
		cloudsSprite.start();

		sunSprite.place(1600, 525, uiScale);

		treesSprite.place(1130, 490, uiScale);
		bushesSprite.place(900, 390, uiScale);
		horseSprite.place(1520, 300, uiScale);

		menuLogoSprite.place(400, 475, uiScale);
		menuLogoSprite.pulse(0.04f, 0.04f, 2500, 2500);
		menuLogoSprite.start();

		playButtonSprite.place(1470, 120, uiScale);
		playButtonSprite.pulse(0.1f, 0.1f, 500, 500);
		playButtonSprite.start();

		effectsOnSprite.place(260, 820, uiScale);
		effectsOffSprite.place(260, 820, uiScale);
		soundOnSprite.place(1610, 820, uiScale);
		soundOffSprite.place(1610, 820, uiScale);

		if (preferences.a("muzyka").equals("on")) {
			soundOnSprite.visible = true;
			soundOffSprite.visible = false;
		} else {
			soundOnSprite.visible = false;
			soundOffSprite.visible = true;
		}
		if (preferences.a("effects").equals("on")) {
			effectsOnSprite.visible = true;
			effectsOffSprite.visible = false;
		} else {
			effectsOnSprite.visible = false;
			effectsOffSprite.visible = true;
		}

		// The focus frame starts on the button for the stored age. The buttons sit 120 apart from
		// x 280, so age n is at 280 + 120 × (n - 1); for example, age 4 is at 640.
		String age = preferences.a("age");
		
		ageLabelSprite.place(140, 120, uiScale);
		ageSelectSprite.place(680, 120, uiScale);
			
		age1Sprite.place(280, 120, uiScale);
		age2Sprite.place(400, 120, uiScale);
		age3Sprite.place(520, 120, uiScale);
		age4Sprite.place(640, 120, uiScale);
		age5Sprite.place(760, 120, uiScale);
		age6Sprite.place(880, 120, uiScale);
		age7Sprite.place(1000, 120, uiScale);
		
		if(age.equals("1"))
			focusSprite.place(280, 120, uiScale);
		if(age.equals("2"))
			focusSprite.place(400, 120, uiScale);
		if(age.equals("3"))
			focusSprite.place(520, 120, uiScale);
		if(age.equals("4"))
			focusSprite.place(640, 120, uiScale);
		if(age.equals("5"))
			focusSprite.place(760, 120, uiScale);
		if(age.equals("6"))
			focusSprite.place(880, 120, uiScale);
		if(age.equals("7"))
			focusSprite.place(1000, 120, uiScale);

	}

	/**
	 * setupRound replaces every sockSprites entry, so the sprites created at keys one to seven
	 * here serve only to give the first targetSprite a texture before the round is built.
	 */
	public void loadPlayScreen() {

		// Uses the same "score" key that ScoreDelay passes to preferences after each match.
		score = preferences.d("score");

		skyTexture = new m_2("niebo.png");
		sunTexture = new m_2("slonce.png");

		cloudsTexture = new m_2("chmury.png");
		treesTexture = new m_2("drzewa.png");
		bushesTexture = new m_2("kszaki.png");
		horseTexture = new m_2("konik.png");

		menuLogoTexture = new m_2("menu_logo.png");
		menuBackgroundTexture = new m_2("menu_background.png");
		findBackgroundTexture = new m_2("find_tlo.png");
		menuButtonTexture = new m_2("menu_button.png");
		stringTexture = new m_2("sznurek.png");
		smallLogoTexture = new m_2("menu_logo_small.png");

		new m_2("skarpety/1.png");
		scoreTextTexture = new m_2("score_text.png");

		Integer one = 1;
		Integer two = 2;
		Integer three = 3;
		Integer four = 4;
		Integer five = 5;
		Integer six = 6;
		Integer seven = 7;

		// Keys run from 1, so each call replaces the entries instead of appending. Ages 6-7 draw
		// from every entry.
		sockTextures.clear();
		clipTextures.clear();
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/1.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/2.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/3.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/4.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/5.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/6.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/7.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/8.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/9.png"));
		
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/10.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/11.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/12.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/13.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/14.png"));
		
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/15.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/16.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/17.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/18.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/19.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/20.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/21.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/22.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/23.png"));
		sockTextures.put(sockTextures.size()+1, new m_2("skarpety/24.png"));
		
		clipTextures.put(clipTextures.size()+1, new m_2("klamerka1.png"));
		clipTextures.put(clipTextures.size()+1, new m_2("klamerka2.png"));
		clipTextures.put(clipTextures.size()+1, new m_2("klamerka3.png"));
		clipTextures.put(clipTextures.size()+1, new m_2("klamerka4.png"));
		clipTextures.put(clipTextures.size()+1, new m_2("klamerka5.png"));

		sockSprites.clear();

		sockSprites.put(one, new SpriteActor(batch, sockTextures.get(one), scale));
		sockSprites.put(two, new SpriteActor(batch, sockTextures.get(two), scale));
		sockSprites.put(three, new SpriteActor(batch, sockTextures.get(three), scale));
		sockSprites.put(four, new SpriteActor(batch, sockTextures.get(four), scale));
		sockSprites.put(five, new SpriteActor(batch, sockTextures.get(five), scale));
		sockSprites.put(six, new SpriteActor(batch, sockTextures.get(six), scale));
		sockSprites.put(seven, new SpriteActor(batch, sockTextures.get(seven), scale));
		
		clipSprites.clear();

		clipSprites.put(one, new SpriteActor(batch, clipTextures.get(one), scale));
		clipSprites.put(two, new SpriteActor(batch, clipTextures.get(two), scale));
		clipSprites.put(three, new SpriteActor(batch, clipTextures.get(three), scale));
		clipSprites.put(four, new SpriteActor(batch, clipTextures.get(four), scale));
		clipSprites.put(five, new SpriteActor(batch, clipTextures.get(five), scale));
		// Clip slots six and seven reuse entries two and four here; setupRound gives every clip a
		// random entry anyway.
		clipSprites.put(six, new SpriteActor(batch, clipTextures.get(two), scale));
		clipSprites.put(seven, new SpriteActor(batch, clipTextures.get(four), scale));

		// setupRound, called next, writes targetSprite through selectTarget, so a target must
		// exist first.
		targetSprite = new SpriteActor(batch, sockSprites.get(randomInRange(1, sockSprites.size())).texture, scale);
		setupRound();

		cloudsSprite = new SpriteActor(batch, cloudsTexture, scale);
		treesSprite = new SpriteActor(batch, treesTexture, scale);
		bushesSprite = new SpriteActor(batch, bushesTexture, scale);
		horseSprite = new SpriteActor(batch, horseTexture, scale);
		sunSprite = new SpriteActor(batch, sunTexture, scale);
		skySprite = new SpriteActor(batch, skyTexture, scale);
		menuLogoSprite = new SpriteActor(batch, menuLogoTexture, scale);

		backgroundSprite = new SpriteActor(batch, menuBackgroundTexture, scale);
		zoneSprite = new SpriteActor(batch, findBackgroundTexture, scale);
		backButtonSprite = new SpriteActor(batch, menuButtonTexture, scale);
		stringSprite = new SpriteActor(batch, stringTexture, scale);
		smallLogoSprite = new SpriteActor(batch, smallLogoTexture, scale);

		// The new target takes the texture of a random slot among all seven. Hidden slots carry
		// copies of visible slots' textures (see setupRound), so it still names a sock on the
		// line.
		targetSprite = new SpriteActor(batch, sockSprites.get(randomInRange(1, sockSprites.size())).texture, scale);
		scorePanelSprite = new SpriteActor(batch, scoreTextTexture, scale);

		skySprite.place(900, 650, uiScale);
		backgroundSprite.place(900, 450, uiScale);

		cloudsSprite.place(900, 750, uiScale);
		cloudsSprite.pulse(0.08f, 0.08f, 2500, 2500);
		cloudsSprite.start();

		sunSprite.place(1600, 525, uiScale);

		treesSprite.place(1130, 490, uiScale);
		bushesSprite.place(900, 390, uiScale);
		horseSprite.place(1520, 300, uiScale);

		menuLogoSprite.place(400, 475, uiScale);
		menuLogoSprite.pulse(0.04f, 0.04f, 2500, 2500);
		menuLogoSprite.start();

		zoneSprite.place(900, 150, uiScale);
		backButtonSprite.place(1630, 100, uiScale);
		stringSprite.place(900, 800, uiScale);

		smallLogoSprite.place(200, 100, uiScale);
		smallLogoSprite.pulse(0.0f, 0.04f, 500, 500);
		smallLogoSprite.start();

		targetSprite.place(970, 150, uiScale);
		// Shrunk to 60%, the size a matched sock takes when it lands on the target.
		targetSprite.width *= 0.6f;
		targetSprite.height *= 0.6f;

		scorePanelSprite.place(320, 840, uiScale);

		// These are the sprites setupRound has just created, and the coordinates repeat its
		// layout.
		sockSprites.get(four).place(900, 545, uiScale);
		sockSprites.get(three).place(650, 555, uiScale);
		sockSprites.get(five).place(1150, 555, uiScale);

		sockSprites.get(two).place(400, 585, uiScale);
		sockSprites.get(six).place(1400, 580, uiScale);

		sockSprites.get(one).place(150, 640, uiScale);
		sockSprites.get(seven).place(1650, 630, uiScale);

		clipSprites.get(one).place(900, 700, uiScale);
		clipSprites.get(two).place(650, 710, uiScale);
		clipSprites.get(three).place(1150, 710, uiScale);

		clipSprites.get(four).place(400, 735, uiScale);
		clipSprites.get(five).place(1400, 735, uiScale);

		clipSprites.get(six).place(150, 795, uiScale);
		clipSprites.get(seven).place(1650, 785, uiScale);

	}

	/**
	 * Draw order runs back to front: sky, sun, clouds and scenery, then the buttons, with the
	 * focus frame last so it sits over the age buttons.
	 */
	public void drawMenu() {

		skySprite.draw();

		sunSprite.draw();

		// The sun moves back and forth. At or left of 600 design units scaled by relWidth, it
		// heads right to 2000 at height 525 over 15 s. Past 2000, or once it stops, it heads back
		// to 600 at height 870 over 20 s. With relWidth 0.711 the turning points are x 426 and
		// 1422.
		if (sunSprite.posX <= (int) (relWidth * 600)) {
			sunSprite.glideTo((int) (relWidth * 2000), (int) (relHeight * 525), 15000);

		} else if (sunSprite.posX >= (int) (relWidth * 2000) || !sunSprite.moving) {
			sunSprite.glideTo((int) (relWidth * 600), (int) (relHeight * 870), 20000);
		}

		cloudsSprite.draw();

		treesSprite.draw();
		bushesSprite.draw();
		socksSprite.draw();
		backgroundSprite.draw();
		horseSprite.draw();

		menuLogoSprite.draw();

		playButtonSprite.draw();

		effectsOnSprite.draw();
		effectsOffSprite.draw();
		soundOnSprite.draw();
		soundOffSprite.draw();
		
		ageSelectSprite.draw();
		ageLabelSprite.draw();

		age1Sprite.draw();
		age2Sprite.draw();
		age3Sprite.draw();
		age4Sprite.draw();
		age5Sprite.draw();
		age6Sprite.draw();
		age7Sprite.draw();
		
		focusSprite.draw();
		
		scoreFont.setColor(Colors.LIGHT_GRAY);

	}

	/**
	 * Draws the play screen back to front. The target sits under the socks, and the clips are
	 * drawn after the socks so they end up on top.
	 */
	public void drawPlay() {

		skySprite.draw();

		sunSprite.draw();

		if (sunSprite.posX <= (int) (relWidth * 600)) {
			sunSprite.glideTo((int) (relWidth * 2000), (int) (relHeight * 525), 15000);

		} else if (sunSprite.posX >= (int) (relWidth * 2000) || !sunSprite.moving) {
			sunSprite.glideTo((int) (relWidth * 600), (int) (relHeight * 870), 20000);
		}

		cloudsSprite.draw();

		treesSprite.draw();
		bushesSprite.draw();

		backgroundSprite.draw();
		horseSprite.draw();

		zoneSprite.draw();
		backButtonSprite.draw();
		stringSprite.draw();
		smallLogoSprite.draw();

		targetSprite.draw();

		scorePanelSprite.draw();

		// Matches everywhere are decided by comparing texture source strings, so two sprites whose
		// textures share a source always count as the same sock.
		String selectedObject = targetSprite.texture.getSource().toString();

		// The sock loop runs only when all seven slots exist; setupRound always fills all seven.
		if (sockSprites.size() == 7) {

			Set set = sockSprites.entrySet();
			Iterator i = set.iterator();
			Map.Entry me;
			while (i.hasNext()) {

				me = (Map.Entry) i.next();

				// With highlighting on (ages 1 to 4), each sock matching the target gets a pulse
				// started while no match is pending, unless its highlighted flag is already set.
				// Every other sock gets the flag cleared.
				if (highlightEnabled) {

					if (((SpriteActor) me.getValue()).texture.getSource().toString().equals(selectedObject)
							&& roundBusy == false) {

						if (((SpriteActor) me.getValue()).highlighted == false) {

							((SpriteActor) me.getValue()).pulse(0.2f, 0.07f, 500, 500);
							((SpriteActor) me.getValue()).start();

						}

					} else {
						((SpriteActor) me.getValue()).highlighted = false;

					}

				}

				((SpriteActor) me.getValue()).draw();

			}

		}

		// Clips are drawn after the socks so they appear over the sock tops.
		Set set = clipSprites.entrySet();
		Iterator i = set.iterator();
		Map.Entry me;
		while (i.hasNext()) {

			me = (Map.Entry) i.next();

			((SpriteActor) me.getValue()).draw();

		}

		// the score is drawn several times with small offsets to give it an outline
		scoreShadowFont.setColor(Colors.BLACK);
		// The x offsets 96 and 84 sit 6 units either side of the white text's 90, and the y
		// offsets 16, 20 and 24 sit around its 20. All offsets scale with scale.scaleX and
		// scale.scaleY.
		scoreShadowFont.draw(batch, String.valueOf(score),
				scorePanelSprite.posX + scorePanelSprite.width - (96) * scale.scaleX,
				scorePanelSprite.posY + (20) * scale.scaleY);
		scoreShadowFont.draw(batch, String.valueOf(score),
				scorePanelSprite.posX + scorePanelSprite.width - (84) * scale.scaleX,
				scorePanelSprite.posY + (20) * scale.scaleY);
		scoreShadowFont.draw(batch, String.valueOf(score),
				scorePanelSprite.posX + scorePanelSprite.width - (96) * scale.scaleX,
				scorePanelSprite.posY + (24) * scale.scaleY);
		scoreShadowFont.draw(batch, String.valueOf(score),
				scorePanelSprite.posX + scorePanelSprite.width - (84) * scale.scaleX,
				scorePanelSprite.posY + (24) * scale.scaleY);
		scoreShadowFont.draw(batch, String.valueOf(score),
				scorePanelSprite.posX + scorePanelSprite.width - (96) * scale.scaleX,
				scorePanelSprite.posY + (16) * scale.scaleY);
		scoreShadowFont.draw(batch, String.valueOf(score),
				scorePanelSprite.posX + scorePanelSprite.width - (84) * scale.scaleX,
				scorePanelSprite.posY + (16) * scale.scaleY);

		scoreFont.setColor(Colors.WHITE);

		scoreFont.draw(batch, String.valueOf(score),
				scorePanelSprite.posX + scorePanelSprite.width - (90) * scale.scaleX,
				scorePanelSprite.posY + (20) * scale.scaleY);

		// Age 7 only: each target must be matched within countdownMillis, or drawPlay removes it
		// itself.
		if (ageLevel == 7) {

			countdownSeconds = (int) (System.currentTimeMillis() - lastTickMillis);

			// When the 3000 ms run out, the first visible sock that still matches the target is
			// removed, with a fail sound, and the next round is started. The timer is reset, and
			// the return skips drawing the countdown for this frame. While a match is fading
			// (roundBusy), its own next round is pending, so the timer does not run out.
			if (countdownSeconds >= countdownMillis && roundBusy == false) {

				set = sockSprites.entrySet();
				i = set.iterator();
				while (i.hasNext()) {

					me = (Map.Entry) i.next();

					if (((SpriteActor) me.getValue()).visible && targetSprite.texture.getSource().toString().equals(((SpriteActor) me.getValue()).texture.getSource().toString())) {

						((SpriteActor) me.getValue()).placed = true;
						((SpriteActor) me.getValue()).highlighted = false;
						((SpriteActor) me.getValue()).enabled = false;
						((SpriteActor) me.getValue()).visible = false;
						failSounds.get(randomInRange(1, failSounds.size())).play(soundVolume);

						targetSprite.visible = false;
						nextRound();
						break;
					}

				}

				lastTickMillis = System.currentTimeMillis();
				return;

			} else {
				// Turns the elapsed time into whole seconds left by integer division. For example,
				// 1200 ms elapsed gives (3000 - 1200) / 1000 = 1 and a shown digit of 2; 500 ms
				// gives 2 and shows 3; 2500 ms gives 0 and shows 1.
				countdownSeconds = (countdownMillis - countdownSeconds) / 1000;				
			}

			
			// Drawn only while a target is showing and no match is pending. The black copies sit 4
			// units either side of the coloured digit at x 94 and y 30.
			if (targetSprite.visible && roundBusy == false) {
							
				scoreShadowFont.draw(batch, "" + String.valueOf(countdownSeconds+1), targetSprite.posX + (90) * scale.scaleX,
						targetSprite.posY + (30) * scale.scaleY);

				scoreShadowFont.draw(batch, "" + String.valueOf(countdownSeconds+1), targetSprite.posX + (98) * scale.scaleX,
						targetSprite.posY + (30) * scale.scaleY);

				scoreShadowFont.draw(batch, "" + String.valueOf(countdownSeconds+1), targetSprite.posX + (90) * scale.scaleX,
						targetSprite.posY + (34) * scale.scaleY);

				scoreShadowFont.draw(batch, "" + String.valueOf(countdownSeconds+1), targetSprite.posX + (98) * scale.scaleX,
						targetSprite.posY + (34) * scale.scaleY);

				scoreShadowFont.draw(batch, "" + String.valueOf(countdownSeconds+1), targetSprite.posX + (90) * scale.scaleX,
						targetSprite.posY + (26) * scale.scaleY);

				scoreShadowFont.draw(batch, "" + String.valueOf(countdownSeconds+1), targetSprite.posX + (98) * scale.scaleX,
						targetSprite.posY + (26) * scale.scaleY);

				// After the increment, countdownSeconds equals the digit drawn in black, so the
				// colour tests refer to the shown number: green at 3 or more, orange at 2, red at
				// 1.
				countdownSeconds++;

				if (countdownSeconds > 2)
					scoreFont.setColor(Colors.GREEN);
				if (countdownSeconds == 2)
					scoreFont.setColor(Colors.ORANGE);
				if (countdownSeconds == 1)
					scoreFont.setColor(Colors.RED);

				scoreFont.draw(batch, "" + String.valueOf(countdownSeconds), targetSprite.posX + (94) * scale.scaleX,
						targetSprite.posY + (30) * scale.scaleY);

			}

		}

	}

	/**
	 * Calls returnTo(0, 0, ...) with 10 on every sock and 2 on every clip. nextRound calls it
	 * right after setupRound, once a full line has been matched.
	 */
	public void scatterSocks() {

		Set set = sockSprites.entrySet();
		Iterator i = set.iterator();
		Map.Entry me;
		while (i.hasNext()) {

			me = (Map.Entry) i.next();
			((SpriteActor) me.getValue()).returnTo(0, 0, 10);

		}

		set = clipSprites.entrySet();
		i = set.iterator();
		while (i.hasNext()) {

			me = (Map.Entry) i.next();
			((SpriteActor) me.getValue()).returnTo(0, 0, 2);

		}

	}

	/**
	 * Called after each match and by the age 7 timeout. If any sock is still enabled, random keys
	 * from 1 to 7 are drawn until an enabled one comes up; the loop ends because at least one is
	 * enabled. Otherwise the line is done: the start sound replays, a fresh round is built, and
	 * the countdown clock resets. Always returns false.
	 */
	public boolean nextRound() {

		Set set = sockSprites.entrySet();
		Iterator i = set.iterator();
		Map.Entry me;
		boolean enabledObjectNotAvailable = true;
		while (i.hasNext()) {
			me = (Map.Entry) i.next();
			if (((SpriteActor) me.getValue()).enabled) {
				enabledObjectNotAvailable = false;
			}
		}

		if (enabledObjectNotAvailable == false) {

			boolean enabledObjectNotFound = false;

			while (enabledObjectNotFound == false) {

				int objectID = randomInRange(1, sockSprites.size());

				// RoundDelay takes the texture now and shows it after 600 ms. Until then
				// targetSprite keeps its faded or hidden state.
				if (sockSprites.get(objectID).enabled) {
					RoundDelay d = new RoundDelay(600, sockSprites.get(objectID).texture);
					d.start();
					enabledObjectNotFound = true;
				}

			}

		} else {

			newPlaySound.stop();
			newPlaySound.play(soundVolume);
			setupRound();
			scatterSocks();

			lastTickMillis = System.currentTimeMillis();
		}

		return false;
	}

	/**
	 * Builds a fresh round: seven new sock sprites at the fixed layout, random clip entries, sock
	 * textures from a range that grows with age, outer slots hidden for a smaller sockCount, and
	 * finally a target through selectTarget. Clearing roundBusy first lets input and highlighting
	 * resume.
	 */
	public void setupRound() {

		roundBusy = false;

		sockSprites.clear();

		// These random picks are overwritten by the age-based loop below; the put calls create the
		// seven sprites at keys 1 to 7.
		sockSprites.put(1, new SpriteActor(batch, sockTextures.get(randomInRange(1, sockTextures.size())), scale));
		sockSprites.put(2, new SpriteActor(batch, sockTextures.get(randomInRange(1, sockTextures.size())), scale));
		sockSprites.put(3, new SpriteActor(batch, sockTextures.get(randomInRange(1, sockTextures.size())), scale));
		sockSprites.put(4, new SpriteActor(batch, sockTextures.get(randomInRange(1, sockTextures.size())), scale));
		sockSprites.put(5, new SpriteActor(batch, sockTextures.get(randomInRange(1, sockTextures.size())), scale));
		sockSprites.put(6, new SpriteActor(batch, sockTextures.get(randomInRange(1, sockTextures.size())), scale));
		sockSprites.put(7, new SpriteActor(batch, sockTextures.get(randomInRange(1, sockTextures.size())), scale));

		sockSprites.get(4).place(900, 545, uiScale);
		sockSprites.get(3).place(650, 555, uiScale);
		sockSprites.get(5).place(1150, 555, uiScale);

		sockSprites.get(2).place(400, 585, uiScale);
		sockSprites.get(6).place(1400, 580, uiScale);

		sockSprites.get(1).place(150, 640, uiScale);
		sockSprites.get(7).place(1650, 630, uiScale);

		Set set = clipSprites.entrySet();
		Iterator i = set.iterator();
		Map.Entry me;
		while (i.hasNext()) {
			me = (Map.Entry) i.next();
			((SpriteActor) me.getValue()).texture = clipTextures.get(randomInRange(1, clipTextures.size()));
			((SpriteActor) me.getValue()).visible = true;
		}

		set = sockSprites.entrySet();
		i = set.iterator();
		while (i.hasNext()) {
			me = (Map.Entry) i.next();

			// Texture range by age: keys 1 to 7 for ages 1 to 3, 1 to 14 for ages 4 and 5, and all
			// 24 from age 6. Duplicates are possible, so several socks can match one target.
			if (ageLevel > 5)
				((SpriteActor) me.getValue()).texture = sockTextures.get(randomInRange(1, sockTextures.size()));
			if (ageLevel > 3 && ageLevel < 6)
				((SpriteActor) me.getValue()).texture = sockTextures.get(randomInRange(1, 14));
			if (ageLevel < 4)
				((SpriteActor) me.getValue()).texture = sockTextures.get(randomInRange(1, 7));

			((SpriteActor) me.getValue()).visible = true;
			((SpriteActor) me.getValue()).enabled = true;
			((SpriteActor) me.getValue()).placed = false;

		}

		// With three socks, only slots 3, 4 and 5 stay in play. The hidden slots take copies of
		// visible slots' textures, so a slot picked at random, enabled or not, names a sock on the
		// line. Only clips 1 to 3, above those slots, stay visible.
		if (sockCount == 3) {
			sockSprites.get(1).visible = false;
			sockSprites.get(1).enabled = false;
			sockSprites.get(1).texture = sockSprites.get(3).texture;

			sockSprites.get(2).visible = false;
			sockSprites.get(2).enabled = false;
			sockSprites.get(2).texture = sockSprites.get(4).texture;

			sockSprites.get(6).visible = false;
			sockSprites.get(6).enabled = false;
			sockSprites.get(6).texture = sockSprites.get(5).texture;

			sockSprites.get(7).visible = false;
			sockSprites.get(7).enabled = false;
			sockSprites.get(7).texture = sockSprites.get(3).texture;

			clipSprites.get(4).visible = false;
			clipSprites.get(5).visible = false;
			clipSprites.get(6).visible = false;
			clipSprites.get(7).visible = false;
		}

		// With five socks, slots 2 to 6 stay in play. Slots 1 and 7 copy the textures of slots 4
		// and 5, and clips 6 and 7, above those end slots, are hidden.
		if (sockCount == 5) {
			sockSprites.get(1).visible = false;
			sockSprites.get(1).enabled = false;
			sockSprites.get(1).texture = sockSprites.get(4).texture;

			sockSprites.get(7).visible = false;
			sockSprites.get(7).enabled = false;
			sockSprites.get(7).texture = sockSprites.get(5).texture;

			clipSprites.get(6).visible = false;
			clipSprites.get(7).visible = false;

		}

		System.out.println("level: " + ageLevel + " ilosc skarpet: " + sockCount);
		
		selectTarget();

	}

	/**
	 * Works like the search in nextRound but without delay: a random enabled slot's texture
	 * becomes the target, which is shown, and roundBusy is cleared. For sockCount 3, 5 or 7,
	 * setupRound leaves at least three slots enabled, so the else branch, which builds another
	 * round, is not taken when called from there.
	 */
	public boolean selectTarget() {

		Set set = sockSprites.entrySet();
		Iterator i = set.iterator();
		Map.Entry me;
		boolean enabledObjectNotAvailable = true;
		while (i.hasNext()) {
			me = (Map.Entry) i.next();
			if (((SpriteActor) me.getValue()).enabled) {
				enabledObjectNotAvailable = false;
			}
		}

		if (enabledObjectNotAvailable == false) {

			boolean enabledObjectNotFound = false;

			while (enabledObjectNotFound == false) {

				int objectID = randomInRange(1, sockSprites.size());

				if (sockSprites.get(objectID).enabled) {
					targetSprite.texture = sockSprites.get(objectID).texture;
					targetSprite.visible = true;
					roundBusy = false;
					enabledObjectNotFound = true;
				}

			}

		} else {

			newPlaySound.stop();
			newPlaySound.play(soundVolume);
			setupRound();

		}

		return false;
	}

	/**
	 * Maps the stored age to the play flags. Ages 1 to 3 tap with highlighting and show 3, 5 or 7
	 * socks; age 4 drags 3 highlighted socks; age 5 drags 5 socks without highlighting; ages 6 and
	 * 7 drag 7 socks in collect and bonus mode, and age 7 also gets the countdown in drawPlay. An
	 * age outside 1 to 7 leaves the flags as they were.
	 */
	public void applyAgeSettings() {
		
		int age = Integer.valueOf(preferences.a("age"));
		this.ageLevel = age;
		
		if(age == 1) {
			highlightEnabled = true;
			sockCount = 3;
			dragMode = false;
			collectMode = false;
			bonusMode = false;
		}
		
		if(age == 2) {
			highlightEnabled = true;
			sockCount = 5;
			dragMode = false;
			collectMode = false;
			bonusMode = false;
		}
		
		if(age == 3) {
			highlightEnabled = true;
			sockCount = 7;
			dragMode = false;
			collectMode = false;
			bonusMode = false;
		}
		
		if(age == 4) {
			highlightEnabled = true;
			sockCount = 3;
			dragMode = true;
			collectMode = false;
			bonusMode = false;
		}
		
		if(age == 5) {
			highlightEnabled = false;
			sockCount = 5;
			dragMode = true;
			collectMode = false;
			bonusMode = false;
		}
		
		if(age == 6) {
			highlightEnabled = false;
			sockCount = 7;
			dragMode = true;
			collectMode = true;
			bonusMode = true;
		}
		
		if(age == 7) {
			highlightEnabled = false;
			sockCount = 7;
			dragMode = true;
			collectMode = true;
			bonusMode = true;
		}
		
	}
	
	// Waits until the deadline, then shows the next target sock
	class RoundDelay extends Thread {
		long deadline;
		m_2 targetTexture;

		/**
		 * The deadline is fixed when the object is built, so the 600 ms from nextRound count from
		 * that call, not from start().
		 */
		RoundDelay(int timeMillis, m_2 targetTexture) {
			this.targetTexture = targetTexture;
			deadline = System.currentTimeMillis() + timeMillis;
		}

		@Override
		public void run() {
			// The wait spins until the deadline. The target fields and roundBusy are then written
			// on the render thread, which reads them.
			while (true) {
				if (System.currentTimeMillis() >= deadline) {

					// The age 7 countdown restarts at the moment the new target appears.
					Platform.application.postRunnable(() -> {
						targetSprite.texture = targetTexture;
						targetSprite.visible = true;

						roundBusy = false;
						lastTickMillis = System.currentTimeMillis();
					});

					return;
				}
			}
		}
	}

	// Awards the points right away, then waits until the deadline before starting the next round
	class ScoreDelay extends Thread {
		long deadline;

		/**
		 * The score gain equals ageLevel, e.g. 6 points at age 6. The total is passed to
		 * preferences and flushed before the wait begins.
		 */
		ScoreDelay(int timeMillis) {
			successSounds.get(randomInRange(1, successSounds.size())).play(soundVolume);
			score += ageLevel;
			preferences.b("score", score);
			preferences.flush();
			deadline = System.currentTimeMillis() + timeMillis;
		}

		@Override
		public void run() {
			// The wait spins until the deadline. nextRound then runs on the render thread, so the
			// sock map is not refilled while a frame draws it.
			while (true) {
				if (System.currentTimeMillis() >= deadline) {
					Platform.application.postRunnable(() -> nextRound());
					return;
				}
			}
		}
	}

}
