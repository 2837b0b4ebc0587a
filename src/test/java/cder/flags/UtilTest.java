/*
 * Checks Util's class-file loaders: loading a flag class from its .class file, refusing a file
 * that is not a class file, and loading a packaged class that calls a sibling class.
 */
package cder.flags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

import inclass.InClass1;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtNewMethod;

class UtilTest {
  @Test
  void loadsAFlagClassFromItsClassFile() throws Exception {
    File classFile = new File(InClass1.class.getResource("InClass1.class").toURI());
    // The loaded class has the same name as InClass1 but is a different Class object, loaded on
    // its own from the file.
    Class<?> loaded = Util.loadClassFromFile2(classFile);
    assertEquals("inclass.InClass1", loaded.getName());
    assertNotSame(InClass1.class, loaded);
    Method[] flags = Arrays.stream(loaded.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(Flag.class))
      .toArray(Method[]::new);
    // InClass1 has eight @Flag methods, the same eight that ConfigTest expects in the Flags menu.
    assertEquals(8, flags.length);
    MockGrid grid = new MockGrid(4, 8);
    // Poland on 4 x 8 leaves rows 0–1 white and colours rows 2–3 red.
    loaded.getMethod("drawPoland", IDrawGrid.class).invoke(null, grid);
    assertEquals(Color.WHITE, grid.getColor(1, 7));
    assertEquals(Color.RED, grid.getColor(2, 0));
  }

  @Test
  void aFileThatIsNotAClassFileFails() {
    File notAClass = new File(System.getProperty("basedir"), "allflags.json");
    // allflags.json is not a class file, so loading it must throw.
    assertThrows(Exception.class, () -> Util.loadClassFromFile2(notAClass));
  }

  @Test
  void loadsAPackagedClassOffTheClasspathWithTheHelperClassItUses() throws Exception {
    // javassist writes two classes into a temporary folder, outside the class path.
    // loose.Flags.size calls loose.Helper.size.
    ClassPool pool = new ClassPool(true);
    CtClass helper = pool.makeClass("loose.Helper");
    helper.addMethod(CtNewMethod.make("public static int size() { return 12; }", helper));
    CtClass flags = pool.makeClass("loose.Flags");
    flags.addMethod(CtNewMethod.make("public static int size() { return loose.Helper.size(); }", flags));
    File folder = Files.createTempDirectory("classes").toFile();
    helper.writeFile(folder.getPath());
    flags.writeFile(folder.getPath());
    File classFile = new File(folder, "loose/Flags.class");
    // Both loaders must also find loose.Helper next to the loaded file for size() to return 12.
    assertEquals(12, Util.loadClassFromFile(classFile).getMethod("size").invoke(null));
    assertEquals(12, Util.loadClassFromFile2(classFile).getMethod("size").invoke(null));
  }
}
