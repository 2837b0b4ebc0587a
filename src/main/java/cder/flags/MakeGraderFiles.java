/*
 * Reads allflags.json, which maps country names to arrays of sizes, and for each size draws that
 * country with WorldFlagReference's static draw<Country> method on a MockGrid num rows tall and
 * 2*num wide. The grid's letter text goes to src/main/resources/solutions/<Country><num>.txt.
 * Paths get an "app/" prefix when an app folder exists in the working directory.
 */
package cder.flags;

import internal.WorldFlagReference;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class MakeGraderFiles {

	public static void main(String[] args) throws Exception {
		String prefix = "";
		if (new File("app").isDirectory()) {
			prefix = "app/";
		}
		String filename = prefix + "allflags.json";
		
		System.out.println(new File(".").getAbsolutePath());
		
		JSONObject jo = new JSONObject(Util.readFile(filename));

		String outputLocation = prefix + "src/main/resources/solutions";
		for (String country : jo.keySet()) {
			JSONArray sizes = jo.getJSONArray(country);

			for (int i = 0; i < sizes.length(); i++) {
				int num = sizes.getInt(i);
				System.out.println(country + " -> " + num);

				IDrawGrid grid = new MockGrid(num, 2 * num);

				// The JSON key must match the method name suffix exactly.
				Method m = WorldFlagReference.class.getMethod("draw"+country,
						IDrawGrid.class);
				m.invoke(null,grid);
				String outfile = country + num + ".txt";

				String gridString = grid.toString();
				Util.writeFile(outputLocation + "/" + outfile, gridString);
				System.out.println(gridString);
			}
		}
	}
}
