/*
 * Declares two String-to-String methods; only the second may throw ValidationException.
 */
package com.h.calvator.util;

public interface Obfuscator {
    String obfuscate(String s);
    String deobfuscate(String s) throws ValidationException;
}
