package cder.flags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

import inclass.InClass1;

class UtilTest {
  @Test
  void loadsAFlagClassFromItsClassFile() throws Exception {
    File classFile = new File(InClass1.class.getResource("InClass1.class").toURI());
    Class<?> loaded = Util.loadClassFromFile2(classFile);
    assertEquals("inclass.InClass1", loaded.getName());
    assertNotSame(InClass1.class, loaded);
    Method[] flags = Arrays.stream(loaded.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(Flag.class))
      .toArray(Method[]::new);
    assertEquals(8, flags.length);
    MockGrid grid = new MockGrid(4, 8);
    loaded.getMethod("drawPoland", IDrawGrid.class).invoke(null, grid);
    assertEquals(Color.WHITE, grid.getColor(1, 7));
    assertEquals(Color.RED, grid.getColor(2, 0));
  }

  @Test
  void aFileThatIsNotAClassFileFails() {
    File notAClass = new File(System.getProperty("basedir"), "allflags.json");
    assertThrows(Exception.class, () -> Util.loadClassFromFile2(notAClass));
  }
}
