/*
 * Between-level screen. Stage 0 shows the level number and scores, and for some levels a second
 * stage follows: a full-screen picture with a story caption, or a boss description. Fire or 5
 * moves from stage 0 to that stage when one applies; otherwise it starts the next level, or
 * returns to the main menu once the game is won. Soft key 2 or '#' goes to the main menu only from
 * stage 0.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultScreen extends Menu
{
	public int stage;
	public Image insertImage1;
	public Image insertImage2;
	
	public ResultScreen(BaseScreen _parent) 
	{
		super(_parent);
		// Load failures are ignored and leave the images null.
		try
		{
			insertImage1 = Image.createImage(NiMidlet.PATH_IMAGE + "/new/insert1.png");
			insertImage2 = Image.createImage(NiMidlet.PATH_IMAGE + "/new/insert2.png");
		}
		catch(Exception e)
		{
			
		}
	}

	public final void onEnter()
	{		
		stage = 0;
		setSelection(STATE_NONE, STATE_MENU);		
	}
	
//---------------------------------------------
    // update
    //---------------------------------------------
	public final void update()
	{	
		if(MainCanvas.isKeyPressed(Canvas.FIRE) || MainCanvas.isKeyPressed(Canvas.KEY_NUM5))
		{
			
			// Extra stages follow only levels 1 and 2 (stage 3), level 3 (stage 1) and level 6
			// (stage 2). Each needs stage 0, so the next press leaves it. For example, at level 3
			// the first press shows the picture and the second starts the next level unless the
			// game is won.
			if(NiMidlet.Game.level == 3 && stage == 0) stage = 1;
			else if(NiMidlet.Game.level == 6  && stage == 0) stage = 2;
			else if(NiMidlet.Game.level < 3  && stage == 0  && NiMidlet.Game.level > 0) stage = 3;			
			else if(NiMidlet.Game.gameWon)
			{
				NiMidlet.MenuMain.show();
			}
			else
			{				
				NiMidlet.Game.startLevel();
				NiMidlet.Game.show();
			}
		}
		
		if((MainCanvas.isKeyPressed(MainCanvas.softKey2Code)
			|| MainCanvas.isKeyPressed('#')) && stage == 0)
			{
			 NiMidlet.MenuMain.show();
		}
		
		 // suppressOverlay is set for the base menu whenever a non-zero stage is shown.
		 if(stage != 0)
		 {
			 suppressOverlay = true;
		 }
		 else
		 {
			 suppressOverlay = false;
		 }
		 
		super.update();
		
		MainCanvas.clearKeyStates();
	}
	
//---------------------------------------------
    // paint
    //---------------------------------------------
	public final void paint(Graphics g)
	{
		super.paint(g);

		if(NiMidlet.Game.gameWon)
		{
			ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "вся америка потрясена, вы ее уделали! вам достается главный приз - пост ее президента! ", 88, 113, 0, 176, 2, g);
		}
		else if (stage == 0)
		{
			// Level 0 describes the first boss instead of giving scores; later levels show the
			// level, the total score and the score gained since levelStartScore.
			if(NiMidlet.Game.level == 0)
			{
				ImageFont.drawText(NiMidlet.FONT_BLUE, "уровень: 1", 88, 113, 2, g);
				ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "босс: суп-вумэн, бабка-супергерой, обожает маленьких собачек и ни разу не спасала мир ", 88, 121, 0, 176, 2, g);
			}
			else
			{

				ImageFont.drawText(NiMidlet.FONT_BLUE, "уровень: " + NiMidlet.Game.level, 88, 113, 2, g);
				ImageFont.drawText(NiMidlet.FONT_BLUE, "очки: " + NiMidlet.Game.score, 88, 123, 2, g);
				ImageFont.drawText(NiMidlet.FONT_BLUE, "очки за уровень: " + (NiMidlet.Game.score - NiMidlet.Game.levelStartScore), 88, 133, 2, g);
			}
		}
		else if (stage == 1)
		{
			g.drawImage(insertImage1, 0, 0, 0);
			g.setColor(0x000000);
		    // Blacks out everything below y 170 so the caption is drawn on black over the picture.
		    g.fillRect(0, 170, 176, 120);
		    ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "в перерыве вас облепили молодые поклонницы. и какая неудача - камеры тут как тут. американцы завидуют, и ваш рейтинг резко упал ", 88, 170, 0, 176, 2, g);
		}
		else if (stage == 2)
		{
			g.drawImage(insertImage2, 0, 0, 0);
			g.setColor(0x000000);
			g.fillRect(0, 170, 176, 120);
			ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "некто подусунул в вашу комнату целый чемодан денег. зрители американосы подумали, что это взятка и ваш рейтинг снова упал ", 88, 170, 0, 176, 2, g);
		}
		else if (stage == 3)
		{
			if(NiMidlet.Game.level == 1)
			{
				ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "босс: солдат-патриот пуш, гей с рождения. ходят слухи, что он потерял честь в бою ", 88, 113, 0, 176, 2, g);
			}
			else if(NiMidlet.Game.level == 2)
			{
				ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "босс: жирный, герой многочисленных крутых боевиков. обожает жрать в фастфудах ", 88, 113, 0, 176, 2, g);
			}
		}
		
		// The continue prompt is left off the picture stages, whose caption fills that area.
		if(stage != 1 && stage != 2)
		{
			ImageFont.drawText(NiMidlet.FONT_BLUE, "нажмите 5", 88, 178, 2, g);
			ImageFont.drawText(NiMidlet.FONT_BLUE, "для продолжения", 88, 188, 2, g);
		}
	}
}
