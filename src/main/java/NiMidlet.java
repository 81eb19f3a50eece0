/*
 * MIDlet entry point that holds the global screens and constants. The constructor registers the
 * singleton, seeds the random generator and creates the canvas and the font set. startApp starts
 * the canvas thread on its first call and only resumes it afterwards, while pauseApp and
 * destroyApp pause or stop it. It also supplies a 48-bit linear congruential random generator and
 * a loader that reads a packed image resource into an array, keeping only the images marked
 * visible.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class NiMidlet extends MIDlet  
{
	public static NiMidlet Instance		= null;
	private static long seed;
	
	private Thread gameThread = null;
		
	//game screens
	public static MainMenu MenuMain;
	public static HighScoreMenu MenuHighScore;
	public static ExitMenu MenuExit;	
	public static AboutScreen MenuAbout;
	public static HelpScreen MenuHelp;
	public static ResultScreen MenuLoading;
	
	public static SplashScreen Splash;
	public static GameField Game;
	public static FightScreen Fight;
	
	// ресурсы
	public static final String PATH_IMAGE = "/176x208";
	public static final String PATH_MIDI = "/midi";
		
	//image fonts
	private static int fontCounter = 0;
	public static final int FONT_BLUE  = fontCounter++;
	public static final int FONT_SCORE   = fontCounter++;
	/**
	 * Read after the last increment, so it equals the number of fonts, 2.
	 */
	public static final int FONT_COUNT = fontCounter;
	
	//game
	public static final long LEVEL_END_WAIT_TIME = 2000;
	public static final int FLYING_TEXT_COUNT	 = 5;
	public static final int LAST_LEVEL			 = 9;
	
	// game state support
	public static final int STAR_COUNT	 			= 10;
	public static final int STAR_BIG_COUNT			= 3;
	
	public NiMidlet()
	{					
		Instance = this;
		
		setSeed(System.currentTimeMillis());
		
		new MainCanvas();	
		new ImageFont(FONT_COUNT);		
	}
	
	//---------------------------------------------
    // exit
    //---------------------------------------------
    public void exit() 
    {       
        try 
        {     
            destroyApp(true);
            notifyDestroyed();
        }
        catch (Exception ex) 
        {
        	System.out.println("exit() Error"); 
            ex.printStackTrace();
        }
    }
	
	public static void setSeed(long newSeed)
    {
        // The seed is mixed with the multiplier and kept to its low 48 bits, the state width that
        // nextBits works on.
        seed = (newSeed ^ 0x5deece66dL) & 0xffffffffffffL;
    }

	public static int getRandomInt()
    {
        return nextBits(32);
    }
	public static int getRandomInt(int bound)
    {
        // A power-of-two bound takes the top bits directly: for bound 8, 8 * nextBits(31) >> 31
        // yields the top 3 of the 31 bits.
        if((bound & -bound) == bound)
            return (int)((long)bound * nextBits(31) >> 31);
        // Other bounds retry while the draw falls in the last incomplete block; bits - value +
        // (bound - 1) overflows to negative exactly then, which keeps every result in 0..bound-1
        // equally likely.
        int bits;
        int value;
        do
        {
            bits = nextBits(31);
            value = bits % bound;
        }
        while(bits - value + (bound - 1) < 0);
        return value;
    }
	
	public void startApp()
	{
		if(MainCanvas.instance != null)
		{
			// On the first start this creates and runs the canvas thread; any later call comes
			// after a pause and only resumes.
			if(gameThread == null)
			{
				gameThread = new Thread(MainCanvas.instance);				
				Display.getDisplay(this).setCurrent(MainCanvas.instance);												
				gameThread.start();
			}
			else
			{
				MainCanvas.resumeGame();
			}
		}
	} 

	public void pauseApp()
	{
		if(MainCanvas.instance != null)
		{
			MainCanvas.pauseGame();
		}
	}
	
	public void destroyApp(boolean unconditional)
	{
		if(MainCanvas.instance != null)
		{
			MainCanvas.stopGame();
		}
		
		MainCanvas.instance = null;
		gameThread = null;				
		Instance = null;
		
		System.gc();
	}
	
	
	private static int nextBits(int bits)
    {
        // Advances the 48-bit state and returns its top bits; for bits 31 the shift is 17.
        seed = seed * 0x5deece66dL + 11L & 0xffffffffffffL;
        return (int)(seed >>> 48 - bits);
    }

	public static void loadImageRes(Image[] images, boolean[] visibility, String path)
	{
		DataInputStream in = new DataInputStream(Instance.getClass().getResourceAsStream(path));
		int imagesCount;
		int ii;
		
		try 
		{											
			// Layout: an int count, then count int sizes, then the image blocks in that order.
			// Reading stops at the shorter of the resource and the array.
			imagesCount = in.readInt();
			
			int[] imagesSize = new int[imagesCount];			
			for(ii = 0; ii < imagesCount; ii++)
			{
				imagesSize[ii] = in.readInt();
			}
			
//clear unused images
			if(visibility != null)
			{
				// Invisible images are dropped and gc runs before any decoding, so their memory is
				// free first.
				for(ii = 0; ii < imagesCount && ii < images.length; ii++)
				{
					if(visibility[ii] == false && images[ii] != null)
					{
						//set unused and void images to null
						images[ii] = null;
					}
				}
			}	
			
			System.gc();
			
//read images
			for(ii = 0; ii < imagesCount && ii < images.length; ii++)
			{
				if(visibility != null)
				{
					if(visibility[ii] == true)
					{
						// Images already in memory are skipped rather than decoded again.
						if(images[ii] != null)
							in.skipBytes(imagesSize[ii]);
						else
							images[ii] = readImage(in, imagesSize[ii]);
					}
					else
					{
						in.skipBytes(imagesSize[ii]);
						images[ii] = null;
					}
				}
				else
				{
					images[ii] = readImage(in, imagesSize[ii]);
				}
			}
			
			in.close();			
		} 
		catch (Exception e) 
		{
			// A read error is only printed, which leaves the array partly loaded.
			e.printStackTrace();
		}	

		System.gc();	
	}
	
	//calling only by loadImageRes
	private static Image readImage(DataInputStream in, int size)
	{
		byte[] data = new byte[size];
		try 
		{
			in.readFully(data);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		// A block of 10 bytes or fewer yields null, though its bytes are still consumed.
		if(size > 10)
		{
			return Image.createImage(data, 0, size);
		}
		else
		{
			return null;
		}
	}	
}
