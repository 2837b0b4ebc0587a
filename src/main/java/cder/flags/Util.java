package cder.flags;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javafx.scene.paint.Color;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

public class Util{
	private Util(){}

	public static String toString(Color color){
		// Reference comparisons name only the shared constants. Any other color falls back to
		// Color.toString, and null throws NullPointerException.
		if (color == Color.RED){
			return "Red";
		}else if (color == Color.GREEN){
			return "Green";
		}else if (color == Color.BLUE){
			return "Blue";
		}else if (color == Color.YELLOW){
			return "Yellow";
		}else if (color == Color.MAGENTA){
			return "Magenta";
		}else if (color == Color.CYAN){
			return "Cyan";
		}else if (color == Color.FUCHSIA){
			return "Fuschia";
		}else if (color == Color.ORANGE){
			return "Orange";
		}else if (color == Color.BLACK){
			return "Black";
		}else if (color == Color.WHITE){
			return "White";
		}else{
			return color.toString();
		}
	}
	/**
	 * The letters agree with MockGrid's map for the colors both cover.
	 */
	public static String toShortString(Color color){
		if (color == Color.RED){
			return "R";
		}else if (color == Color.GREEN){
			return "G";
		}else if (color == Color.BLUE){
			return "B";
		}else if (color == Color.YELLOW){
			return "Y";
		}else if (color == Color.MAGENTA){
			return "M";
		}else if (color == Color.CYAN){
			return "C";
		}else if (color == Color.ORANGE){
			return "O";
		}else if (color == Color.BLACK){
			return "K";
		}else if (color == Color.WHITE){
			return "W";
		}else{
			return color.toString();
		}
	}
	
	private static byte[] getClassFileBytes(File classFile) throws IOException {
        try (FileInputStream fis = new FileInputStream(classFile);
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // Reads the whole file in 1 KB chunks. Both streams are closed by try-with-resources.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            return baos.toByteArray();
        }
    }

	/**
	 * Defines a class from a .class file. The parent is Util's own loader, so the loaded class
	 * shares Flag and IDrawGrid with the program. The helper and nested classes it uses are
	 * defined from the same folder.
	 */
	private static class CustomClassLoader extends ClassLoader{
		private final File folder;

		CustomClassLoader(File folder){
			super(Util.class.getClassLoader());
			this.folder = folder;
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException{
			try{
				return loadClassFromFile(new File(folder, name.substring(name.lastIndexOf('.') + 1) + ".class"), name);
			}catch (IOException e){
				throw new ClassNotFoundException(name, e);
			}
		}

		public Class<?> loadClassFromFile(File classFile, String className) throws IOException{
			byte[] bytes = getClassFileBytes(classFile);
			return defineClass(className, bytes, 0, bytes.length);
		}
	}

	// Will only work on Class Files in Jar filepath or on the classpath
	public static Class<?> loadClassByName(String className) throws Exception {
        // The name must be fully qualified and reachable by Util's own class loader.
        return Util.class.getClassLoader().loadClass(className);
    }

	public static Class<?> loadClassFromFile2(File classFile) throws Exception {
        if (!classFile.exists()) {
            throw new IllegalArgumentException("The file does not exist.");
        }

        CustomClassLoader classLoader = new CustomClassLoader(classFile.getAbsoluteFile().getParentFile());
        
        // The name comes from the bytecode, not from the file name.
        String className = getClassNameFromFile(classFile);
        return classLoader.loadClassFromFile(classFile, className);
    }
	
	public static Class<?> loadClassFromFile(File classFile) throws Exception {
        if (!classFile.exists()) {
            throw new IllegalArgumentException("The file does not exist.");
        }
        
        try{
        
			String className = getClassNameFromFile(classFile);

	        // Create a URL for the classpath root: the directory containing the .class file, one
	        // level up for each part of the package name
	        Path parentPath = classFile.getAbsoluteFile().getParentFile().toPath();
	        for (int i = className.indexOf('.'); i >= 0; i = className.indexOf('.', i + 1)){
	        	parentPath = parentPath.getParent();
	        }
        	URI parentURI = parentPath.toUri(); 
        	URL parentURL = parentURI.toURL();
        
        
			
			System.out.println("className: " + className);
		
			
	        // Create a URLClassLoader with the URL of the root. It stays open, so the class
	        // can load the helper and nested classes it uses later.
	        URLClassLoader classLoader = URLClassLoader.newInstance(new URL[]{parentURL});
	        return classLoader.loadClass(className);
        }catch (Exception e) {
			System.out.println("Error loading class from file: " + classFile);
			// Every failure is printed with the file name and rethrown as RuntimeException.
			throw new RuntimeException(e);
		}
    }
	public static String getClassNameFromFile(File classFile) throws NotFoundException, IOException {
		ClassPool pool = ClassPool.getDefault();

        // Javassist parses the bytecode and also adds the class to the shared default ClassPool.
        try (FileInputStream in = new FileInputStream(classFile)) {
            CtClass ctClass = pool.makeClass(in);
            
            return ctClass.getName();
        }
	}

	/**
	 * Reads all lines of a file
	 * @param <code>filename</code>
	 * @return an array list of lines
	 * @throws Exception if an error occurs while trying to read the 
	 * 		   file
	 */
	public static List<String> readLines(String filename) throws Exception{
		List<String> lines = new ArrayList<>();
		
		Scanner scan = new Scanner(new FileInputStream(filename));
		
		while (scan.hasNextLine()){
			// Line terminators are dropped.
			lines.add(scan.nextLine());
		}
		scan.close();
		
		return lines;
	}
	
	/**
	 * Reads all lines of a file to a String
	 * @param <code>filename</code>
	 * @return string of contents
	 * @throws Exception if an error occurs while trying to read the 
	 * 		   file
	 */
	public static String readFile(String filename) throws Exception{
		Scanner scan = new Scanner(new FileInputStream(filename));
		StringBuilder res = new StringBuilder();
		while (scan.hasNextLine()){
			// Each line ends with "\n", so "\r\n" files come back with "\n" and non-empty output
			// always ends in a newline.
			res.append(scan.nextLine());
			res.append("\n");
		}
		scan.close();
		return res.toString();
	}
	
	static void writeFile(String filename, String text) throws Exception{
		File file = new File(filename);
		// Creates missing directories. filename must include a directory part.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.flush();
		writer.close();
	}
	public static String readFile(InputStream is){
		Scanner scanner = new Scanner(is);
		StringBuffer sb = new StringBuffer();
		while (scanner.hasNextLine()){
			sb.append(scanner.nextLine());
			sb.append("\n");
		}
		// Closing the Scanner also closes the given stream.
		scanner.close();
		return sb.toString();
	}
}
