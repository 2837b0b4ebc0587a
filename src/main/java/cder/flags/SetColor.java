package cder.flags;

import java.util.Objects;

import javafx.scene.paint.Color;

/**
 * This class represents a single operation that we can perform on the grid.
 * 
 * This is a three tuple of (row, col, color)
 * 
 *
 */
public class SetColor{
	/**
	 * Immutable once built.
	 */
	public final int row;
	public final int col;
	public final Color color;
	
	public SetColor(int row, int col, Color color){
		this.row = row;
		this.col = col;
		this.color = color;
	}
	
	/**
	 * Two SetColor objects are on the same horizontal or vertical line and are 
	 * the same color.
	 * 
	 * @param other
	 * @return
	 */
	public boolean isSameLine(SetColor other){
		
		
		// Colors are compared by value, so equal colors made anew match. A point counts as on the
		// same line as itself.
		return Objects.equals(color, other.color) &&
				(row == other.row || col == other.col);
	}

	@Override
	public String toString(){ return String.format("SetColor(%d, %d, %s)", row, col, Util.toString(color)); }
}
