/*
 * Builds an HTML assignment page and prints Java method stubs from a properties file whose keys,
 * in file order, are flag names. For each key it reads a lower-cased HTML description and appends
 * a stub numbered from 2. It then writes all descriptions into the template where the marker
 * appears. Paths work whether it runs from the project directory or from a parent that contains
 * app/.
 */
package cder.flags;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Properties;

public class AssignmentGenerator
{

  /*
  Reads W25.properties, template.html, and <flag-name>.html for each flag in W25.properties,
  and writes W25-assignment.html.
  The flag descriptions replace the _FLAG_DESCRIPTIONS_ marker in the template;
  the flag method boilerplate is printed to standard output.
  */

  private static final String FLAG_DESCRIPTIONS = "_FLAG_DESCRIPTIONS_";
  private static final String TAB = "    ";

  public static void main(String[] args) throws Exception
  {
    // Uses the app/ prefix only when an app directory exists under the working directory.
    String prefix = "app/";
    File f = new File("app");
    if (!f.isDirectory()) {
      prefix = "";
    }
    String htmlPath = prefix + "src/main/html";
    String flags = htmlPath + "/W25.properties";
    String templateFilename = htmlPath + "/template.html";
    String outfile = htmlPath + "/W25-assignment.html";
    String template = Util.readFile(templateFilename);
    LinkedProperties props = new LinkedProperties();
    try (FileInputStream in = new FileInputStream(flags)) {
      props.load(in);
    }
    String boilerplate = "";
    // Numbering starts at 2, so keys France and Japan produce num=2 drawFranceFlag and num=3
    // drawJapanFlag.
    int flagNum = 2;
    StringBuilder flagDescriptions = new StringBuilder();
    for (Object key : props.orderedKeys()) {
      String flagName = (String) key;
      boilerplate += TAB + "@Flag(name=\"" + flagName + "\", num=" + flagNum + ")\n";
      boilerplate += TAB + "public static void draw" + flagName + "Flag(IDrawGrid grid)\n";
      boilerplate += TAB + "{\n";
      boilerplate += TAB + TAB + "// your code here\n";
      boilerplate += TAB + "}\n\n\n";
      flagNum++;
      // The description file name is the key in lower case, for example Japan becomes japan.html;
      // a missing file stops the run.
      String description = Util.readFile(htmlPath + "/" + flagName.toLowerCase() + ".html");
      flagDescriptions.append(description + "\n\n");
    }
    // Replaces every occurrence of the marker with all descriptions joined together.
    template = template.replace(FLAG_DESCRIPTIONS, flagDescriptions.toString());
    Util.writeFile(outfile, template);
    System.out.println(boilerplate);
  }

  // Properties that keep their keys in insertion order
  static class LinkedProperties
    extends Properties
  {

    /**
     * Records keys in the order they were first inserted; a duplicate key keeps its first
     * position.
     */
    private final HashSet <Object> keys = new LinkedHashSet <Object>();

    public LinkedProperties()
    {
    }

    public Iterable <Object> orderedKeys()
    {
      return Collections.list(keys());
    }

    public Enumeration <Object> keys()
    {
      return Collections.enumeration(keys);
    }

    /**
     * Properties.load stores each entry through put, so overriding put captures the keys in file
     * order.
     */
    public Object put(Object key, Object value)
    {
      keys.add(key);
      return super.put(key, value);
    }
  }
}
