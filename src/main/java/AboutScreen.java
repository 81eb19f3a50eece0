/*
 * Shows a static credits page over the inherited menu screen. Each update returns to the parent
 * screen when soft key 2 or '#' is pressed, lets the base menu update, then clears key states.
 * Paint draws three headed groups of names in the blue font.
 */
import javax.microedition.lcdui.Graphics;

public final class AboutScreen extends Menu
{	
	public AboutScreen(BaseScreen _parent) 
	{
		super(_parent);		
	}
	
	public final void onEnter()
	{		
		// No item is selected and the hint line shows the '# меню' label, which matches the back
		// keys handled in update.
		setSelection(STATE_NONE, STATE_MENU);
	}
	
//---------------------------------------------
    // update
    //---------------------------------------------    
	public final void update()
	{
		if(MainCanvas.isKeyPressed(MainCanvas.softKey2Code)
			|| MainCanvas.isKeyPressed('#'))
		{
			showParent();
		}
		
		super.update();
		
		// Clearing after the base update stops a press handled this frame from being seen again by
		// the next frame or screen.
		MainCanvas.clearKeyStates();
	}
	
//---------------------------------------------
    // paint
    //---------------------------------------------    
	public final void paint(Graphics g)
	{
		super.paint(g);
				
		// Lines in a group sit 8 pixels apart and groups start 16 pixels apart, all at x 88.
		ImageFont.drawText(NiMidlet.FONT_BLUE, "разработка:", 88, 120, 2, g);
		ImageFont.drawText(NiMidlet.FONT_BLUE, "иванов петр", 88, 128, 2, g);
		
		ImageFont.drawText(NiMidlet.FONT_BLUE, "гейм дизайн:", 88, 144, 2, g);
		ImageFont.drawText(NiMidlet.FONT_BLUE, "сидоров олег", 88, 152, 2, g);
		
		ImageFont.drawText(NiMidlet.FONT_BLUE, "графика:", 88, 168, 2, g);
		ImageFont.drawText(NiMidlet.FONT_BLUE, "петрова анна", 88, 176, 2, g);
		ImageFont.drawText(NiMidlet.FONT_BLUE, "смирнова ольга", 88, 184, 2, g);
	}
}
