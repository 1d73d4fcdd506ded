package com.baidu.homework.common.log;

/**
 * A named logger of the common library.
 */
public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
