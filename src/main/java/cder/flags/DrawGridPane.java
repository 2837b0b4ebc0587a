/*
 * Shows a JavaFX grid of colored rectangles surrounded by a light gray frame and records each
 * coloring made through setColor in a DrawFlagProcess. setColor checks bounds, paints and records,
 * while drawLine, drawChunk and clearGrid paint through setRawColor without recording.
 * initializeGrid rebuilds the arrays, the scene nodes and a new DrawFlagProcess, so resize
 * discards any recorded drawing.
 */
package cder.flags;

import java.util.List;

import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class DrawGridPane extends Pane implements IDrawGrid {
    private int rows;
    private int columns;
    private double cellSize = 25;
    /**
     * grid, colors and cells are parallel arrays indexed [row][col], all rebuilt together by
     * initializeGrid.
     */
    private StackPane[][] grid;
    private Color[][] colors;
    private Rectangle[][] cells;
    private Tooltip tooltip = new Tooltip();
    private DrawFlagProcess drawFlagProcess;

    public int getNumRows() {
        return rows;
    }

    public int getNumCols() {
        return columns;
    }

    /**
     * Replaces every cell with white and starts a new recording, so references obtained earlier
     * from getChunks or getDrawFlagProcess no longer reflect this grid.
     */
    public void resize(int rows, int cols) {
        this.rows = rows;
        this.columns = cols;
        initializeGrid();
    }

    /**
     * Columns default to twice the rows, so DrawGridPane(10) is 10 by 20.
     */
    public DrawGridPane(int rows) {
        this(rows, rows * 2);
    }

    public DrawGridPane(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        initializeGrid();
    }

    private void initializeGrid() {
        grid = new StackPane[rows][columns];
        colors = new Color[rows][columns];
        cells = new Rectangle[rows][columns];
        drawFlagProcess = new DrawFlagProcess();

        getChildren().clear();

        GridPane gridPane = new GridPane();

        // Looping from -1 to the count inclusive adds one extra ring of cells; with the +1 offset
        // in gridPane.add, frame cells sit at index 0 and count + 1, so a 2 by 4 grid becomes 4 by
        // 6 panes.
        for (int row = -1; row <= getNumRows(); row++) {
            for (int col = -1; col <= getNumCols(); col++) {
                if (row >= 0 && col >= 0 && row <= getNumRows()-1 && col <= getNumCols()-1) {
                    colors[row][col] = Color.WHITE;
                    cells[row][col] = new Rectangle(cellSize, cellSize);
                    cells[row][col].setStroke(Color.BLACK);
                    cells[row][col].setFill(colors[row][col]);

                    grid[row][col] = new StackPane();
                    grid[row][col].getChildren().add(cells[row][col]);

                    // Cell interaction
                    int r = row; int c = col;
                    grid[row][col].setOnMouseClicked(event -> {
                        if (event.getButton() == MouseButton.PRIMARY) {
                            showTooltip(r, c);
                        } else if (event.getButton() == MouseButton.SECONDARY) {
                            System.out.printf("%d %d => %s\n", r, c, Util.toString(colors[r][c]));
                        }
                    });
                    grid[row][col].setOnMouseExited(event -> tooltip.hide());

                    gridPane.add(grid[row][col], col + 1, row + 1); // Offset by 1 for the frame
                } else {
                    Rectangle rect = new Rectangle(cellSize, cellSize);
                    rect.setFill(Color.LIGHTGRAY);
                    gridPane.add(rect, col + 1, row + 1); // Offset by 1 for the frame
                }
            }
        }

        getChildren().add(gridPane);
    }

    private void showTooltip(int row, int col) {
        tooltip.setText(String.format("Row: %d, Column: %d, Color: %s", row, col, Util.toString(colors[row][col])));
        StackPane stackPane = grid[row][col];
        // The tooltip is placed at the window's screen position plus the cell's layout position
        // within its parent.
        tooltip.show(stackPane, stackPane.getScene().getWindow().getX() + stackPane.getLayoutX(), stackPane.getScene().getWindow().getY() + stackPane.getLayoutY());
    }

    /**
     * Any index outside 0..rows-1 or 0..columns-1 is stored as an error operation before the
     * exception is thrown, so nothing is painted or added to the chunks.
     */
    public void setColor(int row, int col, Color color) {
        // if error then store the error in drawFlagProcess
        if (row >= 0 && row < rows && col >= 0 && col < columns) {
            colors[row][col] = color;
            cells[row][col].setFill(color);
            drawFlagProcess.add(new SetColor(row, col, color));
        } else {
            drawFlagProcess.addError(new SetColor(row, col, color));
            throw new IndexOutOfBoundsException(String.format("Row %d, Column %d is out of bounds (max is %d rows, %d cols)", row, col, getNumRows(), getNumCols()));
        }
    }

    /**
     * Has no bounds check and records nothing, so replays through drawLine and drawChunk do not
     * change the recorded process.
     */
    private void setRawColor(int row, int col, Color color) {
        colors[row][col] = color;
        cells[row][col].setFill(color);
    }

    private void setErrorOperation(SetColor errorOperation) {
        
    } 

    public void drawChunk(Chunk chunk) {
        for (var setColor: chunk.getSetColors()) {
            setRawColor(setColor.row, setColor.col, setColor.color);
        }
    }

    public List<Chunk> getChunks() {
        return drawFlagProcess.getChunks();
    }

    /**
     * The recording is reset before repainting, and setRawColor keeps the white fills out of the
     * new one.
     */
    public void clearGrid() {
        drawFlagProcess = new DrawFlagProcess();
        for (int r = 0; r < getNumRows(); r++) {
            for (int c = 0; c < getNumCols(); c++) {
                setRawColor(r, c, Color.WHITE);
            }
        }
    }

    public DrawFlagProcess getDrawFlagProcess() {
        return drawFlagProcess;
    }

    public void drawLine(Line line) {
        for (var setColor : line.getSetColors()) {
            setRawColor(setColor.row, setColor.col, setColor.color);
        }
    }
    /**
     * Cells start white in initializeGrid, so null appears only when setColor was given null, and
     * it is reported as white.
     */
    public Color getColor(int row, int col) {
        return colors[row][col] == null ? Color.WHITE : colors[row][col];
    }
    
}
