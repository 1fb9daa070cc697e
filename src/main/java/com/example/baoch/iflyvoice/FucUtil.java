package com.example.baoch.iflyvoice;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FucUtil {

    /**
     * The file's whole text in that encoding, "" when it can't be read.
     */
    public static String readFile(String path, String encoding) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), encoding);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
