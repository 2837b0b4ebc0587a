/*
 * Starts Main on a daemon thread and polls every 100 ms, for up to 20 seconds, until the window
 * titled IDrawGrid appears. Dialogs shown along the way are passed to a callback and then closed.
 * fx runs a Callable on the FX thread through a FutureTask and blocks up to 10 seconds for its
 * result; run is the same for code with no result. The menu helpers work from stage, which launch
 * sets, so they are used only after it.
 */
package cder.flags;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the window as Main does, once a JVM, and works it from the test thread.
 */
class Fx {
  /**
   * The main window, set by launch. Once it is non-null, later launch calls do not wait for a
   * window.
   */
  static Stage stage;

  /** Runs Main with args; dialogs shown while it starts are handed to onDialog, then closed. */
  static void launch(String[] args, java.util.function.Consumer<DialogPane> onDialog) throws Exception {
    Thread main = new Thread(() -> {
      try {
        Main.main(args);
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    // A daemon thread does not keep the JVM alive after the tests end.
    main.setDaemon(true);
    main.start();
    long end = System.currentTimeMillis() + 20000;
    while (stage == null && System.currentTimeMillis() < end) {
      Thread.sleep(100);
      // Before the FX toolkit is up, Platform.runLater throws IllegalStateException. Polling just
      // tries again on the next pass.
      try {
        DialogPane dialog = fx(Fx::dialog);
        if (dialog != null) {
          onDialog.accept(dialog);
          close(dialog);
        }
        stage = fx(() -> (Stage) Window.getWindows().stream()
          .filter(w -> w instanceof Stage s && "IDrawGrid".equals(s.getTitle())).findFirst().orElse(null));
      }
      catch (IllegalStateException notStartedYet) {
      }
    }
  }

  static <T> T fx(Callable<T> callable) throws Exception {
    FutureTask<T> task = new FutureTask<>(callable);
    Platform.runLater(task);
    // If the FX thread does not finish within 10 seconds, get throws a TimeoutException and the
    // test fails. An exception from the callable comes back wrapped in an ExecutionException.
    return task.get(10, TimeUnit.SECONDS);
  }

  static void run(Runnable runnable) throws Exception {
    fx(() -> {
      runnable.run();
      return null;
    });
  }

  /**
   * A dialog is recognised as a window whose scene root is a DialogPane. Only the first such
   * window is returned.
   */
  private static DialogPane dialog() {
    return Window.getWindows().stream()
      .filter(w -> w.getScene() != null && w.getScene().getRoot() instanceof DialogPane)
      .map(w -> (DialogPane) w.getScene().getRoot()).findFirst().orElse(null);
  }

  /** Waits for the dialog that an action fired without waiting has opened. */
  static DialogPane awaitDialog() throws Exception {
    // 100 polls 100 ms apart give a dialog about 10 seconds to appear.
    for (int i = 0; i < 100; i++) {
      DialogPane dialog = fx(Fx::dialog);
      if (dialog != null) {
        return dialog;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no dialog");
  }

  static void close(DialogPane dialog) throws Exception {
    // Closes the dialog by firing its OK button, so it only works on dialogs that have one.
    run(() -> ((Button) dialog.lookupButton(ButtonType.OK)).fire());
  }

  static MenuBar menuBar() throws Exception {
    // The menu bar is taken to be the first child of the scene root.
    return fx(() -> (MenuBar) stage.getScene().getRoot().getChildrenUnmodifiable().get(0));
  }

  static Menu menu(String name) throws Exception {
    return menuBar().getMenus().stream().filter(m -> m.getText().equals(name)).findFirst().orElseThrow();
  }

  static MenuItem item(String menu, String name) throws Exception {
    return menu(menu).getItems().stream().filter(m -> name.equals(m.getText())).findFirst().orElseThrow();
  }
}
