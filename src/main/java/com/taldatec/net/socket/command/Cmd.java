/*
 * Annotation naming the client command that a command class answers; it is kept at runtime so it
 * can be read by reflection.
 */
package com.taldatec.net.socket.command;

import com.taldatec.logicserver.command.C2S_CommandEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The client command a command class answers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cmd {
	C2S_CommandEnum value();
}
