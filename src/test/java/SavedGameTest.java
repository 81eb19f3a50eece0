import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/** "выход", "да": exit saves and ends the MIDlet, the next start reads the game back. */
public class SavedGameTest extends EmulatorTest
{
	@Test
	public void yesSavesAndEndsAndTheNextStartReadsTheGameBack() throws Exception
	{
		mainMenu(3, 260, true);
		act(() -> {
			NiMidlet.Game.levelStartScore = 200;
			NiMidlet.Game.highScore = 700;
		});
		press(UP);
		press(FIRE);
		assertSame(NiMidlet.MenuExit, screen());
		press(FIRE);
		waitFor(() -> NiMidlet.Instance == null && MainCanvas.instance == null);

		GameField before = NiMidlet.Game;
		((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
		waitFor(() -> NiMidlet.Game != before && screen() == NiMidlet.Splash);
		assertEquals(700, NiMidlet.Game.highScore);
		// the level under way is not kept: level 3 is played again from its start
		assertEquals(2, NiMidlet.Game.level);
		assertEquals(200, NiMidlet.Game.score);
	}
}
