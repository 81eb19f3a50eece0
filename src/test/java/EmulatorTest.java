import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts NiMidlet in MicroEmulator (headless, in this JVM; one JVM a test class) and presses
 * keys on its canvas as the phone does.
 */
public abstract class EmulatorTest
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT2 = -7;

	static long menuAfter;

	@BeforeClass
	public static void startPhone() throws Exception
	{
		if(MainCanvas.instance != null)
		{
			return;
		}
		long start = System.currentTimeMillis();
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "NiMidlet" });
		waitFor(() -> screen() == NiMidlet.MenuMain && NiMidlet.MenuMain != null);
		menuAfter = System.currentTimeMillis() - start;
	}

	static BaseScreen screen()
	{
		try
		{
			Field field = MainCanvas.class.getDeclaredField("currentScreen");
			field.setAccessible(true);
			return (BaseScreen)field.get(null);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static void waitFor(BooleanSupplier condition) throws Exception
	{
		for(long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10))
		{
			if(System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out on " + screen());
			}
		}
	}

	/** Runs between two frames of the game loop, so no frame sees half of it. */
	static void act(Runnable change) throws Exception
	{
		MainCanvas.pauseGame();
		Thread.sleep(30);
		change.run();
		MainCanvas.resumeGame();
		Thread.sleep(100);
	}

	static void press(int keyCode) throws Exception
	{
		act(() -> MainCanvas.instance.keyPressed(keyCode));
	}

	/** The main menu with the game as "старт" leaves it, or as a saved game holds it. */
	static void mainMenu(int level, int score, boolean hasProgress) throws Exception
	{
		act(() -> {
			NiMidlet.Game.level = level;
			NiMidlet.Game.score = score;
			NiMidlet.Game.levelStartScore = score;
			NiMidlet.Game.hasProgress = hasProgress;
			NiMidlet.Game.gameWon = false;
			NiMidlet.MenuMain.parent = null;
			NiMidlet.MenuMain.show();
		});
	}

	/** The loading screen for the level reached; 5 starts the next one. */
	static void startNextLevel(int levelReached) throws Exception
	{
		mainMenu(levelReached, 100 * levelReached, false);
		act(() -> NiMidlet.MenuLoading.show());
		press(Canvas.KEY_NUM5);
		while(screen() == NiMidlet.MenuLoading)
		{
			press(Canvas.KEY_NUM5);
		}
		waitFor(() -> screen() == NiMidlet.Game);
	}

	/** Every star onto the player's cell: the field collects them one a frame, then the fight. */
	static void collectAllStars() throws Exception
	{
		act(() -> {
			for(int i = 0; i < NiMidlet.Game.stars.length; i++)
			{
				NiMidlet.Game.stars[i].moveTo(NiMidlet.Game.player.gridX, NiMidlet.Game.player.gridY);
			}
		});
		waitFor(() -> screen() == NiMidlet.Fight);
	}
}
