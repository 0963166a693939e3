package game;

/**
 * One cell of the 15 x 15 Ludo board: row counts down from the board's top edge and column across
 * from its left edge.
 */
public class BoardCell {
    public int row, column;

    public BoardCell(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
