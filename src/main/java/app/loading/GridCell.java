/*
 * An image actor that stores its grid column and row, a value, a selected flag and a zero-based
 * index, and prints as a short text.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class GridCell extends Image {

	public int row;
	public int column;
	public int index;
	public int value;
	public boolean selected;

	public GridCell(Texture texture, int col, int row, int val) {
		super(texture);
		this.column = col;
		this.row = row;
		this.value = val;
		// The index is one below the value, so a value of 1 gives index 0 and a value of 0 gives
		// -1.
		this.index = val - 1;
		this.selected = false;
	}

	@Override
	public String toString() {
		return "[" + column + "," + row + "]val " + value;
	}
}
