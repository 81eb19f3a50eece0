/*
 * Help page with the same back-key handling as the credits screen: soft key 2 or '#' returns to
 * the parent, the menu base updates and key states are cleared, while paint wraps one paragraph of
 * goal text in the blue font.
 */
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Menu
{	
	public HelpScreen(BaseScreen _parent) 
	{
		super(_parent);
	}
	
	public final void onEnter()
	{		
		setSelection(STATE_NONE, STATE_MENU);		
	}
		
	public final void update()
	{
		if(MainCanvas.isKeyPressed(MainCanvas.softKey2Code)
			|| MainCanvas.isKeyPressed('#'))
		{
			showParent();
		}
		
		super.update();
		
		MainCanvas.clearKeyStates();
	}
	
	public final void paint(Graphics g)
	{		
		super.paint(g);				
		ImageFont.drawWrappedText(NiMidlet.FONT_BLUE, "ваша задача - дойти до кафедры, полностью заполнив шкалу популярности. для этого надо победить босса и двух его прихвостней ", 88, 113, 0, 172, 2, g);
	}
}
