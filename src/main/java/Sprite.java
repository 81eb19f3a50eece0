/*
 * Positioned, tweened image that draws either from a FrameAnimation sheet or from its own frame
 * table. Update moves it and advances animTime, and setFrame restarts timing for a new frame
 * index.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Tween 
{
	private FrameAnimation sheet;
	public int anchor		= Graphics.TOP|Graphics.LEFT;
	public int frame;
	public boolean visible	= true;
	
	private Image[][] frames;
	private long[] frameDurations;
	
	private int frameCount = 0;	
	public long animStart = 0;	
	public long animTime = 0;	
	
	public Sprite(FrameAnimation animation)
	{
		sheet = animation;
		
		setFrame(0);
	}	
	
	public final void setFrame(int index)
	{
		frame = index;
		
		animStart = MainCanvas.currentTime;
		animTime = 0;
	}
	
	public final Image frameAt(long time)
	{
		if (frames[frame].length > 1 && frameDurations[frame] > 0)
		{			
			// A frame's images share its total duration evenly: with 4 images over 400 ms, a time
			// 950 ms after animStart gives cycle 150, step 100 and image 1.
			long cycleTime = (time - animStart) % frameDurations[frame];
			long duration = frameDurations[frame] / frames[frame].length;
									
			return frames[frame][(int)(cycleTime / duration)];
		}
		
		return frames[frame][0];
	}
	
    public void update()
    {
    	super.update();
    	animTime += MainCanvas.frameDeltaTime;    	
    }
	
	public final void paint(Graphics g)
	{
		if (visible)
		{
			// The sheet is used whenever it holds any frames, and paint returns even if the sheet
			// gave no image.
			if(sheet != null && sheet.nextFrameSlot > 0)
			{
				Image img = sheet.getFrame(frame, animTime);		
				if (img != null)		
					g.drawImage(img, x, y, anchor);
				return;
			}
			
			if(frameCount > 0)
			{
				Image img = frameAt(animTime);		
				if (img != null)		
					g.drawImage(img, x, y, anchor);
			}
		}	
	}
}
