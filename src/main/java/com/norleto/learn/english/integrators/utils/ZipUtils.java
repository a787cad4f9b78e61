/*
 * Unpacks a zip archive entry by entry. Each entry's path is first checked against the target
 * directory, then its folders are created, and then its bytes are streamed to a file. One buffer
 * is reused for every entry.
 */
package com.norleto.learn.english.integrators.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts every entry of zipFile into targetDirectory, keeping the folders inside the zip.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                String canonicalTarget = targetDirectory.getCanonicalPath();
                String canonicalPath = file.getCanonicalPath();
                // An entry whose resolved path falls outside the target directory, such as "../x",
                // stops the whole unzip with IOException. Adding the separator stops a sibling
                // like "out2" from matching "out".
                if (!canonicalPath.equals(canonicalTarget)
                        && !canonicalPath.startsWith(canonicalTarget + File.separator)) {
                    throw new IOException("Entry is outside the target directory: " + ze.getName());
                }
                // File entries get their parent folders created too, since an archive may not list
                // its directories as separate entries.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Failed to make directory: " + dir.getAbsolutePath());
                }
                if (ze.isDirectory()) {
                    continue;
                }
                // An existing file at this path is overwritten. zis.read returns -1 at the end of
                // the current entry, not of the whole archive.
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
