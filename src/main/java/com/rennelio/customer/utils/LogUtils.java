package com.rennelio.customer.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

/**
 * Appends a line to a named log file under the app's external files folder ("<name>.log").
 */
public class LogUtils {

    public static void writeLog(String msg, String name) {
        LogUtils2.log(name, msg);
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "dlb/log");
            dir.mkdirs();
            FileWriter writer = new FileWriter(new File(dir, name + ".log"), true);
            try {
                writer.write(msg + "\n");
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            LogUtils2.log("writeLog failed: " + e);
        }
    }
}
