/*
 * Groups consecutive SetColor operations of one color into a list of Lines, which DrawFlagProcess
 * uses as the unit above a line. The chunk's color is fixed by its first add, and every later add
 * either extends the last Line, starts a new Line of that same color, or is refused.
 */
package cder.flags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.scene.paint.Color;

public class Chunk {
    private List<Line> lines = new ArrayList<>();

    /**
     * Stays null until the first add, which is why isSameLine treats a non-null color with no
     * lines as broken state.
     */
    private Color color;

    public Chunk() {
    }

    public boolean isSameLine(SetColor setColor) {
        // Colors are compared by value, so equal colors held in distinct instances count as the
        // same.
        if (!Objects.equals(color, setColor.color)) {
            return false;
        }
        if (lines.isEmpty()) {
            throw new RuntimeException("lines is empty but color is not null");
        }

        Line lastLine = lines.get(lines.size()-1);
        return lastLine.isSameLine(setColor); 
    }

    /**
     * Unlike isSameLine, this accepts an operation that does not continue the last Line, as long
     * as it has the chunk's color and the last Line's color.
     */
    public boolean isSameChunk(SetColor setColor) {
        if (!Objects.equals(color, setColor.color)) {
            return false;
        }
        if (lines.isEmpty()) {
            return true;
        }
        Line last = lines.get(lines.size()-1);
        return Objects.equals(last.getColor(), setColor.color);
    }

    /**
     * Returns false without changing anything when the color differs from the last Line's color,
     * so callers must check isSameLine or isSameChunk first.
     */
    public boolean add(SetColor setColor) {
        if (lines.isEmpty()) {
            Line line = new Line();
            line.add(setColor);
            lines.add(line);
            color = setColor.color;
            return true;
        }

        Line lastLine = lines.get(lines.size()-1);
        if (lastLine.isSameLine(setColor)) {
            lastLine.add(setColor);
            return true;
        } else if (Objects.equals(lastLine.getColor(), setColor.color)) {
            Line next = new Line();
            next.add(setColor);
            lines.add(next);
            return true;
        }

        return false;
    }

    public Collection<SetColor> getSetColors() {
        List<SetColor> setColors = new LinkedList<>();
        lines.stream().forEach(line -> setColors.addAll(line.getSetColors()));
        return setColors;
    }

    public String toString() {
        return lines.stream().map(Object::toString).collect(Collectors.joining(", "));
    }

    public List<Line> getLines() {
        return lines;
    }

    /**
     * The color is shared rather than copied; each Line is copied through its own deepCopy.
     */
    public Chunk deepCopy() {
        Chunk chunk = new Chunk();
        chunk.color = color;
        for (var line : lines) {
            chunk.lines.add(line.deepCopy());
        }
        return chunk;
    }
}
