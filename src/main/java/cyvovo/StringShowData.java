/*
 * Show data that also carries the font-fixed text drawn by FontMessageBoardDriver.
 */
package cyvovo;

public class StringShowData extends ShowData {
	
	
	String message;
}
