/*
 * Stand-in (stubs/): replaces the FTP server engine that FTPServiceHelper runs to let a developer
 * fetch the log folders over the network. No FTP engine is rebuilt here; this plain stand-in keeps
 * the server's state (root folder, port, running) so that the helper's start and stop run. It
 * opens no socket.
 */
package com.dranonix.bclloglibrary.ftp.server;

import java.io.File;

public class FTPServer {

    private final File rootDir;
    private final int port;
    private boolean running;

    public FTPServer(File rootDir, int port) {
        this.rootDir = rootDir;
        this.port = port;
    }

    public synchronized void start() {
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
