/**
 * Moves an integer position linearly toward a target. moveTo records the start and the target, and
 * each update adds the frame delta to the elapsed time and recomputes any axis not yet at its
 * target, until both axes arrive.
 */
public class Tween 
{
	public int x = 0;
	public int y = 0;
	private int startX;
	private int startY;
	private int targetX;
	private int targetY;
	
	private long elapsed;
	public boolean animating = false;
	public long duration = 0;
	
	public Tween()
	{		
	}
	
	public void update()
	{
		if (animating)
		{
			elapsed += MainCanvas.frameDeltaTime;
			
			if (x != targetX)			
				x = interpolate(startX, targetX, duration, elapsed);			
			
			if (y != targetY)
				y = interpolate(startY, targetY, duration, elapsed);	
			
			if (x == targetX && y == targetY)
			{
				animating = false;
				duration = 0;
			}
		}
	}

	public void moveTo(int x, int y, long t)
	{
		startX = this.x;
		startY = this.y;
		targetX = x;
		targetY = y;
		
		// No movement or a zero time jumps straight to the target without animating.
		if ((startX == targetX && startY == targetY) || t == 0)
		{
			this.x = targetX;
			this.y = targetY;
		}
		else
		{
			animating = true;
			elapsed = 0;
			duration = t;
		}
	}

	public static int interpolate(int a, int b, long duration, long elapsed)
	{
		long DEPTH = 100000;
		// DEPTH keeps precision through the divisions: a 0, b 50, duration 200 and elapsed 100
		// give 25. Past the end, elapsed 250 gives 62, which the check below clamps to 50.
		int result = (int)(((long)(b - a) * DEPTH / duration * elapsed / DEPTH));		
		
		if (Math.abs(b - a) < Math.abs(result))
		{
			return b;
		}
		return a + result;
	}	
}
