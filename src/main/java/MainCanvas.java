/*
 * A full-screen canvas that runs the game loop on its own thread, records key presses and draws
 * the current screen in a 176x208 area, centred on larger displays. Key events set flags in a
 * static table that screens poll through isKeyPressed. setScreen swaps the active screen, calling
 * onExit on the old one and onEnter on the new one. run builds fonts and screens, shows the splash
 * screen, then updates and repaints the current screen at a frame cap until stopped, idling while
 * paused. All state is static, and instance refers to the last canvas constructed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas implements Runnable {

	public static MainCanvas instance;
	private static boolean paused = false;
	private static boolean stopped = false;
	private static boolean frameDrawn = false;

	/**
	 * Indexed by key codes 0 to 99, with negative codes shifted by 100 (-7 becomes 93). Game
	 * action codes share this table, so an action and a raw key with the same number share one
	 * flag.
	 */
	private static boolean keyStates[] = new boolean[100];
	/**
	 * When true, reading a flag through isKeyPressed clears it, so each press is reported once.
	 */
	public static boolean keyAutoClear = true;
	/**
	 * Only when true do key releases clear flags; otherwise a flag stays set until it is read or
	 * cleared.
	 */
	public static boolean keyReleaseTracking = false;
        
	private static long fpsWindowStart;
	private static int framesThisSecond = 0;
	/**
	 * Frame n of a one-second window may start n*10 ms into it.
	 */
	private static int millisPerFrame = 10;

	private static long lastFrameTime;
	public static long currentTime = 0L;
	public static long frameDeltaTime = 0L;

	private static int screenWidth;
	private static int screenHeight;

	private static int offsetX;
	private static int offsetY;
	private static Image backBuffer = null;

	private static BaseScreen currentScreen = null;

	public static int softKey1Code;
	public static int softKey2Code;

	public MainCanvas() {

		instance = this;

		setFullScreenMode(true);

		screenWidth = getWidth();
		screenHeight = getHeight();

		// Example: a 240x320 display gives offsets 120 - 88 = 32 and 160 - 104 = 56, and a 176x208
		// display gives 0 and 0.
		offsetX = (screenWidth + 4) <= 176 ? 0 : (screenWidth / 2) - (176 / 2);
		offsetY = (screenHeight + 4) <= 208 ? 0 : (screenHeight / 2) - (208 / 2);

		// Without platform double buffering, frames are drawn into a 176x208 offscreen image and
		// then copied with one drawImage.
		if(!isDoubleBuffered()) {
                        backBuffer = Image.createImage(176, 208);
		}
	}

	public static void pauseGame() {
                paused = true;
	}

        public static synchronized void resumeGame() {
                MainCanvas.paused = false;
	}

        public static synchronized void stopGame() {
                MainCanvas.stopped = true;
	}

	public final void keyPressed(int keyCode) {

		int gameCode = -1;

		try {
			// getGameAction can throw for codes the device does not map; the raw code is still
			// recorded below.
			gameCode = getGameAction(keyCode);
		} catch(Exception ex) {
			System.out.println("keyPressed() Error: " + getKeyName(keyCode));
			ex.printStackTrace();
		}

		if(keyCode < 0) {
			keyCode += 100;
		}

		if(keyCode >= 0 && keyCode < keyStates.length) {
			keyStates[keyCode] = true;
		}

		if(gameCode >= 0 && gameCode < keyStates.length) {
			keyStates[gameCode] = true;
		}
	}

	public final void keyReleased(int keyCode) {
      
            if(keyReleaseTracking) {

                    int gameCode = -1;

                    try {
                            gameCode = getGameAction(keyCode);
                    } catch(Exception ex) {
                            System.out.println("keyReleased() Error: " + getKeyName(keyCode));
                            ex.printStackTrace();
                    }

                    if(keyCode < 0) {
                            keyCode += 100;
                    }

                    if(keyCode >= 0 && keyCode < keyStates.length) {
                            keyStates[keyCode] = false;
                    }

                    if(gameCode >= 0 && gameCode < keyStates.length) {
                            keyStates[gameCode] = false;

                    }
            }
	}

	public static void clearKeyStates() {
		for(int i = 0; i < keyStates.length; ++i) {
			keyStates[i] = false;
		}
	}

	public static boolean isKeyPressed(int keyCode) {
		return isKeyPressed(keyCode, keyAutoClear);
	}

	public static boolean isKeyPressed(int keyCode, boolean autoClear) {
		if(keyCode >= 0 && keyCode < keyStates.length) {
			boolean pressed = keyStates[keyCode];
			if(autoClear) {
				keyStates[keyCode] = false;
			}
			return pressed;
		} else {
			return false;
		}
	}

	/**
	 * The old screen's onExit runs before the new screen's onEnter, and the new screen becomes the
	 * canvas's command listener. Passing null leaves no current screen.
	 */
	public static void setScreen(BaseScreen screen) {
		if(currentScreen != null) {
			currentScreen.onExit();
		}
		currentScreen = screen;
		if(currentScreen != null) {
			currentScreen.onEnter();
			if(instance != null) {
				instance.setCommandListener(currentScreen);
			}
		}
	}

	/**
	 * With waitTillDone set, this keeps calling repaint until paint sets frameDrawn; the game loop
	 * passes false.
	 */
	public final void requestRepaint(boolean waitTillDone) {
		frameDrawn = false;
		do {
			repaint();
		} while(waitTillDone && !frameDrawn);
	}

	public final void paint(Graphics g) {
		Graphics gr = backBuffer != null ? backBuffer.getGraphics() : g;

		int w = screenWidth > 176 ? screenWidth : 176;
		int h = screenHeight > 208 ? screenHeight : 208;
		// Blacks out the whole display, then clips and shifts drawing to the centred 176x208 area.
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		g.setClip(offsetX, offsetY, 176, 208);
		g.translate(offsetX, offsetY);
		if(backBuffer != null) {
			gr.fillRect(0, 0, 176, 208);
		}

		try {
			if(currentScreen != null) {
				currentScreen.paint(gr);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		// Resets translation to the origin so the back buffer is placed at the absolute offsets.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		if(backBuffer != null) {
			g.drawImage(backBuffer, offsetX, offsetY, Graphics.LEFT | Graphics.TOP);
		}

		// Lets requestRepaint(true) stop waiting.
		frameDrawn = true;
	}

	public final void run() {
                initGame();
		NiMidlet.Splash.show();
		while(!stopped) {
			// While paused, the loop only yields; resumeGame clears the flag.
			if(paused) {
				Thread.yield();
			} else {
				currentTime = System.currentTimeMillis();
				// Caps the delta at 50 ms, so a 300 ms stall advances screen timers by only 50.
				frameDeltaTime = (currentTime - lastFrameTime) > 50 ? 50 : (currentTime - lastFrameTime);
				// Starts a new one-second window and restarts the frame count.
				if(currentTime - fpsWindowStart >= 1000) {
					framesThisSecond = 0;
					fpsWindowStart = currentTime;
				}
				Thread.yield();
				// With 10 ms per frame, frames 0 to 3 may run by 30 ms into the window, because 3 *
				// 10 <= 30.
				if((framesThisSecond * millisPerFrame) <= currentTime - fpsWindowStart) {
					++framesThisSecond;
					if(currentScreen != null) {
						currentScreen.update();
					}
					requestRepaint(false);
					// Set only when a frame runs, so the next delta covers the iterations that
					// were skipped.
					lastFrameTime = currentTime;
				}
                                // The loop pauses itself while the canvas is hidden, and stays
                                // paused until resumeGame is called.
                                if(!isShown()) {
                                    pauseGame();
                                }
			}
		}
	}

	private void initGame() {
		try {
			if(!ImageFont.isLoaded(NiMidlet.FONT_BLUE)) {
				ImageFont.loadFont(NiMidlet.FONT_BLUE, "0123456789абвгдеёжзийклмнопрстуфхцчшщъыьэюя#*:,.-".toCharArray(), "/176x208/new/font_small/");
				ImageFont.setMetrics(NiMidlet.FONT_BLUE, 8, 5, 1);
			}
			if(!ImageFont.isLoaded(NiMidlet.FONT_SCORE)) {
				ImageFont.loadFont(NiMidlet.FONT_SCORE, "0123456789:".toCharArray(), "/176x208/new/font_big/");
				ImageFont.setMetrics(NiMidlet.FONT_SCORE, 29, 5);
			}

			// These screens take MainMenu as their parent, the screen showParent returns to.
			NiMidlet.MenuMain = new MainMenu(null);
                        NiMidlet.MenuHighScore = new HighScoreMenu(NiMidlet.MenuMain);
                        NiMidlet.MenuExit = new ExitMenu(NiMidlet.MenuMain);
                        NiMidlet.MenuAbout = new AboutScreen(NiMidlet.MenuMain);
                        NiMidlet.MenuHelp = new HelpScreen(NiMidlet.MenuMain);
			NiMidlet.Splash = new SplashScreen(NiMidlet.MenuMain);
			// Game must exist before MenuLoading and Fight, which take it as parent.
			NiMidlet.Game = new GameField(NiMidlet.MenuMain);
			NiMidlet.MenuLoading = new ResultScreen(NiMidlet.Game);
			NiMidlet.Fight = new FightScreen(NiMidlet.Game);

                        NiMidlet.Game.initialize();
			NiMidlet.Splash.frameDuration = 2000L;
			NiMidlet.Game.setSelection(BaseScreen.STATE_NONE, BaseScreen.STATE_MENU);
			NiMidlet.Fight.setSelection(BaseScreen.STATE_NONE, BaseScreen.STATE_MENU);

			// Scans codes -100 to 99 for keys named SOFT1 and SOFT2, storing them in the same
			// shifted form keyPressed uses so they index the same flags. Codes for which
			// getKeyName throws are skipped.
			for(int i = -100; i < 100; ++i) {
				try {
					if(getKeyName(i).toUpperCase().equals("SOFT1")) {
						if(i < 0) {
							softKey1Code = 100 + i;
						} else {
							softKey1Code = i;
						}
					} else if(getKeyName(i).toUpperCase().equals("SOFT2")) {
						if(i < 0) {
							softKey2Code = 100 + i;
						} else {
							softKey2Code = i;
						}
					}
				} catch(Exception ex) {
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		System.gc();
	}
}
