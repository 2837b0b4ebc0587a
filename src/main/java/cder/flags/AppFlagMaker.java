/*
 * Runs a JavaFX window that shows a drawing grid and lets the user draw flags on it, resize it,
 * switch its shape and save screenshots. On start it reads an optional properties file that names
 * a class; every static method in that class marked with Flag becomes an entry in a Flags menu,
 * and the Load item can swap in a different class file. Choosing a flag clears the grid, runs the
 * method on it and keeps the steps it recorded. A slider then replays the first N squares, lines
 * or chunks, depending on the ReDraw mode. The grid, root box, recorded steps, height and shape
 * flag are shared across the menu handlers.
 */
package cder.flags;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javafx.application.Application;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.image.WritableImage;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

public class AppFlagMaker extends Application
{
  private VBox root;
  private DrawGridPane pane;
  private Scene scene;
  private DrawFlagProcess drawFlagProcess;
  /**
   * Three ReDraw modes that act as a radio group; each handler deselects the other two, and the
   * selected mode decides what the slider counts.
   */
  private CheckMenuItem chunkMode = new CheckMenuItem("Chunks");
  private CheckMenuItem lineMode = new CheckMenuItem("Lines");
  private CheckMenuItem squareMode = new CheckMenuItem("Squares");
  private CheckMenuItem rectangle = new CheckMenuItem("Rectangle");
  private CheckMenuItem square = new CheckMenuItem("Square");
  private ScrollPane scrollPane;
  private VBox resizeButtonVBox;
  /**
   * Class scanned for Flag-marked methods; it starts as FlagFunctions and is replaced by the
   * config file or by File > Load.
   */
  private Class<?> flagFunctions = FlagFunctions.class;
  private MenuBar menuBar;
  /**
   * When true the grid is twice as wide as it is tall; when false it is square.
   */
  private boolean rectangleShape = true;
  private int height = 12;

  public static void start(String[] args) throws Exception
  {
    // start javafx — this main function does not return
    Application.launch(AppFlagMaker.class, args);
  }

  @Override
  public void start(Stage primaryStage) throws Exception
  {
    System.out.println("Current directory: " + new File(".").getAbsolutePath());
    // Looks for config.properties in the working directory first, then under app/.
    File configFile = new File("config.properties");
    if (!configFile.exists()) {
      configFile = new File("app/config.properties");
    }
    System.out.println("Config file: " + configFile.getAbsolutePath());
    // Check if named parameters are provided
    Map<String, String> namedArgs = getParameters().getNamed();
    // A named launch parameter such as --configFile=x.properties overrides the default, but only
    // if that file exists.
    if (namedArgs.containsKey("configFile")) {
      // use the named config file instead (if it exists)
      String configFileName = namedArgs.get("configFile");
      File config = new File(configFileName);
      if (config.exists()) {
        configFile = config;
      }
    }
    // This must run before createMenuBar, because building the menus fills the Flags menu from
    // flagFunctions.
    loadFlagFunctionsFromFile(configFile);

    // The initial height with the rectangle shape (width = 2 × height), e.g. 12 rows by 24 columns.
    pane = new DrawGridPane(height, height * 2);
    root = new VBox();
    root.getChildren().add(createMenuBar());
    root.getChildren().add(pane);
    scene = new Scene(root);
    // Requires /style.css on the classpath; otherwise getResource returns null and start fails
    // here.
    URL styleURL = getClass().getResource("/style.css");
    String stylesheet = styleURL.toExternalForm();
    scene.getStylesheets().add(stylesheet);
    primaryStage.setTitle("IDrawGrid");
    primaryStage.setScene(scene);
    primaryStage.show();
    // The position is set after show, and the window is then shrunk or grown to fit the scene.
    primaryStage.setX(20);
    primaryStage.setY(20);
    scene.getWindow().sizeToScene();
    // Closing the window ends the whole JVM, not just the stage.
    primaryStage.setOnCloseRequest(event -> {
      System.out.println("oncloserequest");
      System.exit(0);
    });
  }

  /**
   * If the file is missing, the current flagFunctions class is kept without any message; a read or
   * class-load failure is shown as an internal error alert and also keeps the previous class.
   */
  private void loadFlagFunctionsFromFile(File configFile)
  {
    if (configFile.exists()) {
      Properties properties = new Properties();
      try {
        try (InputStream in = configFile.toURI().toURL().openStream()) {
          properties.load(in);
        }
        if (properties.containsKey("flagFunctions")) {
          String flagFunctionsName = properties.getProperty("flagFunctions");
          flagFunctions = Util.loadClassByName(flagFunctionsName);
          System.out.println(flagFunctions);
        }
      }
      catch (Exception e) {
        System.err.println("Error loading config file " + configFile);
        e.printStackTrace();
        internalError("Error loading config file " + configFile, e.toString());
      }
    }
  }

  private void addMenuItem(Menu menu, String name, Runnable action)
  {
    MenuItem menuItem = new MenuItem(name);
    menuItem.setOnAction(e -> action.run());
    menu.getItems().add(menuItem);
  }

  private Node createMenuBar()
  {
    menuBar = new MenuBar();
    Menu fileMenu = new Menu("File");

    // Load replaces flagFunctions with a class read from the chosen file and rebuilds the Flags
    // menu; any failure is shown as a normal error alert.
    addMenuItem(fileMenu, "Load", () -> {
      FileChooser fileChooser = new FileChooser();
      fileChooser.setTitle("Load Flag File");
      // Set extension filter for .class files
      fileChooser.getExtensionFilters()
        .addAll(new FileChooser.ExtensionFilter("Class Files", "*.class"),
          new FileChooser.ExtensionFilter("All Files", "*.*"));
      // Show open file dialog
      File selectedFile = fileChooser.showOpenDialog(null);
      if (selectedFile != null) {
        System.out.println("File selected: " + selectedFile.getAbsolutePath());
        try {
          loadFlags(selectedFile);
        }
        catch (Exception e) {
          this.normalError(e.getMessage(), e.toString());
        }
      }
    });

    addMenuItem(fileMenu, "Screenshot (named)", this::captureNamedScreenshot);
    addMenuItem(fileMenu, "Screenshot", this::captureScreenshot);
    addMenuItem(fileMenu, "Exit", () -> {
      System.out.println("exit");
      System.exit(0);
    });

    menuBar.getMenus().add(fileMenu);


    Menu shapeMenu = new Menu("Shape");
    rectangle.setSelected(true);
    // Switching shape keeps the current height and resizes at once, so Square with height 12 gives
    // a 12 x 12 grid and Rectangle gives 12 x 24; the grid is cleared either way.
    square.setOnAction(e -> {
      rectangle.setSelected(false);
      square.setSelected(true);
      rectangleShape = false;
      resize(height);
    });
    rectangle.setOnAction(e -> {
      square.setSelected(false);
      rectangle.setSelected(true);
      rectangleShape = true;
      resize(height);
    });
    shapeMenu.getItems().addAll(square, rectangle);
    menuBar.getMenus().add(shapeMenu);

    Menu resizeMenu = new Menu("Resize");

    resizeButtonVBox = new VBox();
    resizeButtonVBox.setFillWidth(true);
    createResizeButtons();
    // The resize buttons sit in a scroll pane inside a CustomMenuItem, which keeps the 24-entry
    // list at 500 px tall; the true argument closes the menu after a click.
    scrollPane = new ScrollPane(resizeButtonVBox);
    scrollPane.setPrefHeight(500);
    scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
    scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
    // Disable horizontal scrolling
    scrollPane.addEventFilter(ScrollEvent.SCROLL, event -> {
      if (Math.abs(event.getDeltaX()) > 0 || Math.abs(event.getTotalDeltaX()) > 0) {
        event.consume();
      }
    });
    CustomMenuItem scrollableMenuItem = new CustomMenuItem(scrollPane, true);
    resizeMenu.getItems().add(scrollableMenuItem);
    menuBar.getMenus().add(resizeMenu);

    Menu redrawMenu = new Menu("ReDraw");

    // Changing mode rebuilds the slider, because its maximum is a different count in each mode.
    chunkMode.setOnAction(e -> {
      squareMode.setSelected(false);
      lineMode.setSelected(false);
      chunkMode.setSelected(true);
      createSliderBar();
    });
    lineMode.setOnAction(e -> {
      squareMode.setSelected(false);
      lineMode.setSelected(true);
      chunkMode.setSelected(false);
      createSliderBar();
    });
    squareMode.setOnAction(e -> {
      squareMode.setSelected(true);
      lineMode.setSelected(false);
      chunkMode.setSelected(false);
      createSliderBar();
    });
    squareMode.setSelected(true);
    redrawMenu.getItems().addAll(squareMode, chunkMode, lineMode);
    menuBar.getMenus().add(redrawMenu);
    // Builds the Flags menu here, after ReDraw; a later Load removes it and appends the new one at
    // the end.
    loadFlags(flagFunctions);

    Menu debugMenu = new Menu("Debug");
    addMenuItem(debugMenu, "Open Editor Window", () -> {
      System.out.println("Open Editor Window");
    });

    return menuBar;
  }

  private void createResizeButtons()
  {
    resizeButtonVBox.getChildren().clear();
    // Offers heights 5 to 28; the button that matches the grid's current row count gets the
    // buttonselected style.
    for (int i = 5; i <= 28; i++) {
      int newSize = i;
      Button button = new Button(i + "  ");
      button.setOnAction(e -> {
        // Saving height lets a later shape switch keep the chosen size.
        height = newSize;
        System.out.println(newSize);
        resize(newSize);
      });
      if (i == pane.getNumRows()) {
        button.getStyleClass().add("buttonselected");
      }
      resizeButtonVBox.getChildren().add(button);
    }
  }

  private File screenshotFileWithNamePrompt()
  {
    FileChooser fileChooser = new FileChooser();
    fileChooser.setTitle("Save Screenshot");
    fileChooser.setInitialFileName("screenshot.png");
    fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("PNG files", "*.png"));
    return fileChooser.showSaveDialog(null);
  }

  /**
   * Picks the first name that does not exist in the working directory: if screenshot01.png and
   * screenshot02.png exist, it returns screenshot03.png; past 99 the number simply grows to three
   * digits.
   */
  private File screenshotFile()
  {
    String fileName = "screenshot01.png";
    File file = new File(fileName);
    int i = 2;
    while (file.exists()) {
      fileName = String.format("screenshot%02d.png", i);
      file = new File(fileName);
      i++;
    }
    return file;
  }

  private void captureNamedScreenshot()
  {
    // A null fill makes the grid's background transparent in the PNG.
    SnapshotParameters params = new SnapshotParameters();
    params.setDepthBuffer(true);
    params.setFill(null);
    DrawGridPane pane = root.getChildren()
                            .stream()
                            .filter(node -> node instanceof DrawGridPane)
                            .map(node -> (DrawGridPane) node)
                            .findFirst()
                            .orElse(null);
    WritableImage snapshot = pane.snapshot(params, null);
    // The image is captured before the save dialog opens, so the dialog cannot appear in it.
    File file = screenshotFileWithNamePrompt();
    // dialog was cancelled
    if (file == null) {
      return;
    }
    try {
      ImageIO.write(SwingFXUtils.fromFXImage(snapshot, null), "png", file);
      System.out.println("Screenshot saved: " + file.getAbsolutePath());
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void captureScreenshot()
  {
    SnapshotParameters params = new SnapshotParameters();
    params.setDepthBuffer(true);
    params.setFill(null);
    DrawGridPane pane = root.getChildren()
                            .stream()
                            .filter(node -> node instanceof DrawGridPane)
                            .map(node -> (DrawGridPane) node)
                            .findFirst()
                            .orElse(null);
    WritableImage snapshot = pane.snapshot(params, null);
    File file = screenshotFile();
    try {
      ImageIO.write(SwingFXUtils.fromFXImage(snapshot, null), "png", file);
      System.out.println("Screenshot saved: " + file.getAbsolutePath());
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void createSliderBar()
  {
    // Does nothing until a flag has run and recorded at least one step.
    if (drawFlagProcess == null || drawFlagProcess.isEmpty()) {
      return;
    }
    // Removes any earlier slider so only one is shown.
    root.getChildren().removeIf(node -> node instanceof Slider);
    int max = drawFlagProcess.getNumSquares();
    if (lineMode.isSelected()) {
      max = drawFlagProcess.getNumLines();
    }
    else if (chunkMode.isSelected()) {
      max = drawFlagProcess.getNumChunks();
    }
    // The slider runs from 0 to the step count and snaps to whole numbers. Moving it to n clears
    // the grid and redraws the first n steps; for example, with 5 squares and value 3 it paints
    // squares 0, 1 and 2. The drawing stays as it is until the slider is first moved.
    Slider slider = new Slider(0, max, 0);
    slider.setShowTickLabels(true);
    slider.setShowTickMarks(true);
    slider.setMajorTickUnit(1);
    slider.setMinorTickCount(0);
    slider.setBlockIncrement(1);
    slider.setSnapToTicks(true);
    slider.valueProperty().addListener((observable, oldValue, newValue) -> {
      if (squareMode.isSelected()) {
        List<SetColor> squares = drawFlagProcess.getSquares();
        pane.clearGrid();
        for (int i = 0; i < newValue.intValue(); i++) {
          SetColor square = squares.get(i);
          pane.setColor(square.row, square.col, square.color);
        }
      }
      else if (lineMode.isSelected()) {
        int lineIndex = newValue.intValue();
        List<Line> lines = drawFlagProcess.getLines();
        pane.clearGrid();
        for (int i = 0; i < lineIndex; i++) {
          Line line = lines.get(i);
          pane.drawLine(line);
        }

      }
      else {
        int chunkIndex = newValue.intValue();
        List<Chunk> chunks = drawFlagProcess.getChunks();
        pane.clearGrid();
        for (int i = 0; i < chunkIndex; i++) {
          Chunk chunk = chunks.get(i);
          pane.drawChunk(chunk);
        }
      }
    });
    root.getChildren().add(slider);
    // Re-setting the same root and sizing again makes the window grow to fit the new slider.
    scene.setRoot(root);
    scene.getWindow().sizeToScene();
  }

  /**
   * Removes the slider and re-adds the grid after the menu bar, then rebuilds the buttons so the
   * highlight moves. drawFlagProcess is kept, but no slider appears again until a mode or flag is
   * chosen.
   */
  private void resize(int newHeight, int newWidth)
  {
    root.getChildren().remove(pane);
    root.getChildren().removeIf(node -> node instanceof Slider);
    pane.resize(newHeight, newWidth);
    pane.clearGrid();
    root.getChildren().add(pane);
    scene.setRoot(root);
    createResizeButtons();
    scene.getWindow().sizeToScene();
  }

  private void resize(int newHeight)
  {
    // Width is derived from the shape: height 10 gives 10 x 20 as a rectangle and 10 x 10 as a
    // square.
    if (rectangleShape) {
      resize(newHeight, newHeight * 2);
    }
    else {
      resize(newHeight, newHeight);
    }
  }

  private void loadFlags(File file) throws Exception
  {
    System.out.println("ARE WE CALLING THIS?");
    // The loaded class is stored so that later code uses it as the current flag source.
    flagFunctions = Util.loadClassFromFile2(file);
    loadFlags(flagFunctions);
  }

  /**
   * Replaces any existing menu titled Flags. The methods are sorted by ascending num, and methods
   * with equal num keep the order getDeclaredMethods returns.
   */
  private void loadFlags(Class<?> clazz)
  {
    // delete previous flag menu
    menuBar.getMenus().removeIf(menu -> menu.getText().equals("Flags"));

    // Add new menu for loaded methods
    Menu flagMenu = new Menu("Flags");
    // add a menu item for each declared method of clazz annotated with Flag, sorted by num() of the annotation
    Method[] methods = Arrays.stream(clazz.getDeclaredMethods())
                             .filter(method -> method.isAnnotationPresent(Flag.class))
                             .sorted((m1, m2) -> {
                               int num1 = m1.getAnnotation(Flag.class)
                                            .num();
                               int num2 = m2.getAnnotation(Flag.class)
                                            .num();
                               return Integer.compare(num1, num2);
                             })
                             .toArray(Method[]::new);
    for (Method method : methods) {
      if (method.isAnnotationPresent(Flag.class)) {
        Flag flag = method.getAnnotation(Flag.class);
        String flagName = flag.name();
        System.out.println("Flag: " + flagName);
        addMenuItem(flagMenu, flagName, () -> {
          try {
            pane.clearGrid();
            // The null receiver means each flag method is called as a static method with the grid
            // as its only argument. A parameter that does not fit raises IllegalArgumentException,
            // which is shown as an internal error.
            method.invoke(null, pane);
            // Takes the steps the grid recorded during this run, so the slider replays the latest
            // flag.
            drawFlagProcess = pane.getDrawFlagProcess();
            createSliderBar();
          }
          catch (InvocationTargetException e) {
            System.out.println(e);
            // Exceptions thrown inside the flag method arrive wrapped, so the user is shown the
            // cause's message, prefixed with the flag name.
            Throwable cause = e.getCause();
            this.normalError(String.format("%s — %s", flagName, cause.getMessage()), cause.toString());
          }
          catch (IllegalAccessException e) {
            this.internalError(String.format("Tell your instructor about this error with flag %s — %s", flagName, e.getMessage()),
              e.toString());
          }
          catch (IllegalArgumentException e) {
            this.internalError(String.format("Tell your instructor about this error with flag %s — %s", flagName, e.getMessage()),
              e.toString());
          }
        });
      }
    }
    menuBar.getMenus().add(flagMenu);
  }

  /**
   * Puts the message in the dialog body and the exception text in the header, and blocks until the
   * dialog is closed; internalError differs only in its title.
   */
  private void normalError(String message, String headerText)
  {
    Alert alert = new Alert(Alert.AlertType.ERROR);
    alert.setTitle("Exception");
    alert.setHeaderText(headerText);
    alert.setContentText(message);
    alert.showAndWait();
  }

  private void internalError(String message, String headerText)
  {
    Alert alert = new Alert(Alert.AlertType.ERROR);
    alert.setTitle("Internal Error — Tell Your Instructor");
    alert.setHeaderText(headerText);
    alert.setContentText(message);
    alert.showAndWait();
  }
}
