/*
 * Records the stream of cell-coloring operations made on a grid, grouped into Chunks of
 * same-colored Lines. Each operation goes to the last Chunk if it continues that Chunk's line or
 * color; otherwise it opens a new Chunk. The counting and flattening methods walk the same
 * chunk-and-line structure in insertion order.
 */
package cder.flags;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class DrawFlagProcess {

    private List<Chunk> chunks = new ArrayList<>();

    /**
     * Holds the latest out-of-bounds operation passed to addError, kept apart from the chunks.
     */
    private SetColor errorOperation;

    public List<Chunk> getChunks() {
        return chunks;
    }

    public DrawFlagProcess() {
    }

    /**
     * Returns false only when a new Chunk was opened after the first one. For example, red, red,
     * blue, red gives three chunks, because the final red follows a blue chunk and only the last
     * chunk is considered.
     */
    public boolean add(SetColor setColor) {
        if (chunks.isEmpty()) {
            Chunk chunk = new Chunk();
            chunk.add(setColor);
            chunks.add(chunk);
            return true;
        }
        Chunk lastChunk = chunks.get(chunks.size()-1);
        if (lastChunk.isSameLine(setColor)) {
            lastChunk.add(setColor);
            return true;
        } else if (lastChunk.isSameChunk(setColor)) {
            lastChunk.add(setColor);
            return true;
        } else {
            Chunk chunk = new Chunk();
            chunk.add(setColor);
            chunks.add(chunk);
            return false;
        }
    }

    @Override
    public String toString() {
        return "Chunks " + chunks.size() + ": " + chunks.stream().map(chunk -> String.format("num lines %d", chunk.getLines().size())).collect(Collectors.joining(", "));
    }

    public int getNumChunks() {
        return chunks.size();
    }

    /**
     * errorOperation is not carried over, so a copy holds only the chunks.
     */
    public DrawFlagProcess deepCopy() {
        DrawFlagProcess copy = new DrawFlagProcess();
        for (var chunk : chunks) {
            copy.chunks.add(chunk.deepCopy());
        }
        return copy;
    }

    public int getNumLines() {
        return chunks.stream().mapToInt(chunk -> chunk.getLines().size()).sum();
    }

    /**
     * Counts every recorded operation, so a cell colored twice counts twice.
     */
    public int getNumSquares() {
        return chunks.stream().mapToInt(chunk -> chunk.getLines().stream().mapToInt(line -> line.getSetColors().size()).sum()).sum();
    }

    public List<SetColor> getSquares() {
        List<SetColor> squares = new LinkedList<>();
        chunks.stream().forEach(chunk -> chunk.getLines().stream().forEach(line -> {
            squares.addAll(line.getSetColors());
        }));
        return squares;
    }

    public List<Line> getLines() {
        List<Line> lines = new ArrayList<>();
        for (Chunk chunk : chunks) {
            lines.addAll(chunk.getLines());
        }
        return lines;
    }

    public boolean isEmpty() {
        return chunks.isEmpty();
    }

    public void addError(SetColor setColor) {

        errorOperation = setColor;

    }
    
}
