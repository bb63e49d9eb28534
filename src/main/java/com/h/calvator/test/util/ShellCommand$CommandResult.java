/*
 * Holds a shell command's exit code and its two output streams; toString joins them on one line.
 */
package com.h.calvator.test.util;

public class ShellCommand$CommandResult
{
    private String stdout;
    private String stderr;
    private Integer exitCode;


    @Override
    public String toString ()
    {
        return "res:" + exitCode.toString () + ", out:" + stdout + ", err:" + stderr;
    }
}
