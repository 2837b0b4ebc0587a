/*
 * Static drawing routines, each tagged with a @Flag name and number, paint chosen cells of an
 * IDrawGrid by calling setColor with a row, column and colour. They read the grid's row and column
 * counts and share no state.
 */
package inclass;

import cder.flags.Flag;
import cder.flags.IDrawGrid;

import javafx.scene.paint.Color;

public class InClass1 {
	@Flag(name="Poland",num=1)
	public static void drawPoland(IDrawGrid grid) {
		// Integer division sets the start row, so 5 rows paint rows 2 to 4 red; an odd height
		// gives the lower band the extra row.
		for(int r=grid.getNumRows()/2; r < grid.getNumRows(); r+=1) {
			for(int c = 0; c<grid.getNumCols(); c++) {
				grid.setColor(r, c, Color.RED);
			}
		}
	}
	@Flag(name="Diagonal1",num=2)
	public static void drawDiagonal1(IDrawGrid grid) {
		for(int r=0; r < grid.getNumRows(); r+=1) {
			// The row index is also the column, giving the top-left to bottom-right diagonal.
			grid.setColor(r, r, Color.BLUE);
			}
		}
	@Flag(name="Diagonal2",num=3)
	public static void drawDiagonal2(IDrawGrid grid) {
		// Paints the same cells as Diagonal1, but from bottom to top.
		for(int r=grid.getNumRows()-1; r>=0; r-=1) {
			grid.setColor(r, r, Color.BLUE);
			}
		}
	@Flag(name="ReverseDiagonal",num=4)
	public static void reverseDiagonal(IDrawGrid grid) {
		// With 4 columns, row 0 gets column 3 and row 3 gets column 0.
		for(int r=0; r<grid.getNumRows(); r+=1)
			grid.setColor(r,grid.getNumCols()-1-r, Color.GREEN);
	}
	@Flag(name="AllBlues1", num=5)
	public static void allBlues1(IDrawGrid grid) {
		for(int r=0; r<grid.getNumRows();r++)
			for(int c=0; c<grid.getNumCols();c++)
				grid.setColor(r,c, Color.BLUE);
	}
	@Flag(name="AllBlues2", num=6)
	public static void allBlues2(IDrawGrid grid) {
		// Column-by-column order, with the same final result as allBlues1.
		for(int c=0; c<grid.getNumCols(); c++)
			for(int r=0; r<grid.getNumRows();r++)
				grid.setColor(r,c, Color.BLUE);
		
	}
	@Flag(name="DashedLine1",num=7)
	public static void dashedLine1(IDrawGrid grid) {
		// Stepping by 2 colours columns 0, 2, 4 and so on of the top row.
		for(int c=0;c<grid.getNumCols();c+=2) {
			grid.setColor(0,c,Color.RED);
		}
	}
	@Flag(name="DashedLine2",num=8)
	public static void dashedLine2(IDrawGrid grid) {
		// Reaches the same cells as dashedLine1 by testing each column's parity.
		for(int c=0;c<grid.getNumCols();c++)
			if(c%2==0)
				grid.setColor(0,c,Color.RED);
	}
}
