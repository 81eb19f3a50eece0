/*
 * A menu screen that shows the stored high score and returns to the parent on the second soft key
 * or '#'. paint picks its text from state, which onEnter resets to 0, the high score view.
 */
import javax.microedition.lcdui.Graphics;

public final class HighScoreMenu extends Menu {

	private int state;

	public HighScoreMenu(BaseScreen newParent) {
		super(newParent);
	}

	/**
	 * Does not call Menu.onEnter; this screen adds no items to lay out.
	 */
	public final void onEnter() {
                
		state = 0;
	}

	public final void update() {
		if(MainCanvas.isKeyPressed(MainCanvas.softKey2Code) || MainCanvas.isKeyPressed('#')) {

			showParent();
		}

		super.update();
		// Drops any key still flagged after this frame, so no press carries over to the next frame
		// or screen.
		MainCanvas.clearKeyStates();
	}

	public final void paint(Graphics g) {
		super.paint(g);

		switch(state) {
			case 0:
                                ImageFont.drawText(NiMidlet.FONT_BLUE, "ваш рекорд:", 88, 113, 2, g);
                                // Concatenating with "" turns the numeric score into text for the
                                // font.
                                ImageFont.drawText(NiMidlet.FONT_BLUE, "" + NiMidlet.Game.highScore, 88, 128, 2, g);
				break;
			case 1:
                                ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "нажмите 0 для отправки результата. нажмите 5 для выхода в меню. ",
					88, 114, 2, 174, 2, g);

				break;
			case 2:
                                ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "ожидайте ответного сообщения с инструкцией. ",
					88, 113, 4, 174, 2, g);
				break;
			case 3:
				g.setColor(0xFFFFFF);
			break;
		}
	}
}
