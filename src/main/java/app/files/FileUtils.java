/*
 * Deletes the file at a given path through java.io.File.
 */
package app.files;

import java.io.File;

public class FileUtils {

    public static void deleteFile(String filePath) {
        new File(filePath).delete();
    }
}
