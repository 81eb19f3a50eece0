/*
 * A base class for list menus. It holds up to 16 items, lays them out in a centred column, moves a
 * cursor sprite to the selected item and turns key presses into selection changes or item
 * activation. The constructor calls loadResources, where subclasses add their items, and the items
 * call onItemChosen when activated. The images and cursor are static, so every menu shares them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu extends BaseScreen {
        public static int itemCount = 0;
	public MenuItem items[];
	public int numItems;
	public int selectedIndex;

        public int firstItemY;
	public int itemSpacing;

        public static Sprite cursor;

	public boolean initialized;

	public static int constantCounter = 0;

	/**
	 * Indices into images, assigned in declaration order as 0, 1 and 2, which makes IMAGE_COUNT 3;
	 * constantCounter must be declared above them for this to work.
	 */
	public static final int TITLE_IMAGE = constantCounter++;
        public static final int MARKER_IMAGE = constantCounter++;
        public static final int SELECTOR_IMAGE = constantCounter++;
        public static final int IMAGE_COUNT = constantCounter;

	public static Image images[];

	/**
	 * Skips drawHint for a single paint; paint clears it again afterwards.
	 */
	public static boolean suppressOverlay;

	static {
		images = new Image[IMAGE_COUNT];
		suppressOverlay = false;
	}

	public Menu(BaseScreen newParent) {
		super(newParent);

		items = new MenuItem[16];
		numItems = 0;
		selectedIndex = 0;
		initialized = false;

		selection = STATE_NONE;
		hintState = STATE_NONE;

		// Runs from the constructor, before a subclass constructor body.
		loadResources();
	}

	public void update() {

		// One action per frame: down or right takes precedence over up or left, which takes
		// precedence over the activation keys. Because the checks short-circuit, a key that is not
		// reached keeps its flag.
		if(MainCanvas.isKeyPressed(Canvas.DOWN) || MainCanvas.isKeyPressed(Canvas.RIGHT)) {
			selectNext();
		} else if(MainCanvas.isKeyPressed(Canvas.UP) || MainCanvas.isKeyPressed(Canvas.LEFT)) {
			selectPrevious();
		} else if((MainCanvas.isKeyPressed(Canvas.FIRE) || MainCanvas.isKeyPressed('*') || MainCanvas.isKeyPressed('#') || MainCanvas.isKeyPressed(MainCanvas.softKey1Code) || MainCanvas.isKeyPressed(MainCanvas.softKey2Code)) && numItems > 0) {
			items[selectedIndex].activate();
		}

		if(cursor != null) {
			cursor.update();
		}
	}

	public void paint(Graphics g) {

		try {
			g.setColor(0x000000);
			g.fillRect(0, 0, 176, 208);

			g.drawImage(images[TITLE_IMAGE], 88, 0, Graphics.TOP | Graphics.HCENTER);

			for(int i = 0; i < numItems; ++i) {
				MenuItem item = items[i];
				if(item.selectable) {
					// The marker is drawn 2 pixels above the label, at the same centre x.
					g.drawImage(images[MARKER_IMAGE], item.x, (item.y - 2), Graphics.TOP | Graphics.HCENTER);
					ImageFont.drawText(NiMidlet.FONT_BLUE, item.label, item.x, item.y, 2, g);
				}
			}

			if(numItems > 0 && cursor != null) {
				cursor.paint(g);
			}

			if(!suppressOverlay) {
				drawHint(g);
			}
			suppressOverlay = false;
		} catch(Exception ex) {
			System.out.println("NiMenu.render() Error");
			ex.printStackTrace();
		}
	}

	public void onEnter() {
		// Example: with firstItemY 166 and spacing 15, selectable items go to y 166, 181 and 196,
		// all centred at x 88, and a non-selectable item shares the y of the next item.
		int y = firstItemY;

		for(int i = 0; i < numItems; ++i) {
			items[i].moveTo(88, y, 0L);
			if(items[i].selectable) {
				y += itemSpacing;
			}
		}
	}

	public final void onExit() {
	}

	public void loadResources() {
		try {
			// initialized belongs to each instance, so every new menu loads the image file once
			// and replaces the shared cursor.
			if(!initialized) {
				NiMidlet.loadImageRes(images, null, "/176x208/menu.gfx");

				FrameAnimation anim = new FrameAnimation(1);
				anim.addFrameRange(0, images, SELECTOR_IMAGE, 1, 300L);
				cursor = new Sprite(anim);

				cursor.anchor = Graphics.LEFT | Graphics.VCENTER;
				initialized = true;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
                }
	}

	public final void addItem(MenuItem item) throws Exception {
		if(item == null) {
			return;
		}

		// Adding a 17th item throws; null items are ignored above.
		if(numItems >= 16) {
			throw new Exception("Превышено максимальное количество элементов меню: " + 16);
		}

		item.menu = this;
		items[numItems++] = item;
	}

	public final void selectItem(MenuItem item) {
		for(int i = 0; i < numItems; ++i) {
			if(items[i] == item) {
				selectedIndex = i;
				moveCursor(0L);
				return;
			}
		}
	}

	public final void selectPrevious() {
		if(numItems == 0) {
			return;
		}
		// Wraps around the list, skipping non-selectable items; at least one item must be
		// selectable for the loop to end.
		do {
			--selectedIndex;
			if(selectedIndex < 0) {
				selectedIndex = numItems - 1;
			}
		}
		while(!items[selectedIndex].selectable);

		// Animates over 100 ms, while selectItem moves the cursor instantly.
		moveCursor(100L);
	}

	public final void selectNext() {
		if(numItems == 0) {
			return;
		}
		do {
			++selectedIndex;
			if(selectedIndex >= numItems) {
				selectedIndex = 0;
			}
		}
		while(!items[selectedIndex].selectable);

		moveCursor(100L);
	}

	public void onItemChosen(MenuItem item) {
	}

	public final void moveCursor(long duration) {
		if(cursor != null) {
                    // Example: a label 40 pixels wide centred at x 88 puts the cursor at 88 + 20 +
                    // 5 = 113, just right of the text and 4 pixels below the item's y.
                    int w = ImageFont.measureWidth(NiMidlet.FONT_BLUE, items[selectedIndex].label);
                    cursor.moveTo(items[selectedIndex].x + w/2 + 5, items[selectedIndex].y + 4, duration);
		}
	}

}
