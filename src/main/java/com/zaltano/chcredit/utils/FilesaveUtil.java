/*
 * Saves and reloads one serializable object per file in a directory, closing the stream even when
 * writing or reading fails.
 */
package com.zaltano.chcredit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps an object in a file of its own, by Java serialization (the reader's place in a book).
 */
public class FilesaveUtil {

    public static void save(String dir, String name, Serializable object) throws IOException {
        // Creates the directory first; an existing file with the same name is overwritten.
        new File(dir).mkdirs();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }

    /**
     * Throws FileNotFoundException when nothing was saved and ClassNotFoundException when the
     * stored class is not present; callers cast the result.
     */
    public static Object getFile(String dir, String name) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, name)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
