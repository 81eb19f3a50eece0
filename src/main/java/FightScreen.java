import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The level's boss fight: 5 hits the boss, the boss strikes back once a second. A beaten boss ends
 * the level.
 */
public final class FightScreen extends BaseScreen
{
	public static final int BOSS_X = 120;
	public static final int BOSS_Y = 100;

	public int bossHealth;
	private int bossMaxHealth;
	private long strikeTime;
	private long endTime;

	public FightScreen(BaseScreen _parent)
	{
		super(_parent);
	}

	/**
	 * The field hands over: a fresh fight with the level's boss. "продолжить" from the pause menu
	 * shows this screen again as it was.
	 */
	public final void startFight()
	{
		bossMaxHealth = 10 + NiMidlet.Game.level;
		bossHealth = bossMaxHealth;
		strikeTime = 0;
		endTime = 0;
		show();
	}

	public final void update()
	{
		GameField game = NiMidlet.Game;

		if(!GameField.checkPause(this))
		{
			if(bossHealth > 0)
			{
				if(MainCanvas.isKeyPressed(Canvas.FIRE) || MainCanvas.isKeyPressed(Canvas.KEY_NUM5))
				{
					bossHealth--;
					game.addPoints(10, BOSS_X, BOSS_Y);
				}

				strikeTime += MainCanvas.frameDeltaTime;
				if(strikeTime >= 1000)
				{
					strikeTime -= 1000;
					game.score = game.score > 5 ? game.score - 5 : 0;
				}
			}
			else
			{
				endTime += MainCanvas.frameDeltaTime;
				if(endTime >= NiMidlet.LEVEL_END_WAIT_TIME)
				{
					game.hasProgress = false;
					if(game.score > game.highScore)
					{
						game.highScore = game.score;
					}
					game.gameWon = game.level >= NiMidlet.LAST_LEVEL;
					NiMidlet.MenuLoading.show();
				}
			}
		}

		game.updateEffects();
		MainCanvas.clearKeyStates();
	}

	public final void paint(Graphics g)
	{
		GameField game = NiMidlet.Game;

		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 208);

		if(bossHealth > 0)
		{
			g.drawImage(game.images[GameField.BOSS_IMAGE + (game.level - 1) % 3], BOSS_X, BOSS_Y, Graphics.VCENTER | Graphics.HCENTER);
		}
		g.drawImage(game.images[GameField.PLAYER_IMAGE], 44, 150, Graphics.BOTTOM | Graphics.HCENTER);

		// the boss's health
		GameField.drawBar(g, bossHealth, bossMaxHealth);
		game.paintEffects(g);
		drawHint(g);
	}
}
