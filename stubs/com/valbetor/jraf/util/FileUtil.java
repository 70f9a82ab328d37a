/* Stand-in for the maker's framework (JRAF): the program's home folder (the web application's root), ending in a separator. */
package com.valbetor.jraf.util;

import com.valbetor.jraf.conf.BimisConf;
import java.io.File;

public class FileUtil {

    private static String home;

    /** Set once at start-up from the servlet context. */
    public static void setHomePath(String path) {
        home = path;
    }

    public static String getHomePath() {
        String h = home != null ? home : BimisConf.getSetting("pcmc.home");
        if (h == null) {
            h = new File("src/main/webapp").getAbsolutePath();
        }
        return h.endsWith(File.separator) ? h : h + File.separator;
    }
}
