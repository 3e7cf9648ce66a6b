/*
 * Measures reachability by running the system ping command and scraping its text output into the
 * entity that is passed in, which is also returned.
 */
package com.beldelin.platform.android.klTracking;

import android.net.Uri;

import com.beldelin.platform.android.BeldelinUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingNet {
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");
    private static final Pattern TTL = Pattern.compile("ttl=([0-9]+)");

    /**
     * Runs the system ping against the entity's host (a URL's host part, after the standin.server
     * setting), blocking until it
     * ends, and fills in the output, the last reply's time and TTL.
     */
    public static PingNetEntity ping(PingNetEntity entity) {
        // A URL is cut down to its host, after standin.server may have replaced the scheme and
        // host; a plain host name is used as is.
        String host = entity.host.contains("://") ? Uri.parse(BeldelinUtil.standInUrl(entity.host)).getHost() : entity.host;
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(entity.pingCount),
                    "-W", String.valueOf(Math.max(1, entity.timeOut / 1000)), host).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                entity.resultBuffer.append(line).append('\n');
                Matcher time = TIME.matcher(line);
                Matcher ttl = TTL.matcher(line);
                // Each matching line overwrites the values, so the last reply's time and TTL
                // remain; when no line matches, they keep their earlier values.
                if (time.find()) entity.pingTime = time.group(1);
                if (ttl.find()) entity.pingTTL = ttl.group(1);
            }
            // The output is read to its end first, so the process cannot block on a full pipe;
            // waitFor then waits for it to exit.
            process.waitFor();
        } catch (Exception e) {
            // On an error only the message is appended to the output; pingTime and pingTTL keep
            // whatever had already been parsed.
            entity.resultBuffer.append(e.getMessage());
        }
        return entity;
    }
}
