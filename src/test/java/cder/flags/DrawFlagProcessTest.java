/*
 * Feeds SetColor squares into DrawFlagProcess and Line and checks how they are grouped: squares
 * into lines by colour and direction, lines into chunks. It also checks that a deep copy keeps
 * grouping on its own.
 */
package cder.flags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class DrawFlagProcessTest {
  @Test
  void groupsADrawingIntoChunksLinesAndSquares() {
    DrawFlagProcess process = new DrawFlagProcess();
    // Poland on a 4 x 3 grid, row by row: one red chunk of two horizontal lines
    for (int r = 2; r < 4; r++) {
      for (int c = 0; c < 3; c++) {
        // In these asserts, add returns false only when a square opens a new chunk after the first
        // one.
        assertTrue(process.add(new SetColor(r, c, Color.RED)));
      }
    }
    // a blue column starts a new chunk holding one vertical line
    assertFalse(process.add(new SetColor(0, 0, Color.BLUE)));
    assertTrue(process.add(new SetColor(1, 0, Color.BLUE)));
    // red again, off the blue line: a third chunk
    assertFalse(process.add(new SetColor(0, 2, Color.RED)));

    // Three chunks: two red lines, one blue line, then one lone red square. That makes 2 + 1 + 1 =
    // 4 lines and 6 + 2 + 1 = 9 squares.
    assertEquals(3, process.getNumChunks());
    assertEquals(4, process.getNumLines());
    assertEquals(9, process.getNumSquares());
    List<Line> lines = process.getLines();
    assertEquals("HORIZONTAL 2 Red 3 pixels", lines.get(0).toString());
    assertEquals("HORIZONTAL 3 Red 3 pixels", lines.get(1).toString());
    assertEquals("VERTICAL 0 Blue 2 pixels", lines.get(2).toString());
    assertEquals(2, process.getChunks().get(0).getLines().size());
    // Squares keep their order of arrival: index 4 is the fifth red square, the second cell of row
    // 3.
    SetColor fifth = process.getSquares().get(4);
    assertEquals(List.of(3, 1, Color.RED), List.of(fifth.row, fifth.col, fifth.color));
  }

  @Test
  void aLineKeepsTheOrientationItsSecondSquareFixed() {
    Line line = new Line();
    line.add(new SetColor(0, 0, Color.RED));
    // A one-square line accepts a same-coloured square in its row or column, here (5, 0) in column
    // 0. A different colour is refused.
    assertTrue(line.isSameLine(new SetColor(5, 0, Color.RED)));
    assertFalse(line.isSameLine(new SetColor(0, 0, Color.BLUE)));
    line.add(new SetColor(0, 1, Color.RED));
    // After its second square at (0, 1) the line is horizontal, so only row 0 matches from then
    // on.
    assertTrue(line.isSameLine(new SetColor(0, 7, Color.RED)));
    assertFalse(line.isSameLine(new SetColor(1, 0, Color.RED)));
  }

  @Test
  void equalColoursMadeAnewGroupAndADeepCopyGoesOnGrouping() {
    DrawFlagProcess process = new DrawFlagProcess();
    for (int c = 0; c < 3; c++) {
      // Color.rgb(255, 0, 0) counts as the same colour as Color.RED, so three such squares form
      // one line.
      assertTrue(process.add(new SetColor(0, c, Color.rgb(255, 0, 0))));
    }
    assertEquals(1, process.getNumLines());
    DrawFlagProcess copy = process.deepCopy();
    assertTrue(copy.add(new SetColor(0, 3, Color.RED)));
    assertTrue(copy.add(new SetColor(1, 0, Color.RED)));
    // (0, 3) extends the first line and (1, 0) starts a second line in the same chunk: 1 chunk, 2
    // lines, 5 squares.
    assertEquals(List.of(1, 2, 5), List.of(copy.getNumChunks(), copy.getNumLines(), copy.getNumSquares()));
    assertEquals(Color.RED, copy.getLines().get(0).getColor());
    // The original still has 3 squares, so adding to the copy did not change it.
    assertEquals(3, process.getNumSquares());
  }
}
