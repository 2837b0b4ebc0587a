/*
 * Draws four reference flags on an IDrawGrid: each method clears the grid, then walks every cell
 * and colours it by which band its row or column falls in. Band edges use integer division of the
 * row or column count, so on sizes that don't divide evenly the last band gets the spare rows or
 * columns.
 */
package internal;

import cder.flags.Flag;
import cder.flags.IDrawGrid;

import javafx.scene.paint.Color;

/**
 * The instructor's reference drawings. MakeGraderFiles draws each allflags.json key with
 * draw<key>, and Autograder grades these methods against the solution files it wrote.
 */
public class WorldFlagReference{

	@Flag(name = "Poland", num = 1)
	public static void drawPoland(IDrawGrid pane) {
		pane.clearGrid();
		// Only the lower half is coloured. Cleared cells stay as they are, which the tests read as
		// white. With 5 rows the loop starts at 5/2 = 2, so rows 2–4 are red and rows 0–1 stay
		// white.
		for (int r = pane.getNumRows()/2; r < pane.getNumRows(); r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.RED);
			}
		}
	}

	@Flag(name = "Indonesia", num = 2)
	public static void drawIndonesia(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows()/2; r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				pane.setColor(r, c, Color.RED);
			}
		}
	}

	@Flag(name = "Armenia", num = 3)
	public static void drawArmenia(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows(); r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				// With 10 rows the bands end at 10/3 = 3 and 2*10/3 = 6. So rows 0–2 are red, rows
				// 3–5 blue and rows 6–9 orange.
				if (r < pane.getNumRows() / 3) {
					pane.setColor(r, c, Color.RED);
				} else if (r < 2 * pane.getNumRows() / 3) {
					pane.setColor(r, c, Color.BLUE);
				} else {
					pane.setColor(r, c, Color.ORANGE);
				}
			}
		}
	}

	@Flag(name = "Belgium", num = 4)
	public static void drawBelgium(IDrawGrid pane) {
		pane.clearGrid();
		for (int r = 0; r < pane.getNumRows(); r++) {
			for (int c = 0; c < pane.getNumCols(); c++) {
				// With 10 columns the edges fall at 3 and 6, giving 3 black, 3 yellow and 4 red
				// columns. GraderTest expects exactly that in Belgium5.txt.
				if (c < pane.getNumCols() / 3) {
					pane.setColor(r, c, Color.BLACK);
				} else if (c < 2 * pane.getNumCols() / 3) {
					pane.setColor(r, c, Color.YELLOW);
				} else {
					pane.setColor(r, c, Color.RED);
				}
			}
		}
	}
}
