/*
 * Extracts every file entry of a zip archive into a target folder, refusing any entry whose
 * resolved path falls outside that folder. The constructor ensures an images subfolder exists, and
 * unzip then streams each entry through one shared buffer and reports success as a boolean.
 */
package com.norleto.learn.english.integrators.helpers;

import com.norleto.learn.english.integrators.utils.DebugHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OfflineZipDecompress {

	private String _zipFile;
	private String _location;

	public OfflineZipDecompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;

		// Runs at construction so the images folder exists before any extraction.
		_dirChecker("");
	}

	private void _dirChecker(String dir) {
		DebugHandler.Log("dir got:" + dir);
		File f = new File(_location + "/images");
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * Canonicalizing both paths collapses ".." segments, so an entry named "../x" resolves beyond
	 * the base and throws instead of being written.
	 */
	private File _resolveEntry(String name) throws IOException {
		File base = new File(_location + "/").getCanonicalFile();
		File target = new File(_location + "/" + name).getCanonicalFile();
		String basePath = base.getPath();
		// Appending the separator stops a sibling such as "/data/out2" from passing the prefix
		// test for the base "/data/out".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("Entry is outside of the target dir: "
					+ name);
		}
		return target;
	}

	public Boolean unzip() {
		Boolean flag = true;
		ZipInputStream zis = null;

		try {
			FileInputStream is;
			String filename;
			is = new FileInputStream(_zipFile);
			zis = new ZipInputStream(is);
			ZipEntry ze;
			byte[] buffer = new byte[1024 * 10];
			int count;
			int total = 0;
			while ((ze = zis.getNextEntry()) != null) {
				filename = ze.getName();

				// Directory entries only ensure the images folder exists
				if (ze.isDirectory()) {
					_dirChecker(filename);
					continue;
				}

				FileOutputStream fout = new FileOutputStream(
						_resolveEntry(filename));

				try {
					// reading and writing
					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
						total = total + count;
					}

					zis.closeEntry();
				} finally {
					fout.close();
				}
			}

			zis.close();

		} catch (Exception e) {
			flag = false;
			DebugHandler.Log("Exception in unzip");

		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					DebugHandler.Log("Exception closing zip");
				}
			}
		}

		return flag;
	}
}
