// Stand-in for SnappyDB's entry point: opens the store folder <directory>/<name>.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class SnappyDB {
    public static class Builder {
        private String directory;
        private String name = "snappydb";

        public Builder(Context context) {
            directory = context.getFilesDir().getAbsolutePath();
        }

        public Builder directory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public DB build() throws SnappydbException {
            File folder = new File(directory, name);
            if (!folder.isDirectory() && !folder.mkdirs()) throw new SnappydbException(new Exception("Cannot create " + folder));
            return new DB(folder);
        }
    }
}
