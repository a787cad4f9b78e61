/*
 * Unpacks zipped SQLite data bundled in the APK assets into the database folder chosen by
 * OfflineDatabaseFileManager. Each of the three UnCompress methods follows the same order. It
 * makes sure the target folder exists, copies the zip from assets into that folder with the
 * matching CopyAssets method, unzips it in place with ZipUtils, and then deletes the zip. The
 * UnCompress methods are synchronized on the class, so only one extraction runs at a time across
 * all three kinds of data.
 */
package com.norleto.learn.english.di.database;

import android.content.Context;
import android.content.res.AssetManager;

import com.norleto.learn.english.integrators.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OfflineDatabaseSetupManager {
	public static void CopyAssetsDictDb(Context aContext)
	{
		AssetManager assetManager = aContext.getAssets(); 
		
		// Streams the Levels zip from assets to its on-disk zip path; try-with-resources closes
		// both streams even when the copy throws.
		try (InputStream in = assetManager.open(OfflineDatabaseFileManager.GetAssetZipPath("Levels"));
			OutputStream out = new FileOutputStream(OfflineDatabaseFileManager.GetZipFilePath(aContext, "Levels"))) {
			
			copyFile(in, out);			
	        out.flush();

		} catch (Exception e) {
			// Removing the zip on failure means a partly written file is never left behind to be
			// unzipped later.
			new File(OfflineDatabaseFileManager.GetZipFilePath(aContext, "Levels")).delete();
		}		
	}
	public static void CopyAssetsConversationDb(Context aContext)
	{
		AssetManager assetManager = aContext.getAssets(); 
		
		try (InputStream in = assetManager.open(OfflineDatabaseFileManager.GetAssetZipPath("conversation_practice"));
			OutputStream out = new FileOutputStream(OfflineDatabaseFileManager.GetZipFilePath(aContext, "conversation_practice"))) {
			
			copyFile(in, out);			
	        out.flush();

		} catch (Exception e) {
		}		
	}
	
	public static void CopyAssetsGameDb(Context aContext)
	{
		AssetManager assetManager = aContext.getAssets(); 
		
		try (InputStream in = assetManager.open(OfflineDatabaseFileManager.GetAssetZipPathForGame());
			OutputStream out = new FileOutputStream(OfflineDatabaseFileManager.GetZipFilePathForGame(aContext))) {
			
			copyFile(in, out);			
	        out.flush();

		} catch (Exception e) {
		}		
	}
	
	public synchronized static void UnCompressLevelFromAssert(Context aContext)
	{
		try{
			String strCopyTo = OfflineDatabaseFileManager.GetSqlLiteDatabaseFolderPath(aContext);
			
			File targetDirectory = new File(strCopyTo);
			if(!targetDirectory.exists())
			{
				if(!targetDirectory.mkdirs())
				{
					return;
				}
			}			
			// The zip must be fully written and closed before unzip reads it, which is why the
			// copy comes first.
			CopyAssetsDictDb(aContext);
			
			targetDirectory = new File(strCopyTo);
			if (!targetDirectory.exists())
	            targetDirectory.mkdirs();
	       
			// Extracts into the same folder that holds the zip, so the database files end up
			// beside it.
			ZipUtils.unzip(new File(OfflineDatabaseFileManager.GetZipFilePath(aContext, "Levels")), targetDirectory);
	        
	        // The zip is only a transfer copy; deleting it leaves just the extracted files in the
	        // folder.
	        new File(OfflineDatabaseFileManager.GetZipFilePath(aContext, "Levels")).delete();
		}
		catch(Exception e){ 
		}    
	}
	
	public synchronized static void UnCompressConversationPracticeFromAssert(Context aContext)
	{
		try{
			String strCopyTo = OfflineDatabaseFileManager.GetSqlLiteDatabaseFolderPath(aContext);
			
			File targetDirectory = new File(strCopyTo);
			if(!targetDirectory.exists())
			{
				if(!targetDirectory.mkdirs())
				{
					return;
				}
			}			
			CopyAssetsConversationDb(aContext);
			
			targetDirectory = new File(strCopyTo);
			if (!targetDirectory.exists())
				targetDirectory.mkdirs();
	       
	        ZipUtils.unzip(new File(OfflineDatabaseFileManager.GetZipFilePath(aContext, "conversation_practice")), new File(strCopyTo));
	        
	        new File(OfflineDatabaseFileManager.GetZipFilePath(aContext, "conversation_practice")).delete();
		}
		catch(Exception e){ 
		}    
	}
	
	public synchronized static void UnCompressGameDbFromAssert(Context aContext)
	{
		try{
			String strCopyTo = OfflineDatabaseFileManager.GetSqlLiteDatabaseFolderPath(aContext);
			
			File targetDirectory = new File(strCopyTo);
			if(!targetDirectory.exists())
			{
				if(!targetDirectory.mkdirs())
				{
					return;
				}
			}			
			CopyAssetsGameDb(aContext);
			
			targetDirectory = new File(strCopyTo);
			if (!targetDirectory.exists())
	            targetDirectory.mkdirs();
	       
	        ZipUtils.unzip(new File(OfflineDatabaseFileManager.GetZipFilePathForGame(aContext)), new File(strCopyTo));
	        
	        new File(OfflineDatabaseFileManager.GetZipFilePathForGame(aContext)).delete();
		}
		catch(Exception e){ 
		}    
	}
	
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
	    // Copies in 1024-byte chunks until read returns -1 at end of stream. Writing only the
	    // bytes actually read handles a short final chunk: for example, a 2500-byte asset goes out
	    // as 1024, 1024 and 452 bytes.
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
}
