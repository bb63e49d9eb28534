/*
 * Holds two shell wrappers, named sh and su, each pointing back at this instance.
 */
package com.h.calvator.test.util;

public class ShellCommand
{
    private ShellCommand$SH shell = new ShellCommand$SH (this, "sh");
    private ShellCommand$SH suShell = new ShellCommand$SH (this, "su");
}
