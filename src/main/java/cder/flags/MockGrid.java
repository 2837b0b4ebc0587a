/*
 * Array-backed IDrawGrid that starts all white, converts to and from text with one letter per cell
 * through two static maps, and counts cells that differ between grids. readGridFromFile reads and
 * trims a file, then readFromString sizes the grid from the text and fills it letter by letter.
 */
package cder.flags;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javafx.scene.paint.Color;

/**
 * A concrete, mock implementation of IDrawGrid that also
 * can read a grid from a file and print out 
 * its contents for comparison.
 *
 */
public class MockGrid implements IDrawGrid{

	private Color[][] colors;
	private int rows;
	private int cols;
	
	public MockGrid(int rows, int cols){
		this.rows = rows;
		this.cols = cols;
		
		this.colors = new Color[rows][cols];
		// A new Color array holds nulls; clearing it here means a fresh grid has only white cells.
		clearGrid();
	}
	
	@Override
	public void clearGrid() {
		for (int r = 0; r < rows; r++){
			for (int c = 0; c < cols; c++){
				colors[r][c] = Color.WHITE;
			}
		}
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		
		
		for (int r = 0; r < rows; r++){
			for (int c = 0; c < cols; c++){
				// A colour outside colorMap gives null, which StringBuilder appends as the text
				// "null".
				sb.append(colorMap.get(colors[r][c]));
			}
			sb.append("\n");
		}
		
		return sb.toString();
	}

	@Override
	public void setColor(int row, int col, Color c) {
		this.colors[row][col] = c;
	}

	@Override
	public int getNumRows() {
		return rows;
	}

	@Override
	public int getNumCols() {
		return cols;
	}

	@Override
	public Color getColor(int row, int col) {
		return colors[row][col];
	}
	

	public static MockGrid readGridFromFile(String filename) throws IOException{
		
		String gridText = readStringFromFile(filename);
		// Trimming drops leading and trailing blank lines so getHeight counts only grid rows.
		gridText = gridText.trim();
		
		return readFromString(gridText);
	}
	
	public static String readStringFromFile(String filename) throws FileNotFoundException{
		StringBuilder builder = new StringBuilder();
		
		Scanner sc = new Scanner(new FileInputStream(filename));
		while (sc.hasNextLine()){
			builder.append(sc.nextLine() + "\n");
		}
		sc.close();
		
		return builder.toString();
	}
	
	
	public static MockGrid readFromString(String text) {
		// Width comes from the first line only, so every row must be that long; a longer row
		// throws on setColor, and a shorter one leaves its last cells white.
		int width = getWidth(text);
		int height = getHeight(text);
		
		MockGrid g = new MockGrid(height, width);
		
		Scanner sc = new Scanner(text);
		for (int r = 0; r < height; r++){
			String row = sc.nextLine();
			for (int c = 0; c < row.length(); c++){
				String letter = ""+row.charAt(c);
				// A letter missing from letterMap stores null in that cell.
				Color color = letterMap.get(letter); 
				g.setColor(r, c, color);
			}
		}
		sc.close();
		
		return g;
	}

	public static int getNumDifferentCells(IDrawGrid expected, IDrawGrid actual){
		if (expected.getNumRows() != actual.getNumRows() ||
			expected.getNumCols() != actual.getNumCols()){
			throw new IllegalStateException(String.format("Trying to compare grids of different sizes \n"
					+ "Grid #1 is %d rows by %d cols, while Grid #2 is %d rows by %d cols",
					expected.getNumRows(),
					expected.getNumCols(),
					actual.getNumRows(),
					actual.getNumCols()));
		}
		int numDifferent = 0;
		for (int r = 0; r < expected.getNumRows(); r++){
			for (int c = 0; c < expected.getNumCols(); c++){
				// Color.equals compares by value.
				if (!expected.getColor(r, c).equals(actual.getColor(r, c))){
					numDifferent++;
				}
			}
		}
		return numDifferent;
	}
	
	private static int getWidth(String text) {
		Scanner sc = new Scanner(text);
		String row = sc.nextLine();
		sc.close();
		
		return row.length();
	}

	public static int getHeight(String text){
		Scanner sc = new Scanner(text);
		int height = 0;
		while (sc.hasNextLine()){
			sc.nextLine();
			height++;
		}
		sc.close();
		return height;
	}
	
	/**
	 * The two maps are inverses of each other; for example BLACK is "K" and GRAY is "A".
	 */
	private static Map<Color,String> colorMap = new HashMap<>();
	private static Map<String, Color> letterMap = new HashMap<>();
	
	static{
		colorMap.put(Color.RED, "R");
		letterMap.put("R", Color.RED);
		
		colorMap.put(Color.GREEN, "G");
		letterMap.put("G", Color.GREEN);

		colorMap.put(Color.BLUE, "B");
		letterMap.put("B", Color.BLUE);
		
		colorMap.put(Color.YELLOW, "Y");
		letterMap.put("Y", Color.YELLOW);
		
		colorMap.put(Color.ORANGE, "O");
		letterMap.put("O", Color.ORANGE);
		
		colorMap.put(Color.MAGENTA, "M");
		letterMap.put("M", Color.MAGENTA);
		
		colorMap.put(Color.WHITE, "W");
		letterMap.put("W", Color.WHITE);
		
		colorMap.put(Color.BLACK, "K");
		letterMap.put("K", Color.BLACK);
		
		colorMap.put(Color.PINK, "P");
		letterMap.put("P", Color.PINK);

		colorMap.put(Color.GRAY, "A");
		letterMap.put("A", Color.GRAY);
		
	}

	/**
	 * Uses this grid's size with no check, so an actual grid with fewer rows or columns throws.
	 */
	public int diff(MockGrid actual) {
		int numDiffs = 0;
		
		for (int r = 0; r < rows; r++){
			for (int c = 0; c < cols; c++){
				if (!this.colors[r][c].equals(actual.getColor(r, c))){
					numDiffs++;
				}
			}
		}
		
		return numDiffs;
	}
}
