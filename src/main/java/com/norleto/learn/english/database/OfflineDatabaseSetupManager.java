/*
 * Installs the bundled offline databases by copying zip files from the app's assets into the
 * database folder from OfflineDatabaseFileManager, unpacking them there with OfflineZipDecompress
 * and then deleting each zip. Three entry points cover the levels, conversation practice and game
 * archives; each makes sure the folder exists, calls its matching copy method, then unzips. The
 * copy methods stream the asset through copyFile and release both streams through closeQuietly.
 */
package com.norleto.learn.english.database;

import android.content.Context;
import android.content.res.AssetManager;

import com.norleto.learn.english.integrators.helpers.OfflineZipDecompress;
import com.norleto.learn.english.integrators.utils.DebugHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OfflineDatabaseSetupManager {
	/**
	 * Static synchronized methods share the class lock, so the three unpack methods never run at
	 * once or write into the shared folder concurrently.
	 */
	public synchronized static void UnCompressLevelFromAssert(Context context){
		try{
			String path = OfflineDatabaseFileManager.GetSqlLiteDatabaseFolderPath(context);
			DebugHandler.Log("copy path" + path);
			File dir = new File(path);
			// The folder must exist before the copy, because FileOutputStream does not create
			// missing parent directories.
			if ((dir.exists()) || (dir.mkdirs())) 
			{
				CopyAssetsDictDb(context);
				File dir2 = new File(path);
				if (!dir2.exists()) {
					if (!dir2.mkdirs()) {
					} else {
					}
				}
				// Unpacks Levels.zip from the database folder into that same folder, after which
				// the zip is deleted so only the extracted content remains.
				OfflineZipDecompress decompress = new com.norleto.learn.english.integrators.helpers.OfflineZipDecompress(OfflineDatabaseFileManager.GetZipFilePath(context, "Levels"), path);
				decompress.unzip();
				File file = new File(OfflineDatabaseFileManager.GetZipFilePath(context, "Levels"));
				file.delete();
			}
		}catch(Exception e){
			
		}
		
	}
	public synchronized static void UnCompressConversationPracticeFromAssert(Context context){
		try{
			String path = OfflineDatabaseFileManager.GetSqlLiteDatabaseFolderPath(context);
			DebugHandler.Log("copy path" + path);
			File dir = new File(path);
			if ((dir.exists()) || (dir.mkdirs())) 
			{
				CopyAssetsConversationDb(context);
				File dir2 = new File(path);
				if (!dir2.exists()) {
					if (!dir2.mkdirs()) {
					} else {
					}
				}
				OfflineZipDecompress decompress = new com.norleto.learn.english.integrators.helpers.OfflineZipDecompress(OfflineDatabaseFileManager.GetZipFilePath(context, "conversation_practice"), path);
				decompress.unzip();
				File file = new File(OfflineDatabaseFileManager.GetZipFilePath(context, "conversation_practice"));
				file.delete();
			}
		}catch(Exception e){
			
		}
		
	}
	/**
	 * Same sequence as the levels method, but using the fixed game zip name from
	 * GetZipFilePathForGame.
	 */
	public synchronized static void UnCompressGameDbFromAssert(Context context){
		try{
			String path = OfflineDatabaseFileManager.GetSqlLiteDatabaseFolderPath(context);
			DebugHandler.Log("copy path" + path);
			File dir = new File(path);
			if ((dir.exists()) || (dir.mkdirs())) 
			{
				CopyAssetsGameDb(context);
				File dir2 = new File(path);
				if (!dir2.exists()) {
					if (!dir2.mkdirs()) {
					} else {
					}
				}
				OfflineZipDecompress decompress = new com.norleto.learn.english.integrators.helpers.OfflineZipDecompress(OfflineDatabaseFileManager.GetZipFilePathForGame(context), path);
				decompress.unzip();
				File file = new File(OfflineDatabaseFileManager.GetZipFilePathForGame(context));
				file.delete();
			}
		}catch(Exception e){
			
		}
		
	}
	/**
	 * Copies database/Levels.zip from assets to Levels.zip in the database folder.
	 */
	public static void CopyAssetsDictDb(Context context) {
	    AssetManager assetManager = context.getAssets();
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	      in = assetManager.open(OfflineDatabaseFileManager.GetAssetZipPath("Levels"));
	      // FileOutputStream replaces any existing zip of the same name.
	      out = new FileOutputStream(OfflineDatabaseFileManager.GetZipFilePath(context, "Levels"));
	      copyFile(in, out);
	      // Each stream is set to null once closed, so closeQuietly in finally only closes what is
	      // still open.
	      in.close();
	      in = null;
	      out.flush();
	      out.close();
	      out = null;
	    } 
	    catch(Exception e) {
	      // On failure both streams are closed and nulled so finally does not close them again,
	      // and the partial zip is removed.
	      closeQuietly(in, out);
	      in = null;
	      out = null;
	      new File(OfflineDatabaseFileManager.GetZipFilePath(context, "Levels")).delete();
	    }       
	    finally {
	      closeQuietly(in, out);
	    }
	}
	/**
	 * Same copy as CopyAssetsDictDb, for conversation_practice.zip.
	 */
	public static void CopyAssetsConversationDb(Context context) {
	    AssetManager assetManager = context.getAssets();
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	      in = assetManager.open(OfflineDatabaseFileManager.GetAssetZipPath("conversation_practice"));
	      out = new FileOutputStream(OfflineDatabaseFileManager.GetZipFilePath(context, "conversation_practice"));
	      copyFile(in, out);
	      in.close();
	      in = null;
	      out.flush();
	      out.close();
	      out = null;
	    } 
	    catch(Exception e) {
	    }       
	    finally {
	      closeQuietly(in, out);
	    }
	}
	public static void CopyAssetsGameDb(Context context) {
	    AssetManager assetManager = context.getAssets();
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	      in = assetManager.open(OfflineDatabaseFileManager.GetAssetZipPathForGame());
	      out = new FileOutputStream(OfflineDatabaseFileManager.GetZipFilePathForGame(context));
	      copyFile(in, out);
	      in.close();
	      in = null;
	      out.flush();
	      out.close();
	      out = null;
	    } 
	    catch(Exception e) {
	    }       
	    finally {
	      closeQuietly(in, out);
	    }
	}
	/**
	 * Close errors are ignored, so a failure closing the input cannot keep the output from being
	 * closed.
	 */
	private static void closeQuietly(InputStream in, OutputStream out) {
	    if (in != null) {
	      try { in.close(); } catch (IOException e) { }
	    }
	    if (out != null) {
	      try { out.close(); } catch (IOException e) { }
	    }
	}
	/**
	 * Copies in 1024-byte chunks until read returns -1; a 2500-byte asset, if each read fills the
	 * buffer, takes writes of 1024, 1024 and 452 bytes. Neither stream is closed here; the caller
	 * owns both.
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
}
