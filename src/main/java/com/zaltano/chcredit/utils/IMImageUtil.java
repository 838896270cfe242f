package com.zaltano.chcredit.utils;

import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IMImageUtil {
    /**
     * Decodes the Base64 text and writes it to &lt;external storage&gt;/zaltano/&lt;fileName&gt;,
     * the path CropImgAct hands back to its caller.
     */
    public static void base64ToFile(String b64, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zaltano");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(Base64.decode(b64, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
