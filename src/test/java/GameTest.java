/*
 * Plays whole game paths in the emulated phone. Each test sets the game's fields through mainMenu
 * or startNextLevel, sends keys with press, then checks which screen MainCanvas shows and the
 * GameField and FightScreen fields. The screens are statics that outlast a test, so every test
 * first puts the game into the state it needs and does not rely on the one before.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A new game, the level, pause, the boss fight, results, the win and "продолжить". */
public class GameTest extends EmulatorTest
{
	/** Only star 0 stays in the level, at the given cell. */
	static void oneStarAt(int column, int row) throws Exception
	{
		// Inside act, so no frame runs with the stars half moved.
		act(() -> {
			for(int i = 1; i < NiMidlet.Game.stars.length; i++)
			{
				NiMidlet.Game.stars[i].visible = false;
			}
			NiMidlet.Game.stars[0].moveTo(column, row);
			NiMidlet.Game.stars[0].visible = true;
		});
	}

	@Test
	public void startBeginsAfreshAtLevelOne() throws Exception
	{
		// Level 9 with a level under way opens on "продолжить"; the DOWN below moves the cursor to
		// "старт".
		mainMenu(9, 900, true);
		// "старт" must clear a won game too.
		act(() -> NiMidlet.Game.gameWon = true);
		press(DOWN);
		press(FIRE);
		assertSame(NiMidlet.MenuLoading, screen());
		GameField game = NiMidlet.Game;
		assertEquals(0, game.level);
		assertEquals(0, game.score);
		assertFalse(game.hasProgress || game.gameWon);
		press(Canvas.KEY_NUM5);
		assertSame(game, screen());
		// startLevel counts up from the reset level 0 and copies the score 0 into levelStartScore.
		assertEquals(1, game.level);
		assertTrue(game.hasProgress);
		assertEquals(0, game.levelStartScore);
	}

	@Test
	public void arrowsMoveACellAndAStarBesideIsCollected() throws Exception
	{
		startNextLevel(0);
		GameField game = NiMidlet.Game;
		int column = game.player.gridX;
		// The player starts at column FIELD_COLUMNS / 2 = 5, so the star sits at column 3, not
		// beside it; only the LEFT step, ending at 4, brings it alongside.
		oneStarAt(column - 2, game.player.gridY);
		int score = game.score;
		press(LEFT);
		waitFor(() -> !game.player.animating);
		// The waiting thread can see animating turn false before that frame has collected the
		// star; the pause lets the frame finish.
		Thread.sleep(50);
		assertEquals(column - 1, game.player.gridX);
		assertFalse(game.stars[0].visible);
		assertEquals(score + 10, game.score);
	}

	@Test
	public void onlyStarsBesideOrUnderAreCollectedAndThePlayerStaysOnTheField() throws Exception
	{
		startNextLevel(0);
		GameField game = NiMidlet.Game;
		// In the top-left corner both LEFT and UP fail their bounds checks, and the star at column
		// 1, one row lower, touches the player only diagonally.
		act(() -> game.player.moveTo(0, GameField.FIELD_TOP_ROW));
		oneStarAt(1, GameField.FIELD_TOP_ROW + 1);
		press(LEFT);
		press(UP);
		// 200 ms outlasts the 150 ms MOVE_TIME, so a step that had started would have ended.
		Thread.sleep(200);
		assertEquals(0, game.player.gridX);
		assertEquals(GameField.FIELD_TOP_ROW, game.player.gridY);
		assertTrue("a star on the diagonal stays", game.stars[0].visible);
		// One row down, the star is directly to the right, so it is collected.
		press(DOWN);
		waitFor(() -> !game.stars[0].visible);
		// The opposite corner checks the RIGHT and DOWN bounds.
		act(() -> game.player.moveTo(GameField.FIELD_COLUMNS - 1, GameField.FIELD_BOTTOM_ROW));
		press(RIGHT);
		press(DOWN);
		Thread.sleep(200);
		assertEquals(GameField.FIELD_COLUMNS - 1, game.player.gridX);
		assertEquals(GameField.FIELD_BOTTOM_ROW, game.player.gridY);
	}

	@Test
	public void hashPausesAndContinueReturnsToTheSameLevel() throws Exception
	{
		startNextLevel(2);
		GameField game = NiMidlet.Game;
		press(UP);
		Thread.sleep(200);
		int row = game.player.gridY;
		int score = game.score;
		// checkPause records the field as the main menu's parent; "продолжить" then shows it again
		// as it was.
		press('#');
		assertSame(NiMidlet.MenuMain, screen());
		assertEquals("продолжить", NiMidlet.MenuMain.items[NiMidlet.MenuMain.selectedIndex].label);
		press(FIRE);
		assertSame(game, screen());
		assertEquals(3, game.level);
		assertEquals(row, game.player.gridY);
		assertEquals(score, game.score);
	}

	@Test
	public void fiveHitsTheBossWhoStrikesBackAndABeatenBossEndsTheLevel() throws Exception
	{
		startNextLevel(0);
		GameField game = NiMidlet.Game;
		// Zero, so the score at the end of the fight must become the record.
		act(() -> game.highScore = 0);
		collectAllStars();
		FightScreen fight = NiMidlet.Fight;
		// bossMaxHealth is 10 + level, so 11 on level 1.
		assertEquals(11, fight.bossHealth);
		int score = game.score;
		press(Canvas.KEY_NUM5);
		assertEquals(10, fight.bossHealth);
		assertEquals(score + 10, game.score);
		// Over 1000 ms of fighting, so at least one strike of 5 points has landed since the hit.
		Thread.sleep(1100);
		assertTrue("the boss strikes back", game.score < score + 10);
		while(fight.bossHealth > 0)
		{
			press(FIRE);
		}
		long beaten = System.currentTimeMillis();
		waitFor(() -> screen() == NiMidlet.MenuLoading);
		// The beaten boss stays on screen for LEVEL_END_WAIT_TIME before the loading screen; the
		// test holds that wait to at least 1500 ms.
		assertTrue(System.currentTimeMillis() - beaten >= 1500);
		assertFalse(game.hasProgress || game.gameWon);
		assertEquals(game.score, game.highScore);
	}

	@Test
	public void aPausedFightResumesAndANewOneBeginsFresh() throws Exception
	{
		startNextLevel(0);
		collectAllStars();
		FightScreen fight = NiMidlet.Fight;
		press(FIRE);
		press('#');
		assertSame(NiMidlet.MenuMain, screen());
		press(FIRE);
		// Continuing does not call startFight, so the health of 10 after the hit is kept.
		assertSame(fight, screen());
		assertEquals(10, fight.bossHealth);
		press('#');
		// DOWN to "старт" begins a new game from level 0, so the next fight is on level 1 with 11
		// health again.
		press(DOWN);
		press(FIRE);
		press(Canvas.KEY_NUM5);
		collectAllStars();
		assertEquals(11, fight.bossHealth);
	}

	@Test
	public void resultsShowTheBossTextOrTheInsertThenTheNextLevel() throws Exception
	{
		// Pairs of level reached and the loading stage expected after 5; a non-zero stage waits
		// for FIRE, while 0 means 5 goes straight to the field.
		int[][] stageAfterLevel = { { 1, 3 }, { 3, 1 }, { 4, 0 }, { 6, 2 } };
		for(int i = 0; i < stageAfterLevel.length; i++)
		{
			int level = stageAfterLevel[i][0];
			mainMenu(level, 500, false);
			act(() -> NiMidlet.MenuLoading.show());
			press(Canvas.KEY_NUM5);
			if(stageAfterLevel[i][1] != 0)
			{
				assertEquals(stageAfterLevel[i][1], NiMidlet.MenuLoading.stage);
				press(FIRE);
			}
			assertSame(NiMidlet.Game, screen());
			assertEquals(level + 1, NiMidlet.Game.level);
			// startLevel copies the score 500 that mainMenu set.
			assertEquals(500, NiMidlet.Game.levelStartScore);
		}
		act(() -> NiMidlet.MenuLoading.show());
		press('#');
		assertSame(NiMidlet.MenuMain, screen());
	}

	@Test
	public void beatingTheLastBossWinsAndFiveGoesToTheMenu() throws Exception
	{
		// The next level is LAST_LEVEL, so level >= LAST_LEVEL sets gameWon when the boss is
		// beaten.
		startNextLevel(NiMidlet.LAST_LEVEL - 1);
		collectAllStars();
		while(NiMidlet.Fight.bossHealth > 0)
		{
			press(FIRE);
		}
		waitFor(() -> screen() == NiMidlet.MenuLoading);
		assertTrue(NiMidlet.Game.gameWon);
		press(Canvas.KEY_NUM5);
		assertSame(NiMidlet.MenuMain, screen());
	}

	@Test
	public void continueWithNoLevelUnderWayLoadsTheNextLevel() throws Exception
	{
		// No level under way, yet "продолжить" is preselected; it goes through the loading screen,
		// and startLevel raises level 4 to 5.
		mainMenu(4, 400, false);
		assertEquals("продолжить", NiMidlet.MenuMain.items[NiMidlet.MenuMain.selectedIndex].label);
		press(FIRE);
		assertSame(NiMidlet.MenuLoading, screen());
		press(Canvas.KEY_NUM5);
		assertSame(NiMidlet.Game, screen());
		assertEquals(5, NiMidlet.Game.level);
	}
}
