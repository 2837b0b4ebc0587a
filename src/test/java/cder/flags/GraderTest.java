/*
 * Runs the grading tools in the test working directory and checks what they write. MakeGraderFiles
 * turns allflags.json into text solution grids, and Autograder grades flag classes against them
 * into autograder/report.html. The second test relies on the solutions written by the first, and
 * the tests also run Autograder from a copied jar and AssignmentGenerator on copied HTML sources.
 * ROOT locates the project's input files, which are copied into the working directory before use.
 */
package cder.flags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javafx.beans.Observable;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

import javassist.ClassPool;

/** Runs in target/test-run, the tests' working directory, as the tools run from the root. */
class GraderTest {
  /**
   * basedir must be set as a system property; Path.of throws a NullPointerException without it.
   */
  static final Path ROOT = Path.of(System.getProperty("basedir"));

  /** A student's compiled flags: Poland right, Indonesia all red, Chad without solutions. */
  public static class StudentFlags {
    @Flag(name = "Poland", num = 1)
    public static void drawPoland(IDrawGrid grid) {
      FlagFunctions.drawPolandFlag(grid);
    }

    @Flag(name = "Indonesia", num = 2)
    public static void drawIndonesia(IDrawGrid grid) {
      for (int r = 0; r < grid.getNumRows(); r++) {
        for (int c = 0; c < grid.getNumCols(); c++) {
          grid.setColor(r, c, Color.RED);
        }
      }
    }

    @Flag(name = "Chad", num = 3)
    public static void drawChad(IDrawGrid grid) {
    }
  }

  @Test
  void makeGraderFilesWritesASolutionPerCountryAndSize() throws Exception {
    // MakeGraderFiles reads allflags.json from the working directory, so the project's copy is
    // placed there first.
    Files.copy(ROOT.resolve("allflags.json"), Path.of("allflags.json"), StandardCopyOption.REPLACE_EXISTING);
    MakeGraderFiles.main(new String[0]);
    Path solutions = Path.of("src/main/resources/solutions");
    // Twelve solution files: the report later lists 4 flags in 12 rows, one file per country and
    // size.
    assertEquals(12, solutions.toFile().list().length);
    // On 5 rows by 10 columns, Poland has 5/2 = 2 white rows and 3 red rows, with one letter per
    // cell.
    assertEquals("WWWWWWWWWW\n".repeat(2) + "RRRRRRRRRR\n".repeat(3), Files.readString(solutions.resolve("Poland5.txt")));
    assertEquals("KKKYYYRRRR\n".repeat(5), Files.readString(solutions.resolve("Belgium5.txt")));
  }

  @Test
  void autograderReportsCorrectAndIncorrectFlags() throws Exception {
    // With no arguments, Autograder grades the reference drawings, so all 4 flags must be correct.
    Autograder.main(new String[0]);
    String report = Files.readString(Path.of("autograder/report.html"));
    assertTrue(report.contains("Num Flags: <b>4</b>"), report);
    assertTrue(report.contains("Correct Flags: <b>4</b>"));
    assertTrue(report.contains("Incorrect Flags: <b>0</b>"));
    // Splitting on <tr> gives one more piece than there are rows. Taking off one more for the
    // header row leaves 12 data rows.
    assertEquals(12, report.split("<tr>").length - 2);
    assertTrue(new File("autograder/Armenia9-expected.png").exists());

    // Chad has no solution files and is left out of the report, so only 2 flags are graded. Poland
    // passes because it calls the reference drawing.
    new Autograder().testFlags(new File(StudentFlags.class.getResource("GraderTest$StudentFlags.class").toURI()));
    report = Files.readString(Path.of("autograder/report.html"));
    assertTrue(report.contains("Num Flags: <b>2</b>"), report);
    assertTrue(report.contains("Correct Flags: <b>1</b>"));
    assertTrue(report.contains("Incorrect Flags: <b>1</b>"));
    // All-red Indonesia on 5 x 10 should leave the lower 3 rows uncoloured, so 3 * 10 = 30 cells
    // differ.
    assertTrue(report.contains("<td>Indonesia</td>\n    <td>5</td>\n    <td>30</td>"), report);
    assertFalse(report.contains("Chad"));
  }

  @Test
  void autograderGradesFromAJarInAFolderWhoseNameHasASpace() throws Exception {
    // The jar goes in a folder whose name has a space, so loading classes from that path is
    // exercised.
    Path jar = Files.createDirectories(Path.of("a folder")).resolve("flags.jar");
    Path classes = Path.of(Autograder.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
      // Every compiled main class goes into the jar under its path relative to the classes folder.
      for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        out.putNextEntry(new JarEntry(classes.relativize(file).toString()));
        Files.copy(file, out);
      }
    }
    // The class path holds only the jar, the JavaFX jars for Color and Observable, and javassist.
    // With the platform loader as parent, Autograder runs from the jar, not from the test class
    // path.
    URL[] classpath = {jar.toUri().toURL(), Color.class.getProtectionDomain().getCodeSource().getLocation(),
      Observable.class.getProtectionDomain().getCodeSource().getLocation(),
      ClassPool.class.getProtectionDomain().getCodeSource().getLocation()};
    // The old report is deleted so that the check below reads a report this run wrote.
    Files.deleteIfExists(Path.of("autograder/report.html"));
    try (URLClassLoader loader = new URLClassLoader(classpath, ClassLoader.getPlatformClassLoader())) {
      // The cast to Object passes the empty array as main's single argument instead of spreading
      // it as varargs.
      loader.loadClass("cder.flags.Autograder").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    }
    assertTrue(Files.readString(Path.of("autograder/report.html")).contains("Correct Flags: <b>4</b>"));
  }

  @Test
  void assignmentGeneratorFillsTheTemplateAndPrintsStubs() throws Exception {
    // AssignmentGenerator reads src/main/html from the working directory, so the template,
    // properties and flag pages are copied there.
    Path html = Files.createDirectories(Path.of("src/main/html"));
    for (String name : new String[] {"W25.properties", "template.html", "indonesia.html", "armenia.html", "belgium.html"}) {
      Files.copy(ROOT.resolve("src/main/html").resolve(name), html.resolve(name), StandardCopyOption.REPLACE_EXISTING);
    }
    java.io.PrintStream out = System.out;
    java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
    // The generated Java stubs go to standard output, so it is captured and restored in the
    // finally block.
    System.setOut(new java.io.PrintStream(printed, true));
    try {
      AssignmentGenerator.main(new String[0]);
    }
    finally {
      System.setOut(out);
    }
    String page = Files.readString(html.resolve("W25-assignment.html"));
    assertFalse(page.contains("_FLAG_DESCRIPTIONS_"));
    // The flag descriptions must appear in num order: Indonesia, then Armenia, then Belgium.
    assertTrue(page.indexOf("Indonesia") < page.indexOf("Armenia") && page.indexOf("Armenia") < page.indexOf("Belgium"), page);
    String stubs = printed.toString();
    assertTrue(stubs.contains("@Flag(name=\"Indonesia\", num=2)\n    public static void drawIndonesiaFlag(IDrawGrid grid)"), stubs);
    assertTrue(stubs.indexOf("@Flag(name=\"Armenia\", num=3)") < stubs.indexOf("@Flag(name=\"Belgium\", num=4)"), stubs);
  }
}
