/*
 * Checks MockGrid's one-letter-per-cell text form, reading it back, and counting differing cells.
 */
package cder.flags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class MockGridTest {
  @Test
  void textRoundTripAndDiff() {
    MockGrid grid = new MockGrid(2, 3);
    grid.setColor(0, 1, Color.RED);
    grid.setColor(1, 2, Color.GRAY);
    // One line per row: W for white, R for red and A for gray. Unset cells read as white.
    assertEquals("WRW\nWWA\n", grid.toString());
    MockGrid read = MockGrid.readFromString(grid.toString());
    assertEquals(2, read.getNumRows());
    assertEquals(3, read.getNumCols());
    assertEquals(0, grid.diff(read));
    read.setColor(0, 0, Color.BLACK);
    read.setColor(1, 2, Color.WHITE);
    // Two cells differ: (0, 0) went from white to black and (1, 2) from gray to white.
    assertEquals(2, grid.diff(read));
    assertEquals(2, MockGrid.getNumDifferentCells(grid, read));
    // Grids of different sizes cannot be compared and throw IllegalStateException.
    assertThrows(IllegalStateException.class, () -> MockGrid.getNumDifferentCells(grid, new MockGrid(3, 2)));
  }
}
