package com.obvadex.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File helpers working on plain paths.
 */
public class FileUtil {

    /** createFile type for a regular file; any other value creates a folder. */
    public static final int TYPE_FILE = 1;

    private FileUtil() {
    }

    public static boolean isSDCardAvailable() {
        return SDCardUtil.hasSDCard();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isExist(String path) {
        return isFileExist(path);
    }

    /** Creates the parent folders and then the file (type 1) or folder (other types). */
    public static boolean createFile(String path, int type) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (type != TYPE_FILE) {
            // An existing folder counts as success. mkdirs fails, for example, when a regular file
            // already sits at path.
            return file.isDirectory() || file.mkdirs();
        }
        File parent = file.getParentFile();
        // Parents go first, because createNewFile throws when the folder is missing.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // An existing file counts as success and keeps its content.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Creates the folder that will hold the file at path (its parent folders). */
    public static boolean createParentFolders(String path) {
        if (path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        // A bare name has no parent, needs no folders and counts as success.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            // Returns false when nothing is at path, so a second delete of the same path reports
            // false.
            return false;
        }
        // listFiles gives null for an unreadable folder; the children are then skipped. Child
        // results are ignored: only the final delete is reported, and it fails while anything
        // remains inside.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The whole content of the file, or null when it cannot be read. */
    public static byte[] getFileData(String path) {
        if (!isFileExist(path)) {
            return null;
        }
        try {
            // readAll closes the stream whether it succeeds or throws.
            return readAll(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Replaces the file's content with data, creating it if needed. */
    public static boolean rewriteData(String path, byte[] data) {
        // Creating the file first makes its parent folders, which FileOutputStream does not do.
        if (path == null || data == null || !createFile(path, TYPE_FILE)) {
            return false;
        }
        OutputStream out = null;
        try {
            // append false truncates, so shorter data leaves none of the old bytes behind.
            out = new FileOutputStream(path, false);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Copies the stream into the file (overwriting it) and closes the stream. */
    public static boolean writeFile(String path, InputStream in) {
        if (path == null || in == null) {
            // The stream is closed on every path, bad arguments included: the caller hands it
            // over.
            closeQuietly(in);
            return false;
        }
        OutputStream out = null;
        try {
            if (!createFile(path, TYPE_FILE)) {
                return false;
            }
            out = new FileOutputStream(path, false);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /** Regular files of the folder, newest (lastModified) first; empty when there are none. */
    public static List<File> listFilesNewestFirst(String dir) {
        List<File> list = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isFile()) {
                list.add(file);
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Only the sign of diff is used; casting the long to int could flip it. For
                // example, a diff of 2^32 ms would cast to 0.
                long diff = b.lastModified() - a.lastModified();
                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
            }
        });
        return list;
    }

    /** Last path segment of a url, without query string or fragment. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
