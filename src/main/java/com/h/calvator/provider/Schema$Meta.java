package com.h.calvator.provider;

/**
 * Contract for meta table provider.
 */
public class Schema$Meta extends AbstractSchema$Meta {

    
}
