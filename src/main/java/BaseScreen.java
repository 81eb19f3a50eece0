/*
 * Base for every screen: it keeps the parent screen to return to, a selection and a hint state,
 * and switches screens through MainCanvas.setScreen. Subclasses supply update and paint, and may
 * hook onEnter and onExit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen implements CommandListener
{	
	public BaseScreen parent = null;	

	/**
	 * Declared before the constants, so it is already 0 when they are initialized, which gives
	 * STATE_NONE 0 and STATE_MENU 1.
	 */
	private static int stateCounter = 0;
	public static final int STATE_NONE		= stateCounter++;
	public static final int STATE_MENU	= stateCounter++;
	
	public int selection = STATE_NONE;
	public int hintState = STATE_NONE;
	
	public BaseScreen(BaseScreen _parent) 
	{
		parent = _parent;
	}
	
	public void onEnter()
	{
	}
	
	public void onExit()
	{
	}
	
	public final void show()
	{
		MainCanvas.setScreen(this);
	}
	
	public final void showParent()
	{
		MainCanvas.setScreen(parent);		
	}
		
	public abstract void update();
	public abstract void paint(Graphics g);
	
	public final void drawHint(Graphics g)
	{
		if(hintState != STATE_NONE)
		{
			// Any hint state other than STATE_NONE or STATE_MENU draws an empty label.
			String softkey1 = "";
			
			if(hintState == STATE_MENU)
			{
				softkey1 = "# меню";
			}
			ImageFont.drawText(NiMidlet.FONT_BLUE, softkey1, 166, 196, 1, g);
		}		
	}
	
	//CommandListener
    public void commandAction(Command command, Displayable displayable)
    {
    }
    
	public final void setSelection(int _selection, int _hintState)
	{
		selection = _selection;
		hintState = _hintState;		
	}
}
