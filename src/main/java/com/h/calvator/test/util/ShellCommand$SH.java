/*
 * Pairs an owning ShellCommand with a shell name, which the constructor sets in place of the sh
 * default.
 */
package com.h.calvator.test.util;

public class ShellCommand$SH
{
    private ShellCommand command;
    private String name = "sh";


    public ShellCommand$SH (ShellCommand command, String name)
    {
        this.command = command;
        this.name = name;
    }
}
