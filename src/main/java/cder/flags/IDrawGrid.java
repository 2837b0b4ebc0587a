package cder.flags;

import javafx.scene.paint.Color;

/**
 * Rows and columns are zero-based. Flag functions draw only through this interface, so MockGrid
 * can stand in for a real grid.
 */
public interface IDrawGrid{
	
	public int getNumRows();
	
	public int getNumCols();
	
	/**
	 * Set the specified row and column to the specified color
	 * @param row	
	 * @param col
	 * @param c
	 */
	public void setColor(int row, int col, Color c);
	
	public Color getColor(int row, int col);
	
	/**
	 * Reset the grid to be all the same color (white)
	 */
	public void clearGrid();
}
