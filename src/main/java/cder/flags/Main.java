package cder.flags;

/**
 * This class is nearly boilerplate code. It simply calls the AppFlagMaker
 * class.
 * 
 *
 */
public class Main {

	/**
	 * Arguments pass through unchanged, and any exception ends the program.
	 */
	public static void main(String[] args) throws Exception {
		AppFlagMaker.start(args);
	}

}
