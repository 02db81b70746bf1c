package com.taldatec.data;

/**
 * Base of every row (and object) read from the Lua data. DataLoaderUtil fills the public fields of
 * the subclasses, so this class declares none.
 */
public class BaseDefData {
}
