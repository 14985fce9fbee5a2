/*
 * Saves lists as JSON text files and reads them back as typed arrays, sharing one Gson instance
 * built when the class loads. writeList creates parent directories and writes the whole list in
 * one call; readArray parses the file back into an array of the requested type. Both throw only
 * for a null context; writeList logs other errors, while readArray swallows them and returns null.
 */
package ir.tapsell.sdk.image;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.tapsell.sdk.logger.ErrorLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;

public class JsonFileStore {
    public static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.a(new NoExclusionStrategy());

        builder.b();
        gson = builder.create();
    }

    /**
     * Synchronized on the class, so concurrent writes are serialized; readArray does not take this
     * lock.
     */
    public synchronized static <T> void writeList(Context context, File outputFile, List<T> list) throws Throwable {
        if(context == null)
            throw new Throwable("null context");

        File dir = outputFile.getParentFile();
        // A path with no parent, such as a bare file name, skips directory creation.
        if (dir != null) {
            if (!dir.exists())
                dir.mkdirs();
        }

        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            fw = new FileWriter(outputFile);
            bw = new BufferedWriter(fw);
            bw.write(gson.toJson(list));
            bw.flush();
            bw.close();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        } finally {
            // Closes the writers again whether or not the write succeeded, ignoring errors from
            // streams already closed.
            if (bw != null) {
                try {
                    bw.flush();
                } catch (Throwable e) {
                }
                try {
                    bw.close();
                } catch (Throwable e) {
                }
            }
            if (fw != null) {
                try {
                    fw.flush();
                } catch (Throwable e) {
                }
                try {
                    fw.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Returns null if the file is missing, unreadable or not valid JSON for the given array type.
     */
    public static <T> T[] readArray(Context context, File cacheFile, Class<T[]> clazz) throws Throwable {
        if(context == null)
            throw new Throwable("null context");

        FileReader fr = null;
        BufferedReader br = null;
        String input;
        T[] result = null;

        try {
            fr = new FileReader(cacheFile);
            br = new BufferedReader(fr);
            // Only the first line is parsed, so the whole array must be on one line.
            input = br.readLine();
            result =  gson.fromJson(input, clazz);
        } catch (Throwable e) {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e1) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Throwable e1) {
                }
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e1) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Throwable e1) {
                }
            }
        }
        return result;
    }
}
