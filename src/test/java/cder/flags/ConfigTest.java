/*
 * Starts the app with a config file whose flagFunctions property names inclass.InClass1. It then
 * checks that the Flags menu holds that class's eight flag names in their menu order.
 */
package cder.flags;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.control.MenuItem;

import org.junit.jupiter.api.Test;

class ConfigTest {
  @Test
  void configFileNamesTheFlagClassOfTheFlagsMenu() throws Exception {
    Path config = Files.createTempFile("config", ".properties");
    Files.writeString(config, "flagFunctions=inclass.InClass1\n");
    // Any dialog during start-up fails the test, with the dialog's text as the message.
    Fx.launch(new String[] {"--configFile=" + config}, dialog -> {
      throw new AssertionError(dialog.getContentText());
    });
    Files.delete(config);
    assertEquals(List.of("Poland", "Diagonal1", "Diagonal2", "ReverseDiagonal", "AllBlues1", "AllBlues2",
      "DashedLine1", "DashedLine2"), Fx.menu("Flags").getItems().stream().map(MenuItem::getText).toList());
  }
}
