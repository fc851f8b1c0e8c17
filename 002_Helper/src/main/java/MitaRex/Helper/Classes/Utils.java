package MitaRex.Helper.Classes;

public class Utils {
	
	// left justify and pad with default value (space)
	public static String padRight(String str, int width) {
		return padRight(str, width, ' ');
	}
	
	// right justify and pad with default value (space)
	public static String padLeft(String str, int width) {
		return padLeft(str, width, ' ');
	}
	
	// left justify and pad with character value
	public static String padRight(String str, int width, char c) {
		int paddingLength = width - str.length();
		if( width < str.length() ) {
			// Longer input is cut to its first width characters; for example, padRight("abcdef",
			// 4) gives "abcd".
			return str.substring(  0, width );
		} else {
			return str.concat( padding( paddingLength, c ) );
		}
	}
	
	// right justify and pad with character
	public static String padLeft(String str, int width, char c) {
		int paddingLength = width - str.length();
		if( width < str.length() ) {
			// Truncation also keeps the leftmost characters, so padLeft("abcdef", 4) gives "abcd".
			return str.substring(0, width);
		} else {
			return padding( paddingLength, c ).concat(str);
		}
	}
	
	// generate the padding characters for right or left justification
	private static String padding( int length, char c) {
		// length is never negative here, because callers only pad when width is at least the
		// string length.
		char[] charArray = new char[length];
		for( int i = 0; i < charArray.length; i++ ) {
			charArray[i] = c;
		}
		return new String(charArray);
	}
	
    // For text starting with <html>, returns the longest piece between
    // tag delimiters, skipping "html" and "br"; other text is returned as is
    public static String getHtmlString(String htmlText) {

    	String[] textItems;
    	String result = "";

		if( htmlText.startsWith("<html>")) {
			// &nbsp; is replaced first so it counts as one character in the length comparison.
			htmlText = htmlText.replace("&nbsp;", " ");
			textItems = htmlText.split("[<>]");
			
			for( String text: textItems ) {
    			if (text.equals("html") || (text.equals("br")) )
    				continue;
    				
    			// For "<html>Total&nbsp;sum<br>x</html>" the result is "Total sum". On a tie the
    			// earlier piece is kept.
    			if( text.length() > result.length() )
    				result = text;
			}
    	} else {
    		result = htmlText;
    	}
    			
		return result;
    }

}
