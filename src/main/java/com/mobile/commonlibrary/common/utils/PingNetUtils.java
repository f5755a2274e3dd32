package com.mobile.commonlibrary.common.utils;

import com.mobile.commonlibrary.business.deviceModule.bean.PingNetEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping and reads the round-trip time from its output.
 */
public class PingNetUtils {

    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+)\\s*ms");

    /**
     * Pings entity's address pingCount times with a timeout of pingWtime seconds. The output goes
     * to the entity's buffer; pingTime gets the last round trip ("23 ms") and result whether an
     * answer came. Blocks while the command runs: call it off the main thread.
     */
    public static PingNetEntity ping(PingNetEntity entity) {
        if (entity == null || entity.getIp() == null) {
            return entity;
        }
        String command = "ping -c " + entity.getPingCount() + " -W " + entity.getPingWtime() + " " + entity.getIp();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (entity.getResultBuffer() != null) {
                    entity.getResultBuffer().append(line).append('\n');
                }
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    entity.setPingTime(matcher.group(1) + " ms");
                }
            }
            entity.setResult(process.waitFor() == 0);
        } catch (IOException e) {
            entity.setResult(false);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            entity.setResult(false);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return entity;
    }
}
