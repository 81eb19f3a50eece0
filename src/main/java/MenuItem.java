/**
 * One entry of a Menu: Menu.addItem sets menu, Menu.onEnter places it, and every item overrides
 * activate.
 */
public abstract class MenuItem extends Tween
{
	public Menu menu = null;
	public String label = null;
	public boolean selectable;

	public abstract void activate();
}
