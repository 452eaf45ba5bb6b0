/*
 * Wraps a java.util.logging Logger named after a class or a string, sending error at SEVERE and
 * info at INFO; Logger.getLogger gives one shared logger per name.
 */
package txf.util;

import java.util.logging.Logger;

/**
 * A thin wrapper of java.util.logging.
 */
public final class Log {

    private final Logger logger;

    private Log(String name) {
        this.logger = Logger.getLogger(name);
    }

    public static Log createLog(Class<?> c) {
        return createLog(c.getName());
    }

    public static Log createLog(String name) {
        return new Log(name);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void info(String message) {
        logger.info(message);
    }
}
