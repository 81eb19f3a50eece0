/*
 * Checks the start-up and the main menu in the emulated phone. The @Before resets to a new game at
 * level 0, so every test begins on "старт" with "продолжить" not selectable, then presses keys and
 * checks which screen MainCanvas shows.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start, the main menu and the screens it opens. */
public class MenuTest extends EmulatorTest
{
	@Before
	public void newGame() throws Exception
	{
		mainMenu(0, 0, false);
	}

	@Test
	public void startLoadsFontsAndShowsBothSplashPicturesBeforeTheMenu()
	{
		assertTrue(ImageFont.isLoaded(NiMidlet.FONT_BLUE) && ImageFont.isLoaded(NiMidlet.FONT_SCORE));
		// menuAfter is the time startPhone waited for the main menu; it stays 0 if startPhone
		// found the phone already running.
		assertTrue("two pictures of 2 s each, shown " + menuAfter + " ms", menuAfter >= 4000);
		assertNotNull(Menu.images[Menu.SELECTOR_IMAGE]);
	}

	@Test
	public void cursorWrapsAndSkipsTheHiddenContinue() throws Exception
	{
		Menu menu = NiMidlet.MenuMain;
		assertFalse(menu.items[0].selectable);
		assertEquals("старт", menu.items[menu.selectedIndex].label);
		// UP from the first selectable item wraps to the last; RIGHT steps down like DOWN and
		// wraps back, LEFT steps up.
		press(UP);
		assertEquals("выход", menu.items[menu.selectedIndex].label);
		press(RIGHT);
		assertEquals("старт", menu.items[menu.selectedIndex].label);
		press(DOWN);
		assertEquals("мой рекорд", menu.items[menu.selectedIndex].label);
		press(LEFT);
		assertEquals("старт", menu.items[menu.selectedIndex].label);
		// Items sit 15 px apart, and the hidden "продолжить" shares the y of "старт" instead of
		// taking a row.
		assertEquals(menu.items[1].y + 15, menu.items[2].y);
		assertEquals(menu.items[1].y, menu.items[0].y);
	}

	@Test
	public void myRecordOpensAndHashGoesBack() throws Exception
	{
		press(DOWN);
		press(FIRE);
		assertSame(NiMidlet.MenuHighScore, screen());
		press('#');
		assertSame(NiMidlet.MenuMain, screen());
	}

	@Test
	public void helpOpensAndRightSoftKeyGoesBack() throws Exception
	{
		press(DOWN);
		press(DOWN);
		// '*' opens the selected item like FIRE.
		press('*');
		assertSame(NiMidlet.MenuHelp, screen());
		press(SOFT2);
		assertSame(NiMidlet.MenuMain, screen());
	}

	@Test
	public void releasedSoftKeyIsNoLongerPressedWithReleaseTracking() throws Exception
	{
		boolean[] pressed = new boolean[1];
		act(() -> {
			// Inside one act, so no frame clears the keys between press and release; tracking is
			// switched off again so other tests keep the default.
			MainCanvas.keyReleaseTracking = true;
			MainCanvas.instance.keyPressed(SOFT2);
			MainCanvas.instance.keyReleased(SOFT2);
			pressed[0] = MainCanvas.isKeyPressed(MainCanvas.softKey2Code, false);
			MainCanvas.keyReleaseTracking = false;
		});
		assertFalse(pressed[0]);
	}

	@Test
	public void aboutOpensAndGoesBack() throws Exception
	{
		// Two steps up from "старт" wrap past "выход" to the item above it.
		press(UP);
		press(UP);
		press(FIRE);
		assertSame(NiMidlet.MenuAbout, screen());
		press('#');
		assertSame(NiMidlet.MenuMain, screen());
	}

	@Test
	public void exitAsksAndNoReturns() throws Exception
	{
		press(UP);
		press(FIRE);
		ExitMenu exit = NiMidlet.MenuExit;
		assertSame(exit, screen());
		assertSame(exit.yesItem, exit.items[exit.selectedIndex]);
		assertEquals("нет", exit.noItem.label);
		// The exit menu opens on "да"; DOWN moves to "нет", which returns without ending the
		// MIDlet.
		press(DOWN);
		press(FIRE);
		assertSame(NiMidlet.MenuMain, screen());
		assertNotNull(NiMidlet.Instance);
	}

	@Test
	public void hostPauseStopsTheLoopAndStartResumesIt() throws Exception
	{
		MIDletBridge.getMIDletAccess(NiMidlet.Instance).pauseApp();
		// The sleep lets a frame already under way finish before currentTime is read.
		Thread.sleep(50);
		long time = MainCanvas.currentTime;
		Thread.sleep(200);
		assertEquals(time, MainCanvas.currentTime);
		MIDletBridge.getMIDletAccess(NiMidlet.Instance).startApp();
		waitFor(() -> MainCanvas.currentTime > time);
	}
}
