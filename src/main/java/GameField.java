import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The level: the player walks a grid and collects stars, which fills the popularity scale; a full
 * scale hands over to the boss fight.
 */
public final class GameField extends BaseScreen
{
	public int level;
	public int score;
	public int highScore;
	public int levelStartScore;
	public boolean hasProgress;
	public boolean gameWon;

	public int cellWidth;
	public int cellHeight;

	// the field in cells, under the score: columns 0 to 10, rows 2 to 11
	public static final int FIELD_COLUMNS		= 11;
	public static final int FIELD_TOP_ROW		= 2;
	public static final int FIELD_BOTTOM_ROW	= 11;
	public static final long MOVE_TIME			= 150;

	// game.gfx: player, star, big star, the three bosses, particle
	public static final int PLAYER_IMAGE	= 0;
	public static final int STAR_IMAGE		= 1;
	public static final int STAR_BIG_IMAGE	= 2;
	public static final int BOSS_IMAGE		= 3;
	public static final int PARTICLE_IMAGE	= 6;
	public static final int IMAGE_COUNT		= 7;

	private static final String RECORD_STORE = "nimidlet";

	public Image images[] = new Image[IMAGE_COUNT];
	public GridSprite player;
	public GridSprite stars[];
	private int starsCollected;
	private ParticleSystem particles;
	private Tween flyingTexts[];
	private String flyingLabels[];

	public GameField(BaseScreen _parent)
	{
		super(_parent);
	}

	public final void initialize()
	{
		cellWidth = 16;
		cellHeight = 16;

		NiMidlet.loadImageRes(images, null, NiMidlet.PATH_IMAGE + "/game.gfx");

		player = new GridSprite(this, animation(PLAYER_IMAGE));
		player.anchor = Graphics.BOTTOM | Graphics.HCENTER;

		stars = new GridSprite[NiMidlet.STAR_COUNT + NiMidlet.STAR_BIG_COUNT];
		for(int i = 0; i < stars.length; i++)
		{
			stars[i] = new GridSprite(this, animation(i < NiMidlet.STAR_COUNT ? STAR_IMAGE : STAR_BIG_IMAGE));
			stars[i].anchor = Graphics.BOTTOM | Graphics.HCENTER;
		}

		particles = new ParticleSystem(8, animation(PARTICLE_IMAGE));
		particles.spread = 6;
		particles.time = 600;
		particles.timeStep = 60;

		flyingTexts = new Tween[NiMidlet.FLYING_TEXT_COUNT];
		flyingLabels = new String[NiMidlet.FLYING_TEXT_COUNT];
		for(int i = 0; i < flyingTexts.length; i++)
		{
			flyingTexts[i] = new Tween();
		}

		// the saved record, level and score
		try
		{
			RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
			if(store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				highScore = in.readInt();
				level = in.readInt();
				score = in.readInt();
			}
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// a one-frame animation of an image from game.gfx
	private final FrameAnimation animation(int image)
	{
		FrameAnimation anim = new FrameAnimation(1);
		anim.addFrame(0, images[image]);
		return anim;
	}

	public final void shutdown()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(highScore);
			// A level under way is not kept: the next start plays it again from its beginning.
			out.writeInt(hasProgress ? level - 1 : level);
			out.writeInt(hasProgress ? levelStartScore : score);
			byte data[] = bytes.toByteArray();

			RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
			if(store.getNumRecords() > 0)
			{
				store.setRecord(1, data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void startLevel()
	{
		level++;
		levelStartScore = score;
		hasProgress = true;
		starsCollected = 0;

		player.moveTo(FIELD_COLUMNS / 2, FIELD_BOTTOM_ROW);

		for(int i = 0; i < stars.length; i++)
		{
			int column;
			int row;
			do
			{
				column = NiMidlet.getRandomInt(FIELD_COLUMNS);
				row = FIELD_TOP_ROW + NiMidlet.getRandomInt(FIELD_BOTTOM_ROW - FIELD_TOP_ROW + 1);
			}
			while(isTaken(column, row, i));

			stars[i].moveTo(column, row);
			stars[i].visible = true;
		}
	}

	// the player's cell and those of the first placed stars are taken
	private final boolean isTaken(int column, int row, int placed)
	{
		if(player.gridX == column && player.gridY == row)
		{
			return true;
		}
		for(int i = 0; i < placed; i++)
		{
			if(stars[i].gridX == column && stars[i].gridY == row)
			{
				return true;
			}
		}
		return false;
	}

	public final void update()
	{
		player.update();

		if(!checkPause(this) && !player.animating)
		{
			// Stars are collected while the player stands still, one a frame.
			int star = player.findNeighbor(stars);
			if(star >= 0)
			{
				stars[star].visible = false;
				starsCollected++;
				addPoints(star < NiMidlet.STAR_COUNT ? 10 : 50, stars[star].x, stars[star].y - cellHeight / 2);
			}
			else if(MainCanvas.isKeyPressed(Canvas.LEFT) && player.gridX > 0)
			{
				player.moveTo(player.gridX - 1, player.gridY, MOVE_TIME);
			}
			else if(MainCanvas.isKeyPressed(Canvas.RIGHT) && player.gridX < FIELD_COLUMNS - 1)
			{
				player.moveTo(player.gridX + 1, player.gridY, MOVE_TIME);
			}
			else if(MainCanvas.isKeyPressed(Canvas.UP) && player.gridY > FIELD_TOP_ROW)
			{
				player.moveTo(player.gridX, player.gridY - 1, MOVE_TIME);
			}
			else if(MainCanvas.isKeyPressed(Canvas.DOWN) && player.gridY < FIELD_BOTTOM_ROW)
			{
				player.moveTo(player.gridX, player.gridY + 1, MOVE_TIME);
			}
		}

		updateEffects();

		// The scale is full: the boss fight, once the last burst has faded.
		if(starsCollected == stars.length && !particles.hasParticles())
		{
			NiMidlet.Fight.startFight();
		}

		MainCanvas.clearKeyStates();
	}

	public final void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 208);
		g.setColor(0x203020);
		g.fillRect(0, FIELD_TOP_ROW * cellHeight, FIELD_COLUMNS * cellWidth, (FIELD_BOTTOM_ROW - FIELD_TOP_ROW + 1) * cellHeight);

		for(int i = 0; i < stars.length; i++)
		{
			stars[i].paint(g);
		}
		player.paint(g);

		// the popularity scale
		drawBar(g, starsCollected, stars.length);
		paintEffects(g);
		drawHint(g);
	}

	/**
	 * `#` or the right soft key pauses the level or the fight: the main menu's "продолжить"
	 * returns to that screen as it was.
	 */
	public static boolean checkPause(BaseScreen screen)
	{
		if(MainCanvas.isKeyPressed(MainCanvas.softKey2Code) || MainCanvas.isKeyPressed('#'))
		{
			NiMidlet.MenuMain.parent = screen;
			NiMidlet.MenuMain.show();
			return true;
		}
		return false;
	}

	// points scored at x, y: a particle burst there and the number flying up
	public final void addPoints(int points, int x, int y)
	{
		score += points;

		particles.x = x;
		particles.y = y;
		particles.spawn();

		for(int i = 0; i < flyingTexts.length; i++)
		{
			if(!flyingTexts[i].animating)
			{
				flyingTexts[i].x = x;
				flyingTexts[i].y = y;
				flyingTexts[i].moveTo(x, y - 24, 800);
				flyingLabels[i] = "" + points;
				break;
			}
		}
	}

	public final void updateEffects()
	{
		particles.update();
		for(int i = 0; i < flyingTexts.length; i++)
		{
			flyingTexts[i].update();
		}
	}

	// particles, flying numbers and the score
	public final void paintEffects(Graphics g)
	{
		particles.draw(g);
		for(int i = 0; i < flyingTexts.length; i++)
		{
			if(flyingTexts[i].animating)
			{
				ImageFont.drawText(NiMidlet.FONT_BLUE, flyingLabels[i], flyingTexts[i].x, flyingTexts[i].y, 2, g);
			}
		}
		ImageFont.drawText(NiMidlet.FONT_SCORE, "" + score, 2, 0, 0, g);
	}

	// a bar at the top right, filled by value of max
	public static void drawBar(Graphics g, int value, int max)
	{
		g.setColor(0xFFFFFF);
		g.drawRect(100, 10, 72, 10);
		g.setColor(0xFF4040);
		g.fillRect(102, 12, 69 * value / max, 7);
	}
}
