/*
 * Resolves where the app keeps its offline database, image and sound folders and zip files, all
 * rooted at an install directory stored in private shared preferences. The folder getters read
 * that stored directory, append a fixed suffix and create the folder as they go, so their paths
 * depend on SetInstallDirSettings having stored a path first. Separate helpers probe external
 * storage, picking the first app-specific external directory whose path does not contain
 * "emulate", for use when choosing an install location.
 */
package com.norleto.learn.english.database;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;

import java.io.File;

public class OfflineDatabaseFileManager {
    @TargetApi(19)
	public static boolean isExternalSDCardAvailable(Context context) {
		try {
			// On this branch only the mounted state of the primary external storage decides the
			// answer.
			if(Utils.IsBelowAPILevel(19)){
				if (android.os.Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED))
					return true;
				else
					return false;				
			}
			else{
				// Here a mounted state alone is not enough: there must also be an app-specific
				// external directory whose lowercased path lacks "emulate".
				if (!android.os.Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED))
					return false;
		        // Get all available external storage paths.
		        File[] storageDirectories = context.getExternalFilesDirs(null);
		        // getExternalFilesDirs can hold null entries for volumes that are not available,
		        // hence the per-entry null check.
		        if (storageDirectories != null && storageDirectories.length > 0) {
		            for (File file : storageDirectories) {
		                if (file != null && !file.getAbsolutePath().toLowerCase().contains("emulate"))
		                    return true;
		            }
		        }

		        // No external storage is available.
		        return false;				
			}
		} catch (Exception e) {
			// Any exception is logged and the method falls through to return false.
			DebugHandler.LogException(e);
		}
		return false;
	}
	
	public static String GetDatabaseFilePath(Context context){
		return GetSqlLiteDatabaseFolderPath(context);
	}
	public static String GetDatabaseFilePathForImage(Context context){
		return GetSqlLiteDatabaseFolderPathForImage(context);
	}
	public static String GetDatabaseFilePathForSound(Context context){
		return GetSqlLiteDatabaseFolderPathForSound(context);
	}	 
	/**
	 * Returns File.getFreeSpace for the given folder, which is 0 when the path does not name an
	 * existing partition.
	 */
	public static long getFreeSpace(Context ctx, String inSelectedFolder){
		File selectedDir = new File(inSelectedFolder);
		return selectedDir.getFreeSpace();
	}
	
	@SuppressLint("NewApi")
	public static String getExternalFileLocation(Context context){
		// getExternalFilesDir can return null when shared storage is unavailable, and then the
		// primary external storage root is returned instead.
		if(Utils.IsBelowAPILevel(19)){
			File extFile = context.getExternalFilesDir(null);
	    	if(extFile != null)
	    		return extFile.getAbsolutePath();
	    	
	    	return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		else{
			// Returns the first non-null app-specific directory whose lowercased path lacks
			// "emulate"; if none matches, it falls back to the primary external storage root.
			File[] storageDirectories = context.getExternalFilesDirs(null);
	    	DebugHandler.Log("Return 2" + android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
	    	if (storageDirectories != null) {
	            for (File file : storageDirectories) {
	                if (file != null && !file.getAbsolutePath().toLowerCase().contains("emulate"))
	                {
	                	DebugHandler.Log("Return 1"+file.getAbsolutePath());
	                	return file.getAbsolutePath();
	                }
	            }
	        }
	    	DebugHandler.Log("Return 2" + android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
	    	return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
		}
    }
	
	public static String GetSqlLiteDatabaseFolderPath(Context context){
		// The stored install directory plus "/database", created if missing; the image and sound
		// folders below nest inside this same folder.
		String InstallDir = GetInstallDirFromSettings(context) + "/database";
		CheckOrCreatePath(InstallDir);
		return InstallDir;
	}
	public static String GetSqlLiteDatabaseFolderPathForImage(Context context){
		String InstallDir = GetInstallDirFromSettings(context) + "/database/images";
		CheckOrCreatePath(InstallDir);
		return InstallDir;
	}
	public static String GetSqlLiteDatabaseFolderPathForSound(Context context){
		String InstallDir = GetInstallDirFromSettings(context) + "/database/sound";
		CheckOrCreatePath(InstallDir);
		return InstallDir;
	}
	/**
	 * Returns the default when nothing has been stored yet under this key.
	 */
	public static String GetInstallDirFromSettings(Context context){
		SharedPreferences prefs = context.getSharedPreferences("InstallDirKey", Context.MODE_PRIVATE);
		return prefs.getString("InstallDirKey", "");
	}
	/**
	 * Stores the path under the same key that GetInstallDirFromSettings reads, then creates it so
	 * the folder getters build on an existing root.
	 */
	public static void SetInstallDirSettings(Context context, String path ){
		SharedPreferences prefs = context.getSharedPreferences("InstallDirKey", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("InstallDirKey", path);
		editor.commit();
		CheckOrCreatePath(path);
	}
	
	/**
	 * mkdirs also creates missing parents; a failure is only logged, so callers still get the path
	 * back and any later write into it fails there instead.
	 */
	private static void CheckOrCreatePath(String filePath) {
		try{
			File dir = new File(filePath);
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					Log.v("norleto", "not able to create " + dir);
				}
			}			
		}catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Path inside the app's assets, e.g. "Levels" gives "database/Levels.zip"; GetZipFilePath
	 * gives the on-device copy the same file name inside the database folder.
	 */
	public static String GetAssetZipPath(String inLevel){
		return "database/"+inLevel+".zip";
	}
	public static String GetAssetZipPathForGame(){
		return "database/LearningGameData.sqlite.zip";
	}	
	public static String GetZipFilePath(Context context, String inLevel){
		return GetDatabaseFilePath(context) + "/"+inLevel+".zip";
	}
	public static String GetZipFilePathForGame(Context context){
		return GetDatabaseFilePath(context) + "/LearningGameData.sqlite.zip";
	}
	/**
	 * Full path of the game database inside the database folder, the same folder the game zip is
	 * copied and unpacked into.
	 */
	public static String GetSqlLiteDatabaseFilePath(Context context){
		return GetSqlLiteDatabaseFolderPath(context) + "/LearningGameData.sqlite";
	}
}
