/*
 * Builds the main menu's six items and sends each choice on to another screen through NiMidlet's
 * static screens and game state. loadResources creates the items and adds them in display order.
 * onEnter then depends on those items: it enables or disables "Continue" from the game state and
 * preselects either it or "Start". Each item's activate passes the item back to its menu's
 * onItemChosen, so all routing happens in that one method.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Menu {
    /**
     * Assigned in loadResources, so onEnter dereferences these fields and must not run before it.
     */
    private MenuItem continueButton;
    private MenuItem startButton;
    private MenuItem recordButton;
    private MenuItem helpButton;
    private MenuItem aboutButton;
    private MenuItem exitButton;

    public MainMenu(BaseScreen parent) {
        super(parent);
    }

    public final void onEnter() {
        MenuItem item = null;

        // "Continue" is disabled at level 1 or below with no level under way, and the selection
        // falls to start.
        if (NiMidlet.Game.level <= 1 && !NiMidlet.Game.hasProgress) {
            continueButton.selectable = false;
            item = startButton;
        } else {
            continueButton.selectable = true;
            item = continueButton;
        }

        super.onEnter();
        selectItem(item);
    }

    /**
     * Any exception from the base painting is printed, so one failed frame does not escape paint.
     */
    public final void paint(Graphics g) {
        try {
            super.paint(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadResources() {
        try {
            // Each item's initializer increments itemCount and sets its label and selectable flag.
            // If the item has no menu, activating it does nothing.
            this.continueButton = new MenuItem() {
                {
                    itemCount++;
                    this.label = "продолжить";
                    this.selectable = true;
                }

                public final void activate() {
                    if (this.menu != null) {
                        this.menu.onItemChosen(this);
                    }
                }
            };

            this.startButton = new MenuItem() {
                {
                    itemCount++;
                    this.label = "старт";
                    this.selectable = true;
                }

                public final void activate() {
                    if (this.menu != null) {
                        this.menu.onItemChosen(this);
                    }
                }
            };

            this.recordButton = new MenuItem() {
                {
                    itemCount++;
                    this.label = "мой рекорд";
                    this.selectable = true;
                }

                public final void activate() {
                    if (this.menu != null) {
                        this.menu.onItemChosen(this);
                    }
                }
            };

            this.helpButton = new MenuItem() {
                {
                    itemCount++;
                    this.label = "как играть";
                    this.selectable = true;
                }

                public final void activate() {
                    if (this.menu != null) {
                        this.menu.onItemChosen(this);
                    }
                }
            };

            this.aboutButton = new MenuItem() {
                {
                    itemCount++;
                    this.label = "об авторах";
                    this.selectable = true;
                }

                public final void activate() {
                    if (this.menu != null) {
                        this.menu.onItemChosen(this);
                    }
                }
            };

            this.exitButton = new MenuItem() {
                {
                    itemCount++;
                    this.label = "выход";
                    this.selectable = true;
                }

                public final void activate() {
                    if (this.menu != null) {
                        this.menu.onItemChosen(this);
                    }
                }
            };

            // These two layout values are set before the items are added and before the base
            // loadResources runs.
            this.firstItemY = 113;
            this.itemSpacing = 15;
            // The order of these calls is the order of the items on screen.
            this.addItem(this.continueButton);
            this.addItem(this.startButton);
            this.addItem(this.recordButton);
            this.addItem(this.helpButton);
            this.addItem(this.aboutButton);
            this.addItem(this.exitButton);
            super.loadResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onItemChosen(MenuItem item) {
        if (item == continueButton) {
            // With no level in progress, "Continue" shows the loading screen and keeps the current
            // level; this case is reachable only when onEnter found the level above 1. With a
            // level in progress, it returns to the parent screen.
            if (!NiMidlet.Game.hasProgress) {
                NiMidlet.MenuLoading.show();
            } else {
                this.showParent();
            }
        } else if (item == recordButton) {
            // The high-score screen gets its selection states before it is shown.
            NiMidlet.MenuHighScore.setSelection(BaseScreen.STATE_NONE, BaseScreen.STATE_MENU);
            NiMidlet.MenuHighScore.show();
        } else if (item == aboutButton) {
            NiMidlet.MenuAbout.show();
        } else if (item == helpButton) {
            NiMidlet.MenuHelp.show();
        } else if (item == exitButton) {
            NiMidlet.MenuExit.show();
        } else if (item == startButton) {
            // Level, score, the progress and win flags are reset before loading, so a new game
            // carries nothing from the last one.
            NiMidlet.Game.level = 0;
            NiMidlet.Game.score = 0;
            NiMidlet.Game.hasProgress = false;
            NiMidlet.Game.gameWon = false;
            NiMidlet.MenuLoading.show();
        }
    }
}
