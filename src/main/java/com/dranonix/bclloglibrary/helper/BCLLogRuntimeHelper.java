package com.dranonix.bclloglibrary.helper;

import java.io.IOException;
import java.util.List;

/**
 * Runs the logcat commands whose output the log manager reads.
 */
public class BCLLogRuntimeHelper {

    /**
     * Starts the command with its error output merged into its standard output.
     */
    public static Process exec(List<String> command) throws IOException {
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    public static void destroy(Process process) {
        if (process == null) {
            return;
        }
        try {
            process.getInputStream().close();
            process.getOutputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        process.destroy();
    }
}
