package cder.flags;

/**
 * An enumeration for the two kinds of lines we consider
 *
 */
public enum Orientation{
	/**
	 * HORIZONTAL means every point shares a row; VERTICAL means every point shares a column.
	 */
	HORIZONTAL,
	VERTICAL,
}
