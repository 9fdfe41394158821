/*
 * Maps a file name's extension, taken by StringUtils.getExtForFilename, to an image MIME type;
 * matching is case-sensitive and unknown extensions yield an empty string.
 */
package com.selnetix.kaffapoint.utils;

public class WebUtils {
	public static String getImageMimeType(String fileExt) {
		String ext = StringUtils.getExtForFilename( fileExt );
		
		if( ext.equals( "jpeg" ) || ext.equals( "jpg" ) ) {
			return "image/jpeg";
		} else if( ext.equals( "png" ) ) {
			return "image/png";
		} else if( ext.equals( "gif" ) ) {
			return "image/gif";
		} else if( ext.equals( "bmp" ) ) {
			return "image/bmp";
		} else {
			return "";
		}
	}
}
