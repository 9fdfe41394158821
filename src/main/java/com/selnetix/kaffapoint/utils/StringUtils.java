/*
 * Static string helpers for defaulting blank values, padding and aligning text, parsing numbers,
 * tokenizing, case conversion and hashing. Many methods route through isNull, which trims before
 * testing, so whitespace-only input is handled like null; null2void, the string2 parsers,
 * null2string, equals, toSubString, lPad, rPad and capitalize all depend on it. No state is shared
 * between calls apart from the constant space character. nomalizeLower and nomalizeUpper are
 * instance methods while every other method is static.
 */
package com.selnetix.kaffapoint.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class StringUtils {
	
    /**
     * The single space that rtrim, ltrim and the align methods strip or add; tabs and other
     * whitespace are not covered by it.
     */
    private static final char WHITE_SPACE = ' ';
    
    /**
     * Falls back to defaultValue for null or exactly empty input; a value made of spaces is
     * returned as given, unlike the isNull-based helpers.
     */
    public static String getDefaultValue(String paramValue, String defaultValue) {
    	if(paramValue != null) {
    		if(paramValue.equals(""))
    			return defaultValue;
    		return paramValue;
    	}
    	
    	return defaultValue;
    }
    
    /**
     * Prefixes one zero only when the string is shorter than two characters: "5" becomes "05", ""
     * becomes "0", "12" is unchanged; str must not be null.
     */
    public static String pad(String str) {
    	if(str.length() < 2) {
    		return "0" + str;
    	} else {
    		return str;
    	}
    }
    
    /**
     * Two-digit form for values below ten, e.g. 7 gives "07"; 10 and above are returned as plain
     * decimal text.
     */
    public static String pad(int i) {
    	if(i < 10) {
    		return "0" + String.valueOf(i);
    	} else {
    		return String.valueOf(i);
    	}
    }
    
    /**
     * Left-fills the decimal text of c with zeros up to size characters: pad(7, 3) gives "007";
     * when the number already has size or more characters, padIdx is zero or negative and no zeros
     * are added.
     */
    public static String pad(int c, int size) {
		int padIdx = size - String.valueOf(c).length();
		String result = "";
		
		for(int x=0; x < padIdx; x++) {
			result += "0";
		}
		result += String.valueOf(c);
		
		return result;
    }
    
    /**
     * Returns the text after the last forward slash, e.g. "img/a/b.png" gives "b.png"; backslash
     * separators are not split.
     */
    public static String getFilenameWithExt(String path) {
    	if(path == null)
    		return "";
    	
    	if(path.contains("/")) {
    		return path.substring(path.lastIndexOf("/") + 1);
    	} else {
    		return path;
    	}
    }
    
    /**
     * Returns the text after the last dot, e.g. "photo.tar.gz" gives "gz"; a path with no dot
     * comes back whole.
     */
    public static String getExtForFilename(String path) {
    	if(path == null)
    		return "";
    	
    	if(path.contains(".")) {
    		return path.substring(path.lastIndexOf(".") + 1);
    	} else {
    		return path;
    	}
    }
    
    /**
     * Treats the literal text "null" like a missing value as well, so null, empty and "null" all
     * show a dash.
     */
    public static String getDefaultValueForOpenHour(String openhour) {
    	if(openhour == null || openhour.equals("") || openhour.equals("null")) {
    		return "-";
    	}
    	
    	return openhour;
    }

    /**
     * Same rule as the open-hour variant: null, empty or the text "null" become a dash.
     */
    public static String getDefaultValueForCloseHour(String closehour) {
    	if(closehour == null || closehour.equals("") || closehour.equals("null")) {
    		return "-";
    	}
    	
    	return closehour;
    }
    
    /**
     * Formats the current date in the default time zone as eight digits, year then month then day;
     * a fresh SimpleDateFormat per call keeps that non-thread-safe formatter out of shared state.
     */
    public static String getYYYYMMDD() {
    	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    	
    	return format.format(new Date());
    }
    
    /**
     * Null, empty or the text "null" is replaced by the decimal text of defaultValue, so a default
     * of 0 yields "0.0".
     */
    public static String convNullToDefault(String num, double defaultValue) {
    	if(num == null || num.equals("") || num.equals("null")) {
    		num = String.valueOf(defaultValue);
    	}
    	
    	if(num.equals("")) {
    		return String.valueOf(defaultValue);
    	} else {
    		return num;
    	}
    }
    
    /**
     * Returns false at the first empty argument and true when none are empty, including when no
     * arguments are passed; every argument must be non-null, and values of spaces count as filled.
     */
    public static boolean isAllArgumentFilled(String... args) {
    	for(int x=0; x < args.length; x++) {
    		String paramValue = args[x];
    		
    		if(paramValue.equals("")) {
    			return false;
    		}
    	}
    	
    	return true;
    }
    
    /**
     * Feeds the salt into the digest before the password bytes (platform default charset), then
     * renders the 20-byte SHA-1 result as 40 lowercase hex characters; returns null if the
     * algorithm lookup fails.
     */
    public static String getSHA1SecurePassword(String passwordToHash, byte[] salt) {
    	String generatedPassword = null;
    	
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update(salt);

			byte[] passwordBytes = messageDigest.digest(passwordToHash.getBytes());
			StringBuilder stringBuilder = new StringBuilder();
			
			for(int x=0; x < passwordBytes.length; x++) {
				// Adding 0x100 forces a three-digit hex string so substring(1) keeps exactly two
				// digits, e.g. byte 0x0a gives "10a" and then "0a".
				stringBuilder.append(Integer.toString((passwordBytes[x] & 0xff) + 0x100, 16).substring(1));
			}
			
			generatedPassword = stringBuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return generatedPassword;
    }

    /**
     * Returns 16 random bytes from a SHA1PRNG SecureRandom; NoSuchAlgorithmException propagates if
     * that generator is unavailable.
     */
    @SuppressWarnings("unused")
	private static byte[] getSalt() throws NoSuchAlgorithmException
    {
    	SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
    	
    	byte[] salt = new byte[16];

    	sr.nextBytes(salt);

    	return salt;
    }

    /**
     * Encodes each flag in array order as "1" or "0", e.g. {true, false, true} gives "101"; an
     * empty array gives an empty string.
     */
    public static String getBoolData(boolean[] list) {
    	String reverse = "";
    	
    	for(int x=0; x < list.length; x++) {
    		boolean val = list[x];
    		
    		if(val == true) {
    			reverse += "1";
    		} else {
    			reverse += "0";
    		}
    	}
    	
    	return reverse;
    }
    
    /**
     * Groups thousands with the default locale's grouping symbol, e.g. 1234567 gives "1,234,567"
     * in an English locale.
     */
    public static String toNumFormat(int nbr) {
        return (new DecimalFormat("#,###")).format(nbr);
    }

    /**
     * Blank test used throughout the class: null, empty, or only characters that String.trim
     * removes (spaces, tabs, line breaks) all count as null.
     */
    public static boolean isNull(String s) {
    	if (s != null) {
			s = trim(s);
		}
		if ( s == null || "".equals(s) ) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * Null and empty are rejected; every character must satisfy Character.isLetter, which accepts
     * Unicode letters, not just ASCII.
     */
    public static boolean isAlpha(String str) {
        if (str == null) {
            return false;
        }
        int sz = str.length();
        if (sz == 0) {
        	return false;
        }
        for (int i = 0; i < sz; i++) {
            if (Character.isLetter(str.charAt(i)) == false) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Same shape as isAlpha but also accepts digits; null and empty give false.
     */
    public static boolean isAlphaNumeric(String str){
        if ( str == null )
            return false;
        int sz = str.length();
        if (sz == 0) {
        	return false;
        }

        for (int i = 0; i < sz; i++) {
            if (Character.isLetterOrDigit(str.charAt(i)) == false) {
                return false;
            }
        }

        return true;
    }

    public static String integer2string( int number )
    {
        return number + "";
    }

    
    public static String long2string(long l) {
		return String.valueOf(l);
	}
    
	public static String float2string(float f) {
		return String.valueOf(f);
	}
	
	public static String double2string(double d) {
		return String.valueOf(d);
	}

    /**
     * Converts null or blank input to ""; any other value is returned untrimmed.
     */
    public static String null2void(String s)
    {
            if (isNull(s) == true)
            {
                    s = "";
                    return s;
            }

            return s;
    }

	/**
	 * Blank or null input yields 0; other text goes to the parser as given, so surrounding spaces
	 * or non-numeric text throw NumberFormatException.
	 */
	public static int string2integer(String str) {
        if( isNull( str ) )
            return 0;

		return Integer.parseInt(str);
	}
	
	public static float string2float(String str) {
        if( isNull( str ) )
            return 0;

		return Float.parseFloat(str);
	}
	
	public static double string2double(String str) {
        if( isNull( str ) )
            return 0;

		return Double.parseDouble(str);
	}
	
	public static long string2long(String str) {
        if( isNull( str ) )
            return 0;

		return Long.parseLong(str);
	}
	
    /**
     * Returns nullStr for null or blank input, otherwise the original, untrimmed str.
     */
    public static String null2string(String str, String nullStr)
    {
            if( isNull( str ) )
                return nullStr;
            return str;
    }

    /**
     * Like the one-argument parser but returns nullNumber instead of 0 for blank or null input.
     */
    public static int string2integer(String str, int nullNumber) {
        if( isNull( str ) )
            return nullNumber;

		return Integer.parseInt(str);
	}
	
	public static float string2float(String str, float nullNumber) {
        if( isNull( str ) )
            return nullNumber;

		return Float.parseFloat(str);
	}
	
	public static double string2double(String str, double nullNumber) {
        if( isNull( str ) )
            return nullNumber;

		return Double.parseDouble(str);
	}
	
	public static long string2long(String str, long nullNumber) {
        if( isNull( str ) )
            return nullNumber;

		return Long.parseLong(str);
	}
	
    /**
     * Null and blank strings both collapse to "" before comparing, so equals(null, "  ") is true,
     * while " a" and "a" still differ because non-blank values are not trimmed.
     */
    public static boolean equals( String str1, String str2 )
    {
            str1 = null2void(str1);
            str2 = null2void(str2);

            return str1.equals(str2);
    }


    /**
     * Null or blank str is returned unchanged; otherwise endIndex is clamped to the length and a
     * beginIndex past the end gives "". For "hello": (1, 10) gives "ello", (7, 9) gives "".
     * beginIndex must be non-negative and not above endIndex.
     */
    public static String toSubString(String str, int beginIndex, int endIndex) {
    	if( equals( str, "" ) )
    		return str;

    	if( str.length() < beginIndex )
    		return "";
    	else if( str.length() < endIndex )
    		return str.substring( beginIndex );
    	else
    		return str.substring( beginIndex, endIndex );
    }

    /**
     * Same guards as the three-argument form without an end index: "hello" from 2 gives "llo",
     * from 9 gives "".
     */
    public static String toSubString(String str, int beginIndex) {
    	if( equals( str, "" ) )
    		return str;

    	if( str.length() < beginIndex )
    		return "";
    	else
    		return str.substring( beginIndex );
    }

    /**
     * Counts non-overlapping occurrences by cutting repStr just past each match and searching
     * again, e.g. "aaaa" for "aa" gives 2; searchWord must not be empty.
     */
    public static int search( String str, String searchWord ) {
        int index = 0;
        int cnt = 0;
        String repStr = new String(str);

        while ( index < str.length() ) {
        	index = repStr.indexOf( searchWord );
        	if ( index == -1 ) {
        		break;
        	} else {
        		cnt =  cnt + 1;
        		index = index + searchWord.length();
        		repStr = repStr.substring( index );
        	}
        }
        return cnt;
    }

    /**
     * Delegates to String.trim; src must not be null.
     */
    public static String trim(String src)
    {

            return src.trim();
    }
    
    /**
     * Walks idx back from the end past trailing spaces only; when every character is a space idx
     * reaches -1 and the result is "".
     */
    public static String rtrim(String src)
    {

    		int idx = src.length();

    		do
    		{
    			  idx--;
    		} while(idx >= 0 && new Character(WHITE_SPACE).charValue() == src.charAt(idx) );

    		if( idx < src.length() )
    			src =  src.substring(0, idx + 1);

            return src;
    }
    

    /**
     * idx ends one past the first non-space character, so substring(idx-1) starts at it; "  ab"
     * gives "ab", and an all-space or empty string gives "".
     */
    public static String ltrim(String src)
    {

            int idx = 0;

            do
            {
              idx++;
            } while(idx <= src.length() && new Character(WHITE_SPACE).charValue() == src.charAt(idx-1) );

            if( idx > 0 )
                src = src.substring(idx-1, src.length());

            return src;
    }

    /**
     * StringBuffer(str1) requires a non-null str1; a null str2 is appended as the text "null".
     */
    public static String concat(String str1, String str2) {
    	return new StringBuffer(str1).append(str2).toString();
    }
    
    public static String lPad( String str, int size, char pad ) {
    	return lPad( str, size, pad, false );
    }

	/**
	 * Returns null for null or blank input; otherwise prepends pad until the length reaches size,
	 * never truncating: ("7", 3, '0') gives "007". With isTrimFirst the trimmed length is what
	 * gets padded.
	 */
	public static String lPad( String str, int size, char pad, boolean isTrimFirst ) {
        if( isNull( str ) )
           return null;

        if( isTrimFirst )
            str = trim( str );

        int strLen = str.length();

        for( int i = strLen; i < size; i++ ) {
            str = pad + str;
        }

        return str;
	}


    public static String rPad( String str, int size, char pad )
    {
        
		return rPad( str, size, pad, false );	  	
    }

	/**
	 * Mirror of lPad that appends pad on the right; blank or null still gives null and longer
	 * strings are kept whole.
	 */
	public static String rPad( String str, int size, char pad, boolean isTrimFirst )
    {
        if( isNull( str ) )
           return null;
        
        if( isTrimFirst )
            str = trim( str );
        
        int strLen = str.length();
    	
        for( int i = strLen; i < size; i++ ) 
        {
            str = str + pad;
        }
                
        return str;	  	
    }


    public static String alignLeft( String str, int size ) {
    	return alignLeft(str, size, false);
    }

    /**
     * Pads with spaces on the right to exactly size, or cuts to size; with isDot the cut keeps
     * size - 3 characters plus "...", so ("abcdefgh", 6, true) gives "abc...", and that branch
     * needs size of at least 3.
     */
    public static String alignLeft( String str, int size, boolean isDot ) {
		if( str.length() <= size ) {
            StringBuffer sb = new StringBuffer( str );
            for( int i = 0; i < size - str.length(); i++ ) {
                sb.append( WHITE_SPACE );
            }
			return sb.toString(); 
		} else {
		    if( isDot ) {
		        StringBuffer sb = new StringBuffer( size );
		        sb.append( str.substring( 0, size - 3 ) );
		        sb.append( "..." );
		        
		        return sb.toString();
		    } else {
			    return str.substring( 0, size );
		    }
		}
    }


    public static String alignRight( String str, int size ) {
    	return alignRight( str, size, false );
    }

    /**
     * Like alignLeft but the spaces go before str; truncation and the "..." rule are the same.
     */
    public static String alignRight( String str, int size, boolean isDot ) {
		if( str.length() <= size ) {
            StringBuffer sb = new StringBuffer( size );
            for( int i = 0; i < size - str.length(); i++ ) {
                sb.append( WHITE_SPACE );
            }
			
            return sb.append( str ).toString();
		} else {
			if( isDot ) {
		        StringBuffer sb = new StringBuffer( size );
		        sb.append( str.substring( 0, size - 3 ) );
		        sb.append( "..." );
		        
		        return sb.toString();
			} else {
			    return str.substring( 0, size );
			}
		}
    }


    public static String alignCenter( String str, int size ) {
    	return alignCenter(str, size, false);
    }

    /**
     * Splits the spare width with any odd space on the right: "abc" in 8 leaves 5, so nBlank is 2
     * and rBlank 3; in 7 both are 2.
     */
    public static String alignCenter( String str, int size, boolean isDot ) {
		if( str.length() <= size ) {
            StringBuffer sb = new StringBuffer( size );
            int nBlank = (size - str.length()) / 2;
            int rBlank = 0;

            if(nBlank * 2 == size - str.length())
                rBlank = nBlank;
            else
                rBlank = nBlank + 1;

            for( int i = 0; i < nBlank; i++ ) {
                sb.append( WHITE_SPACE );
            }

            sb.append( str );
            for( int i = 0; i < rBlank; i++ ) {
                sb.append( WHITE_SPACE );
            }

            return sb.toString();
		} else {
		    if( isDot ) {
		        StringBuffer sb = new StringBuffer( size );
		        sb.append( str.substring( 0, size - 3 ) );
		        sb.append( "..." );
		        
		        return sb.toString();
		    } else {
			    return str.substring( 0, size );
		    }
		}
    }


    /**
     * Upper-cases the first character and lower-cases the rest, "hELLO" giving "Hello"; null or
     * blank input is returned as it came.
     */
    public static String capitalize( String str ) {
        String result = null;
        if( !isNull( str  ))
            result = str.substring( 0, 1 ).toUpperCase() + str.substring( 1 ).toLowerCase();
        else 
            result = str;

        return result;
    }

    /**
     * Full-string regex match via Matcher.matches; an invalid pattern's PatternSyntaxException
     * reaches the caller.
     */
    public static boolean isPatternMatch( String src, String pattern ) throws Exception {
      try {
            return Pattern.compile( pattern ).matcher( src ).matches();
      } catch (Exception e){
            throw e;
       }
    }

    /**
     * Returns null for blank input; otherwise encodes the text as KSC5601 bytes and reads them
     * back as ISO-8859-1.
     */
    public static String toEng(String sText)
             throws UnsupportedEncodingException
    {
       if( StringUtils.isNull( sText ) )
         return null;

       String sRes = new String( sText.getBytes("KSC5601"), "8859_1" );
       return sRes;
    }

    /**
     * Reverse direction: ISO-8859-1 bytes read back as EUC-KR; blank input also gives null.
     */
    public static String toKor(String sText)
            throws UnsupportedEncodingException
    {
      if( StringUtils.isNull( sText ) )
          return null;
      String sRes = new String( sText.getBytes("8859_1"), "euc-kr" );
      return sRes;
    }

    
    /**
     * Non-overlapping count: each search resumes keyLen past the previous hit, so "aaaa" with key
     * "aa" gives 2; key must not be empty.
     */
    public static int countOf(String data, String key) {
   	 int count = 0;
   	 int keyLen = key.length();
   	 int idx = data.indexOf(key);
   	 
   	 while(idx >=0) {
   	 	 count++;
   	 	 idx = data.indexOf(key, idx + keyLen);
   	 }
   	 return count;
    }
    
    /**
     * Hashes the platform-default bytes of password with SHA-256 and returns 64 lowercase hex
     * characters; the check below adds the leading zero that Long.toString drops for bytes below
     * 16.
     */
    public static String encryptPassword(String password)
    {
      byte[] unencodedPassword = password.getBytes();
      MessageDigest md = null;
      try
      {
        md = MessageDigest.getInstance("SHA-256");
      }
      catch (Exception exception)
      {
        return password;
      }
      md.reset();
      md.update(unencodedPassword);
      byte[] encodedPassword = md.digest();
      StringBuffer buff = new StringBuffer();
      for (int i = 0; i < encodedPassword.length; i++) {
        if (((encodedPassword[i] & 0xFF) < 16)) buff.append("0");
        buff.append(Long.toString(encodedPassword[i] & 0xFF, 16));
      }
      return buff.toString();
    }
    
    /**
     * Flips the case of the first character only: "name" gives "Name", "Name" gives "name";
     * characters that are not lower-case go through toLowerCase, and s must not be empty.
     */
    public static String swapFirstLetterCase(String s) {
    	StringBuffer stringBuffer = new StringBuffer(s);
    	
    	stringBuffer.deleteCharAt(0);
    	
    	if (Character.isLowerCase(s.substring(0, 1).toCharArray()[0])) {
    		stringBuffer.insert(0, s.substring(0, 1).toUpperCase());
    	} else {
    		stringBuffer.insert(0, s.substring(0, 1).toLowerCase());
    	}
    	
    	return stringBuffer.toString();
    }

    /**
     * Removes only the first occurrence of match, e.g. ("a-b-c", "-") gives "ab-c"; the text is
     * returned unchanged when match is absent.
     */
    public static String trim(String target, String match) {
    	int index = target.indexOf(match);
        
        if( index != -1 ) {
        	int lastIndex = index + match.length();
        	String front = target.substring( 0, index );
        	String last = target.substring( lastIndex );
        	
        	target = front + last;
        }
        
        return target;
    }
    
	/**
	 * Returns the last token, where every character in separator splits and empty tokens are
	 * skipped: ("a/b/", "/") gives "b"; no tokens gives "".
	 */
	public static String getLastString(String str, String separator) {
		StringTokenizer st = new StringTokenizer( str, separator );
		String token = "";
		
		while ( st.hasMoreTokens() ) {
			token = st.nextToken();
		}
		
		return token;
	}
	
	/**
	 * When delim does not occur as a whole string the input comes back as a one-element array;
	 * otherwise StringTokenizer splits on each of its characters and drops empty pieces, so
	 * ("a,,b", ",") gives {"a", "b"}.
	 */
	public static String[] getStringArray(String str, String delim) {
		String[] result;
		int index = str.indexOf( delim );
		
		if( index != -1 ) {
			StringTokenizer st = new StringTokenizer( str, delim );
			result = new String[st.countTokens()];
			
			for( int x=0; st.hasMoreTokens(); x++ ) {
				result[x] = st.nextToken();
			}
		} else {
			result = new String[] { str };
		}
		
		return result;
	}
	
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
    
    /**
     * Only null or zero length count as empty; unlike isNull, "  " is not empty.
     */
    public static boolean isEmpty(String str) {
        return null == str || str.length()==0;
    }
    
    /**
     * Replaces only the first occurrence of src: ("a.b.c", ".", "-") gives "a-b.c".
     */
    public static String replace( String target, String src, String dst ) {
        if( target.indexOf( src ) == -1 ) {
        	return target;
        }
        String result;
        result = target.substring( 0, target.indexOf( src ) ) + dst + target.substring( target.indexOf( src ) + src.length() );
        return result;
    }
    
    // '*' in the pattern acts as a wildcard; the whole text must match
    public static boolean isPatternMatching(String text, String pattern) throws  Exception
    {
        if (pattern.indexOf('*') >= 0 )
        {
            // Only '*' is rewritten; other regex metacharacters in pattern keep their meaning, so
            // "a.c" also matches "abc".
            pattern = pattern.replaceAll("\\*", ".*");
        }

        pattern = "^" + pattern + "$";
     
        return Pattern.matches(pattern, text);
    }
    
    // true when the same character repeats consecutively countText times
    public static boolean containsMaxSequence( String value, String countText ) {
    	// A blank countText parses to 0, which no run can reach.
    	int count = string2integer( countText );
    	
    	if( value == null )
    		return false;
    	
    	int len = value.length();
    	int dupCount = 1;
    	
    	// dupCount starts at 1 and is compared only after growing, so "xaab" with "2" hits at
    	// index 1, and a count below 2 never matches.
    	for( int x=0; x < len - 1; x++ ) {
    		if( value.charAt( x ) == value.charAt( x + 1 ) ) {
    			dupCount++;
    			
    			if( dupCount == count )
    				return true;
    		} else {
    			dupCount = 1;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Returns true as soon as any character of value appears in set; a null value or set gives
     * false here.
     */
    public static boolean containsInvalidChars( String value, char[] set ) {
    	if( value == null || set == null ) {
    		return false;
    	}
    	
    	int strSize = value.length();
    	int setSize = set.length;
    	
    	for( int x=0; x < strSize; x++ ) {
    		char inputChar = value.charAt( x );
    		
    		for( int y=0; y < setSize; y++ ) {
    			if ( set[y] == inputChar ) {
    				return true;
    			}
    		}
    	}
    	
		return false;
    }
    
    /**
     * A null value or setString is reported as true here, whereas the char-array overload answers
     * false for nulls.
     */
    public static boolean containsInvalidChars( String value, String setString ) {
		if ( value == null || setString == null ) {
			return true;
		} else {
			char[] charSet = setString.toCharArray();
			return containsInvalidChars( value, charSet );
		}
    }
    
    /**
     * Accepts only strings where every char passes Character.isDigit, so signs and decimal points
     * make it false; null and empty are false too.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        int sz = str.length();
        if (sz == 0) {
        	return false;
        }
        for (int i = 0; i < sz; i++) {
            if (Character.isDigit(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }
    
    public static String reverse(String target) {
    	if (target == null)
    		return null;
    	else 
    		return new StringBuffer(target).reverse().toString();
    }
    
    /**
     * Left-fills target with ch up to len characters, ("42", '0', 5) giving "00042"; a target
     * longer than len yields null, and equal length returns it unchanged.
     */
    public static String fillString(String target, char ch, int len) {
    	int orginLen = target.length();
    	
    	if (len < orginLen)
    		return null;
    	else {
	    	int appendLen = len - orginLen;
	    	StringBuffer str = new StringBuffer();
	    	
	    	for (int i = 0; i < appendLen ; i++) {
				str.append(ch);
			}
	    	
	    	str.append(target);
	
	    	return str.toString();
    	}
    	
    }
    
    /**
     * Null, empty, or made only of characters removed by trim counts as empty.
     */
    public static final boolean isEmptyTrimmed(String target) {
    	if( target == null || target.trim().length() == 0 ) 
    		return true;
    	else 
    		return false;
    }
    
    /**
     * Splits on any character of delim, trims each token and keeps it even if trimming leaves it
     * empty: "a, ,b" gives [a, , b]; null input gives an empty list.
     */
    public static List<String> getTokens(String codeString, String delim) {
		List<String> tokens = new ArrayList<String>();
		
		if( codeString != null ) {
			StringTokenizer st = new StringTokenizer(codeString, delim);
			while( st.hasMoreTokens() ){
				try {
					String tokenValue = (st.nextToken()).trim();
					tokens.add(tokenValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return tokens;
	}
    
	public static List<String> getTokens(String codeString) {
		return getTokens( codeString, ",");
	}
	
	/**
	 * Lower-cases everything, drops each separator and upper-cases the next kept character:
	 * "USER_NAME" gives "userName"; repeated separators act as one and a trailing one is just
	 * removed.
	 */
	public static String convertToCamelCase(String oldString, char separator) {
		 StringBuffer buff = new StringBuffer();
		 String lowerTableName = oldString.toLowerCase();
		 boolean upper = false;
		 for (int i = 0; i < lowerTableName.length(); i++) {
			 char c = lowerTableName.charAt(i);
			 if (c != separator) {
				 if (upper) {
					 c = Character.toUpperCase(c);
					 upper = false;
				 }
				 buff.append(c);
			 } else {
				 upper = true;
			 }
		 }
		 
		 return buff.toString();
	 }
	
	public static String convertToCamelCase(String oldString) {
		return convertToCamelCase(oldString, '_');
	}
	
	/**
	 * Puts an underscore before each upper-case letter after the first position and lower-cases
	 * everything: "userName" gives "user_name", "URL" gives "u_r_l".
	 */
	public static String convertToUnderScore(String s) {
	     String str = "";

	     for (int i = 0; i < s.length(); i++) {
	          char ch = s.charAt(i);
	          
	          if (i > 0 && Character.isUpperCase(ch)) {
	             str = str.concat("_");
	          }

	          str = str.concat(Character.toString(ch).toLowerCase());
	     }

	     return str;
	}

	/**
	 * Uses element.toString(), so element must not be null.
	 */
	public static boolean isEmptyTrimmed(Object element) {
    	return isEmptyTrimmed(element.toString());
    }
	
    /**
     * Removes plain spaces and lower-cases; null or whitespace-only input is returned unchanged,
     * and tabs are kept.
     */
    public String nomalizeLower(String value) {
        if (value != null && value.trim().length() > 0){
        	value = value.replaceAll(" ", "");
        	value = value.toLowerCase();
        }
        return value;
    }
    
    /**
     * Same as nomalizeLower but upper-cases.
     */
    public String nomalizeUpper(String value) {
        if (value != null && value.trim().length() > 0){
        	value = value.replaceAll(" ", "");
        	value = value.toUpperCase();
        }
        return value;
    }

    // two-digit check code: sum of each digit plus the square of its index, modulo 100; "-1" if invalid
    public static String getQrCheckCode(String code) {
        String checkCode = null;

        // Any length other than 13 or any non-digit gives "-1". For "1111111111111" the digits add
        // 13 and the squares of 0 to 12 add 650, so 663 % 100 gives "63".
        if (code.length() == 13) {
            int checkSum = 0;
            int len = code.length();

            for (int i = 0; i < len; i++) {
                String temp = code.substring(i, i + 1);

                if (Character.isDigit(code.charAt(i))) {
                    int value = i * i;

                    // temp is a single digit here, so the null2string default never applies.
                    checkSum += StringUtils.string2integer(StringUtils.null2string(temp, "0"));
                    checkSum += value;
                } else {
                    return "-1";
                }
            }

            // %02d keeps a leading zero, so a remainder of 5 becomes "05".
            checkCode = String.format("%02d", checkSum % 100);
        } else {
            return "-1";
        }

        return checkCode;
    }
}
