/*
 * Shows two images in turn, each for frameDuration milliseconds of accumulated frame time, then
 * returns to the parent. paint loads each image only when it is first needed, and the image is
 * dropped when the next image is due or the screen exits.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {

	private String frameFiles[];
	private int frameIndex;
	private Image image;
	private long elapsed;

	public long frameDuration;

	public SplashScreen(BaseScreen newParent) {
		super(newParent);

		frameFiles = new String[] { "/176x208/new/sp_ms.png", "/176x208/new/zastavka.png" };

	}

	public final void onEnter() {
		frameIndex = 0;
		elapsed = 0L;
	}

	public final void onExit() {
		image = null;

		System.gc();
	}

	public final void update() {
		// With 2000 ms and deltas capped at 50, each image lasts at least 40 updates.
		elapsed += MainCanvas.frameDeltaTime;
		if(elapsed >= frameDuration) {
			++frameIndex;
			if(frameIndex >= frameFiles.length) {
				showParent();

			}
			elapsed = 0L;
			image = null;
		}
		// Key presses made during the splash are discarded.
		MainCanvas.clearKeyStates();
	}

	public final void paint(Graphics g) {

		try {
			if(image == null) {
				image = Image.createImage(frameFiles[frameIndex]);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		if(image != null) {
			g.drawImage(image, 88, 104, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

}
