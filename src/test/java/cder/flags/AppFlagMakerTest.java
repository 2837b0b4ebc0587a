/*
 * Drives the real flag-maker window from the test thread through Fx, checking its menus, its
 * drawings, the redraw slider, resizing, screenshots and cell clicks. One window is launched once
 * in the @BeforeAll method, and every test shares it. Test order matters: the Order(1) test runs
 * first so it sees the untouched 12 x 24 white grid. Later tests put the grid back, to Squares
 * mode and size 12, after changing it. Every read or change of a JavaFX node goes through Fx.fx or
 * Fx.run so it happens on the FX thread.
 */
package cder.flags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javafx.event.Event;
import javafx.scene.control.Button;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AppFlagMakerTest {
  /**
   * Titles of the dialogs shown while the app started, collected by the launch callback for the
   * first test to check.
   */
  static List<String> startDialog = new ArrayList<>();

  @BeforeAll
  static void start() throws Exception {
    // The config names a class that cannot be loaded, so start-up shows an internal-error dialog.
    // The first test then expects the Flags menu to list FlagFunctions' flags.
    Path config = Files.createTempFile("config", ".properties");
    Files.writeString(config, "flagFunctions=no.such.Flags\n");
    Fx.launch(new String[] {"--configFile=" + config}, dialog -> startDialog.add(((Stage) dialog.getScene().getWindow()).getTitle()));
    Files.delete(config);
  }

  /**
   * Finds the first DrawGridPane among the root's children. The search runs on the FX thread, and
   * orElseThrow fails the test if there is none.
   */
  static DrawGridPane pane() throws Exception {
    return Fx.fx(() -> (DrawGridPane) Fx.stage.getScene().getRoot().getChildrenUnmodifiable().stream()
      .filter(n -> n instanceof DrawGridPane).findFirst().orElseThrow());
  }

  /**
   * Finds the redraw slider the same way. It has to be looked up again after each ReDraw mode
   * change, because the mode change rebuilds it.
   */
  static Slider slider() throws Exception {
    return Fx.fx(() -> (Slider) Fx.stage.getScene().getRoot().getChildrenUnmodifiable().stream()
      .filter(n -> n instanceof Slider).findFirst().orElseThrow());
  }

  /**
   * Counts the cells whose colour is the given one, walking the pane's current size on the FX
   * thread.
   */
  static int count(Color color) throws Exception {
    DrawGridPane pane = pane();
    return Fx.fx(() -> {
      int n = 0;
      for (int r = 0; r < pane.getNumRows(); r++) {
        for (int c = 0; c < pane.getNumCols(); c++) {
          n += pane.getColor(r, c) == color ? 1 : 0;
        }
      }
      return n;
    });
  }

  /**
   * Fires the Flags menu item and waits until the drawing has finished on the FX thread.
   */
  static void draw(String flag) throws Exception {
    MenuItem item = Fx.item("Flags", flag);
    Fx.run(item::fire);
  }

  @Test
  @Order(1)
  void startShowsWhiteGridMenusAndFlagFunctionsInNumOrder() throws Exception {
    assertEquals(List.of("Internal Error — Tell Your Instructor"), startDialog, "a config class that does not load");
    assertEquals("IDrawGrid", Fx.stage.getTitle());
    assertEquals(List.of("File", "Shape", "Resize", "ReDraw", "Flags"),
      Fx.menuBar().getMenus().stream().map(m -> m.getText()).toList());
    DrawGridPane pane = pane();
    // The default grid is 12 rows by 24 columns, so all 288 cells start white.
    assertEquals(12, pane.getNumRows());
    assertEquals(24, pane.getNumCols());
    assertEquals(12 * 24, count(Color.WHITE));
    // The expected menu is the @Flag names of FlagFunctions' declared methods, sorted by their num
    // values.
    List<String> expected = Arrays.stream(FlagFunctions.class.getDeclaredMethods())
      .map(m -> m.getAnnotation(Flag.class))
      .sorted(Comparator.comparingInt(Flag::num)).map(Flag::name).toList();
    assertEquals(expected, Fx.menu("Flags").getItems().stream().map(MenuItem::getText).toList());
  }

  @Test
  void flagsDrawOnTheGridAndErrorsShowTheirMessage() throws Exception {
    // Poland on 12 rows colours rows 6–11. So (5, 23), the last cell of the upper half, stays
    // white, and 6 * 24 = 144 cells are red.
    draw("Poland");
    DrawGridPane pane = pane();
    assertEquals(Color.WHITE, pane.getColor(5, 23));
    assertEquals(Color.RED, pane.getColor(6, 0));
    assertEquals(6 * 24, count(Color.RED));
    // With 24 columns the vertical thirds end at columns 8 and 16. That is why column 7 is blue
    // and column 8 is white.
    draw("France1");
    assertEquals(Color.BLUE, pane.getColor(0, 7));
    assertEquals(Color.WHITE, pane.getColor(0, 8));
    assertEquals(Color.RED, pane.getColor(11, 16));
    draw("Bahamas1");
    assertEquals(Color.BLACK, pane.getColor(6, 6));
    assertEquals(Color.YELLOW, pane.getColor(6, 7));
    assertEquals(Color.BLUE, pane.getColor(0, 1));
    // Each of these flags is expected to end in an error dialog whose text starts with the flag's
    // name and a dash. The item is fired with runLater instead of Fx.run, so the test thread is
    // not waiting on the action while its dialog is open.
    for (String flag : List.of("Indonesia", "IndexOutOfBounds", "ReflectionError")) {
      MenuItem item = Fx.item("Flags", flag);
      javafx.application.Platform.runLater(item::fire);
      DialogPane dialog = Fx.awaitDialog();
      String text = Fx.fx(dialog::getContentText);
      Fx.close(dialog);
      assertTrue(text.startsWith(flag + " — "), text);
    }
  }

  @Test
  void redrawSliderReplaysSquaresLinesAndChunks() throws Exception {
    draw("Poland");
    Slider slider = slider();
    // The slider's maximum equals the 144 red squares Poland set, one step per square.
    assertEquals(144, slider.getMax());
    // Replaying 30 squares fills row 6 (24 cells) and then columns 0–5 of row 7. So the 30th
    // square is (7, 5).
    Fx.run(() -> slider.setValue(30));
    assertEquals(30, count(Color.RED));
    assertEquals(Color.RED, pane().getColor(7, 5));
    for (String mode : List.of("Lines", "Chunks")) {
      MenuItem item = Fx.item("ReDraw", mode);
      Fx.run(item::fire);
      Slider rebuilt = slider();
      // Poland is 6 horizontal lines of 24 cells and one chunk. So in Lines mode one step shows 24
      // red cells, and in Chunks mode one step shows all 144.
      assertEquals(mode.equals("Lines") ? 6 : 1, rebuilt.getMax());
      Fx.run(() -> rebuilt.setValue(1));
      assertEquals(mode.equals("Lines") ? 24 : 144, count(Color.RED));
    }
    // Returns to Squares mode so later tests start from the default redraw mode.
    MenuItem squares = Fx.item("ReDraw", "Squares");
    Fx.run(squares::fire);
  }

  @Test
  void resizeAndShapeChangeTheGridAndHighlightTheHeight() throws Exception {
    // The Resize menu's only item wraps a scroll pane of size buttons. Its 24 buttons start at
    // size 5, so the button for size n sits at index n - 5.
    VBox buttons = (VBox) ((ScrollPane) ((CustomMenuItem) Fx.menu("Resize").getItems().get(0)).getContent()).getContent();
    assertEquals(24, buttons.getChildren().size());
    // Size 8 in the Rectangle shape gives 8 rows and twice as many columns, 16.
    Fx.run(() -> ((Button) buttons.getChildren().get(8 - 5)).fire());
    DrawGridPane pane = pane();
    assertEquals(List.of(8, 16), List.of(pane.getNumRows(), pane.getNumCols()));
    assertTrue(buttons.getChildren().get(8 - 5).getStyleClass().contains("buttonselected"));
    assertFalse(buttons.getChildren().get(12 - 5).getStyleClass().contains("buttonselected"));
    // The window's first stylesheet must define the .buttonselected class that marks the current
    // size.
    String css = Util.readFile(new URL(Fx.stage.getScene().getStylesheets().get(0)).openStream());
    assertTrue(css.contains(".buttonselected"));
    MenuItem square = Fx.item("Shape", "Square");
    Fx.run(square::fire);
    // Square makes the columns equal to the rows. Rectangle then doubles them back to 16.
    assertEquals(List.of(8, 8), List.of(pane.getNumRows(), pane.getNumCols()));
    MenuItem rectangle = Fx.item("Shape", "Rectangle");
    Fx.run(rectangle::fire);
    assertEquals(List.of(8, 16), List.of(pane.getNumRows(), pane.getNumCols()));
    // Restores size 12 for the tests that follow.
    Fx.run(() -> ((Button) buttons.getChildren().get(12 - 5)).fire());
  }

  @Test
  void screenshotWritesNumberedPngsOfTheGrid() throws Exception {
    File first = new File("screenshot01.png");
    File second = new File("screenshot02.png");
    // Old screenshots are removed first, so the two shots are expected to be written as 01 and 02
    // in the working directory.
    first.delete();
    second.delete();
    MenuItem screenshot = Fx.item("File", "Screenshot");
    Fx.run(screenshot::fire);
    Fx.run(screenshot::fire);
    Pane pane = pane();
    // Each PNG has the grid pane's pixel size, with the width and height truncated to int.
    assertEquals((int) pane.getWidth(), ImageIO.read(first).getWidth());
    assertEquals((int) pane.getHeight(), ImageIO.read(second).getHeight());
    assertTrue(first.delete() && second.delete());
  }

  @Test
  void clickingACellShowsOrPrintsItsRowColumnAndColour() throws Exception {
    draw("Poland");
    // The cell at GridPane row 8, column 4 is reported as row 7, column 3. Row 7 lies in Poland's
    // red half.
    GridPane grid = (GridPane) pane().getChildren().get(0);
    javafx.scene.Node cell = grid.getChildren().stream()
      .filter(n -> GridPane.getRowIndex(n) == 8 && GridPane.getColumnIndex(n) == 4).findFirst().orElseThrow();
    Fx.run(() -> Event.fireEvent(cell, click(MouseButton.PRIMARY)));
    // The primary-click tooltip is found among the open windows.
    String tip = Fx.fx(() -> Window.getWindows().stream().filter(w -> w instanceof Tooltip)
      .map(w -> ((Tooltip) w).getText()).findFirst().orElse(null));
    assertEquals("Row: 7, Column: 3, Color: Red", tip);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Standard output is swapped for a buffer to capture what the secondary click prints. The
    // finally block restores it even if firing the event throws.
    System.setOut(new PrintStream(printed, true));
    try {
      Fx.run(() -> Event.fireEvent(cell, click(MouseButton.SECONDARY)));
    }
    finally {
      System.setOut(out);
    }
    assertEquals("7 3 => Red", printed.toString().trim());
  }

  /**
   * Builds a single MOUSE_CLICKED at (0, 0) with only the matching primary or secondary down flag
   * set, stillSincePress true and no pick result.
   */
  private static MouseEvent click(MouseButton button) {
    return new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, button, 1,
      false, false, false, false, button == MouseButton.PRIMARY, false, button == MouseButton.SECONDARY,
      false, false, true, null);
  }
}
