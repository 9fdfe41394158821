/*
 * Shared request codes, a main activity reference, a token string and a process-wide list of
 * upload Uris.
 */
package com.selnetix.kaffapoint.contants;

import android.net.Uri;

import com.selnetix.kaffapoint.activity.MainActivity;

import java.util.ArrayList;

public class Variable {
	public static final int REQUEST_WEBREQUEST = 1100;
	public static final int REQUEST_CODE_FILECHOOSER5 = 1000;
	public static final int REQUEST_CODE_FILECHOOSER = 1001;
	public static MainActivity mainAct ;
	public static String token;
	/**
	 * Created empty when the class loads; this one list is shared by every caller.
	 */
	public static ArrayList<Uri> mList_UploadUri=new ArrayList<Uri>();
}
