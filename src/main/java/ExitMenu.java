/*
 * A yes/no confirmation menu: choosing the first entry shuts the game down and exits the midlet,
 * and choosing the second returns to the parent screen. loadResources builds both items, sets the
 * layout values and adds the items before calling the base loadResources. Menu's constructor runs
 * loadResources, so both items exist before the menu is first shown. paint draws the question text
 * over the base menu, and onEnter lays out the items and then puts the cursor on the first entry.
 */
import javax.microedition.lcdui.Graphics;

public final class ExitMenu extends Menu {

	public MenuItem yesItem;
	public MenuItem noItem;

	public ExitMenu(BaseScreen newParent) {
		super(newParent);
	}

	public final void paint(Graphics g) {

		try {
			super.paint(g);
                        ImageFont.drawText(NiMidlet.FONT_BLUE, "действительно", 88, 113, 2, g);
                        ImageFont.drawText(NiMidlet.FONT_BLUE, "выйти?", 88, 123, 2, g);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The cursor starts on yesItem, which ends the application when chosen.
	 */
	public final void onEnter() {
		super.onEnter();
		selectItem(yesItem);
	}

	public final void loadResources() {
		try {
                    // Each anonymous item increments the static Menu.itemCount, which all menus
                    // share. activate forwards to the owning menu, which addItem assigns, so an
                    // item not yet added does nothing.
                    yesItem = new MenuItem() {
                        {
                            itemCount++;
                            selectable = true;
                            label = "да";
                        }

                        public final void activate() {
                                if(menu != null) {
                                        menu.onItemChosen(this);
                                }
                        }

                    };

                    noItem = new MenuItem() {
                        {
                            itemCount++;
                            selectable = true;
                            label = "нет";
                        }

                        public final void activate() {
                                if(menu != null) {
                                        menu.onItemChosen(this);
                                }
                        }

                    };

                    // Read by Menu.onEnter: the first entry goes at y 166 and the second at 166 +
                    // 15 = 181.
                    firstItemY = 166;
                    itemSpacing = 15;

                    addItem(yesItem);
                    addItem(noItem);

                    // Runs after the items are added; the base method loads the shared menu images
                    // and cursor only if this instance is not yet initialized.
                    super.loadResources();
		} catch(Exception ex) {
			ex.printStackTrace();
		} 
	}

	public final void onItemChosen(MenuItem item) {

		if(item == yesItem) {
                        // The game is shut down before the midlet exits.
                        NiMidlet.Game.shutdown();
			NiMidlet.Instance.exit();
		} else if(item == noItem) {
			// noItem returns to the parent screen.
			showParent();
		}
	}

}
