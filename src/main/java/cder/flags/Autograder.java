/*
 * Grades a class of flag-drawing methods against stored solution grids and writes an HTML report.
 * A class is loaded from a file or by name, then runTests finds its methods marked with Flag,
 * ordered by num. For each one, loadFlags collects the expected grids from the solutions
 * resources, keyed by the size number in each file name. Each method is invoked on a fresh
 * MockGrid per size and the result is diffed against the expected grid. Both grids are rendered to
 * PNG by createGridImage, and the counts and table rows end up in report.html inside the
 * autograder folder.
 */
package cder.flags;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javafx.scene.paint.Color;

import javax.imageio.ImageIO;

public class Autograder {
    public static void main(String[] args) throws Exception {
        Autograder ag = new Autograder();
        // The class under test is fixed here; testFlags takes a class file instead and shares
        // runTests.
        String flagFunctionsClass = "internal.WorldFlagReference";
        ag.testFlagsByName(flagFunctionsClass);
    }

    public void testFlags(File flagFunctionsFile) throws Exception {
        System.out.println(flagFunctionsFile);
        Class<?> flagFunctions = Util.loadClassFromFile2(flagFunctionsFile);
        runTests(flagFunctions);
    }

    public void testFlagsByName(String flagFunctionsClass) throws Exception {
        Class<?> flagFunctions = Util.loadClassByName(flagFunctionsClass);
        runTests(flagFunctions);
    }
    private void runTests(Class<?> flagFunctions) throws Exception {
        String folder = "autograder";
        // mkdir's result is ignored, so an existing folder is reused and earlier images and report
        // are overwritten.
        new File(folder).mkdir();
        int numFlags = 0;
        int numCorrect = 0;
        int numIncorrect = 0;
        // iterate all methods with Flag annotation, ordered by num

        List<String> htmlReport = new LinkedList<>();
        // The comparator uses only num, which defaults to 0, so unnumbered methods tie; ties keep
        // the order returned by getDeclaredMethods, which reflection does not specify.
        Method[] methods = Arrays.stream(flagFunctions.getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(Flag.class))
                .sorted((m1, m2) -> {
                    int num1 = m1.getAnnotation(Flag.class).num();
                    int num2 = m2.getAnnotation(Flag.class).num();
                    return Integer.compare(num1, num2);
                })
                .toArray(Method[]::new);

        for (Method method : methods) {
            if (method.isAnnotationPresent(Flag.class)) {
                String flag = method.getAnnotation(Flag.class).name();
                Map<Integer, MockGrid> flagMap = loadFlags(flag);
                // A flag with no solution files is skipped entirely and is not counted in
                // numFlags, numCorrect or numIncorrect.
                if (flagMap.size() == 0) {
                    System.out.println("No flag files found for " + flag);
                    continue;
                }
                numFlags++;
                boolean correct = true;
                // Sizes come out in HashMap iteration order, which is not guaranteed to be
                // numeric, so report rows for one flag may not be sorted by size.
                for (var entry : flagMap.entrySet()) {
                    int size = entry.getKey();
                    MockGrid expected = entry.getValue();
                    // A new grid per size means no drawing from an earlier size leaks into this
                    // comparison.
                    MockGrid actual = new MockGrid(size, 2 * size);
                    // The null receiver only works for static methods taking a single MockGrid;
                    // anything else throws here and aborts the whole run.
                    method.invoke(null, actual);
                    int differences = expected.diff(actual);
                    // One mismatching size makes the whole flag incorrect, so a flag counts as
                    // correct only if every size has zero differences.
                    if (differences > 0) {
                        correct = false;
                    }
                    System.out.println(flag + size + " " + differences);

                    String template = """
                            <tr>
                                <td>%s</td>
                                <td>%d</td>
                                <td>%d</td>
                                <td><img src="%s" width="300px"/></td>
                                <td><img src="%s" width="300px"/></td>
                            </tr>
                            """;


                    // For flag "stripes" at size 4 this gives stripes4-actual.png, a name relative
                    // to the report so the img src resolves inside the same folder.
                    String actualImage = "%s%d-actual.png".formatted(flag, size);
                    createGridImage(actual, folder + File.separatorChar + actualImage);

                    String expectedImage = "%s%d-expected.png".formatted(flag, size);
                    createGridImage(expected, folder + File.separatorChar + expectedImage);

                    String s = template.formatted(flag, size, differences, actualImage, expectedImage);
                    htmlReport.add(s);

                }
                if (correct) {
                    numCorrect++;
                } else {
                    numIncorrect++;
                }

            }

        }
        // The header pieces are inserted at positions 0 to 4 in order, putting them ahead of every
        // table row already collected, while the closing tags are appended after the last row.
        int index = 0;
        htmlReport.add(index++, "<html><head><title>Flag Autograder</title></head><body><h1>Flag Autograder</h1>");
        htmlReport.add(index++, "<h2>Num Flags: <b>%d</b></h2>".formatted(numFlags));
        htmlReport.add(index++, "<h2>Correct Flags: <b>%d</b></h2>".formatted(numCorrect));
        htmlReport.add(index++, "<h2>Incorrect Flags: <b>%d</b></h2>".formatted(numIncorrect));
        htmlReport.add(index++, "<table border=\"1\"><tr><th>Flag</th><th>Size</th><th>Differences</th><th>Actual</th><th>Expected</th></tr>");
        htmlReport.add("</table></body></html>");
        String html = String.join("\n", htmlReport);

        // writeString with no options creates the file or truncates an existing report.
        Files.writeString(Paths.get(folder + File.separatorChar + "report.html"), html);
    }

    private List<Path> loadFlagFiles(String flagName) throws URISyntaxException, IOException {
        // Resolving the resource URL to a Path only works when solutions is a plain directory on
        // disk, which is why loadFlags uses this only for the file protocol.
        Path solutionsPath = Paths.get(getClass().getClassLoader().getResource("solutions").toURI());
        try (Stream<Path> files = Files.list(solutionsPath)) {
            return files
                    .filter(path -> path.getFileName().toString().startsWith(flagName))
                    .toList();
        }
    }

    private Map<Integer, MockGrid> loadFlags(String flagName) throws URISyntaxException, IOException {
        // The code source location is the jar file or the classes directory this class was loaded
        // from, and it decides which lookup branch runs.
        URL url = Autograder.class.getProtectionDomain().getCodeSource().getLocation();
        Map<Integer, MockGrid> flags = new HashMap<>();
        System.out.println(url.getProtocol());
        System.out.println(url.getPath());

        if (url.getPath().endsWith(".jar")) {
            try (JarFile jarFile = new JarFile(new File(url.toURI()))) {
                String folderPath = "solutions";

                // Enumeration to list all entries in the JAR file
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    // Entries are matched by containing the flag name anywhere, unlike the
                    // directory branch, which requires the file name to start with it.
                    if (entry.getName().startsWith(folderPath) && !entry.isDirectory()) {
                        // This is a file; you can read it like this
                        if (entry.getName().contains(flagName)) {
                            // For entry solutions/stripes12.txt, removing .txt gives
                            // solutions/stripes12, dropping everything up to the last slash gives
                            // stripes12, and removing the flag name leaves 12; any leftover
                            // non-digit text throws NumberFormatException.
                            int num = Integer.parseInt(entry.getName().replace(".txt", "").replaceAll(".*/", "").replace(flagName, ""));
                            
                            // The leading slash makes the entry name absolute, so it is looked up
                            // from the classpath root rather than relative to this class's
                            // package.
                            String flagText = Util.readFile(Autograder.class.getResourceAsStream("/" + entry.getName()));
                            MockGrid grid = MockGrid.readFromString(flagText);
                            // Two files that yield the same size number overwrite each other, and
                            // the last one read wins.
                            flags.put(num, grid);
                        }
                    }
                }
            }

        } else if (url.getProtocol().equals("file")) {
            List<Path> flagFiles = loadFlagFiles(flagName);
            for (Path flagFile : flagFiles) {
                System.out.println(flagFile);
                // File stripes12.txt becomes 12 by removing the extension and the flag name.
                int num = Integer.parseInt(flagFile.getFileName().toString().replace(".txt", "").replace(flagName, ""));
                String flagText = Files.readString(flagFile);
                MockGrid grid = MockGrid.readFromString(flagText);
                flags.put(num, grid);
            }
            return flags;
        }
        // Any other location, such as a non-file protocol without a .jar path, yields an empty
        // map, so runTests skips the flag.
        return flags;
    }

    private static void createGridImage(MockGrid grid, String filename) throws IOException {
        int rows = grid.getNumRows();
        int columns = grid.getNumCols();
        // With 25-pixel cells a grid of 4 rows and 8 columns becomes a 200 by 100 pixel image.
        int cellSize = 25; // Size of each cell in pixels

        // Create a BufferedImage object
        int width = columns * cellSize;
        int height = rows * cellSize;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();

        // Draw each cell based on its color
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                Color color = grid.getColor(row, col);
                // JavaFX channels are doubles from 0 to 1, which matches the range of the float
                // AWT constructor; opacity is not passed on, so every cell is drawn opaque.
                g2d.setColor(new java.awt.Color((float) color.getRed(), (float) color.getGreen(), (float) color.getBlue()));
                g2d.fillRect(col * cellSize, row * cellSize, cellSize, cellSize);
            }
        }

        // Draw gridlines
        g2d.setColor(java.awt.Color.BLACK);
        // The bound is inclusive, so rows + 1 lines are drawn, framing the top and bottom of every
        // row.
        for (int row = 0; row <= rows; row++) {
            g2d.drawLine(0, row * cellSize, width, row * cellSize); // Horizontal lines
        }
        for (int col = 0; col <= columns; col++) {
            g2d.drawLine(col * cellSize, 0, col * cellSize, height); // Vertical lines
        }

        // Dispose of the graphics object to release resources
        g2d.dispose();

        // Save the image to a file
        File file = new File(filename);
        ImageIO.write(image, "png", file);

        
    }

}
