/**
 * A sprite tied to the GameField cell grid. moveTo turns cell coordinates into pixels, with x at
 * the cell's horizontal centre and y at its bottom edge, and column and row are derived back from
 * the pixel x and y. After a move, update derives them again once animation stops. findNeighbor
 * looks for a visible sprite in the same cell or an edge-adjacent one.
 */
public final class GridSprite extends Sprite {

	public int gridX;
	public int gridY;
	public int column;
	public int row;

	private GameField game;
	private boolean needsRecalc;

	public GridSprite(GameField newGame, FrameAnimation newAnim) {
		super(newAnim);

		needsRecalc = true;

		game = newGame;
	}

	public final void update() {
		super.update();

		if(!animating && needsRecalc) {
			// Example with 20x20 cells: x 70 gives column (70 - 10) / 20 = 3, and y 60 gives row
			// 60 / 20 - 1 = 2.
			column = (x - (game.cellWidth / 2)) / game.cellWidth;
			row = y / game.cellHeight - 1;
			needsRecalc = false;
		}
	}

	public final void moveTo(int newGridX, int newGridY, long animTime) {
		gridX = newGridX;
		gridY = newGridY;

		super.moveTo((gridX * game.cellWidth + game.cellWidth / 2), ((gridY + 1) * game.cellHeight), animTime);

		column = (x - (game.cellWidth / 2)) / game.cellWidth;
		row = y / game.cellHeight - 1;

		// Stays set so update derives column and row once more after animating turns false.
		needsRecalc = true;
	}

	public final void moveTo(int x, int y) {
		moveTo(x, y, 0L);
	}

	public final int findNeighbor(GridSprite sprites[]) {
		for(int i = 0; i < sprites.length; ++i) {
			// Returns the first match. A sprite in the same cell counts, so this sprite matches
			// itself if it is in the array.
			if(sprites[i].visible && ((column + 1 == sprites[i].column && row == sprites[i].row) || (column == sprites[i].column && row + 1 == sprites[i].row) || (column - 1 == sprites[i].column && row == sprites[i].row) || (column == sprites[i].column && row - 1 == sprites[i].row) || (column == sprites[i].column && row == sprites[i].row))) {
				return i;
			}
		}
		// -1 means no visible sprite in or beside this cell.
		return -1;
	}

}
