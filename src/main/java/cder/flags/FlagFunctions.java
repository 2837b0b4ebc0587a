/*
 * Static methods that each paint a pattern onto an IDrawGrid through setColor, labelled by a @Flag
 * name and num. Most of them call clearGrid first and then fill bands whose edges come from
 * integer division of the row or column count, so leftover rows or columns fall into the last
 * band. Later writes overwrite earlier ones, so the order of steps decides what shows. A few throw
 * or write out of range instead of drawing.
 */
package cder.flags;

import java.lang.reflect.InvocationTargetException;

import javafx.scene.paint.Color;

/**
 * A collection of draw functions, each marked with a @Flag annotation.
 * The name given in the annotation is the country that the method draws,
 *   and num is the number associated with it.
 * 
 * This class contains all of the flag drawing methods. 
 *
 */
public class FlagFunctions{

	/**
	 * Prints a message and returns without touching the grid.
	 */
	@Flag(name="ERROR", num=0)
	public static void drawDefault(IDrawGrid pane){
		System.out.println("ERROR: Unable to load your flags. This is a default set of flags.");
	}	

	
	/**
	 * Red starts at numRows/2, and the rows above keep the white left by clearGrid; with 5 rows,
	 * rows 2 to 4 are red, so an odd count gives red the extra row.
	 */
	@Flag(name = "Poland", num = 1)
	public static void drawPolandFlag(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = pane.getNumRows()/2; r < pane.getNumRows(); r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.RED);
			}
		}
	}
	
	/**
	 * With 10 rows the bounds are 10/3 = 3 and 20/3 = 6, giving yellow rows 0 to 2, green 3 to 5
	 * and red 6 to 9.
	 */
	@Flag(name = "Lithuania", num = 2)
	public static void drawLithuaniaFlag(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows() / 3; r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.YELLOW);
			}
		}
		for (int r = pane.getNumRows() / 3; r < 2 * pane.getNumRows() / 3; r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.GREEN);
			}
		}
		for (int r = 2 * pane.getNumRows() / 3; r < pane.getNumRows(); r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.RED);
			}
		}
	}

	/**
	 * Each pass paints one row in every band, offset by numRows/3 and 2*numRows/3; with 9 rows, r
	 * = 0 colours rows 0, 3 and 6.
	 */
	@Flag(name = "LithuaniaAlt", num = 3)
	public static void drawLithuaniaFlagAlt(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows() / 3; r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.YELLOW);
				pane.setColor(r + pane.getNumRows() / 3, c, Color.GREEN);
				pane.setColor(r + 2 * pane.getNumRows() / 3, c, Color.RED);
				
			}
		}
	}

	/**
	 * The black triangle is drawn after the stripes so it overwrites them.
	 */
	@Flag(name = "Bahamas1", num = 4)
	public static void drawBahamasFlag1(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows(); r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				if (r < pane.getNumRows() / 3) {
					pane.setColor(r, c, Color.BLUE);
				} else if (r < 2 * pane.getNumRows() / 3) {
					pane.setColor(r, c, Color.YELLOW);
				} else {
					pane.setColor(r, c, Color.BLUE);
				}
			}
		}
		
		// Row r and its mirror numRows-1-r get columns 0 to r black; with 5 rows, rows 0 and 4 get
		// one cell, 1 and 3 two, and row 2 three.
		for (int r = 0; r <= pane.getNumRows()/2; r++){
			for (int c = 0; c < r + 1; c++){
				pane.setColor(r, c, Color.BLACK);
				pane.setColor(pane.getNumRows()-1-r, c, Color.BLACK);
			}
		}
	}

	/**
	 * Everything is filled blue and then the middle third is overwritten yellow; the other order
	 * would leave it all blue.
	 */
	@Flag(name = "Bahamas2", num = 5)
	public static void drawBahamasFlag2(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows(); r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.BLUE);
			}
		}
		for (int r = pane.getNumRows() / 3; r < 2 * pane.getNumRows() / 3; r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.YELLOW);
			}
		}
		for (int r = 0; r <= pane.getNumRows()/2; r++){
			for (int c = 0; c < r + 1; c++){
				pane.setColor(r, c, Color.BLACK);
				pane.setColor(pane.getNumRows()-1-r, c, Color.BLACK);
			}
		}
	}
	
	@Flag(name = "Bahamas3", num = 6)
	public static void drawBahamasFlag3(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows() / 3; r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.BLUE);
			}
		}
		for (int r = pane.getNumRows() / 3; r < 2 * pane.getNumRows() / 3; r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.YELLOW);
			}
		}
		for (int r = 2*pane.getNumRows()/3; r < pane.getNumRows(); r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.BLUE);
			}
		}
		for (int r = 0; r <= pane.getNumRows()/2; r++){
			for (int c = 0; c < r + 1; c++){
				pane.setColor(r, c, Color.BLACK);
				pane.setColor(pane.getNumRows()-1-r, c, Color.BLACK);
			}
		}
	}
	
	@Flag(name = "Bahamas4", num = 7)
	public static void drawBahamasFlag4(IDrawGrid pane) {
		pane.clearGrid();
		for (int c = 0; c < pane.getNumCols(); c++) {
			for (int r = 0; r < pane.getNumRows()/3; r++) {
				pane.setColor(r, c, Color.BLUE);
			}
		}
		for (int c = 0; c < pane.getNumCols(); c++) {
			for (int r = pane.getNumRows() / 3; r < 2 * pane.getNumRows() / 3; r++) {
				pane.setColor(r, c, Color.YELLOW);
			}
		}
		for (int c = 0; c < pane.getNumCols(); c++) {
			for (int r = 2*pane.getNumRows()/3; r < pane.getNumRows(); r++) {
				pane.setColor(r, c, Color.BLUE);
			}
		}
		for (int r = 0; r <= pane.getNumRows()/2; r++){
			for (int c = 0; c < r + 1; c++){
				pane.setColor(r, c, Color.BLACK);
				pane.setColor(pane.getNumRows()-1-r, c, Color.BLACK);
			}
		}
	}
	
	


	@Flag(name = "Czech Republic", num = 8)
	public static void drawCzechFlag(IDrawGrid pane) {
		pane.clearGrid();
		throw new RuntimeException("Not implemented yet");
	}

	@Flag(name = "Indonesia", num = 9)
	public static void drawIndonesia(IDrawGrid pane) {
		pane.clearGrid();
		throw new RuntimeException("Implement this method for Indonesia");
	}

	@Flag(name = "Armenia", num = 10)
	public static void drawArmenia(IDrawGrid pane) {
		pane.clearGrid();
		throw new RuntimeException("Implement this method for Armenia");
	}

	@Flag(name = "Belgium", num = 11)
	public static void drawBelgium(IDrawGrid pane) {
		pane.clearGrid();
		throw new RuntimeException("Implement this method for Belgium");
	}
	
	
	
	
	
	
	
	
	
	
	
	
	@Flag(name = "CHECK", num = 12)
	public static void check(IDrawGrid grid) {
	    grid.clearGrid(); // Clear the grid to start with a blank slate

	    int i = 0;
	    int rows = grid.getNumRows();
	    int cols = grid.getNumCols();
	    // Colour the first sixteen cells red, row by row
	    for (int r = 0; r < rows; r++) {
	        for (int c = 0; c < cols; c++) {
	            grid.setColor(r, c, Color.RED);
	            // i is tested before it is incremented, so the return comes right after the
	            // sixteenth cell; with 5 columns that is rows 0 to 2 plus cell (3, 0).
	            if (i++ >= 15) {
	                return;
	            }
	        }
	    }
	}

	/**
	 * With 10 columns, columns 0 to 2 are blue, 6 to 9 red, and 3 to 5 keep the cleared white.
	 */
	@Flag(name = "France1", num = 13)
	public static void drawFrenchFlag1(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows(); r++) { 
			for (int c = 0; c < pane.getNumCols()/3; c++) { 
				pane.setColor(r, c, Color.BLUE);
			}
		}
		for (int r = 0; r < pane.getNumRows(); r++) { 
			for (int c = 2*pane.getNumCols()/3; c < pane.getNumCols(); c++) { 
				pane.setColor(r, c, Color.RED);
			}
		}
	}
	
	/**
	 * With 9 columns, one pass writes blue to 0 to 2 and red to 6 to 8.
	 */
	@Flag(name = "France2", num = 14)
	public static void drawFrenchFlag2(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows(); r++) { 
			for (int c = 0; c < pane.getNumCols()/3; c++) { 
				pane.setColor(r, c, Color.BLUE);
				pane.setColor(r, c+2*pane.getNumCols()/3, Color.RED);
			}
		}
	}
	
	
	
	
	@Flag(name = "IndexOutOfBounds", num = 16)
	public static void indexOutOfBoundsFlag(IDrawGrid pane) {
		pane.clearGrid();
		// On a MockGrid smaller than 101 by 101 this write throws ArrayIndexOutOfBoundsException.
		pane.setColor(100, 100, Color.RED);
	}
	@Flag(name = "ReflectionError", num = 17)
	public static void errorFlag(IDrawGrid pane) throws InvocationTargetException {
		// Throws before drawing anything.
		throw new InvocationTargetException(new RuntimeException("This is an error flag!"));
	}
	@Flag(name = "NoError", num = 18)
	public static void crazyFlag(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows(); r++){
			// Needs numCols above the last row index. Later passes overwrite earlier ones: with 4
			// rows, r = 3 paints row 0 blue over the red from r = 0, leaving blue in the top half
			// and red below.
			for (int c = 0; c < r+1; c++){
				pane.setColor(r, c, Color.RED);
				pane.setColor(pane.getNumRows()-r-1, c, Color.BLUE);
			}
		}
	}



}
