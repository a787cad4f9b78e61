/*
 * Works out the file-system and asset paths for the offline SQLite data, all rooted at an install
 * directory kept in private SharedPreferences. SetInstallDirSettings stores that root and creates
 * it on disk. The folder getters read the root back, append /database or /database/images, and
 * create that folder if needed, so callers can write to the returned path directly. The zip and
 * database file paths are built on top of the folder getters, while the asset paths are relative
 * names inside the APK assets.
 */
package com.norleto.learn.english.di.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class OfflineDatabaseFileManager {
	private static void CheckOrCreatePath(String strpath)
	{
		try{
			File aPath = new File(strpath);
		
			if(!aPath.exists())
			{
				if(!aPath.mkdirs())
				{
					StringBuilder sbInput = new StringBuilder();
					sbInput.append("not able to create ").append(aPath);
				}
			}
		} catch (Exception e) {		}
	}
		
	public static String GetInstallDirFromSettings(Context aContext){
		if(null == aContext){
			return "";
		}		
		// The preferences file and the key share the name InstallDirKey, and SetInstallDirSettings
		// writes the same pair.
		SharedPreferences prefs = aContext.getSharedPreferences("InstallDirKey", Context.MODE_PRIVATE);
		return prefs.getString("InstallDirKey", "");
	}
	
	public static String GetSqlLiteDatabaseFolderPath(Context aContext){
		String strFinalPath = GetInstallDirFromSettings(aContext) + "/database";
		CheckOrCreatePath(strFinalPath);
		return strFinalPath;
	}
	
	public static String GetSqlLiteDatabaseFolderPathForImage(Context aContext){
		String strFinalPath = GetInstallDirFromSettings(aContext) + "/database/images";
		CheckOrCreatePath(strFinalPath);
		return strFinalPath;
	}
	
	public static void SetInstallDirSettings(Context aContext,
			String strInstallDir) {
		SharedPreferences prefs = aContext.getSharedPreferences("InstallDirKey", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("InstallDirKey", strInstallDir);
		// commit() writes synchronously, so the getters see the new root as soon as this method
		// returns.
		editor.commit();
		
		CheckOrCreatePath(strInstallDir);
	}
	
	public static String GetAssetZipPath(String strDbName){
		return "database/" + strDbName + ".zip";
	}
	
	public static String GetAssetZipPathForGame(){
		return "database/" + "LearningGameData.sqlite" + ".zip";
	}
	
	public static String GetDatabaseFilePath(Context aContext){
		return GetSqlLiteDatabaseFolderPath(aContext);
	}
	
	public static String GetDatabaseFilePathForImage(Context aContext){
		return GetSqlLiteDatabaseFolderPathForImage(aContext);
	}
	
	public static String GetSqlLiteDatabaseFilePath(Context aContext){
		return GetSqlLiteDatabaseFolderPath(aContext) + "/" + "LearningGameData.sqlite";
	}
	
	public static String GetZipFilePath(Context aContext, String strDbName){
		return GetDatabaseFilePath(aContext) + "/" + strDbName+".zip";
	}
	
	public static String GetZipFilePathForGame(Context aContext){
		return GetDatabaseFilePath(aContext) + "/" + "LearningGameData.sqlite" + ".zip";
	}
}
