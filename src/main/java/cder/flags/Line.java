package cder.flags;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.paint.Color;

/**
 * This is a line that describes a sequence of horizontal or vertical SetColor
 * operations that were performed consecutively.
 *
 */
public class Line{
	private List<SetColor> operations = new ArrayList<>();
	private Orientation orientation;
	/**
	 * Holds the fixed row for HORIZONTAL or the fixed column for VERTICAL. It stays -1 and
	 * orientation stays null until a second operation is added.
	 */
	private int anchorValue = -1;
	private Color color;
	
	public Color getColor(){
		return color;
	}
	
	/**
	 * The first operation is always accepted and sets the line's color. Later ones must match the
	 * color of the last operation and share its row or column. The second one fixes the
	 * orientation.
	 */
	public boolean add(SetColor operation){
		if (operations.isEmpty()){
			operations.add(operation);
			color = operation.color;
			return true;
		}else{
			SetColor last = operations.get(operations.size()-1);
			
			if (last.isSameLine(operation)){
				operations.add(operation);
				
				if (orientation == null){
					if (last.row == operation.row){
						orientation = Orientation.HORIZONTAL;
						this.anchorValue = last.row;
					}else{
						orientation = Orientation.VERTICAL;
						this.anchorValue = last.col;
					}
				}
				
				return true;
			}else{
				return false;
			}
		}
	}
	
	public boolean isSameLine(SetColor setColor){
		// Colors are compared by value. On an empty line the null color makes this return false
		// unless the operation's color is null too.
		if (!Objects.equals(color, setColor.color)){
			return false;
		}
		
		// With a single point, a shared row or a shared column both qualify.
		if (operations.size() == 1){
			// assess the first two points we add to fix an orientation
			SetColor first = operations.get(0);
			return (first.row == setColor.row || first.col == setColor.col);
		}
		
		if (orientation == Orientation.HORIZONTAL){
			return anchorValue == setColor.row;
		}else if (orientation == Orientation.VERTICAL){
			return anchorValue == setColor.col;
		}else{
			throw new RuntimeException("Orientation not set; this should never happen");
		}
	}
	
	public List<SetColor> getSetColors(){
		// A copy, so callers cannot change this line's operations.
		return new ArrayList<>(operations);
	}

	@Override
	public String toString(){ 
		return String.format("%s %s %s %d pixels", orientation, anchorValue, Util.toString(color), operations.size()); 
	}
	
	public Line deepCopy(){
		Line copy = new Line();
		copy.operations = this.getSetColors();
		copy.orientation = orientation;
		copy.anchorValue = anchorValue;
		copy.color = color;
		return copy;
	}
}
